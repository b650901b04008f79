package com.jallevia.launcher;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.jallevia.launcher.setting.data.SettingData;

/**
 * Small shared helpers of the launcher: model flags, SDK checks, sizes and dialogs.
 */
public final class Utilities {
    /** Model/flavour flags; this build is the normal model. */
    public static boolean IS_IOS_LAUNCHER = false;
    public static boolean IS_OS14_LAUNCHER = false;
    public static boolean IS_CREATIVE_LAUNCHER = false;

    public static final boolean ATLEAST_JB = Build.VERSION.SDK_INT >= 16;
    public static final boolean ATLEAST_JB_MR2 = Build.VERSION.SDK_INT >= 18;
    public static final boolean ATLEAST_OREO = Build.VERSION.SDK_INT >= 26;
    public static final boolean ATLEAST_Q = Build.VERSION.SDK_INT >= 29;

    /** Desktop icon size in px at scale 1, set when a DeviceProfile is made. */
    public static int sIconTextureWidth;

    /** Base icon size before the user's scale. */
    static final int ICON_SIZE_DP = 52;

    private Utilities() {
    }

    public static MaterialAlertDialogBuilder generateMDBuilder(Activity activity) {
        return new MaterialAlertDialogBuilder(activity);
    }

    public static boolean isDefaultLauncher(Context context) {
        return LauncherSetting.isDefaultLauncher(context);
    }

    /** Sets the text color of the picker's numbers (night mode). */
    public static void setNumberPickerTextColor(NumberPicker picker, int color) {
        if (ATLEAST_Q) {
            picker.setTextColor(color);
        }
        for (int i = 0; i < picker.getChildCount(); i++) {
            View child = picker.getChildAt(i);
            if (child instanceof EditText) {
                ((EditText) child).setTextColor(color);
            }
        }
        picker.invalidate();
    }

    /** Leaves the home screen's transient modes so it is plain when settings return. */
    public static void beforeStartSetting(Activity activity) {
        if (activity instanceof Launcher) {
            ((Launcher) activity).exitTransientModes();
        }
    }

    /**
     * Icon size in px with the user's scale: kind 1 = desktop, 2 = drawer (orientation aware).
     */
    public static int getIconSize(Context context, int kind) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int base = pxFromDp(ICON_SIZE_DP, dm);
        if (sIconTextureWidth == 0) {
            sIconTextureWidth = base;
        }
        float scale;
        if (kind == 2) {
            boolean land = context.getResources().getConfiguration().orientation
                    == Configuration.ORIENTATION_LANDSCAPE;
            scale = land ? SettingData.getDrawerIconScaleLand(context)
                    : SettingData.getDrawerIconScalePort(context);
        } else {
            scale = SettingData.getDesktopIconScale(context);
        }
        if (scale <= 0) {
            scale = 1f;
        }
        return (int) (base * scale);
    }

    public static int pxFromDp(float size, DisplayMetrics metrics) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size, metrics));
    }

    /** Removes a view from its parent, if it has one. */
    static void removeFromParent(View v) {
        if (v != null && v.getParent() instanceof ViewGroup) {
            ((ViewGroup) v.getParent()).removeView(v);
        }
    }
}
