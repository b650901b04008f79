package com.jallevia.launcher.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.Toast;

import com.jallevia.ad.billing.PrimeBillingHelper;
import com.jallevia.launcher.PictureTheme;
import com.jallevia.launcher.PrimeFeaturesPrefActivity;
import com.liblauncher.util.TaskRunner;
import com.model.x.launcher.R;

/** App-level helpers: prime state and offer, store page, share, feedback, system dialogs. */
public class AppUtil {

    /** Receives a decoded picture (SVGPlayer). */
    public interface onPictureAvaiableListener {
        void onPictureAvaiable(PictureTheme theme);
    }

    /** Whether the prime features are unlocked: the billing state, nothing else. */
    public static boolean isFeatureUnlock(Context context) {
        return PrimeBillingHelper.isPurchased(context);
    }

    /** Offers prime in a dialog over the activity; "get prime" opens the prime features screen. */
    public static void showPremiumDialog(Activity activity, ViewGroup decorView) {
        if (activity.isFinishing() || isFeatureUnlock(activity)) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.pref_prime_title)
                .setMessage(R.string.prime_features_text)
                .setPositiveButton(R.string.prime_buy,
                        (dialog, which) -> PrimeFeaturesPrefActivity.startActivity(activity))
                .setNegativeButton(R.string.prime_not_now, null)
                .show();
    }

    /** Opens the store page of pkg: the store app, else the web page; a toast if neither opens. */
    public static void gotoGooglePlay(Context context, String pkg) {
        if (!start(context, new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg)))
                && !start(context, new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=" + pkg)))) {
            Toast.makeText(context, R.string.no_google_play_toast, Toast.LENGTH_SHORT).show();
        }
    }

    /** Opens a mail app to write feedback about this app. */
    public static void feedback(Context context) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.application_name) + " "
                + context.getString(R.string.pref_feedback_title));
        start(context, intent);
    }

    public static void shareApp(Context context) {
        shareApp(context, context.getString(R.string.pref_share_title),
                context.getString(R.string.pref_share_text));
    }

    /** Shares text (with the store link of this app) through the system chooser. */
    public static void shareApp(Context context, String title, String text) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        send.putExtra(Intent.EXTRA_TEXT, text + " https://play.google.com/store/apps/details?id="
                + context.getPackageName());
        start(context, Intent.createChooser(send, title));
    }

    /** Asks the system to close its open dialogs and panels, off the calling thread. */
    public static void closeSystemDialogAsync(Activity activity) {
        Context app = activity.getApplicationContext();
        TaskRunner.execute(() -> {
            try {
                app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
            } catch (SecurityException ignored) {
                // Not allowed for this app on newer systems.
            }
        }, null);
    }

    private static boolean start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
