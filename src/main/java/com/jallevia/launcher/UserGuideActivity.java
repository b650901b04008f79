/*
 * Shows the user guide text under its title by passing both to NoticeActivity.showText when
 * created. The static helper starts it from any context.
 */
package com.jallevia.launcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.model.x.launcher.R;

/** The user guide: how to use the launcher, as plain text. */
public class UserGuideActivity extends Activity {

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, UserGuideActivity.class);
        // A non-activity context has no task to start into, so NEW_TASK is added.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getText keeps any styling in the string resource, since it returns a CharSequence
        // instead of a plain String.
        NoticeActivity.showText(this, R.string.pref_user_guide_title, getText(R.string.user_guide_text));
    }
}
