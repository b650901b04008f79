package com.weather.widget;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

/**
 * Loads the forecast for a stored location from the forecast server. The answer is JSON:
 * <pre>
 * {"location": "Berlin", "unit": "C",
 *  "current": {"temp": 21, "condition": "Sunny"},
 *  "daily": [{"day": "Mon", "high": 24, "low": 15, "condition": "Sunny"}, ...]}
 * </pre>
 * A "{location}" in the URL is replaced by the URL-encoded location name.
 */
public class WeatherManager {

    /** A stored weather location. */
    public static class WeatherInfo {
        public final String location;

        public WeatherInfo(String location) {
            this.location = location;
        }
    }

    /** Fetches and parses the forecast (call off the main thread); null on any failure. */
    public static WeatherForecast loadForecast(String url, WeatherInfo info) {
        try {
            if (info != null && info.location != null) {
                url = url.replace("{location}", URLEncoder.encode(info.location, "UTF-8"));
            }
            URLConnection connection = new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
            WeatherForecast forecast = parseForecast(out.toString("UTF-8"));
            if (forecast.location == null && info != null) {
                forecast.location = info.location;
            }
            return forecast;
        } catch (Exception e) {
            return null;
        }
    }

    /** Parses the JSON answer; "current" is required, the rest optional. */
    public static WeatherForecast parseForecast(String json) throws JSONException {
        JSONObject root = new JSONObject(json);
        JSONObject current = root.getJSONObject("current");
        WeatherForecast forecast = new WeatherForecast();
        forecast.location = root.optString("location", null);
        forecast.unit = root.optString("unit", "C");
        forecast.temp = current.getInt("temp");
        forecast.condition = current.optString("condition", "");
        JSONArray daily = root.optJSONArray("daily");
        for (int i = 0; daily != null && i < daily.length(); i++) {
            JSONObject d = daily.getJSONObject(i);
            WeatherForecast.Day day = new WeatherForecast.Day();
            day.day = d.optString("day", "");
            day.high = d.getInt("high");
            day.low = d.getInt("low");
            day.condition = d.optString("condition", "");
            forecast.days.add(day);
        }
        return forecast;
    }
}
