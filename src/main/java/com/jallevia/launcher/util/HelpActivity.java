package com.jallevia.launcher.util;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;

import com.jallevia.launcher.NoticeActivity;
import com.model.x.launcher.R;

/**
 * A help page. Extra switch_webview_select names the page (201 getting started, 205 gestures,
 * 206 questions and answers); show_or_hide_title 101 keeps the title bar, anything else hides it.
 */
public class HelpActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int page = getIntent().getIntExtra("switch_webview_select", 201);
        int title = R.string.help_page_start_title;
        int text = R.string.help_page_start_text;
        if (page == 205) {
            title = R.string.help_page_gestures_title;
            text = R.string.help_page_gestures_text;
        } else if (page == 206) {
            title = R.string.help_page_faq_title;
            text = R.string.help_page_faq_text;
        }
        NoticeActivity.showText(this, title, getText(text));
        ActionBar bar = getActionBar();
        if (bar != null && getIntent().getIntExtra("show_or_hide_title", 101) != 101) {
            bar.hide();
        }
    }
}
