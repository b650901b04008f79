package com.jallevia.launcher;

import android.content.ContentResolver;
import android.provider.Settings;

/** Reads the state of the system quick toggles the control center shows. */
public class MiuiControlCenterUtil {

    /** Whether the flashlight is on, as the system setting "flashlight_enabled" says; false if unknown. */
    public static boolean getFlashlightSwitchState(ContentResolver resolver) {
        return Settings.Secure.getInt(resolver, "flashlight_enabled", 0) != 0;
    }
}
