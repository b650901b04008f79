package com.jallevia.launcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.model.x.launcher.R;

/** Shows the terms of service (type 101) or the privacy policy (type 100) as plain text. */
public class NoticeActivity extends Activity {

    static final String EXTRA_TYPE = "extra_notice_type";

    public static void startActivity(Context context, int type) {
        Intent intent = new Intent(context, NoticeActivity.class).putExtra(EXTRA_TYPE, type);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean privacy = getIntent().getIntExtra(EXTRA_TYPE, 101) == 100;
        showText(this, privacy ? R.string.pref_privacy_policy_title : R.string.pref_terms_of_service_title,
                getText(privacy ? R.string.notice_privacy_text : R.string.notice_terms_text));
    }

    /**
     * Gives the activity the title and a scrolling column holding the text; returns the column so
     * a screen can add its own rows below the text.
     */
    public static LinearLayout showText(Activity activity, int title, CharSequence text) {
        activity.setTitle(title);
        int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
        LinearLayout column = new LinearLayout(activity);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setPadding(pad, pad, pad, pad);
        TextView body = new TextView(activity);
        body.setText(text);
        column.addView(body);
        ScrollView scroll = new ScrollView(activity);
        scroll.addView(column);
        activity.setContentView(scroll);
        return column;
    }
}
