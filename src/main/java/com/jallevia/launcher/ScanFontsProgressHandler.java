/*
 * Runs scan progress messages from UserFonts on the thread that created it; the click listener
 * creates it on the UI thread. msg.arg1 selects the step, and msg.obj carries a WorkerArgs.
 */
package com.jallevia.launcher;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.model.x.launcher.R;
import com.jallevia.launcher.data.UserFonts;

class ScanFontsProgressHandler extends Handler {
    final ScanFontsPrefClickListener outer;
    final TextView pkgnameTextView;
    final TextView countTextView;
    final AlertDialog dialog;

    ScanFontsProgressHandler(ScanFontsPrefClickListener outer, TextView pkgnameTextView, TextView countTextView, AlertDialog dialog) {
        this.outer = outer;
        this.pkgnameTextView = pkgnameTextView;
        this.countTextView = countTextView;
        this.dialog = dialog;
    }

    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        UserFonts.WorkerArgs args = (UserFonts.WorkerArgs) msg.obj;
        // Step 1 shows the package being scanned. Step 2 shows the running count, for example "3"
        // formatted into the count string. Step 3 is the end of the scan.
        switch (msg.arg1) {
            case 1:
                this.pkgnameTextView.setText(args.PkgName);
                return;
            case 2:
                this.countTextView.setText(this.outer.launcherSetting.getString(R.string.pref_theme_scan_font_count, args.PkgCount));
                return;
            case 3:
                // A saved result clears the font picker's list so it reloads. This is skipped when
                // the picker preference is absent.
                if (args.isSave && this.outer.launcherSetting.pref_theme_select_font != null) {
                    this.outer.launcherSetting.pref_theme_select_font.resetArrayList();
                }
                try {
                    // The dialog may already be closed by the user's cancel, so it is dismissed
                    // only while still showing. Errors from dismiss are dropped.
                    if (dialog != null && dialog.isShowing()) {
                        this.dialog.dismiss();
                        return;
                    }
                    return;
                } catch (Exception e) {
                    return;
                }
            default:
                return;
        }
    }
}
