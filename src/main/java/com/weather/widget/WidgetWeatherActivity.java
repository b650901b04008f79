package com.weather.widget;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.jallevia.slidingmenu.lib.SidebarLayoutCustom;
import com.model.x.launcher.R;

/**
 * Weather location screen: the user enters the location and the forecast server URL, which the
 * weather widgets read through the statics here.
 */
public class WidgetWeatherActivity extends Activity {
    static final String PREFS = "widget_weather_pref";
    static final String KEY_LOCATION = "weather_location";
    static final String KEY_URL = "weather_forecast_url";

    public static SharedPreferences getWeatherPrefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The location stored for a widget (null key: the shared one), or null when none is set. */
    public static WeatherManager.WeatherInfo getWeatherInfo(SharedPreferences prefs, String widgetKey) {
        String location = prefs.getString(key(widgetKey, KEY_LOCATION), null);
        return TextUtils.isEmpty(location) ? null : new WeatherManager.WeatherInfo(location);
    }

    /** The forecast URL stored for a widget (null key: the shared one), or null when none is set. */
    public static String getForecastUrl(SharedPreferences prefs, String widgetKey) {
        return prefs.getString(key(widgetKey, KEY_URL), null);
    }

    public static void saveLocation(Context context, String location, String forecastUrl) {
        getWeatherPrefs(context).edit().putString(KEY_LOCATION, location).putString(KEY_URL, forecastUrl).apply();
    }

    private static String key(String widgetKey, String name) {
        return widgetKey == null ? name : widgetKey + name;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences prefs = getWeatherPrefs(this);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        EditText location = new EditText(this);
        location.setHint(R.string.weather_location_hint);
        location.setText(prefs.getString(KEY_LOCATION, ""));
        EditText url = new EditText(this);
        url.setHint(R.string.weather_url_hint);
        url.setText(prefs.getString(KEY_URL, ""));
        Button save = new Button(this);
        save.setText(R.string.weather_save);
        save.setOnClickListener(v -> {
            saveLocation(this, location.getText().toString().trim(), url.getText().toString().trim());
            // The sidebar rebuilds its widgets so they load the new forecast.
            SidebarLayoutCustom.pendingRebuild = true;
            finish();
        });
        root.addView(location);
        root.addView(url);
        root.addView(save);
        setContentView(root);
    }
}
