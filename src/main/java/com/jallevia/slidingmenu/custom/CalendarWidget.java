/*
 * Sidebar card with three lines: weekday, day of the month, and month with year. The constructor
 * leaves them empty, so update must be called to fill or refresh them.
 */
package com.jallevia.slidingmenu.custom;

import android.content.Context;
import android.text.format.DateFormat;
import android.widget.TextView;

import com.model.x.launcher.R;

import java.util.Date;

/**
 * Sidebar card with today's date: weekday, day of the month, and month with year.
 */
public class CalendarWidget extends SidebarCard {
    private final TextView weekday;
    private final TextView day;
    private final TextView month;

    public CalendarWidget(Context context) {
        super(context, R.string.sidebar_calendar_title);
        weekday = addLine(15, true);
        // Only the weekday line is opaque red; the other lines keep the card's white text.
        weekday.setTextColor(0xFFFF3B30);
        day = addLine(40, false);
        month = addLine(14, false);
    }

    /** Shows today's date. */
    public void update() {
        Date now = new Date();
        // These patterns follow the device locale, e.g. "EEEE" gives the full weekday name.
        weekday.setText(DateFormat.format("EEEE", now));
        day.setText(DateFormat.format("d", now));
        month.setText(DateFormat.format("MMMM yyyy", now));
    }
}
