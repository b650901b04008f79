/*
 * Draws one analog clock face in a launcher widget and keeps its hands moving. HandUpdater reads
 * the current local time and rotates the hour, minute and second views. It runs on the widget's
 * handler on attach, when the window becomes visible, and on each minute tick or time change from
 * TimeTickHelper. A ClockTickTask, started two seconds after attach and restarted on each tick,
 * re-posts that redraw every second, but only while the widget's center is inside the screen size
 * read in the constructor. Detaching, or the window going GONE, unregisters the listener and
 * cancels both runnables, and a click opens the clock intent when one was found.
 */
package com.jallevia.widget.clock;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.model.x.launcher.R;
import com.jallevia.launcher.CellLayout;
import com.jallevia.widget.BaseWidget;
import com.liblauncher.util.TimeTickHelper;

import java.lang.ref.SoftReference;
import java.util.Calendar;

public class IosClockWidget extends BaseWidget implements View.OnClickListener, TimeTickHelper.Listener {
    /**
     * When true, HandUpdater leaves the second hand alone and drops the seconds fraction from the
     * hour and minute angles, so those hands move in whole-minute steps.
     */
    private boolean secondHandHidden = false;

    @Override
    protected void onAttachedToWindow() {
        // Draws the current time at once, so the hands are right before the per-second loop
        // starts.
        if (this.handler != null && this.ticker != null) {
            this.handler.post(this.ticker);
        }

        TimeTickHelper.register(this.getContext(), this);
        // Created only once and reused across attach cycles; every removeCallbacks call matches on
        // this same instance.
        if (this.handsUpdater == null) {
            this.handsUpdater = new IosClockWidget.ClockTickTask(this);
        }

        // The two-second delay lets layout settle before the window position is read. Example: a
        // 300 px wide widget at x = 900 on a 1080 px screen has its center at 1050 and passes; at
        // x = 1000 the center is 1150 and the loop is not started.
        this.postDelayed(() -> {
            // Only start the per-second updates when the widget's center lies on screen.
            int[] position = new int[2];
            this.getLocationInWindow(position);
            position[0] += this.getWidth() / 2;
            position[1] += this.getHeight() / 2;
            // The bounds are open at 0 and closed at the screen size, so a center exactly at x = 0
            // counts as off screen.
            if (position[0] > 0 && position[0] <= this.screenWidth && position[1] > 0 && position[1] <= this.screenHeight) {
                this.post(this.handsUpdater);
            }

        }, 2000L);
        super.onAttachedToWindow();
    }

    @Override
    public void onClick(View v) {
        // clockIntent is null when findClockIntent found none, and then a click does nothing; an
        // exception from startActivity is swallowed, so the tap simply has no effect.
        if (this.clockIntent != null) {
            try {
                this.getContext().startActivity(this.clockIntent);
            } catch (Exception e) {
            }

        }
    }

    @Override
    public void onTimeTick() {
        // Redraws at once, then restarts the per-second loop. Removing first leaves at most one
        // self-reposting ClockTickTask queued, and it is posted again only if the center is still
        // on screen, so a widget scrolled off screen stops ticking each second.
        if (this.ticker != null && this.handler != null) {
            this.handler.post(this.ticker);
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
    }

    public IosClockWidget(Context context) {
        super(context);
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
        // Read once here and used by every on-screen check, which compares window coordinates
        // against these pixel sizes.
        this.screenWidth = metrics.widthPixels;
        this.screenHeight = metrics.heightPixels;
        // Inflates the dial and the three hand views into the container inherited from BaseWidget,
        // using widgetContext rather than the passed context.
        LayoutInflater.from(this.widgetContext).inflate(R.layout.clock_widget_ios, this.container, true);
        this.container.setPrimaryColor(0xFF1C1C1D);
        this.container.setSecondaryColor(0xFF1C1C1D);
        this.dialView = this.findViewById(R.id.clock_dial);
        this.hourView = this.findViewById(R.id.clock_hour);
        this.minuteView = this.findViewById(R.id.clock_minute);
        this.secondView = this.findViewById(R.id.clock_second);
        this.ticker = new IosClockWidget.HandUpdater();
        // A Handler built with no Looper argument is bound to the Looper of the thread running
        // this constructor, so ticker runs on that thread.
        this.handler = new Handler();
        this.clockIntent = ClockView.findClockIntent(context);
        this.setOnClickListener(this);
        // The second hand gets its own listener, so a tap that lands on that view also opens the
        // clock.
        this.secondView.setOnClickListener(this);
    }

    @Override
    public String getDisplayName() {
        return this.getResources().getString(R.string.analog_clock_widget);
    }

    @Override
    public void stopHandsUpdate() {
        if (this.handsUpdater != null) {
            this.removeCallbacks(this.handsUpdater);
        }

    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        this.darkMode = true;
        // isDark is fixed to true, so the dark drawables are the ones applied.
        boolean isDark = true;
        if (isDark) {
            this.dialView.setImageResource(R.drawable.clock_ios_background_dark);
            this.hourView.setImageResource(R.drawable.clock_ios_hour_dark);
            this.minuteView.setImageResource(R.drawable.clock_ios_minute_dark);
            this.secondView.setImageResource(R.drawable.clock_ios_second_dark);
        } else {
            this.dialView.setImageResource(R.drawable.clock_ios_background_light);
            this.hourView.setImageResource(R.drawable.clock_ios_hour_light);
            this.minuteView.setImageResource(R.drawable.clock_ios_minute_light);
            this.secondView.setImageResource(R.drawable.clock_ios_second_light);
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes the listener and both pending runnables so nothing keeps redrawing a detached
        // view.
        TimeTickHelper.unregister(this);
        if (this.handler != null && this.ticker != null) {
            this.handler.removeCallbacks(this.ticker);
        }

        if (this.handsUpdater != null && this.handler != null) {
            // handsUpdater is posted through the view, so it is removed through the view rather
            // than through handler.
            this.removeCallbacks(this.handsUpdater);
        }

        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure sets this widget's own size; the container is then measured again as a
        // square.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        ViewGroup.LayoutParams lp = this.container.getLayoutParams();
        CellLayout.LayoutParams myLayoutParams = (CellLayout.LayoutParams) this.getLayoutParams();
        // Example: lp of 400 x 300 px spanning 4 x 2 cells gives min(2 * 150, 2 * 100) = 200,
        // padding 10, and a 200 px square container. Both spans are divisors, so they must be
        // non-zero, and the cast needs a CellLayout.LayoutParams.
        int minSize = Math.min(2 * (lp.height / myLayoutParams.cellVSpan), 2 * (lp.width / myLayoutParams.cellHSpan));
        int padding = (int) (minSize * 0.05F);
        this.container.setPadding(padding, padding, padding, padding);
        this.container.measure(MeasureSpec.makeMeasureSpec(minSize, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(minSize, MeasureSpec.EXACTLY));
    }

    @Override
    public void onTimeChange() {
        // Same steps as onTimeTick, run when the system time or zone changes.
        if (this.ticker != null && this.handler != null) {
            this.handler.post(this.ticker);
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
                if (this.handsUpdater != null && this.handler != null) {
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
            if (this.handsUpdater != null && this.handler != null) {
                this.removeCallbacks(this.handsUpdater);
            }
        }

        super.onWindowVisibilityChanged(visibility);
    }

    /**
     * handler and ticker are package-visible; ClockTickTask reads both to trigger a redraw.
     */
    Handler handler;
    Runnable ticker;
    /**
     * The self-reposting ClockTickTask; null until the first attach creates it.
     */
    private Runnable handsUpdater;
    private Intent clockIntent;
    private ImageView dialView;
    private ImageView hourView;
    private ImageView minuteView;
    private ImageView secondView;
    private int screenWidth;
    private int screenHeight;

    /**
     * Redraws the hands from the current local time, with every angle given to View.setRotation in
     * degrees.
     */
    class HandUpdater implements Runnable {
        HandUpdater() {
        }

        @Override
        public void run() {
            // HOUR (0-11), MINUTE and SECOND, all read from one instant.
            Calendar now = Calendar.getInstance();
            int hours = now.get(Calendar.HOUR);
            int minutes = now.get(Calendar.MINUTE);
            int seconds = now.get(Calendar.SECOND);
            if (IosClockWidget.this.secondHandHidden) {
                // 30 degrees per hour plus 0.5 per minute. Example at 3:20: 90 + 10 = 100 for the
                // hour hand, 120 for the minute hand.
                IosClockWidget.this.hourView.setRotation(hours * 30 + minutes / 2.0F);
                IosClockWidget.this.minuteView.setRotation(minutes * 6);
            } else {
                // Adds the seconds fraction: at 3:20:30 the hour hand is at 90 + 10 + 0.25 =
                // 100.25, the minute hand at 120 + 3 = 123, and the second hand at 180 degrees.
                IosClockWidget.this.hourView.setRotation(hours * 30 + minutes / 2.0F + seconds / 120.0F);
                IosClockWidget.this.minuteView.setRotation(minutes * 6 + seconds / 10.0F);
                IosClockWidget.this.secondView.setRotation(seconds * 6);
            }

        }
    }

    /**
     * Static and holding only a SoftReference, so the queued runnable does not itself keep the
     * widget strongly reachable.
     */
    static class ClockTickTask implements Runnable {
        SoftReference<IosClockWidget> iosClockWidgetSoftReference;

        ClockTickTask(IosClockWidget object) {
            this.iosClockWidgetSoftReference = new SoftReference<>(object);
        }

        @Override
        public void run() {
            IosClockWidget clock = this.iosClockWidgetSoftReference.get();
            // Posts a redraw through the widget's handler, then queues itself one second later on
            // the widget view.
            if (null != clock && null != clock.ticker && null != clock.handler) {
                clock.handler.post(clock.ticker);
            }

            try {
                // If the widget has been collected, clock is null, this call throws a
                // NullPointerException inside the try and the chain ends; otherwise it repeats
                // until removeCallbacks cancels it.
                clock.postDelayed(this, 1000L);
            } catch (Exception e) {
            }

        }
    }
}
