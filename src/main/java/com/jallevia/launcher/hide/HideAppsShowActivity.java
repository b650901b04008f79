/*
 * Shows the labels of the hidden apps, with a text shown instead when the list is empty. The edit
 * button opens ChoseAppsActivity with the current hidden-apps JSON; only a RESULT_OK result
 * carrying data stores the new JSON and makes refresh rebuild the list. refresh keeps, in loadApps
 * order, only the apps whose component appears in the stored JSON, so stored entries matching no
 * app from loadApps are not shown.
 */
package com.jallevia.launcher.hide;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jallevia.launcher.ChoseAppsActivity;
import com.jallevia.launcher.setting.data.SettingData;
import com.model.x.launcher.R;

import java.util.ArrayList;
import java.util.List;

/** Shows the hidden apps; the edit button changes them through ChoseAppsActivity (request 33). */
public class HideAppsShowActivity extends Activity {

    /**
     * Built on a mutable ArrayList, so refresh can clear and add rows in place.
     */
    private ArrayAdapter<String> mAdapter;

    public static void startActivity(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, HideAppsShowActivity.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.pref_hide_apps_title);
        ListView list = new ListView(this);
        TextView empty = new TextView(this);
        empty.setText(R.string.hide_apps_none);
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        list.setAdapter(mAdapter);
        LinearLayout buttons = ChoseAppsActivity.listScreen(this, list);
        ((LinearLayout) list.getParent()).addView(empty, 0);
        // The empty text sits at index 0 of the list's parent, above the list, and the list
        // switches to it whenever the adapter holds no rows.
        list.setEmptyView(empty);
        ChoseAppsActivity.addButton(buttons, R.string.hide_apps_edit, v -> ChoseAppsActivity.startActivityForJsonResult(
                this, SettingData.getHideAppsJson(this), getString(R.string.select_app_to_hide), 33));
        refresh();
    }

    private void refresh() {
        List<ComponentName> hidden = ChoseAppsActivity.fromJson(SettingData.getHideAppsJson(this));
        List<String> labels = new ArrayList<>();
        List<ComponentName> apps = ChoseAppsActivity.loadApps(this, labels);
        mAdapter.clear();
        for (int i = 0; i < apps.size(); i++) {
            if (hidden.contains(apps.get(i))) {
                mAdapter.add(labels.get(i));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 33 && resultCode == RESULT_OK && data != null) {
            // apply updates the in-memory value at once, so the refresh right after already reads
            // the new JSON.
            SettingData.setHideAppsJson(this, data.getStringExtra(ChoseAppsActivity.EXTRA_APPS), false);
            refresh();
        }
    }
}
