/*
 * Opens a bare activity that sets the customize controls title and colours its window background
 * from the caller's isDark extra.
 */
package settings;

import android.app.Activity;
import android.os.Bundle;

import com.model.x.launcher.R;

/** Control center controls screen; dark when its caller passes isDark. */
public class ControlCenterControlsSetting extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.pref_control_center_customize_controls_title);
        // A missing isDark extra reads as false, which picks the non-dark colour.
        getWindow().getDecorView().setBackgroundColor(
                getIntent().getBooleanExtra("isDark", false) ? 0xFF171717 : 0xFFF2EFF6);
    }
}
