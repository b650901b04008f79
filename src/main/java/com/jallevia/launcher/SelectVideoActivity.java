package com.jallevia.launcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.model.x.launcher.R;

/** Video screen of the control center; also closes the control center overlay. */
public class SelectVideoActivity extends Activity {

    /** Stops the floating handle and tells the launcher to close the control center. */
    public static void dismissControlCenter(Context context) {
        context.stopService(new Intent(context, FloatWindowService.class));
        context.sendBroadcast(new Intent(context.getPackageName() + ".open_control_center")
                .setPackage(context.getPackageName()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.setb_select_video_title);
    }
}
