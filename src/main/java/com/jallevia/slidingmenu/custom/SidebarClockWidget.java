/*
 * Sidebar card with a large time line over a date line. Attaching it registers with TimeTickHelper
 * and draws once; the tick and time-change callbacks redraw it, and detaching unregisters it, so
 * automatic updates run only while the view is in a window. A parent can also call updateTime
 * directly.
 */
package com.jallevia.slidingmenu.custom;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.widget.TextView;

import com.liblauncher.util.TimeTickHelper;
import com.model.x.launcher.R;

import java.util.Date;

/**
 * Sidebar text clock: the time (12- or 24-hour as the system says) and the date, updated every
 * minute while attached.
 */
public class SidebarClockWidget extends SidebarCard implements TimeTickHelper.Listener {
    private final TextView time;
    private final TextView date;

    public SidebarClockWidget(Context context, AttributeSet attrs) {
        super(context, R.string.sidebar_clock_title);
        time = addLine(44, false);
        date = addLine(14, false);
    }

    /** Shows the current time and date. */
    public void updateTime() {
        Date now = new Date();
        // The 12-hour pattern has no AM/PM marker, so 14:05 shows as "2:05".
        time.setText(DateFormat.format(DateFormat.is24HourFormat(getContext()) ? "HH:mm" : "h:mm", now));
        date.setText(DateFormat.format("EEEE, d MMMM", now));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        TimeTickHelper.register(getContext(), this);
        // Drawn at once so the text is current without waiting for the next tick.
        updateTime();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Pairs with the register in onAttachedToWindow, so a detached view gets no more
        // callbacks.
        TimeTickHelper.unregister(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void onTimeTick() {
        updateTime();
    }

    @Override
    public void onTimeChange() {
        updateTime();
    }
}
