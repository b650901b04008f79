/*
 * Shows four analog clock faces in one widget row, each set to a fixed GMT offset and labelled
 * with that zone's whole-hour difference from the device zone. ZoneClockUpdater reads the time for
 * each zone and rotates that dial's hour, minute and second views through the data-binding object.
 * It runs on the widget's handler on attach, when the window becomes visible, and on each minute
 * tick or time change from TimeTickHelper. A SecondTicker, started two seconds after attach and
 * restarted on each tick, re-posts that redraw every second while the widget's center is inside
 * the screen size read in the constructor. Detaching or going GONE unregisters the listener and
 * cancels both runnables.
 */
package com.jallevia.widget.clock;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.model.x.launcher.R;
import com.jallevia.launcher.CellLayout;
import com.jallevia.launcher.Utilities;
import com.jallevia.launcher.databinding.ClockWidgetIos4x2Binding;
import com.jallevia.widget.BaseWidget;
import com.liblauncher.util.TimeTickHelper;

import java.util.Calendar;
import java.util.TimeZone;

public class IosClockWidget4x2 extends BaseWidget implements
        TimeTickHelper.Listener, View.OnClickListener {
    /**
     * When true, the dials skip the second hand and the seconds fraction of the hour and minute
     * angles.
     */
    private boolean secondHandHidden = false;

    @Override
    protected void onAttachedToWindow() {
        // Draws all four dials at once, before the per-second loop starts.
        if (this.handler != null && this.ticker != null) {
            this.handler.post(this.ticker);
        }

        TimeTickHelper.register(this.getContext(), this);
        // Created once and reused; every removeCallbacks call matches on this instance.
        if (this.handsUpdater == null) {
            this.handsUpdater = new SecondTicker(this);
        }

        // The two-second delay lets layout settle before the window position is read; the center
        // must fall within (0, screenWidth] by (0, screenHeight].
        this.postDelayed(() -> {
            // Only start the per-second updates when the widget's center lies on screen.
            int[] position = new int[2];
            this.getLocationInWindow(position);
            position[0] += this.getWidth() / 2;
            position[1] += this.getHeight() / 2;
            if (position[0] > 0 && position[0] <= this.screenWidth && position[1] > 0 && position[1] <= this.screenHeight) {
                this.post(this.handsUpdater);
            }

        }, 2000L);
        super.onAttachedToWindow();
    }

    @Override
    public void onClick(View v) {
        // A null clockIntent makes the click do nothing, and an exception from startActivity is
        // swallowed.
        if (this.clockIntent != null) {
            try {
                this.getContext().startActivity(this.clockIntent);
            } catch (Exception e) {
            }

        }
    }

    @Override
    public void onTimeTick() {
        // Drops any queued redraw before posting a new one, so one tick yields one redraw.
        if (this.handler != null && this.ticker != null) {
            this.handler.removeCallbacks(this.ticker);
            this.handler.post(this.ticker);
        }

        // Restarts the per-second loop: removing first leaves at most one SecondTicker queued, and
        // it is posted again only if the center is on screen.
        if (this.handsUpdater != null) {
            this.removeCallbacks(this.handsUpdater);
            int[] position = new int[2];
            this.getLocationInWindow(position);
            position[0] += this.getWidth() / 2;
            position[1] += this.getHeight() / 2;
            if (position[0] > 0 && position[0] <= this.screenWidth && position[1] > 0 && position[1] <= this.screenHeight) {
                this.post(this.handsUpdater);
            }
        }

    }

    public IosClockWidget4x2(Context context) {

        super(context);
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
        // Read once here and used by every on-screen check.
        this.screenWidth = metrics.widthPixels;
        this.screenHeight = metrics.heightPixels;
        // Inflates through DataBindingUtil into the inherited container; binding gives typed
        // access to the four dials, their hands, their containers and their offset labels.
        this.binding = DataBindingUtil
                .inflate(LayoutInflater.from(this.widgetContext), R.layout.clock_widget_ios_4x2, this.container, true);
        this.container.setPrimaryColor(0xFF1C1C1D);
        this.container.setSecondaryColor(0xFF1C1C1D);
        // 6 dp in pixels, converted by Utilities.pxFromDp; onMeasure subtracts three of these
        // gaps.
        this.spacing = Utilities.pxFromDp(6.0F, this.getResources().getDisplayMetrics());
        this.ticker = new IosClockWidget4x2.ZoneClockUpdater();
        // Bound to the Looper of the thread running this constructor, where ticker runs.
        this.handler = new Handler();
        this.clockIntent = ClockView.findClockIntent(context);
        this.setOnClickListener(this);
        // Each second hand gets the listener, so taps that land on those views also open the
        // clock.
        this.binding.clockSecond1.setOnClickListener(this);
        this.binding.clockSecond2.setOnClickListener(this);
        this.binding.clockSecond3.setOnClickListener(this);
        this.binding.clockSecond4.setOnClickListener(this);
    }

    @Override
    public String getDisplayName() {
        return this.getResources().getString(R.string.analog_clock_widget);
    }

    @Override
    public void stopHandsUpdate() {
        // Cancels only the per-second loop; the next onTimeTick or onTimeChange can restart it
        // when the center is on screen.
        if (this.handsUpdater != null) {
            this.removeCallbacks(this.handsUpdater);
        }

    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        // Dials 1 and 3 take the dark drawables and dials 2 and 4 the light ones, so the row
        // alternates dark and light faces.
        this.binding.clockDial1.setImageResource(R.drawable.clock_ios_background_dark);
        this.binding.clockDial3.setImageResource(R.drawable.clock_ios_background_dark);
        this.binding.clockHour1.setImageResource(R.drawable.clock_ios_hour_dark);
        this.binding.clockHour3.setImageResource(R.drawable.clock_ios_hour_dark);
        this.binding.clockMinute1.setImageResource(R.drawable.clock_ios_minute_dark);
        this.binding.clockMinute3.setImageResource(R.drawable.clock_ios_minute_dark);
        this.binding.clockSecond1.setImageResource(R.drawable.clock_ios_second_dark);
        this.binding.clockSecond3.setImageResource(R.drawable.clock_ios_second_dark);
        this.binding.clockDial2.setImageResource(R.drawable.clock_ios_background_light);
        this.binding.clockDial4.setImageResource(R.drawable.clock_ios_background_light);
        this.binding.clockHour2.setImageResource(R.drawable.clock_ios_hour_light);
        this.binding.clockHour4.setImageResource(R.drawable.clock_ios_hour_light);
        this.binding.clockMinute2.setImageResource(R.drawable.clock_ios_minute_light);
        this.binding.clockMinute4.setImageResource(R.drawable.clock_ios_minute_light);
        this.binding.clockSecond2.setImageResource(R.drawable.clock_ios_second_light);
        this.binding.clockSecond4.setImageResource(R.drawable.clock_ios_second_light);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes the listener and both pending runnables; SecondTicker is posted on the view, so
        // it is removed from the view.
        TimeTickHelper.unregister(this);
        if (this.handler != null && this.ticker != null) {
            this.handler.removeCallbacks(this.ticker);
        }

        if (this.handsUpdater != null) {
            this.removeCallbacks(this.handsUpdater);
        }

        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Sizes are adjusted only once the binding has been inflated.
        if (this.binding != null) {
            ViewGroup.LayoutParams lp = this.container.getLayoutParams();
            CellLayout.LayoutParams myLayoutParams = (CellLayout.LayoutParams) this.getLayoutParams();
            // MeasureSpec.getSize(widthMeasureSpec) minus lp.width. The next formula subtracts
            // this from lp.width again, which leaves lp.width - horizontalPadding.
            int horizontalPadding = MeasureSpec.getSize(widthMeasureSpec) - lp.width;
            // Example: measured width 1040, lp 1000 x 500, spans 4 x 2 give horizontalPadding 40,
            // twoCellHeights 2 * 250 = 500, twoCellWidths 2 * (960 / 4) = 480, rowWidth 4 * 250 =
            // 1000, minSize 480. Both spans must be non-zero.
            int twoCellHeights = 2 * (lp.height / myLayoutParams.cellVSpan);
            int twoCellWidths = 2 * ((lp.width - horizontalPadding) / myLayoutParams.cellHSpan);
            int rowWidth = 4 * (lp.width / myLayoutParams.cellHSpan);
            int minSize = Math.min(twoCellHeights, twoCellWidths);
            // Half of minSize after three spacing gaps; with spacing 18, (480 - 54) / 2 = 213. It
            // feeds only the horizontal padding below.
            int dialSide = (minSize - 3 * this.spacing) / 2;
            // The parent's layout params are set to the same rowWidth by minSize size that it is
            // measured at next.
            ViewGroup.LayoutParams layoutParams = this.binding.iosClockParent.getLayoutParams();
            layoutParams.width = rowWidth;
            layoutParams.height = minSize;
            this.container.measure(MeasureSpec.makeMeasureSpec(rowWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(minSize, MeasureSpec.EXACTLY));
            this.binding.iosClockParent.measure(MeasureSpec.makeMeasureSpec(rowWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(minSize, MeasureSpec.EXACTLY));
            // Top and bottom padding of each dial container, 15% of minSize: 72 for 480.
            int paddingh = (int) (minSize * 0.15F);
            // Spread the four dials across the width with uneven side gaps.
            int h_paddingLeft = (rowWidth - dialSide * 4) / 5;
            // Continuing the example, (1000 - 852) / 5 = 29, so h_paddingRight = 3 * (29 / 4) =
            // 21, h_paddingLeft2 = 7 and h_paddingRight2 = 14; the division runs before the
            // multiply.
            int h_paddingRight = 3 * (h_paddingLeft / 4);
            int h_paddingLeft2 = h_paddingLeft / 4;
            int h_paddingRight2 = h_paddingLeft / 2;
            // Containers 1 and 4 mirror each other (29 and 7 on left and right, then 7 and 29), as
            // do 2 and 3 (21 and 14, then 14 and 21), so the gaps are symmetric about the row's
            // center.
            this.binding.iosClockContainer1.setPadding(h_paddingLeft, paddingh, h_paddingLeft2, paddingh);
            this.binding.iosClockContainer2.setPadding(h_paddingRight, paddingh, h_paddingRight2, paddingh);
            this.binding.iosClockContainer3.setPadding(h_paddingRight2, paddingh, h_paddingRight, paddingh);
            this.binding.iosClockContainer4.setPadding(h_paddingLeft2, paddingh, h_paddingLeft, paddingh);
        }
    }

    @Override
    public void onTimeChange() {
        // Same steps as onTimeTick, run when the system time or zone changes.
        if (this.handler != null && this.ticker != null) {
            this.handler.removeCallbacks(this.ticker);
            this.handler.post(this.ticker);
        }

        if (this.handsUpdater != null) {
            this.removeCallbacks(this.handsUpdater);
            int[] position = new int[2];
            this.getLocationInWindow(position);
            position[0] += this.getWidth() / 2;
            position[1] += this.getHeight() / 2;
            if (position[0] > 0 && position[0] <= this.screenWidth && position[1] > 0 && position[1] <= this.screenHeight) {
                this.post(this.handsUpdater);
            }
        }

    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        // Only VISIBLE and GONE are handled; INVISIBLE leaves the listener and both runnables as
        // they are.
        if (VISIBLE == visibility) {
            if (this.ticker != null && this.handler != null) {
                this.handler.post(this.ticker);
                // Registers again, since the GONE branch unregisters.
                TimeTickHelper.register(this.getContext(), this);
                if (this.handsUpdater != null) {
                    int[] position = new int[2];
                    this.getLocationInWindow(position);
                    position[0] += this.getWidth() / 2;
                    position[1] += this.getHeight() / 2;
                    if (position[0] > 0 && position[0] <= this.screenWidth && position[1] > 0 && position[1] <= this.screenHeight) {
                        this.post(this.handsUpdater);
                    }
                }
            }
        } else if (GONE == visibility && this.ticker != null && this.handler != null) {
            TimeTickHelper.unregister(this);
            this.handler.removeCallbacks(this.ticker);
            if (this.handsUpdater != null) {
                this.removeCallbacks(this.handsUpdater);
            }
        }

        super.onWindowVisibilityChanged(visibility);
    }

    /**
     * handler and ticker are package-visible because SecondTicker, a separate class, reads both.
     */
    Handler handler;
    Runnable ticker;
    private Runnable handsUpdater;
    private Intent clockIntent;
    /**
     * Null until the constructor inflates the layout, which is why onMeasure checks it.
     */
    ClockWidgetIos4x2Binding binding;
    private int screenWidth;
    private int screenHeight;
    private int spacing;

    /**
     * Redraws the four zone dials, comparing each against one reading of the device offset per
     * run.
     */
    class ZoneClockUpdater implements Runnable {
        /**
         * Device zone's offset in whole hours at lastMillis, set at the start of each run and
         * subtracted in updateZone.
         */
        long localOffsetHours = 0L;
        /**
         * Instant used for the offset lookups; the zone hands come from fresh Calendars, not from
         * this value.
         */
        long lastMillis = 0L;

        ZoneClockUpdater() {
        }

        // Sets the hands for the given zone and shows its offset to the local zone in whole hours.
        private void updateZone(String zoneText, View hourHand, View minHand, View secHand, TextView zoneTextView) {
            int zonehour;
            int zoneminute;
            int zonesecond;
            long offsetHours;
            if (TextUtils.isEmpty(zoneText)) {
                // An empty zone text falls back to local time with an offset of 0. The fields are
                // HOUR, MINUTE and SECOND, read from one instant.
                Calendar now = Calendar.getInstance();
                zonehour = now.get(Calendar.HOUR);
                zoneminute = now.get(Calendar.MINUTE);
                zonesecond = now.get(Calendar.SECOND);
                offsetHours = 0L;
            } else {
                // A custom ID such as GMT+9:00 gives a zone with that fixed offset;
                // TimeZone.getTimeZone returns GMT for an ID it cannot parse.
                TimeZone zone = TimeZone.getTimeZone(zoneText);
                Calendar zoneCalendar = Calendar.getInstance(zone);
                zonehour = zoneCalendar.get(Calendar.HOUR);
                zoneminute = zoneCalendar.get(Calendar.MINUTE);
                zonesecond = zoneCalendar.get(Calendar.SECOND);
                // Long division truncates toward zero. Example: with the device at GMT+2,
                // localOffsetHours is 2, so GMT+9:00 gives 9 - 2 = 7 and GMT-7:00 gives -7 - 2 =
                // -9; a device zone of +5:30 counts as 5.
                offsetHours = zone.getOffset(this.lastMillis) / DateUtils.HOUR_IN_MILLIS - this.localOffsetHours;
            }

            if (IosClockWidget4x2.this.secondHandHidden) {
                // Same angles as the single dial: 30 degrees per hour plus 0.5 per minute, and 6
                // per minute.
                hourHand.setRotation(zonehour * 30 + zoneminute / 2.0F);
                minHand.setRotation(zoneminute * 6);
            } else {
                hourHand.setRotation(zonehour * 30 + zoneminute / 2.0F + zonesecond / 120.0F);
                minHand.setRotation(zoneminute * 6 + zonesecond / 10.0F);
                secHand.setRotation(zonesecond * 6);
            }

            // Only positive values get a plus sign; negatives carry their own minus and zero
            // prints as 0Hour, so 7 shows as +7Hour and -9 as -9Hour.
            zoneTextView.setText((offsetHours > 0L ? "+" : "") + offsetHours + "Hour");
        }

        @Override
        public void run() {
            // Both values are taken first, so all four labels compare against the same device
            // offset.
            this.lastMillis = System.currentTimeMillis();
            this.localOffsetHours = Calendar.getInstance().getTimeZone().getOffset(this.lastMillis) / DateUtils.HOUR_IN_MILLIS;
            ClockWidgetIos4x2Binding b = IosClockWidget4x2.this.binding;
            // Dial n takes zone n together with its hands and offset label n; each zone string is
            // passed as a TimeZone ID.
            this.updateZone("GMT-7:00", b.clockHour1, b.clockMinute1, b.clockSecond1, b.iosClockOffsetTv1);
            this.updateZone("GMT+9:00", b.clockHour2, b.clockMinute2, b.clockSecond2, b.iosClockOffsetTv2);
            this.updateZone("GMT+10:00", b.clockHour3, b.clockMinute3, b.clockSecond3, b.iosClockOffsetTv3);
            this.updateZone("GMT+2:00", b.clockHour4, b.clockMinute4, b.clockSecond4, b.iosClockOffsetTv4);
        }
    }
}
