/*
 * Shows the prime title and feature text in a scrolling column, with two buttons below the text.
 * One button opens the prime features screen and closes this one, and the other just closes it.
 */
package com.jallevia.launcher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;

import com.model.x.launcher.R;

/** The prime offer shown when settings open: go to the prime features screen, or not now. */
public class PrimeActivityShow extends Activity {

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, PrimeActivityShow.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // showText sets the content view and returns the column inside the scroll view, so the
        // buttons added next appear beneath the text.
        LinearLayout column = NoticeActivity.showText(this, R.string.pref_prime_title,
                getText(R.string.prime_features_text));
        Button more = new Button(this);
        more.setText(R.string.prime_buy);
        more.setOnClickListener(v -> {
            PrimeFeaturesPrefActivity.startActivity(this);
            // Finishing after the start means pressing back on the features screen does not return
            // to this offer.
            finish();
        });
        column.addView(more);
        Button later = new Button(this);
        later.setText(R.string.prime_not_now);
        later.setOnClickListener(v -> finish());
        column.addView(later);
    }
}
