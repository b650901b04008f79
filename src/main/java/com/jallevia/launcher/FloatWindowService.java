/*
 * Shows a floating handle on the screen edge. onStartCommand adds the handle to the window manager
 * at most once, and mHandle acts as the flag that it is on screen. onDestroy removes the view and
 * clears the field. Without the overlay permission nothing is added, and a later start command
 * tries again.
 */
package com.jallevia.launcher;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.jallevia.launcher.util.UIUtil;

/**
 * Floating control center handle. While running, and only with the draw-over-apps permission, it
 * keeps a small handle on the screen edge; a tap asks the launcher to open the control center.
 */
public class FloatWindowService extends Service {
    private View mHandle;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The null check stops repeated start commands from adding a second handle.
        if (mHandle == null && UIUtil.hasPermissionToDrawOverlays(this)) {
            // The size is 8 by 72 dp converted by density. For example, density 3 gives 24 by 216
            // px.
            float density = getResources().getDisplayMetrics().density;
            // From API 26, overlay windows must use TYPE_APPLICATION_OVERLAY. FLAG_NOT_FOCUSABLE
            // keeps key input going to the window beneath.
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                    (int) (8 * density), (int) (72 * density),
                    Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                            : WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
            lp.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
            mHandle = new View(this);
            mHandle.setBackgroundColor(0x80FFFFFF);
            // The action is built from the package name, and the broadcast is limited to this
            // package.
            mHandle.setOnClickListener(v -> sendBroadcast(
                    new Intent(getPackageName() + ".service_open_control_center").setPackage(getPackageName())));
            ((WindowManager) getSystemService(WINDOW_SERVICE)).addView(mHandle, lp);
        }
        // START_NOT_STICKY means the system does not recreate the service after killing it.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // Skips removeView when no handle was ever added, for example when permission was missing.
        if (mHandle != null) {
            ((WindowManager) getSystemService(WINDOW_SERVICE)).removeView(mHandle);
            mHandle = null;
        }
        super.onDestroy();
    }
}
