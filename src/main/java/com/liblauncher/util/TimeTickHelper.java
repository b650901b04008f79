package com.liblauncher.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * One receiver for the minute tick and time/zone changes, shared by all listeners; registered on
 * the application context while there is a listener. Registering a listener twice keeps one
 * entry; unregistering one that is not registered does nothing.
 */
public class TimeTickHelper {

    public interface Listener {
        void onTimeTick();

        void onTimeChange();
    }

    private static final List<Listener> sListeners = new ArrayList<>();
    private static Context sContext;
    private static BroadcastReceiver sReceiver;

    public static synchronized void register(Context context, Listener listener) {
        if (listener == null || sListeners.contains(listener)) {
            return;
        }
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (sReceiver != null && sContext != app) {
            // A new application object (a new test run): the old listeners went with the old one.
            release();
            sListeners.clear();
        }
        sListeners.add(listener);
        if (sReceiver == null) {
            sContext = app;
            sReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context c, Intent intent) {
                    dispatch(Intent.ACTION_TIME_TICK.equals(intent.getAction()));
                }
            };
            IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_TICK);
            filter.addAction(Intent.ACTION_TIME_CHANGED);
            filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
            if (android.os.Build.VERSION.SDK_INT >= 26) {
                sContext.registerReceiver(sReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                sContext.registerReceiver(sReceiver, filter);
            }
        }
    }

    public static synchronized void unregister(Listener listener) {
        if (sListeners.remove(listener) && sListeners.isEmpty()) {
            release();
        }
    }

    private static void release() {
        if (sReceiver == null) {
            return;
        }
        try {
            sContext.unregisterReceiver(sReceiver);
        } catch (IllegalArgumentException ignored) {
            // Already gone with its context.
        }
        sReceiver = null;
        sContext = null;
    }

    private static void dispatch(boolean tick) {
        Listener[] listeners;
        synchronized (TimeTickHelper.class) {
            listeners = sListeners.toArray(new Listener[0]);
        }
        for (Listener l : listeners) {
            if (tick) l.onTimeTick();
            else l.onTimeChange();
        }
    }
}
