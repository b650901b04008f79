package com.jallevia.launcher;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.jallevia.launcher.setting.data.SettingData;

/**
 * Short-lived service that records how the control center was started and, for a start from the
 * settings (1), brings up the floating handle when touch-to-open is on.
 */
public class BackgroundLoaderService extends Service {
    static final String EXTRA_START_TYPE = "start_type";

    public static void setIntentForStart(Context context, int type) {
        context.startService(new Intent(context, BackgroundLoaderService.class)
                .putExtra(EXTRA_START_TYPE, type));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int type = intent == null ? 0 : intent.getIntExtra(EXTRA_START_TYPE, 0);
        getSharedPreferences("background_loader", MODE_PRIVATE).edit().putInt(EXTRA_START_TYPE, type).apply();
        if (type == 1 && SettingData.getEnableTouchToOpen(this)) {
            startService(new Intent(this, FloatWindowService.class));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }
}
