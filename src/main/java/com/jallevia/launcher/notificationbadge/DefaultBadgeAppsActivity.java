/*
 * A text page: onCreate passes this activity, the badge-apps title and the badge-apps text to
 * NoticeActivity.showText and does nothing else; startActivity launches it with no extras.
 */
package com.jallevia.launcher.notificationbadge;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.jallevia.launcher.NoticeActivity;
import com.model.x.launcher.R;

/** Explains which apps show a notification badge by default. */
public class DefaultBadgeAppsActivity extends Activity {

    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, DefaultBadgeAppsActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NoticeActivity.showText(this, R.string.pref_badge_apps_title, getText(R.string.badge_apps_text));
    }
}
