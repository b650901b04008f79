package com.weather.widget;

import java.util.ArrayList;
import java.util.List;

/**
 * One forecast as the forecast server sends it: the current conditions and the days ahead.
 */
public class WeatherForecast {
    public String location;
    /** Temperature unit, for example "C". */
    public String unit;
    public int temp;
    public String condition;
    public final List<Day> days = new ArrayList<>();

    /** One day of the forecast. */
    public static class Day {
        public String day;
        public int high;
        public int low;
        public String condition;
    }
}
