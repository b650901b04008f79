package com.jallevia.launcher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;

import com.jallevia.ad.billing.PrimeBillingHelper;
import com.jallevia.launcher.util.AppUtil;
import com.model.x.launcher.R;

/**
 * The prime features and purchase screen. It lists what prime adds; the buy button goes to the
 * billing prompt, and nothing here unlocks a feature.
 */
public class PrimeFeaturesPrefActivity extends Activity {

    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, PrimeFeaturesPrefActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean paid = AppUtil.isFeatureUnlock(this);
        LinearLayout column = NoticeActivity.showText(this, R.string.prime_features_title,
                getText(paid ? R.string.prime_user : R.string.prime_features_text));
        if (!paid) {
            Button buy = new Button(this);
            buy.setText(R.string.prime_buy);
            buy.setOnClickListener(v -> PrimeBillingHelper.showPrimeDialog(this));
            column.addView(buy);
        }
    }
}
