/*
 * Ends the launcher's process on click: logs the click, tells the analytics agent about the
 * process kill, then kills its own pid.
 */
package com.jallevia.launcher;

import android.os.Process;
import android.preference.Preference;

import com.umeng.analytics.MobclickAgent;

class KillLauncherPrefClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting launcherSetting;

    KillLauncherPrefClickListener(LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }

    public boolean onPreferenceClick(Preference preference) {
        LauncherSetting.GAOnPreferenceClick();
        MobclickAgent.onKillProcess(this.launcherSetting.getApplicationContext());
        Process.killProcess(Process.myPid());
        return false;
    }
}
