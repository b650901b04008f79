/*
 * Analog clock widget that rotates hour, minute and second hand images over a dial according to
 * the current time, and opens a clock app when tapped. HandsRotator sets the rotations on the
 * view's handler. It runs when the window becomes visible, on each time tick or time change from
 * TimeTickHelper, and once a second through a ClockViewTicker while the second hand is active.
 * themeRunnable applies the saved theme, either from built-in drawables or from an external theme
 * package, and through setPaused decides whether the second hand ticks. Attach registers for time
 * ticks and the update broadcast; detach undoes both.
 */
package com.jallevia.widget.clock;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.liblauncher.util.TimeTickHelper;
import com.model.x.launcher.R;
import com.jallevia.launcher.LauncherKKWidgetHostView;
import com.jallevia.launcher.setting.data.SettingData;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ClockView extends LauncherKKWidgetHostView implements TimeTickHelper.Listener, View.OnClickListener {
    /**
     * Resolved once in the constructor; null when no listed clock activity is found, in which case
     * taps do nothing.
     */
    private final Intent launchIntent;
    /**
     * Static, so every ClockView instance shares it: a theme without a second hand pauses ticking
     * in all clocks. When true, the hands move only on time ticks and the hour and minute hands
     * skip their seconds fraction.
     */
    private static boolean paused;
    private ImageView dialView;
    private ImageView hourView;
    private ImageView minuteView;
    private ImageView secondView;
    /**
     * Created on the thread that constructs the view and used for the hands and theme runnables;
     * the seconds ticker is posted on the view itself instead.
     */
    final Handler handler;
    final HandsRotator handsTask;

    /**
     * Registered only while attached; each action_clock_view_update broadcast reloads the saved
     * theme.
     */
    private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            scheduleThemeRefresh();
        }
    };

    /**
     * The attribute set is ignored; all setup happens in the one-argument constructor.
     */
    public ClockView(Context context, AttributeSet as) {
        this(context);
    }

    public ClockView(Context context) {
        super(context, null);
        // Screen size in pixels is captured once here and later used to check that the clock's
        // centre lies on screen before the seconds ticker starts.
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        // Inflates the clock layout into this view; the four ImageViews looked up below must exist
        // in it.
        LayoutInflater.from(context).inflate(R.layout.clock_widget, this);
        // getDimension returns pixels as a float; the cast drops the fraction.
        int left = (int) getResources().getDimension(R.dimen.clock_padding_left_right);
        int top = (int) getResources().getDimension(R.dimen.clock_padding_top_bottom);
        setPadding(left, top, left, top);
        dialView = findViewById(R.id.clock_dial);
        hourView = findViewById(R.id.clock_hour);
        minuteView = findViewById(R.id.clock_minute);
        secondView = findViewById(R.id.clock_second);
        handsTask = new HandsRotator();
        handler = new Handler();
        launchIntent = findClockIntent(context);
        setOnClickListener(this);
        // The second hand gets its own listener, so a tap on it also opens the clock app.
        secondView.setOnClickListener(this);
    }

    public ClockView(Context context, AttributeSet as, int defaultStyle) {
        this(context);
    }

    /**
     * Returns a launcher intent for the last exported activity of the list that is installed;
     * returns null when none of the listed activities exists or is exported.
     */
    public static Intent findClockIntent(Context context) {
        PackageManager pm = context.getPackageManager();

        // A single Intent is reused; setComponent overwrites the previous match on each hit.
        Intent launchIntent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);

        List<ComponentName> list = new ArrayList<ComponentName>();

        list.add(new ComponentName("com.htc.android.worldclock", "com.htc.android.worldclock.WorldClockTabControl"));
        list.add(new ComponentName("com.android.deskclock", "com.android.deskclock.DeskClockTabActivity"));
        list.add(new ComponentName("com.android.deskclock", "com.android.deskclock.DeskClockTabActivity"));
        list.add(new ComponentName("com.google.android.deskclock", "com.android.deskclock.DeskClock"));
        list.add(new ComponentName("com.motorola.blur.alarmclock", "com.motorola.blur.alarmclock.AlarmClock"));
        list.add(new ComponentName("com.sec.android.app.clockpackage",
                "com.sec.android.app.clockpackage.ClockPackage"));
        list.add(new ComponentName("com.android.deskclock", "com.android.deskclock.DeskClock"));
        list.add(new ComponentName("com.android.deskclock", "com.android.deskclock.DeskClock"));
        list.add(new ComponentName("com.android.alarmclock", "com.android.alarmclock.AlarmClock"));
        list.add(new ComponentName("com.google.android.deskclock", "com.android.deskclock.AlarmClock"));
        list.add(new ComponentName("com.android.deskclock", "com.android.deskclock.AlarmsMainActivity"));
        list.add(new ComponentName("com.lge.alarm", "com.lge.alarm.Super_Clock"));
        list.add(new ComponentName("com.lge.clock", "com.lge.clock.Clock"));
        list.add(new ComponentName("com.android.deskclock", "com.android.deskclock.DeskClockMainActivity"));
        list.add(new ComponentName("com.android.BBKClock", "com.android.BBKClock.Timer"));
        list.add(new ComponentName("com.yulong.android.xtime", "yulong.xtime.ui.main.XTimeActivity"));

        // Records whether any entry matched, since launchIntent itself is never null.
        boolean clockApp = false;

        // The last exported match in the list wins
        for (int i = 0; i < list.size(); i++) {
            try {
                ComponentName cn = list.get(i);
                // Components that are not installed throw NameNotFoundException, which just skips
                // that entry.
                ActivityInfo mInfo = pm.getActivityInfo(cn, PackageManager.GET_META_DATA);
                if (null != mInfo && mInfo.exported) {
                    launchIntent.setComponent(cn);
                    clockApp = true;
                }
            } catch (PackageManager.NameNotFoundException ignored) {

            }
        }

        if (clockApp) {
            return launchIntent;
        }

        return null;
    }

    /**
     * Sets the shared paused flag. Unpausing shows the second hand and posts a ticker, creating
     * one if needed. Pausing removes the ticker and drops it, so the next unpause creates a fresh
     * one. Pausing does not hide the second hand; themeRunnable sets its visibility.
     */
    protected void setPaused(boolean value) {
        paused = value;
        if (!paused) {
            secondView.setVisibility(View.VISIBLE);
            if (tickRunnable == null) {
                tickRunnable = new ClockViewTicker(this);
            }
            if (tickRunnable != null) {
                post(tickRunnable);
            }
        } else {
            removeCallbacks(tickRunnable);
            tickRunnable = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        // Sets the hands at once so they are correct before the first tick.
        if (handler != null && handsTask != null) {
            handler.post(handsTask);
        }
        // Removing first keeps a theme load that is already queued from running twice.
        if (handler != null && themeRunnable != null) {
            handler.removeCallbacks(themeRunnable);
            handler.post(themeRunnable);
        }
        // The ticker starts two seconds after attach, and only if the view's centre lies inside
        // the screen size from the constructor. Example: screen width 1080, view at x 900 with
        // width 400 gives a centre x of 1100, which is over 1080, so the ticker is not posted.
        if (!paused) {
            if (tickRunnable == null) {
                tickRunnable = new ClockViewTicker(this);
            }
            postDelayed(() -> {
                // Checked again because setPaused(true) may have cleared the ticker during the
                // two-second delay.
                if (tickRunnable != null) {
                    int[] location = new int[2];
                    getLocationInWindow(location);
                    location[0] += getWidth() / 2;
                    location[1] += getHeight() / 2;
                    if (location[0] > 0 && location[0] <= screenWidth
                            && location[1] > 0 && location[1] <= screenHeight) {
                        post(tickRunnable);
                    }
                }

            }, 2000L);
        }
        TimeTickHelper.register(getContext(), this);
        // Paired with the unregister in onDetachedFromWindow; attaching twice without detaching
        // would register the receiver again. Only this app sends the update, so it is not exported.
        if (android.os.Build.VERSION.SDK_INT >= 33) {
            getContext().registerReceiver(updateReceiver, new IntentFilter("action_clock_view_update"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            getContext().registerReceiver(updateReceiver, new IntentFilter("action_clock_view_update"));
        }
        super.onAttachedToWindow();
    }

    @Override
    public void onClick(View v) {
        // No clock app was found at construction, so the tap is ignored.
        if (launchIntent == null) {
            return;
        }
        // Failures to start the activity are swallowed, so a tap never crashes the launcher.
        try {
            getContext().startActivity(launchIntent);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        TimeTickHelper.unregister(this);
        // unregisterReceiver throws if the receiver is not registered; the catch keeps a detach
        // without a matching attach from propagating that.
        try {
            getContext().unregisterReceiver(updateReceiver);
        } catch (Exception e) {
        }
        // Drops any queued theme load and hands update so neither runs after detach.
        if (handler != null && themeRunnable != null) {
            handler.removeCallbacks(themeRunnable);
        }
        if (handler != null && handsTask != null) {
            handler.removeCallbacks(handsTask);
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onTimeTick() {
        if (handler != null && handsTask != null) {
            handler.post(handsTask);
            if (tickRunnable != null) {
                removeCallbacks(tickRunnable);
                int[] location = new int[2];
                getLocationInWindow(location);
                location[0] += getWidth() / 2;
                location[1] += getHeight() / 2;
                if (location[0] > 0 && location[0] <= screenWidth
                        && location[1] > 0 && location[1] <= screenHeight) {
                    post(tickRunnable);
                }
            }
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        // VISIBLE redraws and registers for ticks, GONE unregisters and cancels a queued hands
        // update, and INVISIBLE changes nothing.
        if (View.VISIBLE == visibility) {
            if (handsTask != null && handler != null) {
                handler.post(handsTask);
                TimeTickHelper.register(getContext(), this);
            }
        } else if (View.GONE == visibility) {
            if (handsTask != null && handler != null) {
                TimeTickHelper.unregister(this);
                handler.removeCallbacks(handsTask);
            }
        }
        super.onWindowVisibilityChanged(visibility);
    }

    class HandsRotator implements Runnable {

        @Override
        public void run() {
            // Calendar.HOUR runs from 0 to 11, so the hour hand turns 30 degrees per hour.
            int h = Calendar.getInstance().get(Calendar.HOUR);
            int m = Calendar.getInstance().get(Calendar.MINUTE);
            int s = Calendar.getInstance().get(Calendar.SECOND);
            if (!paused) {
                // The hour hand adds half a degree per minute and 1/120 of a degree per second,
                // and the minute hand adds a tenth of a degree per second. Example at 3:30:20:
                // hour 90 + 15 + 0.17 = 105.17, minute 180 + 2 = 182, second 120.
                hourView.setRotation(s / 120f + (m / 2f + h * 30));
                minuteView.setRotation(s / 10f + m * 6);
                secondView.setRotation(s * 6);
            } else {
                // While paused the hands jump once a minute, so the seconds fraction is left out;
                // at 3:30 this gives 105 and 180.
                hourView.setRotation(m / 2f + h * 30);
                minuteView.setRotation(m * 6);
            }
        }
    }

    @Override
    public void stopTicking() {
        if (tickRunnable != null) {
            removeCallbacks(tickRunnable);
        }
    }

    @Override
    public void onTimeChange() {
        if (handler != null && handsTask != null) {
            handler.post(handsTask);
            if (tickRunnable != null) {
                removeCallbacks(tickRunnable);
                int[] location = new int[2];
                getLocationInWindow(location);
                location[0] += getWidth() / 2;
                location[1] += getHeight() / 2;
                if (location[0] > 0 && location[0] <= screenWidth
                        && location[1] > 0 && location[1] <= screenHeight) {
                    post(tickRunnable);
                }
            }
        }
    }

    /**
     * Non-null while the second hand is active and null after setPaused(true).
     */
    private Runnable tickRunnable;

    private int screenWidth;
    private int screenHeight;

    private Runnable themeRunnable = new Runnable() {
        @Override
        public void run() {
            // The key is read on every run, so an attach or an update broadcast applies the latest
            // saved choice.
            String themeKey = SettingData.getWidgetClockThemeKey(getContext());
            // Built-in themes use app drawables and fall through to the end, where the second hand
            // is resumed.
            if (TextUtils.equals(themeKey, "kk_clock_theme_key_default_first")) {
                dialView.setImageResource(R.drawable.clock_theme_default_first_dial);
                hourView.setImageResource(R.drawable.clock_theme_default_first_hour);
                minuteView.setImageResource(R.drawable.clock_theme_default_first_minute);
                secondView.setImageResource(R.drawable.clock_theme_default_first_second);
            } else if (TextUtils.equals(themeKey, "kk_clock_theme_key_default_second")) {
                dialView.setImageResource(R.drawable.clock_theme_default_second_dial);
                hourView.setImageResource(R.drawable.clock_theme_default_second_hour);
                minuteView.setImageResource(R.drawable.clock_theme_default_second_minute);
                secondView.setImageResource(R.drawable.clock_theme_default_second_second);
            } else {
                // Any other key is looked up in the external theme package, whose arrays are found
                // by name because their ids are only known inside that package.
                try {
                    String packageName = "com.kk.kkwidget.kkclockwidgettheme";
                    Context themeContext = getContext().createPackageContext(packageName, Context.CONTEXT_IGNORE_SECURITY);
                    if (themeContext != null) {
                        String keyName = "widget_clock_style_list_key";
                        String dialName = "widget_clock_style_list_dial";
                        String hourName = "widget_clock_style_list_hour";
                        String minuteName = "widget_clock_style_list_minute";
                        String secondName = "widget_clock_style_list_second";
                        Resources res = themeContext.getResources();
                        // getIdentifier returns 0 for a missing array; the second-hand array is
                        // optional, the other four are required.
                        int keyResId = res.getIdentifier(keyName, "array", packageName);
                        int dialResId = res.getIdentifier(dialName, "array", packageName);
                        int hourResId = res.getIdentifier(hourName, "array", packageName);
                        int minuteResId = res.getIdentifier(minuteName, "array", packageName);
                        int secondResId = res.getIdentifier(secondName, "array", packageName);
                        // Without all four required arrays the images are left as they are and the
                        // paused state does not change.
                        if (dialResId != 0 && keyResId != 0
                                && hourResId != 0 && minuteResId != 0) {
                            String[] keys = res.getStringArray(keyResId);
                            TypedArray dialArray = res.obtainTypedArray(dialResId);
                            TypedArray hourArray = res.obtainTypedArray(hourResId);
                            TypedArray minuteArray = res.obtainTypedArray(minuteResId);
                            // Themes without a second hand run with the ticker paused
                            setPaused(secondResId == 0);
                            TypedArray secondArray = null;
                            // paused was just derived from secondResId, so the second-hand array
                            // is read only when it exists.
                            if (!paused) {
                                secondArray = res.obtainTypedArray(secondResId);
                            }
                            // The arrays are matched by index, so all must have the same length as
                            // keys; on a mismatch nothing is applied.
                            if (keys.length == dialArray.length() && keys.length == hourArray.length() && keys.length == minuteArray.length()) {
                                for (int index = 0; index < keys.length; index++) {
                                    String key = keys[index];
                                    // The first key equal to the saved key wins. Example: keys
                                    // {"a","b","c"} with saved key "b" loads index 1 from each
                                    // array. If none matches, the images stay but the paused state
                                    // set above still holds.
                                    if (TextUtils.equals(themeKey, key)) {
                                        dialView.setImageDrawable(res.getDrawable(dialArray.getResourceId(index,
                                                0)));
                                        hourView.setImageDrawable(res.getDrawable(hourArray.getResourceId(index,
                                                0)));
                                        minuteView.setImageDrawable(res.getDrawable(minuteArray.getResourceId(index, 0)));
                                        secondView.setVisibility(paused ? View.INVISIBLE : View.VISIBLE);
                                        // When paused, no second-hand array was read, so the hand
                                        // keeps its old image and is only hidden.
                                        if (paused || secondArray == null) {
                                            break;
                                        }
                                        secondView.setImageDrawable(res.getDrawable(secondArray.getResourceId(index, 0)));
                                        break;
                                    }
                                }
                            }
                            // The TypedArrays are recycled whether or not a key matched.
                            dialArray.recycle();
                            hourArray.recycle();
                            minuteArray.recycle();
                            if (secondArray != null) {
                                secondArray.recycle();
                            }
                            // Returns before the setPaused(false) at the end, so the paused state
                            // set from the theme stays in effect.
                            return;
                        } else {
                            return;
                        }
                    }
                    // Reached only if createPackageContext returned null.
                    return;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                    // Theme package is missing: fall back to the first default theme
                    dialView.setImageResource(R.drawable.clock_theme_default_first_dial);
                    hourView.setImageResource(R.drawable.clock_theme_default_first_hour);
                    minuteView.setImageResource(R.drawable.clock_theme_default_first_minute);
                    secondView.setImageResource(R.drawable.clock_theme_default_first_second);
                    // Saving the default key makes later runs take the built-in branch, so the
                    // missing package is not looked up again; this return also leaves the paused
                    // state as it was.
                    SettingData.setWidgetClockThemeKey(getContext(), "kk_clock_theme_key_default_first");
                    return;
                }
            }
            // Only the built-in themes reach this point; both have a second hand, so the ticker is
            // resumed.
            setPaused(false);
        }
    };

    protected void scheduleThemeRefresh() {
        // Removing before posting means several requests that arrive before the theme load runs
        // lead to a single reload.
        if (handler != null && themeRunnable != null) {
            handler.removeCallbacks(themeRunnable);
            handler.post(themeRunnable);
        }
    }
}
