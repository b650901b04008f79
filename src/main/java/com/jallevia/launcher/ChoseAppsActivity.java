/*
 * Lets the user pick a set of launchable apps and hands the picked set back to the caller. A
 * caller opens it through one of the two static starters. onCreate then reads the given set,
 * builds the sorted app list with loadApps, checks each row whose component is in that set, and
 * lays out the screen with listScreen and addButton. The EXTRA_AS_JSON flag chosen at start
 * decides both how the given set is read and how the result is written, so the caller gets back
 * the same form it sent.
 */
package com.jallevia.launcher;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.model.x.launcher.R;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Lists the launchable apps with check boxes, the given ones checked. OK answers RESULT_OK with
 * extra intent_key_apps: a JSON array of flattened component names (startActivityForJsonResult)
 * or an ArrayList of ComponentName (startActivityForComponentNameResult).
 */
public class ChoseAppsActivity extends Activity {

    /**
     * The same key carries the given set in the starting intent and the chosen set in the result
     * intent.
     */
    public static final String EXTRA_APPS = "intent_key_apps";
    static final String EXTRA_TITLE = "extra_title";
    static final String EXTRA_AS_JSON = "extra_as_json";

    /**
     * Index i here matches row i of the list and index i of the labels, since loadApps fills both
     * in one step; the OK handler relies on this to map checked rows back to components.
     */
    private final List<ComponentName> mApps = new ArrayList<>();
    private ListView mList;

    /**
     * A null or malformed json string is read by fromJson as an empty list, so every row starts
     * unchecked.
     */
    public static void startActivityForJsonResult(Activity activity, String json, String title, int requestCode) {
        activity.startActivityForResult(new Intent(activity, ChoseAppsActivity.class)
                .putExtra(EXTRA_APPS, json).putExtra(EXTRA_TITLE, title)
                .putExtra(EXTRA_AS_JSON, true), requestCode);
    }

    /**
     * A null apps list reaches onCreate as a null given list, which the null test there treats as
     * nothing checked.
     */
    public static void startActivityForComponentNameResult(Activity activity, ArrayList<ComponentName> apps,
            String title, int requestCode) {
        activity.startActivityForResult(new Intent(activity, ChoseAppsActivity.class)
                .putParcelableArrayListExtra(EXTRA_APPS, apps).putExtra(EXTRA_TITLE, title), requestCode);
    }

    /** Flattened component names as a JSON array, e.g. ["com.a/com.a.Main"]. */
    public static String toJson(Collection<ComponentName> apps) {
        JSONArray array = new JSONArray();
        for (ComponentName cn : apps) {
            array.put(cn.flattenToString());
        }
        return array.toString();
    }

    /** Reads toJson's form; null, empty or malformed text gives an empty list. */
    public static ArrayList<ComponentName> fromJson(String json) {
        ArrayList<ComponentName> apps = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                ComponentName cn = ComponentName.unflattenFromString(array.optString(i));
                if (cn != null) {
                    apps.add(cn);
                }
            }
        } catch (Exception e) {
            // not a JSON array: nothing chosen
        }
        return apps;
    }

    /** Launchable apps of other packages, sorted by label; fills labels in the same order. */
    public static List<ComponentName> loadApps(Context context, List<String> labels) {
        PackageManager pm = context.getPackageManager();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> infos = new ArrayList<>(pm.queryIntentActivities(main, 0));
        // Sorting happens before the own-package filter and compares labels case-insensitively, so
        // "camera" sorts before "Clock".
        Collections.sort(infos, (a, b) -> String.valueOf(a.loadLabel(pm)).compareToIgnoreCase(String.valueOf(b.loadLabel(pm))));
        List<ComponentName> apps = new ArrayList<>();
        for (ResolveInfo info : infos) {
            // Skipping both lists together keeps apps and labels the same length and in the same
            // order.
            if (info.activityInfo == null || context.getPackageName().equals(info.activityInfo.packageName)) {
                continue;
            }
            apps.add(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
            labels.add(String.valueOf(info.loadLabel(pm)));
        }
        return apps;
    }

    /** A vertical screen holding the list above a row of buttons; returns the button row. */
    public static LinearLayout listScreen(Activity activity, ListView list) {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        // Width -1 fills the parent. Height 0 with weight 1 lets the list take all the height left
        // above the button row.
        root.addView(list, new LinearLayout.LayoutParams(-1, 0, 1f));
        LinearLayout buttons = new LinearLayout(activity);
        root.addView(buttons);
        activity.setContentView(root);
        return buttons;
    }

    public static Button addButton(LinearLayout row, int text, android.view.View.OnClickListener l) {
        Button b = new Button(row.getContext());
        b.setText(text);
        b.setOnClickListener(l);
        // Zero width with weight 1 splits the row evenly, so the two buttons in onCreate each get
        // half.
        row.addView(b, new LinearLayout.LayoutParams(0, -2, 1f));
        return b;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        String title = in.getStringExtra(EXTRA_TITLE);
        if (title != null) {
            setTitle(title);
        }
        // Without the flag the extra is read as a parcelable list, which is what
        // startActivityForComponentNameResult sends.
        boolean asJson = in.getBooleanExtra(EXTRA_AS_JSON, false);
        List<ComponentName> given = asJson ? fromJson(in.getStringExtra(EXTRA_APPS))
                : in.<ComponentName>getParcelableArrayListExtra(EXTRA_APPS);
        List<String> labels = new ArrayList<>();
        mApps.addAll(loadApps(this, labels));
        mList = new ListView(this);
        mList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        mList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, labels));
        for (int i = 0; i < mApps.size(); i++) {
            // contains compares ComponentName by package and class. A given component that is not
            // in the loaded list matches no row, so it is left out of the result when OK is
            // pressed.
            mList.setItemChecked(i, given != null && given.contains(mApps.get(i)));
        }
        LinearLayout buttons = listScreen(this, mList);
        // Cancel finishes without setResult, so the caller gets RESULT_CANCELED and no data.
        addButton(buttons, R.string.cancel, v -> finish());
        addButton(buttons, R.string.ok, v -> {
            ArrayList<ComponentName> chosen = new ArrayList<>();
            // Rows never checked read as false here. Only positions below mApps.size() are looked
            // at.
            SparseBooleanArray checked = mList.getCheckedItemPositions();
            for (int i = 0; i < mApps.size(); i++) {
                if (checked.get(i)) {
                    chosen.add(mApps.get(i));
                }
            }
            Intent result = new Intent();
            // asJson is the value read in onCreate, so the answer uses the same form the caller
            // sent.
            if (asJson) {
                result.putExtra(EXTRA_APPS, toJson(chosen));
            } else {
                result.putParcelableArrayListExtra(EXTRA_APPS, chosen);
            }
            setResult(RESULT_OK, result);
            finish();
        });
    }
}
