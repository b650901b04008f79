/*
 * Applies a badge flag with a miss count to launcher icons. The flag string is parsed into parts,
 * and the first part is the flag name given to item and folder markers. The same work runs over
 * the workspace and then over the apps-customize view. Each pass marks items first and then
 * folders, sharing one set between the two markers.
 */
package com.jallevia.launcher;

import com.jallevia.launcher.notificationbadge.badge.PackageKey;
import com.jallevia.launcher.util.GestureActionUtil;

import java.util.HashSet;

class FlagFilterRunnable implements Runnable {

    private Launcher launcher;
    private String flag;
    private int missCount;

    public FlagFilterRunnable(Launcher launcher, String flag, int missCount) {
        this.launcher = launcher;
        this.flag = flag;
        this.missCount = missCount;
    }

    @Override
    public void run() {
        Workspace workspace = launcher.mWorkspace;
        if (workspace != null && flag != null) {
            String[] data = GestureActionUtil.initStringData(flag);
            // When parsing gives fewer than two parts, the flag is not applied to this container.
            if (data.length >= 2) {
                String flagName = data[0];
                PackageKey key = new PackageKey(null);
                HashSet set = new HashSet<>();
                workspace.mapOverItems(true, new Workspace.BadgeItemMarker(workspace, key, flagName, missCount, set));
                // The same set instance goes to both markers in this order, so the folder marker
                // sees whatever the item marker added to it.
                workspace.mapOverItems(false, new Workspace.BadgeFolderMarker(workspace, set, key, flagName, missCount));
            }
        }
        // Each container is null-checked on its own, so a missing workspace does not stop the apps
        // view pass.
        AppsCustomizePagedView appsCustomizeContent = launcher.mAppsCustomizeContent;
        if (appsCustomizeContent != null && flag != null) {
            String[] data = GestureActionUtil.initStringData(flag);
            if (data.length >= 2) {
                String flagName = data[0];
                PackageKey key = new PackageKey(null);
                HashSet set = new HashSet<>();
                appsCustomizeContent.mapOverItems(true,
                        new AppsCustomizePagedView.BadgeItemMarker(appsCustomizeContent, key, flagName, missCount, set));
                appsCustomizeContent.mapOverItems(false,
                        new AppsCustomizePagedView.BadgeFolderMarker(appsCustomizeContent, set, key, flagName, missCount));
            }
        }
    }
}
