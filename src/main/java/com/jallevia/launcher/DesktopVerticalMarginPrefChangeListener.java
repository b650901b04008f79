/*
 * Change handler of the desktop vertical margin list: shows the chosen entry's label as the
 * summary, using the same entries array as the horizontal margin.
 */
package com.jallevia.launcher;

import android.preference.Preference;

import com.model.x.launcher.R;
import com.jallevia.launcher.setting.sub.IconListPreference;

class DesktopVerticalMarginPrefChangeListener implements Preference.OnPreferenceChangeListener {
    final LauncherSetting launcherSetting;
    final IconListPreference pref_desktop_vertical_margin;

    DesktopVerticalMarginPrefChangeListener(LauncherSetting launcherSetting, IconListPreference pref_desktop_vertical_margin) {
        this.launcherSetting = launcherSetting;
        this.pref_desktop_vertical_margin = pref_desktop_vertical_margin;
    }

    @Override
    public boolean onPreferenceChange(final Preference preference, final Object newValue) {
        LauncherSetting.GAOnPreferenceChange();
        String[] sum = launcherSetting.getResources().getStringArray(R.array.pref_desktop_margin_entries);
        // The new value is an index string, so "1" shows sum[1]; it must parse as a decimal index
        // within the array.
        int index = Integer.parseInt((String) newValue);
        String valuesU = sum[index];
        pref_desktop_vertical_margin.setSummary(valuesU);
        // Returning true lets the preference store the new value.
        return true;
    }
}
