package com.jallevia.launcher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.model.x.launcher.R;

/**
 * Colour theme list: the built-in theme and the Android colour theme. A choice is broadcast to the
 * settings screen (EXTRA_PREF_CHANGE true for the built-in theme) and the screen closes.
 */
public class ColorThemeSettingActivity extends Activity {
    public static final String ACTION_COLOR_THEME_SETTING = "com.model.x.launcher.ACTION_COLOR_THEME_SETTING";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.pref_icon_theme_title);
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                new String[]{getString(R.string.setb_theme_builtin), getString(R.string.android_color_theme)}));
        list.setOnItemClickListener((parent, view, position, id) -> {
            sendBroadcast(new Intent(ACTION_COLOR_THEME_SETTING).setPackage(getPackageName())
                    .putExtra("EXTRA_PREF_CHANGE", position == 0));
            finish();
        });
        setContentView(list);
    }
}
