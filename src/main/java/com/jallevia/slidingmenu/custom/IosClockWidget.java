/*
 * Displays four analog clock faces for fixed GMT offsets, rotating hour, minute and second hand
 * views, and labels each face with its whole-hour difference from the device's local zone. A
 * main-thread Handler runs tickRunnable on attach, on each time tick or time change reported by
 * TimeTickHelper, and when the window becomes visible; it is removed on detach or when the window
 * goes GONE. A separate refreshRunnable is posted on the view's own queue along the same lifecycle
 * and by start and stop. The view binding is created lazily in applyTheme, only on the main
 * thread, and run, onMeasure and applyTheme skip their view work while it is null. Tapping the
 * widget launches the clock intent found at construction, if there is one.
 */
package com.jallevia.slidingmenu.custom;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.liblauncher.util.TimeTickHelper;
import com.liblauncher.util.WidgetViewUtils;
import com.model.x.launcher.R;
import com.jallevia.launcher.Utilities;
import com.jallevia.launcher.databinding.ClockWidgetIos4x2Binding;
import com.jallevia.widget.BaseWidget;
import com.jallevia.widget.clock.ClockView;

import java.util.Calendar;
import java.util.TimeZone;

public class IosClockWidget extends BaseWidget implements TimeTickHelper.Listener, View.OnClickListener {
    /**
     * Public flag, set by start and cleared by stop.
     */
    public boolean running = false;
    /**
     * Single shared instance, so calling removeCallbacks before each post drops any pending copy
     * and keeps at most one redraw queued on handler.
     */
    final Runnable tickRunnable = new ClockTickRunnable();
    final Handler handler;
    /**
     * When positive, this replaces the height measured by the superclass in onMeasure; zero or
     * negative keeps the measured height.
     */
    int fixedHeight;
    /**
     * Null until applyTheme runs on the main thread; every user checks for null first.
     */
    ClockWidgetIos4x2Binding binding;
    private final Intent clickIntent;
    private Runnable refreshRunnable;
    /**
     * Six dp converted to pixels, used in onMeasure's spacing formula.
     */
    private int paddingPx;

    public IosClockWidget(Context context) {
        super(context);
        DisplayMetrics metrics = new DisplayMetrics();
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        display.getMetrics(metrics);

        LayoutInflater inflater = LayoutInflater.from(widgetContext);
        inflater.inflate(R.layout.clock_widget_ios_4x2, widgetContainer, true);

        widgetContainer.setPrimaryColor(-14935011);
        widgetContainer.setSecondaryColor(-14935011);
        paddingPx = Utilities.pxFromDp(6F, getResources().getDisplayMetrics());
        // Bound to the main looper so tickRunnable's view rotations run on the UI thread, whatever
        // thread posts it.
        handler = new Handler(Looper.getMainLooper());

        // May be null, in which case onClick does nothing.
        clickIntent = ClockView.findClockIntent(context);
        setOnClickListener(this);
        headerView.setVisibility(View.GONE);
    }

    @Override
    public String getLabel() {
        return getResources().getString(R.string.analog_clock_widget);
    }

    @Override
    public void registerTick() {
        WidgetViewUtils.refresh(this);
    }

    @Override
    public void applyTheme() {
        super.applyTheme();

        // The binding looks up views, so it is created only on the main thread; a call from
        // another thread leaves it null and skips the images until a later main-thread call.
        if (binding == null && Looper.myLooper() == Looper.getMainLooper()) {
            binding = ClockWidgetIos4x2Binding.bind(findViewById(R.id.ios_clock_parent));
        }
        // Faces 1 and 3 get the dark artwork, faces 2 and 4 the light artwork.
        if (binding != null) {
            //clock dark bg
            binding.clockDial1.setImageResource(R.drawable.clock_ios_background_dark);
            binding.clockDial3.setImageResource(R.drawable.clock_ios_background_dark);

            //clock dark hour
            binding.clockHour1.setImageResource(R.drawable.clock_ios_hour_dark);
            binding.clockHour3.setImageResource(R.drawable.clock_ios_hour_dark);

            //clock dark minute
            binding.clockMinute1.setImageResource(R.drawable.clock_ios_minute_dark);
            binding.clockMinute3.setImageResource(R.drawable.clock_ios_minute_dark);

            //clock dark second
            binding.clockSecond1.setImageResource(R.drawable.clock_ios_second_dark);
            binding.clockSecond3.setImageResource(R.drawable.clock_ios_second_dark);

            //clock light bg
            binding.clockDial2.setImageResource(R.drawable.clock_ios_background_light);
            binding.clockDial4.setImageResource(R.drawable.clock_ios_background_light);

            //clock light hour
            binding.clockHour2.setImageResource(R.drawable.clock_ios_hour_light);
            binding.clockHour4.setImageResource(R.drawable.clock_ios_hour_light);

            //clock light minute
            binding.clockMinute2.setImageResource(R.drawable.clock_ios_minute_light);
            binding.clockMinute4.setImageResource(R.drawable.clock_ios_minute_light);

            //clock light second
            binding.clockSecond2.setImageResource(R.drawable.clock_ios_second_light);
            binding.clockSecond4.setImageResource(R.drawable.clock_ios_second_light);
        }
    }

    class ClockTickRunnable implements Runnable {
        /**
         * Both fields are set at the start of each run, so all four faces use the same instant and
         * the same local offset.
         */
        long currentTimeMillis;
        /**
         * The device's local zone offset in whole hours.
         */
        long hourOffset;

        private void updateClock(String timeZone, View hourHand, View minuteHand, View secondHand, TextView timeOffset) {
            int hour, min, sec;
            long h = 0;
            // An empty zone uses the device default zone and keeps h at 0, so the label reads
            // "0Hour".
            if (TextUtils.isEmpty(timeZone)) {
                // Calendar.HOUR is the 12-hour field, 0 to 11, which suits an analog dial.
                hour = Calendar.getInstance().get(Calendar.HOUR);
                min = Calendar.getInstance().get(Calendar.MINUTE);
                sec = Calendar.getInstance().get(Calendar.SECOND);
            } else {
                TimeZone tz = TimeZone.getTimeZone(timeZone);
                Calendar calendar = Calendar.getInstance(tz);
                hour = calendar.get(Calendar.HOUR);
                min = calendar.get(Calendar.MINUTE);
                sec = calendar.get(Calendar.SECOND);

                // hours between the given zone and the local zone
                h = tz.getOffset(currentTimeMillis) / DateUtils.HOUR_IN_MILLIS - hourOffset;
            }
            // The hour hand moves 30 degrees per hour, half a degree per minute and 1/120 degree
            // per second; at 3:30:00 this gives 90 + 15 + 0 = 105 degrees.
            hourHand.setRotation((hour * 30f) + (min / 2f) + (sec / 120f));
            // The minute hand moves 6 degrees per minute plus 0.1 per second; 30 min 30 s gives
            // 183 degrees.
            minuteHand.setRotation(min * 6f + sec / 10f);
            secondHand.setRotation(sec * 6f);

            // Only positive values get an explicit plus, because negatives carry their own minus:
            // 7 reads "+7Hour" and -9 reads "-9Hour".
            timeOffset.setText((h > 0 ? "+" : "") + h + "Hour");
        }

        @Override
        public void run() {
            currentTimeMillis = System.currentTimeMillis();
            hourOffset = Calendar.getInstance().getTimeZone().getOffset(currentTimeMillis) / DateUtils.HOUR_IN_MILLIS;
            // The field is read once into a local, so all four updates use the same binding even
            // if the field changes during the run.
            ClockWidgetIos4x2Binding currentBinding = binding;
            if (currentBinding != null) {
                // One fixed zone per face; with a local offset of +2 the labels read -9, +7, +8
                // and 0.
                updateClock("GMT-7:00", currentBinding.clockHour1, currentBinding.clockMinute1, currentBinding.clockSecond1, currentBinding.iosClockOffsetTv1);
                updateClock("GMT+9:00", currentBinding.clockHour2, currentBinding.clockMinute2, currentBinding.clockSecond2, currentBinding.iosClockOffsetTv2);
                updateClock("GMT+10:00", currentBinding.clockHour3, currentBinding.clockMinute3, currentBinding.clockSecond3, currentBinding.iosClockOffsetTv3);
                updateClock("GMT+2:00", currentBinding.clockHour4, currentBinding.clockMinute4, currentBinding.clockSecond4, currentBinding.iosClockOffsetTv4);
            }
        }
    }

    /**
     * Drops any queued refreshRunnable from the view's message queue; tickRunnable on handler is
     * left alone.
     */
    public void stop() {
        running = false;
        removeCallbacks(refreshRunnable);
    }

    public void start() {
        running = true;
        // Removing first means repeated start calls leave only one queued copy.
        removeCallbacks(refreshRunnable);
        post(refreshRunnable);
    }

    @Override
    protected void onAttachedToWindow() {
        if (handler != null && tickRunnable != null) {
            // Draws the hands right away instead of waiting for the first time tick.
            handler.post(tickRunnable);
        }

        TimeTickHelper.register(getContext(), this);
        // Created once and reused across attach cycles, so removeCallbacks can find the same
        // instance.
        if (refreshRunnable == null) {
            refreshRunnable = new ClockRefreshRunnable(this);
        }
        post(refreshRunnable);
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Undoes each registration and post made in onAttachedToWindow, so no callback runs
        // against a detached view.
        TimeTickHelper.unregister(this);

        if (handler != null && tickRunnable != null) {
            handler.removeCallbacks(tickRunnable);
        }

        if (refreshRunnable != null) {
            removeCallbacks(refreshRunnable);
        }

        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A height spec of 0 equals UNSPECIFIED with size 0, which lets the superclass choose its
        // height from the content; the width spec passes through unchanged.
        super.onMeasure(widthMeasureSpec, 0);

        int measuredHeight = getMeasuredHeight();
        final int mw = getMeasuredWidth();
        if (fixedHeight > 0) {
            measuredHeight = fixedHeight;
        }
        setMeasuredDimension(mw, measuredHeight);

        // The container is sized to the measured box minus horizontal padding, pinned top-center,
        // and then measured exactly.
        FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) widgetContainer.getLayoutParams();
        flp.height = measuredHeight;
        flp.width = mw - getPaddingLeft() - getPaddingRight();
        flp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        int wSpec = View.MeasureSpec.makeMeasureSpec(flp.width, View.MeasureSpec.EXACTLY);
        int hSpec = View.MeasureSpec.makeMeasureSpec(flp.height, View.MeasureSpec.EXACTLY);
        widgetContainer.measure(wSpec, hSpec);
        if (binding != null) {
            // These are the same params set just above, so h and w are the container's new height
            // and width.
            ViewGroup.LayoutParams pcLp = widgetContainer.getLayoutParams();
            int h = pcLp.height;
            int w = pcLp.width;
            int size = Math.min(h, w);
            ViewGroup.LayoutParams cLp = binding.iosClockParent.getLayoutParams();
            cLp.height = h;
            cLp.width = w;
            int wSpecClock = View.MeasureSpec.makeMeasureSpec(cLp.width, View.MeasureSpec.EXACTLY);
            int hSpecClock = View.MeasureSpec.makeMeasureSpec(cLp.height, View.MeasureSpec.EXACTLY);
            binding.iosClockParent.measure(wSpecClock, hSpecClock);

            // Example: w = 400, h = 200 and paddingPx = 18 give size 200; (200 - 54) / 2 = 73,
            // times 4 is 292, and (400 - 292) / 5 = 21 with integer division.
            int pw = (w - (size - paddingPx * 3) / 2 * 4) / 5;
            int pH = binding.iosClockContainer1.getPaddingBottom();
            // Bottom padding is kept; with pw = 21 the left/right pairs are 21/5, 15/10, 10/15 and
            // 5/21, so the outer edges get pw and each gap between faces sums to about pw (5 + 15
            // = 20).
            binding.iosClockContainer1.setPadding(pw, pw, pw / 4, pH);
            binding.iosClockContainer2.setPadding(pw / 4 * 3, pw, pw / 2, pH);
            binding.iosClockContainer3.setPadding(pw / 2, pw, pw / 4 * 3, pH);
            binding.iosClockContainer4.setPadding(pw / 4, pw, pw, pH);
        }
    }

    @Override
    public void onClick(View v) {
        if (clickIntent != null) {
            try {
                getContext().startActivity(clickIntent);
            } catch (Exception ex) {
                // Fail silently
            }
        }
    }

    @Override
    public void onTimeTick() {
        // Removing before posting means a burst of ticks leaves at most one pending redraw.
        if (handler != null && tickRunnable != null) {
            handler.removeCallbacks(tickRunnable);
            handler.post(tickRunnable);
        }
    }

    @Override
    public void onTimeChange() {
        // Same reset as onTimeTick: a clock or zone change redraws at once, and run recomputes
        // hourOffset for the new local zone.
        if (handler != null && tickRunnable != null) {
            handler.removeCallbacks(tickRunnable);
            handler.post(tickRunnable);
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        // Only VISIBLE and GONE are handled; INVISIBLE leaves callbacks and registration as they
        // are.
        if (View.VISIBLE == visibility) {
            if (tickRunnable != null && handler != null) {
                handler.post(tickRunnable);
                TimeTickHelper.register(getContext(), this);
                if (refreshRunnable != null) {
                    post(refreshRunnable);
                }
            }
        } else if (View.GONE == visibility) {
            if (tickRunnable != null && handler != null) {
                TimeTickHelper.unregister(this);
                handler.removeCallbacks(tickRunnable);
                if (refreshRunnable != null) {
                    removeCallbacks(refreshRunnable);
                }
            }
        }
        super.onWindowVisibilityChanged(visibility);

    }
}
