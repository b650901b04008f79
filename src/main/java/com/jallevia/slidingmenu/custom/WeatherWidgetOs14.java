/*
 * Sidebar card with location, temperature, condition and days lines. bindWeather hides the last
 * three when there is no forecast and fills them otherwise. The constructor binds the empty state
 * first, so the card is never blank before data arrives. Subclasses load the data and call
 * bindWeather.
 */
package com.jallevia.slidingmenu.custom;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.model.x.launcher.R;
import com.weather.widget.WeatherForecast;
import com.weather.widget.WeatherManager;
import com.weather.widget.WidgetWeatherActivity;

/**
 * Sidebar weather card: location, temperature, condition and the days ahead of a loaded forecast,
 * or an empty state asking for a location. A tap opens the location screen.
 */
public class WeatherWidgetOs14 extends SidebarCard {
    private final TextView location;
    private final TextView temp;
    private final TextView condition;
    private final TextView days;

    public WeatherWidgetOs14(Context context) {
        super(context, R.string.sidebar_weather_title);
        location = addLine(15, true);
        temp = addLine(36, false);
        condition = addLine(14, false);
        days = addLine(13, false);
        setOnClickListener(v -> startSafely(new Intent(getContext(), WidgetWeatherActivity.class)));
        bindWeather(null, null);
    }

    /** Shows the forecast; (null, null) shows the empty state. */
    public void bindWeather(WeatherForecast forecast, WeatherManager.WeatherInfo info) {
        int shown = forecast == null ? GONE : VISIBLE;
        temp.setVisibility(shown);
        condition.setVisibility(shown);
        days.setVisibility(shown);
        if (forecast == null) {
            // With info but no forecast, only the stored location name shows; with neither, the
            // empty-state prompt shows.
            location.setText(info == null ? getContext().getString(R.string.sidebar_weather_empty) : info.location);
            return;
        }
        // Uses the forecast's own location name first, then the stored one, and an empty string
        // when both are missing.
        location.setText(forecast.location != null ? forecast.location : info != null ? info.location : "");
        temp.setText(forecast.temp + "°" + forecast.unit);
        condition.setText(forecast.condition);
        StringBuilder sb = new StringBuilder();
        for (WeatherForecast.Day day : forecast.days) {
            if (sb.length() > 0) sb.append("   ");
            // Days are separated by three spaces; a day with high 20 and low 12 appends "<day>
            // 20°/12°".
            sb.append(day.day).append(' ').append(day.high).append("°/").append(day.low).append('°');
        }
        days.setText(sb);
    }
}
