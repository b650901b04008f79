package com.jallevia.launcher;

import android.app.Activity;
import android.os.Bundle;

import com.model.x.launcher.R;

/** Search bar style screen, opened from the desktop settings for request 1111. */
public class SearchStyleActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.pref_search_bar_style_title);
    }
}
