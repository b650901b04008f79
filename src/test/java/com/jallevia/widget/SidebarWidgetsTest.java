/*
 * Builds a SidebarLayoutCustom inside a bare activity from a semicolon-separated list stored in
 * preferences, then compares the classes of its widget list's children with the expected order.
 * Each collapse test turns on the static OS14 switch, and tearDown resets it so the flag does not
 * carry into other tests in the same JVM. The forecast test writes JSON to a temporary file,
 * stores its file URI as a location's forecast URL, loads and binds it, and checks that a missing
 * file or a body without current conditions yields null.
 */
package com.jallevia.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jallevia.launcher.Utilities;
import com.jallevia.slidingmenu.custom.CalendarWidget;
import com.jallevia.slidingmenu.custom.FlipWidget;
import com.jallevia.slidingmenu.custom.SidebarClockWidget;
import com.jallevia.slidingmenu.custom.SidebarTaboolaNews;
import com.jallevia.slidingmenu.custom.SuggestWidget;
import com.jallevia.slidingmenu.custom.WeatherWidgetOs14;
import com.jallevia.slidingmenu.lib.SidebarLayoutCustom;
import com.model.x.launcher.R;
import com.weather.widget.WeatherForecast;
import com.weather.widget.WeatherManager;
import com.weather.widget.WidgetWeatherActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileWriter;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import launcher.common.prefs.PrefsHelper;

/** Sidebar rules: the stored list and how it collapses, and the weather forecast. */
@RunWith(RobolectricTestRunner.class)
public class SidebarWidgetsTest {

    @After
    public void tearDown() {
        // The flag is static and outlives the test that set it.
        Utilities.IS_OS14_LAUNCHER = false;
    }

    /** Builds a sidebar from the stored list and returns the classes of its widget list. */
    private List<Class<?>> build(String cfg) throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The list is stored before the sidebar is built and refreshed, so refreshWidgets reads
        // this value.
        PrefsHelper.getInstance(activity).putStringAndCommit("sidebar_pref_name", "sidebar_list_cfg", cfg);
        SidebarLayoutCustom sidebar = new SidebarLayoutCustom(activity, null);
        activity.setContentView(sidebar, new FrameLayout.LayoutParams(1080, 1920));
        sidebar.refreshWidgets();
        ViewGroup list = null;
        // Each pass sleeps 10 ms of real time and advances the looper 100 ms, for at most 300
        // passes (3 s real, 30 s looper); it stops once the list exists and is attached.
        for (int i = 0; i < 300 && (list == null || !list.isAttachedToWindow()); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            list = sidebar.findViewById(R.id.list_widget);
        }
        // The classes are read from the children in order, so the result also checks ordering.
        assertNotNull("sidebar content shown", list);
        List<Class<?>> types = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            types.add(list.getChildAt(i).getClass());
        }
        return types;
    }

    @Test
    public void listParsing_keepsOrder_skipsUnknown_putsNewsLast() throws Exception {
        // "bogus" matches no entry and is dropped; "news" moves from first to last while calendar,
        // recent and text_clock keep their order, recent becoming SuggestWidget and text_clock
        // SidebarClockWidget followed by a plain View.
        List<Class<?>> types = build("news;calendar;bogus;recent;text_clock");
        assertEquals(Arrays.asList(CalendarWidget.class, SuggestWidget.class, SidebarClockWidget.class,
                View.class, SidebarTaboolaNews.class), types);
    }

    @Test
    public void collapsesWeatherCalendarAndClockIntoOneFlipFirst() throws Exception {
        Utilities.IS_OS14_LAUNCHER = true;
        // weather, calendar, clock and weather_os14 all fold into a single FlipWidget placed
        // first, ahead of recent, which was listed before them.
        List<Class<?>> types = build("recent;weather;calendar;clock;weather_os14;text_clock");
        assertEquals(Arrays.asList(FlipWidget.class, SuggestWidget.class, SidebarClockWidget.class, View.class), types);
    }

    @Test
    public void withoutThoseEntries_addsNoFlip() throws Exception {
        Utilities.IS_OS14_LAUNCHER = true;
        // Only "recent" is listed, so the list holds SuggestWidget and the plain View with no
        // FlipWidget.
        assertEquals(Arrays.asList(SuggestWidget.class, View.class), build("recent"));
    }

    @Test
    public void forecast_isFetchedFromTheStoredUrlAndParsed() throws Exception {
        File file = File.createTempFile("forecast", ".json");
        try (FileWriter w = new FileWriter(file)) {
            w.write("{\"unit\":\"C\",\"current\":{\"temp\":21,\"condition\":\"Sunny\"},"
                    + "\"daily\":[{\"day\":\"Mon\",\"high\":24,\"low\":15,\"condition\":\"Rain\"}]}");
        }
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Nothing is stored yet, so there is no weather info.
        assertNull(WidgetWeatherActivity.getWeatherInfo(WidgetWeatherActivity.getWeatherPrefs(activity), null));
        // The file URI becomes the forecast URL, so loadForecast reads local JSON without network
        // access.
        WidgetWeatherActivity.saveLocation(activity, "Berlin", file.toURI().toString());
        WeatherManager.WeatherInfo info = WidgetWeatherActivity.getWeatherInfo(WidgetWeatherActivity.getWeatherPrefs(activity), null);
        String url = WidgetWeatherActivity.getForecastUrl(WidgetWeatherActivity.getWeatherPrefs(activity), null);
        WeatherForecast f = WeatherManager.loadForecast(url, info);
        // The location comes from the saved name, not from the JSON, which carries none.
        assertEquals("Berlin", f.location);
        assertEquals(21, f.temp);
        assertEquals("Sunny", f.condition);
        assertEquals(1, f.days.size());
        assertEquals(24, f.days.get(0).high);
        assertEquals(15, f.days.get(0).low);

        WeatherWidgetOs14 widget = new WeatherWidgetOs14(activity);
        widget.bindWeather(f, info);
        // Child 2 shows the temperature with its unit: temp 21 and unit "C" give "21°C".
        assertEquals("21°C", ((TextView) widget.getChildAt(2)).getText().toString());

        // A URL to a file that does not exist yields null instead of an exception.
        assertNull(WeatherManager.loadForecast(new File(file.getParent(), "missing.json").toURI().toString(), info));
        try (FileWriter w = new FileWriter(file)) {
            w.write("{\"daily\":[]}");
        }
        // A body with a daily list but no "current" object also yields null.
        assertNull("no current conditions", WeatherManager.loadForecast(url, info));
        file.delete();
    }
}
