package com.jallevia.launcher;

import android.app.Activity;
import android.os.Bundle;
import android.widget.CheckBox;

import com.model.x.launcher.R;

/** Control center controls screen; shows the flashlight state its caller passes. */
public class CustomizeControlsActivity extends Activity {
    /** Boolean extra: the flashlight switch is on. */
    public static final String EXTRA_CHECKED = "extra_checked";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.pref_control_center_customize_controls_title);
        CheckBox flashlight = new CheckBox(this);
        flashlight.setText(R.string.setb_flashlight);
        flashlight.setEnabled(false);
        flashlight.setChecked(getIntent().getBooleanExtra(EXTRA_CHECKED, false));
        setContentView(flashlight);
    }
}
