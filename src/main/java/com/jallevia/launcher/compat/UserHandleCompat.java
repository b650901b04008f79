package com.jallevia.launcher.compat;

import android.os.Process;
import android.os.UserHandle;

/** A user (profile) of the device, comparable by value. */
public class UserHandleCompat {
    private final UserHandle user;

    private UserHandleCompat(UserHandle user) {
        this.user = user;
    }

    /** The user this process runs as. */
    public static UserHandleCompat myUserHandle() {
        return new UserHandleCompat(Process.myUserHandle());
    }

    public UserHandle getUser() {
        return user;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof UserHandleCompat && user.equals(((UserHandleCompat) o).user);
    }

    @Override
    public int hashCode() {
        return user.hashCode();
    }
}
