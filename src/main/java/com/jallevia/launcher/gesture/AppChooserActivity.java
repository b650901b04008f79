package com.jallevia.launcher.gesture;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.jallevia.launcher.ChoseAppsActivity;
import com.jallevia.launcher.setting.data.SettingData;
import com.jallevia.launcher.util.GestureActionUtil;
import com.model.x.launcher.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Chooses what a gesture does: one of the actions of pref_guesture_action_entries before "open an
 * app" (index 6), or an app. The action index is stored under the gesture's key; an app also
 * stores its data under "<key>_string", where setGuestureSummary reads its label.
 */
public class AppChooserActivity extends Activity {

    static final String EXTRA_KEY = "extra_key";
    static final int ACTION_APP = 6;

    /** The int argument is unused (callers pass 0). */
    public static void showAppChooserAcivity(Activity activity, String key, int unused) {
        activity.startActivity(new Intent(activity, AppChooserActivity.class).putExtra(EXTRA_KEY, key));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.choose_gesture_action_title);
        String key = getIntent().getStringExtra(EXTRA_KEY);
        String[] actions = getResources().getStringArray(R.array.pref_guesture_action_entries);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < ACTION_APP && i < actions.length; i++) {
            labels.add(actions[i]);
        }
        int first = labels.size();
        List<ComponentName> apps = ChoseAppsActivity.loadApps(this, labels);
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, labels));
        list.setOnItemClickListener((parent, view, position, id) -> {
            if (position < first) {
                SettingData.setGuestureAction(this, key, String.valueOf(position));
            } else {
                SettingData.setNotificationAppsPkg(this, key + "_string",
                        GestureActionUtil.toStringData(apps.get(position - first), labels.get(position)));
                SettingData.setGuestureAction(this, key, String.valueOf(ACTION_APP));
            }
            finish();
        });
        ChoseAppsActivity.addButton(ChoseAppsActivity.listScreen(this, list), R.string.cancel, v -> finish());
    }
}
