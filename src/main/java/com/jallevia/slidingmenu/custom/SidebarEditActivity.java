/*
 * Lists every known sidebar widget with a checkbox: the ones enabled in the stored config come
 * first in their stored order, and the rest follow in TOKENS order. The order list and the
 * ListView rows stay index-aligned; fill rebuilds the rows from order and reapplies checks by
 * token, not by position. A long press swaps a row with the one above it. onPause saves the
 * checked tokens in row order, flags the sidebar for rebuild and sends a change broadcast limited
 * to this package.
 */
package com.jallevia.slidingmenu.custom;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.jallevia.slidingmenu.lib.SidebarLayoutCustom;
import com.model.x.launcher.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import launcher.common.prefs.PrefsHelper;

/**
 * Sidebar editor: checks which widgets the sidebar shows; a long press moves a widget up one place.
 * Leaving the screen stores the list ("sidebar_list_cfg", ';'-separated, in screen order) and asks
 * the sidebar to rebuild, and settings to update the sidebar row's summary.
 */
public class SidebarEditActivity extends Activity {
    static final String FILE = "sidebar_pref_name";
    static final String KEY = "sidebar_list_cfg";
    /** Every widget the sidebar knows, in the order of R.array.sidebar_widget_names. */
    static final List<String> TOKENS = Arrays.asList(
            "weather", "text_clock", "weather_os14", "calendar", "clock", "recent", "flip", "news");

    private final List<String> order = new ArrayList<>();
    private ListView list;
    private ArrayAdapter<String> adapter;

    /** Opens the editor; the flag is the caller's (the editor looks the same either way). */
    public static void start(Activity activity, boolean fromSidebar) {
        activity.startActivity(new Intent(activity, SidebarEditActivity.class).putExtra("extra_from_sidebar", fromSidebar));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.sidebar_title);
        // R.string.sidebar_list_cfg supplies the value when nothing is stored yet.
        String cfg = PrefsHelper.getInstance(this).getString(FILE, KEY, R.string.sidebar_list_cfg);
        List<String> enabled = new ArrayList<>();
        // Unknown tokens and repeats are dropped, e.g. "clock;foo;clock;news" gives [clock, news].
        for (String token : cfg.split(";")) {
            if (TOKENS.contains(token) && !enabled.contains(token)) enabled.add(token);
        }
        order.addAll(enabled);
        for (String token : TOKENS) {
            // Unchecked widgets are appended so every token has exactly one row.
            if (!order.contains(token)) order.add(token);
        }
        list = new ListView(this);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice);
        list.setAdapter(adapter);
        fill(enabled);
        list.setOnItemLongClickListener((parent, view, position, id) -> {
            // The top row cannot move up; returning true still consumes the long press.
            if (position == 0) return true;
            // Checks belong to row positions, so they are read by token before the move and
            // reapplied afterwards; otherwise they would stay on the wrong rows.
            List<String> checked = checkedTokens();
            // Removing at position and inserting at position - 1 swaps the row with its upper
            // neighbour, e.g. a long press on row 2 of [a, b, c] gives [a, c, b].
            order.add(position - 1, order.remove(position));
            fill(checked);
            return true;
        });
        setContentView(list);
    }

    private void fill(List<String> checked) {
        String[] names = getResources().getStringArray(R.array.sidebar_widget_names);
        adapter.clear();
        for (String token : order) {
            // The names array must follow TOKENS order; indexOf maps each token to its label.
            adapter.add(names[TOKENS.indexOf(token)]);
        }
        for (int i = 0; i < order.size(); i++) {
            list.setItemChecked(i, checked.contains(order.get(i)));
        }
    }

    private List<String> checkedTokens() {
        List<String> checked = new ArrayList<>();
        for (int i = 0; i < order.size(); i++) {
            if (list.isItemChecked(i)) checked.add(order.get(i));
        }
        return checked;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saved on every pause, in current row order. With nothing checked, an empty string is
        // stored.
        PrefsHelper.getInstance(this).putStringAndCommit(FILE, KEY, TextUtils.join(";", checkedTokens()));
        SidebarLayoutCustom.pendingRebuild = true;
        sendBroadcast(new Intent("com.model.x.launcher.LauncherSetting.ACTION_CHANGE_BY_SIDEBAR_GOOGLENOW")
                .setPackage(getPackageName()));
    }
}
