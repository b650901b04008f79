// Stand-in for the ad-bidding SDK; see the class comment.
package com.bidding.ext;

import android.app.Activity;

/**
 * Stand-in for the ad-bidding SDK's AdLifecycle: the activity pause/resume hooks the settings
 * screen calls; no ads are loaded.
 */
public class AdLifecycle {
    public static void onActivityPause(Activity activity) {
    }

    public static void onActivityResume(Activity activity) {
    }
}
