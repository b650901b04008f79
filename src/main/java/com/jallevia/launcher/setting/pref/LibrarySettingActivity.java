/*
 * Shows the app library text under its title through NoticeActivity.showText, with no preference
 * list of its own.
 */
package com.jallevia.launcher.setting.pref;

import android.app.Activity;
import android.os.Bundle;

import com.jallevia.launcher.NoticeActivity;
import com.model.x.launcher.R;

/** The app library settings screen. */
public class LibrarySettingActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NoticeActivity.showText(this, R.string.app_library_title, getText(R.string.app_library_text));
    }
}
