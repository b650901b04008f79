package com.jallevia.slidingmenu.custom;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.liblauncher.util.TaskRunner;
import com.weather.widget.WeatherForecast;
import com.weather.widget.WeatherManager;
import com.weather.widget.WidgetWeatherActivity;

/**
 * Sidebar weather card that loads the stored location's forecast itself on {@link #update()}.
 */
public class WeatherWidget extends WeatherWidgetOs14 {

    public WeatherWidget(Context context) {
        super(context);
    }

    /** Loads the forecast off the main thread and shows it; with no location, the empty state. */
    public void update() {
        SharedPreferences prefs = WidgetWeatherActivity.getWeatherPrefs(getContext());
        WeatherManager.WeatherInfo info = WidgetWeatherActivity.getWeatherInfo(prefs, null);
        String url = WidgetWeatherActivity.getForecastUrl(prefs, null);
        if (info == null || TextUtils.isEmpty(url)) {
            post(() -> bindWeather(null, null));
            return;
        }
        TaskRunner.execute(() -> {
            WeatherForecast forecast = WeatherManager.loadForecast(url, info);
            post(() -> bindWeather(forecast, info));
        }, null);
    }
}
