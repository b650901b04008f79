/*
 * Shows an otherwise empty activity titled with the control center music string; the static helper
 * starts it from any context.
 */
package com.jallevia.launcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.model.x.launcher.R;

/** Music player screen of the control center settings. */
public class SelectPlayerActivity extends Activity {

    public static void startActivty(Context context) {
        Intent intent = new Intent(context, SelectPlayerActivity.class);
        // A non-activity context has no task to start into, so NEW_TASK is added; startActivity
        // would throw without it.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.pref_control_center_music_title);
    }
}
