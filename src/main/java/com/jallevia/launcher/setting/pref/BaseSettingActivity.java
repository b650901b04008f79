package com.jallevia.launcher.setting.pref;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

import com.jallevia.launcher.Launcher;
import com.jallevia.launcher.setting.data.SettingData;

/**
 * Base of the launcher's preference screens: knows the launcher model and night mode before the
 * subclass builds its list, and can relaunch the home screen so a change applies.
 */
public class BaseSettingActivity extends PreferenceActivity {

    /** launcher_model_normal, launcher_model_s10 or launcher_model_ios, from pref_launcher_model. */
    protected String mModel = "launcher_model_normal";
    protected boolean isNightMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mModel = PreferenceManager.getDefaultSharedPreferences(this)
                .getString("pref_launcher_model", "launcher_model_normal");
        isNightMode = SettingData.getNightModeEnable(this);
        super.onCreate(savedInstanceState);
    }

    /** Starts the home activity in a fresh task, so it rebuilds with the changed settings. */
    public static void startLauncherSettingMainApp(Activity activity) {
        Intent intent = new Intent(activity, Launcher.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }
}
