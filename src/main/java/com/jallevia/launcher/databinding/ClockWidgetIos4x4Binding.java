/*
 * Looks up the hour, minute and second hand views of an inflated clock_widget_ios_4x4 layout by
 * resource id, four of each, and keeps them in public final fields. The ids have the same names as
 * the 4x2 binding's hands, so both layouts expose their hands under one set of field names.
 */
package com.jallevia.launcher.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import com.model.x.launcher.R;

/**
 * Binding of layout clock_widget_ios_4x4 (written by hand): the hands of the four clocks.
 */
public class ClockWidgetIos4x4Binding extends ViewDataBinding {
    public final ImageView clockHour1, clockHour2, clockHour3, clockHour4;
    public final ImageView clockMinute1, clockMinute2, clockMinute3, clockMinute4;
    public final ImageView clockSecond1, clockSecond2, clockSecond3, clockSecond4;

    private ClockWidgetIos4x4Binding(View root) {
        super(root);
        // Unlike the 4x2 binding, the root is not cast, so any View root is accepted; an absent id
        // leaves its field null.
        clockHour1 = root.findViewById(R.id.clock_hour_1);
        clockHour2 = root.findViewById(R.id.clock_hour_2);
        clockHour3 = root.findViewById(R.id.clock_hour_3);
        clockHour4 = root.findViewById(R.id.clock_hour_4);
        clockMinute1 = root.findViewById(R.id.clock_minute_1);
        clockMinute2 = root.findViewById(R.id.clock_minute_2);
        clockMinute3 = root.findViewById(R.id.clock_minute_3);
        clockMinute4 = root.findViewById(R.id.clock_minute_4);
        clockSecond1 = root.findViewById(R.id.clock_second_1);
        clockSecond2 = root.findViewById(R.id.clock_second_2);
        clockSecond3 = root.findViewById(R.id.clock_second_3);
        clockSecond4 = root.findViewById(R.id.clock_second_4);
    }

    /** Binds the root view of an inflated clock_widget_ios_4x4. */
    public static ClockWidgetIos4x4Binding bind(View root) {
        // A new instance on every call, running all twelve lookups again.
        return new ClockWidgetIos4x4Binding(root);
    }
}
