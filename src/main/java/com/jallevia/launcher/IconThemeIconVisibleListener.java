/*
 * Sets the icon theme preference's widget to an image of the current theme. It uses the theme
 * package's app icon, or the launcher's own icon when the theme is the default, native, color
 * theme or launcher package itself. It runs when the custom preference becomes visible and always
 * returns true.
 */
package com.jallevia.launcher;

import android.content.pm.PackageManager;
import android.preference.Preference;
import android.text.TextUtils;
import android.widget.ImageView;

import com.model.x.launcher.R;
import com.jallevia.launcher.setting.data.SettingData;
import com.jallevia.launcher.setting.sub.CustomPreference;

class IconThemeIconVisibleListener implements CustomPreference.OnPreferenceVisibleListener {
    final LauncherSetting launcherSetting;

    IconThemeIconVisibleListener(LauncherSetting launcherSetting) {
        this.launcherSetting = launcherSetting;
    }

    public boolean onPreferenceVisible(Preference preference) {
        ImageView imageView = new ImageView(this.launcherSetting);
        String curThemePkgName = SettingData.getThemePackageName(this.launcherSetting);
        String defaultPkgName = "com.model.x.launcher.androidL";
        try {
            if (!(TextUtils.equals(curThemePkgName, defaultPkgName) || TextUtils.equals(curThemePkgName, "native") || TextUtils.equals(curThemePkgName, "com.model.x.launcher.colortheme") || TextUtils.equals(curThemePkgName, "com.model.x.launcher"))) {
                imageView.setImageDrawable(this.launcherSetting.getPackageManager().getApplicationIcon(curThemePkgName));
            } else {
                imageView.setImageResource(R.mipmap.ic_launcher_home);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        this.launcherSetting.pref_icon_theme.setWidgetLayout(imageView);
        return true;
    }
}
