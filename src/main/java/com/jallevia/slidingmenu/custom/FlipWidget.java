package com.jallevia.slidingmenu.custom;

import android.content.Context;
import android.widget.ViewFlipper;

/**
 * The OS14 sidebar's one card in place of the clock, calendar and weather cards: it shows the
 * clock with the date, and a tap flips it to the weather and back.
 */
public class FlipWidget extends ViewFlipper {
    private final SidebarClockWidget clock;
    private final WeatherWidget weather;

    public FlipWidget(Context context) {
        super(context);
        clock = new SidebarClockWidget(context, null);
        weather = new WeatherWidget(context);
        addView(clock);
        addView(weather);
        weather.setOnClickListener(v -> showNext());
        clock.setOnClickListener(v -> showNext());
    }

    /** Refreshes the time and reloads the weather. */
    public void update() {
        clock.updateTime();
        weather.update();
    }
}
