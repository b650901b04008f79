/*
 * Builds the security and privacy screen in code rather than from XML. It holds a check box saved
 * under its key and a plain row that opens the pattern chooser. startPrefActivity opens the screen
 * from any kind of context.
 */
package com.jallevia.launcher.setting.pref;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;

import com.jallevia.launcher.locker.ChooseLockPattern;
import com.model.x.launcher.R;

/**
 * Security and privacy: whether the hidden apps need the unlock pattern, and changing that
 * pattern (ChooseLockPattern, request 1107).
 */
public class CommonSecurityAndPrivacyPrefActivity extends BaseSettingActivity {

    public static void startPrefActivity(Context context) {
        Intent intent = new Intent(context, CommonSecurityAndPrivacyPrefActivity.class);
        // A context that is not an activity has no task to start into, so the new-task flag is
        // needed or startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super runs first so BaseSettingActivity has read the model and night mode before the
        // list is built.
        super.onCreate(savedInstanceState);
        setTitle(R.string.pref_common_security_and_privacy_title);
        PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(this);
        CheckBoxPreference lock = new CheckBoxPreference(this);
        // Android saves the box's state in the default shared preferences under this key.
        lock.setKey("pref_common_lock_hidden_app");
        lock.setTitle(R.string.pref_lock_hidden_apps_title);
        screen.addPreference(lock);
        Preference change = new Preference(this);
        change.setTitle(R.string.pref_change_unlock_pattern_title);
        change.setOnPreferenceClickListener(p -> {
            ChooseLockPattern.startChooseLockActivity(this, 1107);
            // Returning true marks the click as handled.
            return true;
        });
        screen.addPreference(change);
        setPreferenceScreen(screen);
    }
}
