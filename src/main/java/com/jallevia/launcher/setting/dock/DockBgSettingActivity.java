package com.jallevia.launcher.setting.dock;

import android.app.Activity;
import android.os.Bundle;

import com.model.x.launcher.R;

/** Dock background screen, opened from the dock settings. */
public class DockBgSettingActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.pref_dock_bg_title);
    }
}
