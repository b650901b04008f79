/*
 * Logs the click and opens the app chooser for the pinch-in gesture, passing the clicked
 * preference's key and 0; it returns false so default click handling runs.
 */
package com.jallevia.launcher;

import android.preference.Preference;

import com.jallevia.launcher.gesture.AppChooserActivity;

class PinchInGesturePrefClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting launcherSetting;

    PinchInGesturePrefClickListener(LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }

    public boolean onPreferenceClick(Preference preference) {
        LauncherSetting.GAOnPreferenceClick();
        AppChooserActivity.showAppChooserAcivity(this.launcherSetting, preference.getKey(), 0);
        return false;
    }
}
