/*
 * Lists the apps from loadApps as a single-choice list, with the app of the current stored data
 * already checked. A tap stores the tapped app's data under the key, turns on the matching counter
 * check box when that preference is non-null, and closes; Cancel closes without writing. loadApps
 * fills labels in the same order as the returned components, so one position indexes both lists.
 */
package com.jallevia.launcher.hide;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.jallevia.launcher.ChoseAppsActivity;
import com.jallevia.launcher.LauncherSetting;
import com.jallevia.launcher.setting.data.SettingData;
import com.jallevia.launcher.util.GestureActionUtil;
import com.model.x.launcher.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the app whose unread count a counter shows. The pick is stored under the given key (read
 * by SettingData.getNotificationAppsPkg) and turns the counter's check box (the key without
 * "_string") on.
 */
public class ChoseNotificationAppActivity extends Activity {

    static final String EXTRA_KEY = "extra_key";
    static final String EXTRA_CURRENT = "extra_current";

    public static void startActivity(Activity activity, String currentPkgData, String key) {
        activity.startActivity(new Intent(activity, ChoseNotificationAppActivity.class)
                .putExtra(EXTRA_CURRENT, currentPkgData).putExtra(EXTRA_KEY, key));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.choose_counter_app_title);
        String key = getIntent().getStringExtra(EXTRA_KEY);
        // Element 0 of the parsed current data is compared with package names below to find the
        // row to pre-check.
        String current = GestureActionUtil.initStringData(getIntent().getStringExtra(EXTRA_CURRENT))[0];
        List<String> labels = new ArrayList<>();
        List<ComponentName> apps = ChoseAppsActivity.loadApps(this, labels);
        ListView list = new ListView(this);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, labels));
        // Every matching row is checked, but in single-choice mode each call moves the check, so
        // the last matching row ends up checked.
        for (int i = 0; i < apps.size(); i++) {
            if (apps.get(i).getPackageName().equals(current)) {
                list.setItemChecked(i, true);
            }
        }
        list.setOnItemClickListener((parent, view, position, id) -> {
            SettingData.setNotificationAppsPkg(this, key, GestureActionUtil.toStringData(apps.get(position), labels.get(position)));
            // Strips the 7-character "_string" suffix, so "abc_string" gives "abc"; a key without
            // the suffix gives null, which equals no preference key.
            String box = key.endsWith("_string") ? key.substring(0, key.length() - 7) : null;
            for (CheckBoxPreference pref : new CheckBoxPreference[]{
                    LauncherSetting.mMissedCallCount, LauncherSetting.mUnreadSMSCount, LauncherSetting.mUnreadGmailCount}) {
                // A null preference is skipped; the data was already stored above either way.
                if (pref != null && pref.getKey().equals(box)) {
                    pref.setChecked(true);
                }
            }
            finish();
        });
        ChoseAppsActivity.addButton(ChoseAppsActivity.listScreen(this, list), R.string.cancel, v -> finish());
    }
}
