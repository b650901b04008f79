package com.jallevia.launcher;

import android.os.Build;
import android.view.View;

import com.model.x.launcher.R;
import com.jallevia.launcher.dialog.MaterialDialog;

class WidgetsButtonClickListener implements View.OnClickListener {

    private Launcher launcher;

    WidgetsButtonClickListener(Launcher launcher) {
        this.launcher = launcher;
    }

    /** One runnable for every click, so removeCallbacks cancels a pending earlier post. */
    private final Runnable runnable = new Runnable() {
            @Override
            public void run() {

                // API 16 and higher open the widgets view. Older versions get a dialog that picks
                // between shortcuts and widgets.
                if (Build.VERSION.SDK_INT >= 16)
                    launcher.showWidgetsView(true, true);
                else {
                    final Launcher target = launcher;
                    // low android version
                    final MaterialDialog dialog = new MaterialDialog(launcher);
                    dialog.setItems(new String[]{target.getString(R.string.shortcuts), target.getString(R.string.widgets)}, new PickShortcutOrWidgetClickListener(target));
                    dialog.show();
                }
            }
        };

    @Override
    public void onClick(View v) {
        // The action waits SCALE_ANIMATION_DELAYED; a second tap within it replaces the first.
        launcher.getWindow().getDecorView().getHandler().removeCallbacks(runnable);
        launcher.getWindow().getDecorView().getHandler().postDelayed(runnable, Launcher.SCALE_ANIMATION_DELAYED);
    }
}
