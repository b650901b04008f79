/*
 * Builds a list of clock themes in a fixed order: the two built-in dials drawn from their own
 * artwork, any themes read from the theme package's resources, then the "more" row. Each row is a
 * ClockThemeItem, marked selected when its key equals the key stored in SettingData. A tap passes
 * the row view's tag, as the key, to choose, which stores it, moves the mark and notifies the
 * clock views. onDestroy releases the adapter.
 */
package com.jallevia.widget.clock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jallevia.launcher.setting.data.SettingData;
import com.jallevia.launcher.util.AppUtil;
import com.model.x.launcher.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Clock theme picker: the two built-in dials, the themes of the clock-theme package when it is
 * installed, and a "more" row that opens that package's store page. Choosing a theme stores its key
 * and tells every ClockView with broadcast "action_clock_view_update".
 */
public class ClockSettingActivity extends Activity {
    static final String THEME_PACKAGE = "com.kk.kkwidget.kkclockwidgettheme";
    static final String KEY_FIRST = "kk_clock_theme_key_default_first";
    static final String KEY_SECOND = "kk_clock_theme_key_default_second";
    static final String KEY_MORE = "kk_clock_theme_key_default_more";

    private final List<ClockThemeItem> items = new ArrayList<>();
    private ClockThemeAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once, and each item compares its key to it for its first mark; a null stored key
        // marks no row.
        String current = SettingData.getWidgetClockThemeKey(this);
        items.add(item(KEY_FIRST, current, false, preview(this, R.drawable.clock_theme_default_first_dial,
                R.drawable.clock_theme_default_first_hour, R.drawable.clock_theme_default_first_minute,
                R.drawable.clock_theme_default_first_second)));
        items.add(item(KEY_SECOND, current, false, preview(this, R.drawable.clock_theme_default_second_dial,
                R.drawable.clock_theme_default_second_hour, R.drawable.clock_theme_default_second_minute,
                R.drawable.clock_theme_default_second_second)));
        // Starts as this activity's inflater and is replaced by one bound to the theme package's
        // context when that package loads. The adapter then receives both inflaters.
        LayoutInflater pluginInflater = LayoutInflater.from(this);
        try {
            // Throws NameNotFoundException when the package is not installed, which jumps to the
            // catch and leaves only the built-in rows and the more row.
            Context theme = createPackageContext(THEME_PACKAGE, Context.CONTEXT_IGNORE_SECURITY);
            pluginInflater = LayoutInflater.from(theme);
            Resources res = theme.getResources();
            int keyId = res.getIdentifier("widget_clock_style_list_key", "array", THEME_PACKAGE);
            int dialId = res.getIdentifier("widget_clock_style_list_dial", "array", THEME_PACKAGE);
            // getIdentifier returns 0 for a missing resource, so themes are read only when both
            // arrays exist.
            if (keyId != 0 && dialId != 0) {
                String[] keys = res.getStringArray(keyId);
                TypedArray dials = res.obtainTypedArray(dialId);
                // Pairs key i with dial i and stops at the shorter array: with 5 keys and 4 dials,
                // only 4 rows are added.
                for (int i = 0; i < keys.length && i < dials.length(); i++) {
                    ImageView dial = new ImageView(this);
                    // A dial entry that is not a resource gives id 0, whose lookup throws
                    // Resources.NotFoundException; the catch then drops the remaining themes,
                    // while rows already added stay.
                    dial.setImageDrawable(res.getDrawable(dials.getResourceId(i, 0), null));
                    items.add(item(keys[i], current, true, dial));
                }
                dials.recycle();
            }
        } catch (PackageManager.NameNotFoundException | Resources.NotFoundException ignored) {
            // No theme package: the built-in themes only.
        }
        TextView more = new TextView(this);
        more.setText(R.string.clock_theme_more);
        more.setGravity(Gravity.CENTER);
        items.add(item(KEY_MORE, current, false, more));

        adapter = new ClockThemeAdapter(getLayoutInflater(), items, pluginInflater);
        ListView list = new ListView(this);
        list.setAdapter(adapter);
        // The row view's tag is taken as the theme key; choose ignores a null tag.
        list.setOnItemClickListener((parent, view, position, id) -> choose((String) view.getTag()));
        setContentView(list);
    }

    private static ClockThemeItem item(String key, String current, boolean plugin, View view) {
        ClockThemeItem item = new ClockThemeItem(0, key, TextUtils.equals(key, current), plugin);
        item.view = view;
        return item;
    }

    /** A dial with its hands at 10:10:30. */
    private static View preview(Context context, int dial, int hour, int minute, int second) {
        FrameLayout frame = new FrameLayout(context);
        int[] art = {dial, hour, minute, second};
        // Degrees for 10:10:30: hour 10×30 + 10×0.5 = 305, minute 10.5×6 = 63, second 30×6 = 180,
        // and the dial stays at 0. Each layer fills the frame, so the hands turn about its centre.
        float[] angles = {0, 305, 63, 180};
        for (int i = 0; i < art.length; i++) {
            ImageView image = new ImageView(context);
            image.setImageResource(art[i]);
            image.setRotation(angles[i]);
            frame.addView(image, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
        }
        return frame;
    }

    /** Applies the theme of the tapped row; the "more" row opens the theme package's store page. */
    void choose(String key) {
        if (key == null) return;
        if (KEY_MORE.equals(key)) {
            AppUtil.gotoGooglePlay(this, THEME_PACKAGE);
            return;
        }
        // Stored before the broadcast, so views that react to it read the new key.
        SettingData.setWidgetClockThemeKey(this, key);
        for (ClockThemeItem item : items) {
            item.selected = key.equals(item.key);
        }
        adapter.notifyDataSetChanged();
        // setPackage keeps the broadcast inside this app.
        sendBroadcast(new Intent("action_clock_view_update").setPackage(getPackageName()));
    }

    @Override
    protected void onDestroy() {
        adapter.release();
        super.onDestroy();
    }
}
