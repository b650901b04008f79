package com.jallevia.launcher.setting.pref;

import android.app.Activity;
import android.os.Bundle;

import com.jallevia.launcher.NoticeActivity;
import com.model.x.launcher.R;

/**
 * Display settings. It answers its caller (request 1112) with RESULT_OK, which makes the settings
 * screen rebuild itself when the user comes back.
 */
public class DisplayPreActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NoticeActivity.showText(this, R.string.pref_display_title, getText(R.string.display_text));
        setResult(RESULT_OK);
    }
}
