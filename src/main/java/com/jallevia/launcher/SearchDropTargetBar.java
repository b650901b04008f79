/*
 * Builds a horizontal row of four white text buttons in code and fades the whole row in or out.
 * The search button takes all leftover width, while the edit, settings and apps buttons size to
 * their text. Show and hide each cancel any running fade first, so the most recent call decides
 * the final state.
 */
package com.jallevia.launcher;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The bar at the top of the home screen: the search field and the edit, settings and apps buttons.
 * It hides while the drawer is open.
 */
public class SearchDropTargetBar extends LinearLayout {
    final TextView mSearch, mEdit, mSettings, mApps;

    public SearchDropTargetBar(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mSearch = addButton(context, com.model.x.launcher.R.string.home_search, 1f);
        mEdit = addButton(context, com.model.x.launcher.R.string.home_edit, 0f);
        mSettings = addButton(context, com.model.x.launcher.R.string.home_settings, 0f);
        mApps = addButton(context, com.model.x.launcher.R.string.home_all_apps, 0f);
    }

    private TextView addButton(Context context, int text, float weight) {
        TextView t = new TextView(context);
        t.setText(text);
        t.setTextColor(Color.WHITE);
        int pad = Utilities.pxFromDp(12, getResources().getDisplayMetrics());
        t.setPadding(pad, pad, pad, pad);
        // A positive weight sets the width to 0, so the weight alone shares out the free space;
        // the search button, weight 1, takes whatever the three wrap-content buttons leave.
        addView(t, new LayoutParams(weight > 0 ? 0 : LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, weight));
        return t;
    }

    public void hideSearchBar(boolean animated) {
        animate().cancel();
        if (animated) {
            // The end action runs only when the fade finishes normally, so a show that cancels
            // this fade keeps the bar visible.
            animate().alpha(0f).setDuration(150).withEndAction(() -> setVisibility(INVISIBLE)).start();
        } else {
            setAlpha(0f);
            setVisibility(INVISIBLE);
        }
    }

    public void showSearchBar(boolean animated) {
        animate().cancel();
        // The bar becomes visible before fading in, so the fade starts from the current alpha and
        // can be seen.
        setVisibility(VISIBLE);
        if (animated) {
            animate().alpha(1f).setDuration(150).start();
        } else {
            setAlpha(1f);
        }
    }
}
