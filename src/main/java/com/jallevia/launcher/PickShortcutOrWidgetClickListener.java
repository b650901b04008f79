/*
 * List handler for the two-item shortcut/widget chooser: row 0 starts picking a shortcut action
 * and row 1 a widget; any other position does nothing.
 */
package com.jallevia.launcher;

import android.view.View;
import android.widget.AdapterView;

class PickShortcutOrWidgetClickListener implements AdapterView.OnItemClickListener {

    private Launcher launcher;

    PickShortcutOrWidgetClickListener(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == 0) {
            launcher.pickActionInLowSdk();
        } else if (position == 1) {
            launcher.pickWidgetInLowSdk();
        }
    }
}
