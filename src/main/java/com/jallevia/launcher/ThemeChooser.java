package com.jallevia.launcher;

import android.app.Activity;
import android.os.Bundle;

import com.model.x.launcher.R;

/** Icon pack screen, opened from the theme settings once the feature is unlocked. */
public class ThemeChooser extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.pref_icon_packs_title);
    }
}
