/*
 * Click handler that leaves this launcher: broadcasts the exit-launcher action to this app's own
 * package, resets the home choice while this app is the default launcher, and closes the settings
 * screen.
 */
package com.jallevia.launcher;

import android.content.Intent;
import android.preference.Preference;

import com.liblauncher.launcherguide.HomeReset;

class ExitToOtherHomePrefClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting launcherSetting;

    ExitToOtherHomePrefClickListener(LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }

    public boolean onPreferenceClick(Preference preference) {
        LauncherSetting.GAOnPreferenceClick();
        Intent intent = new Intent("com.model.x.launcher.broadcast.action_exit_launcher");
        // Setting the package limits delivery of the broadcast to this app.
        intent.setPackage("com.model.x.launcher");
        this.launcherSetting.sendBroadcast(intent);
        // HomeReset runs only while this app is the default home.
        if (LauncherSetting.isDefaultLauncher(this.launcherSetting)) {
            HomeReset.resetDefaultHome(this.launcherSetting);
        }
        this.launcherSetting.finish();
        return false;
    }
}
