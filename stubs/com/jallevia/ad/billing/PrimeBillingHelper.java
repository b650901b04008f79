// Stand-in for the app's ad and billing module; see the class comment.
package com.jallevia.ad.billing;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;

import com.model.x.launcher.R;

/**
 * Stand-in for the app's billing module: answers whether Prime is purchased and shows the prime
 * prompt. No store can be reached, so the purchase state is the "purchased" flag of the
 * SharedPreferences file "prime_billing", false unless set from outside (tests); nothing in the
 * app writes it.
 */
public class PrimeBillingHelper {
    private static final String PREFS = "prime_billing";
    private static final String KEY_PURCHASED = "purchased";
    /** While unpaid, shouldShowPrime answers true on the first call and on every this-many-th. */
    private static final int PROMPT_EVERY = 5;

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static boolean isPurchased(Context context) {
        return prefs(context).getBoolean(KEY_PURCHASED, false);
    }

    /** Unpaid: shows the prime dialog and returns true. Purchased: shows nothing, returns false. */
    public static boolean showPrimeDialog(Activity activity) {
        if (isPurchased(activity)) {
            return false;
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.prime_billing_dialog_title)
                .setMessage(R.string.prime_billing_dialog_message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
        return true;
    }

    /**
     * Counts the calls under counterKey in the billing prefs; while unpaid answers true on the
     * first call and on every PROMPT_EVERY-th after it. Purchased: false, nothing counted.
     */
    public static boolean shouldShowPrime(Context context, String counterKey) {
        if (isPurchased(context)) {
            return false;
        }
        SharedPreferences prefs = prefs(context);
        int count = prefs.getInt(counterKey, 0);
        prefs.edit().putInt(counterKey, count + 1).apply();
        return count % PROMPT_EVERY == 0;
    }

    /** Would re-query the store for purchases; with no store the stored state is kept as is. */
    public static void refreshPrimeState(Activity activity) {
    }
}
