/*
 * Keeps one lazily built state object per application context, holding a device grid measured from
 * display metrics and a flag set elsewhere. getInstance() rebuilds it when LauncherApplication's
 * context has changed, and clear() drops it so the next call builds afresh.
 */
package com.jallevia.launcher;

import android.content.Context;

/**
 * App-wide state: the device grid and the control-center flag.
 */
public class LauncherAppState {
    private static LauncherAppState sInstance;

    private final Context mContext;
    private final DynamicGrid mDynamicGrid;
    private boolean mEnableSettingChange;

    private LauncherAppState(Context context) {
        mContext = context;
        // Display metrics are read once here, so this instance's grid reflects the display at
        // creation.
        mDynamicGrid = new DynamicGrid(new DeviceProfile(context, context.getResources().getDisplayMetrics()));
    }

    /** The state of the running application; made again if the application changed. */
    public static synchronized LauncherAppState getInstance() {
        Context app = LauncherApplication.getContext();
        // A null application context keeps an existing instance rather than replacing it.
        if (sInstance == null || (app != null && sInstance.mContext != app)) {
            sInstance = new LauncherAppState(app);
        }
        return sInstance;
    }

    public static LauncherAppState getInstanceNoCreate() {
        return getInstance();
    }

    static synchronized void clear() {
        sInstance = null;
    }

    public DynamicGrid getDynamicGrid() {
        return mDynamicGrid;
    }

    public void setEnableSettingChange(boolean enable) {
        mEnableSettingChange = enable;
    }

    public boolean isEnableSettingChange() {
        return mEnableSettingChange;
    }
}
