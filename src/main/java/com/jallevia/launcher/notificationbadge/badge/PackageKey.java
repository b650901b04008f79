package com.jallevia.launcher.notificationbadge.badge;

import com.jallevia.launcher.compat.UserHandleCompat;

import java.util.Objects;

/** Lookup key for per-package data (badges): package name and user, updated in place. */
public class PackageKey {
    public String packageName;
    public UserHandleCompat user;

    /** A key with no package yet; fill it with update(). */
    public PackageKey(UserHandleCompat user) {
        this.user = user;
    }

    public PackageKey update(String packageName, UserHandleCompat user) {
        this.packageName = packageName;
        this.user = user;
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof PackageKey)) return false;
        PackageKey k = (PackageKey) o;
        return Objects.equals(packageName, k.packageName) && Objects.equals(user, k.user);
    }

    @Override
    public int hashCode() {
        return Objects.hash(packageName, user);
    }
}
