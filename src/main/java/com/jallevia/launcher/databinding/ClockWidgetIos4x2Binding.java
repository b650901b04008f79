/*
 * Looks up the views of an inflated clock_widget_ios_4x2 layout once, by resource id, and keeps
 * them in public final fields so callers reach them without searching the tree again. The fields
 * come in groups by role, each numbered 1 to 4 after its ids. bind is the only way to build an
 * instance, and it takes the layout's root.
 */
package com.jallevia.launcher.databinding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.model.x.launcher.R;

/**
 * Binding of layout clock_widget_ios_4x2 (written by hand): the four dials with their hands and
 * offset labels.
 */
public class ClockWidgetIos4x2Binding extends ViewDataBinding {
    /**
     * The root itself rather than a looked-up child, so it is never null once construction
     * completes.
     */
    public final ViewGroup iosClockParent;
    public final ViewGroup iosClockContainer1, iosClockContainer2, iosClockContainer3, iosClockContainer4;
    public final ImageView clockDial1, clockDial2, clockDial3, clockDial4;
    public final ImageView clockHour1, clockHour2, clockHour3, clockHour4;
    public final ImageView clockMinute1, clockMinute2, clockMinute3, clockMinute4;
    public final ImageView clockSecond1, clockSecond2, clockSecond3, clockSecond4;
    public final TextView iosClockOffsetTv1, iosClockOffsetTv2, iosClockOffsetTv3, iosClockOffsetTv4;

    /**
     * Each findViewById searches the root and its descendants. An id missing from the layout
     * leaves its field null, and a view of another class throws ClassCastException, since the
     * generic return type is inferred from the field.
     */
    private ClockWidgetIos4x2Binding(View root) {
        super(root);
        // This cast means bind needs a ViewGroup root; a plain View throws ClassCastException
        // here.
        iosClockParent = (ViewGroup) root;
        iosClockContainer1 = root.findViewById(R.id.ios_clock_container_1);
        iosClockContainer2 = root.findViewById(R.id.ios_clock_container_2);
        iosClockContainer3 = root.findViewById(R.id.ios_clock_container_3);
        iosClockContainer4 = root.findViewById(R.id.ios_clock_container_4);
        clockDial1 = root.findViewById(R.id.clock_dial_1);
        clockDial2 = root.findViewById(R.id.clock_dial_2);
        clockDial3 = root.findViewById(R.id.clock_dial_3);
        clockDial4 = root.findViewById(R.id.clock_dial_4);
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
        iosClockOffsetTv1 = root.findViewById(R.id.ios_clock_offset_tv_1);
        iosClockOffsetTv2 = root.findViewById(R.id.ios_clock_offset_tv_2);
        iosClockOffsetTv3 = root.findViewById(R.id.ios_clock_offset_tv_3);
        iosClockOffsetTv4 = root.findViewById(R.id.ios_clock_offset_tv_4);
    }

    /** Binds the root view of an inflated clock_widget_ios_4x2. */
    public static ClockWidgetIos4x2Binding bind(View root) {
        // Each call builds a new instance and repeats all twenty-four lookups; nothing is inflated
        // or cached here.
        return new ClockWidgetIos4x2Binding(root);
    }
}
