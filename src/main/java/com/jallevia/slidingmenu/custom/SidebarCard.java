package com.jallevia.slidingmenu.custom;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.model.x.launcher.R;

/**
 * Base of the sidebar's own widgets: a rounded translucent card with a title header (id
 * header_widget_layout, which the sidebar indents) over the widget's content. Building one needs no
 * Looper, so the sidebar can create it off the main thread.
 */
abstract class SidebarCard extends LinearLayout {
    final TextView header;
    final int pad;

    SidebarCard(Context context, int titleRes) {
        super(context);
        setOrientation(VERTICAL);
        pad = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(0, pad / 2, 0, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0x66000000);
        bg.setCornerRadius(pad * 1.5f);
        setBackground(bg);
        header = text(13, true);
        header.setId(R.id.header_widget_layout);
        header.setPadding(pad, pad / 2, pad, pad / 2);
        header.setText(titleRes);
        header.setAlpha(0.7f);
        addView(header);
    }

    /** A white text line of the given size in sp. */
    TextView text(float sp, boolean bold) {
        TextView tv = new TextView(getContext());
        tv.setTextColor(0xFFFFFFFF);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        tv.setGravity(Gravity.START);
        return tv;
    }

    /** A text line added under the header with the card's side padding. */
    TextView addLine(float sp, boolean bold) {
        TextView tv = text(sp, bold);
        tv.setPadding(pad, 0, pad, 0);
        addView(tv);
        return tv;
    }

    /** Starts an activity from the sidebar; failures are ignored. */
    void startSafely(Intent intent) {
        try {
            getContext().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (RuntimeException ignored) {
        }
    }
}
