/*
 * Help button in overview mode: each tap builds and shows a new dialog with the overview tips
 * title and text, and its got-it button dismisses that dialog.
 */
package com.jallevia.launcher;

import android.view.View;

import com.model.x.launcher.R;
import com.jallevia.launcher.dialog.MaterialDialog;

class OverviewTipClickListener implements View.OnClickListener {

    private Launcher launcher;

    OverviewTipClickListener(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void onClick(View v) {
        MaterialDialog dialog = new MaterialDialog(launcher);
        dialog.setTitle(R.string.overview_tips_title);
        dialog.setMessage(R.string.overview_tips_content);
        dialog.setPositiveButton(R.string.got_it, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The anonymous listener captures the local dialog, so it closes the dialog it was
                // built for.
                dialog.dismiss();
            }
        });
        dialog.show();

    }
}
