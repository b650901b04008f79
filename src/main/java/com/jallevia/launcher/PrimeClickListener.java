/*
 * Handles a click on the prime preference by calling LauncherSetting.GAOnPreferenceClick.
 */
package com.jallevia.launcher;

import android.preference.Preference;
import android.widget.Toast;

import com.model.x.launcher.R;

class PrimeClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting setting;

    PrimeClickListener(LauncherSetting launcherSetting) {
        this.setting = launcherSetting;
    }

    public boolean onPreferenceClick(Preference preference) {
        LauncherSetting.GAOnPreferenceClick();
        // When isCharge is set, the click only shows a short prime-user toast, since a duration of
        // 0 means short. The features activity does not open.
        if (this.setting.isCharge) {
            Toast.makeText(this.setting, R.string.prime_user, 0).show();
            return false;
        }
        PrimeFeaturesPrefActivity.startActivity(this.setting);
        return false;
    }
}
