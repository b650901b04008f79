package com.welrovan.theme.store;

import android.content.Context;

/**
 * Theme-store analytics events. The analytics service is not part of this build, so events are
 * dropped.
 */
public class MobclickThemeReceiver {
    /** Records nothing: there is no analytics service to send the event to. */
    public static void onEvent(Context context, String event) {
    }
}
