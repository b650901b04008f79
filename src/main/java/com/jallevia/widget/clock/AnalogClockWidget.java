/*
 * Draws four analog clocks, each set to a fixed GMT offset, and keeps their hands current.
 * HandsUpdater reads each zone's time and rotates the hour, minute and second hand views. It is
 * posted on the widget's Handler when the view attaches or becomes visible, and when
 * TimeTickHelper reports a tick or a time change. A PeriodicRefresher then reposts it every
 * second, but only while the widget's center lies inside the screen bounds read in the
 * constructor. Detaching, or a window going GONE, unregisters from TimeTickHelper and removes both
 * runnables.
 */
package com.jallevia.widget.clock;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.databinding.DataBindingUtil;

import com.liblauncher.util.TimeTickHelper;
import com.model.x.launcher.R;
import com.jallevia.launcher.CellLayout;
import com.jallevia.launcher.databinding.ClockWidgetIos4x4Binding;
import com.jallevia.widget.BaseWidget;

import java.util.Calendar;
import java.util.TimeZone;

public class AnalogClockWidget extends BaseWidget implements TimeTickHelper.Listener {
  ClockWidgetIos4x4Binding binding;
  Handler handler;
  Runnable tickRunnable;
  /**
   * When true, the hour and minute hands ignore seconds and the second hand keeps its last
   * rotation.
   */
  private boolean hideSeconds = false;
  /**
   * Display size in pixels, read once in the constructor; these are the bounds for the on-screen
   * center check.
   */
  private int screenWidth;
  private int screenHeight;

  class HandsUpdater implements Runnable {

    /**
     * Rotation is degrees clockwise from twelve. Calendar.HOUR runs 0–11, so each hour is 30°,
     * each minute adds 0.5° to the hour hand and 6° to the minute hand, and each second adds
     * 1/120° to the hour hand, 0.1° to the minute hand and 6° to the second hand. At 3:30:15 that
     * gives 90 + 15 + 0.125 = 105.125° for the hour hand, 181.5° for the minute hand and 90° for
     * the second hand.
     */
    private void setHandRotations(String timeZoneId, View hourHand, View minuteHand, View secondHand) {
      int hours;
      int minutes;
      int seconds;
      if (TextUtils.isEmpty(timeZoneId)) {
        hours = Calendar.getInstance().get(Calendar.HOUR);
        minutes = Calendar.getInstance().get(Calendar.MINUTE);
        seconds = Calendar.getInstance().get(Calendar.SECOND);
      } else {
        Calendar time = Calendar.getInstance(TimeZone.getTimeZone(timeZoneId));
        hours = time.get(Calendar.HOUR);
        minutes = time.get(Calendar.MINUTE);
        seconds = time.get(Calendar.SECOND);
      }

      if (AnalogClockWidget.this.hideSeconds) {
        hourHand.setRotation(hours * 30.0F + minutes / 2.0F);
        minuteHand.setRotation(minutes * 6);
      } else {
        hourHand.setRotation(hours * 30.0F + minutes / 2.0F + seconds / 120.0F);
        minuteHand.setRotation(minutes * 6 + seconds / 10.0F);
        secondHand.setRotation(seconds * 6);
      }

    }

    /**
     * Each numbered set of hand views is tied to one offset string, which TimeZone.getTimeZone
     * parses.
     */
    public void run() {
      setHandRotations("GMT-7:00", binding.clockHour1, binding.clockMinute1, binding.clockSecond1);
      setHandRotations("GMT+9:00", binding.clockHour2, binding.clockMinute2, binding.clockSecond2);
      setHandRotations("GMT+10:00", binding.clockHour3, binding.clockMinute3, binding.clockSecond3);
      setHandRotations("GMT+2:00", binding.clockHour4, binding.clockMinute4, binding.clockSecond4);
    }
  }

  /**
   * May be null, and then taps do nothing.
   */
  private Intent clickIntent;
  /**
   * Created once and reused, so removeCallbacks on this instance cancels its self-repeating chain.
   */
  private Runnable visibilityRunnable;

  @Override
  protected void onAttachedToWindow() {
    if (handler != null && tickRunnable != null) {
      handler.post(tickRunnable);
    }

    TimeTickHelper.register(getContext(), this);

    if (visibilityRunnable == null) {
      visibilityRunnable = new PeriodicRefresher(this);
    }

    if (visibilityRunnable != null) {
      // The check runs two seconds after attach, once the view has been laid out; before layout,
      // getWidth and getHeight are zero.
      postDelayed(() -> {
        int[] location = new int[2];
        getLocationInWindow(location);
        // Moves from the top-left corner to the center: a 400×400 view at (100, 300) gives (300,
        // 500).
        location[0] += getWidth() / 2;
        location[1] += getHeight() / 2;

        // only start the per-second refresh while the widget's center is on screen
        if ((location[0] <= 0 || location[0] > screenWidth) ||
            (location[1] <= 0 || location[1] > screenHeight)) {
          return;
        }

        post(visibilityRunnable);
      }, 2000);
    }

    super.onAttachedToWindow();
  }


  /**
   * Redraws at once, then restarts the per-second chain, removing any pending refresher first so
   * that only one chain runs.
   */
  @Override
  public void onTimeTick() {
    if (handler != null && tickRunnable != null) {
      handler.removeCallbacks(tickRunnable);
      handler.post(tickRunnable);
      if (visibilityRunnable != null) {
        removeCallbacks(visibilityRunnable);

        int[] location = new int[2];
        getLocationInWindow(location);
        location[0] += getWidth() / 2;
        location[1] += getHeight() / 2;

        // If the center is off screen, only the single redraw above happens.
        if ((location[0] <= 0 || location[0] > screenWidth) ||
            (location[1] <= 0 || location[1] > screenHeight)) {
          return;
        }
        post(visibilityRunnable);
      }
    }

  }

  public AnalogClockWidget(Context context) {
    super(context);

    DisplayMetrics dm = new DisplayMetrics();
    WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    wm.getDefaultDisplay().getMetrics(dm);
    screenWidth = dm.widthPixels;
    screenHeight = dm.heightPixels;
    // Inflates the four-dial layout into BaseWidget's container, so the hand views exist before
    // HandsUpdater reads them.
    this.binding = DataBindingUtil.inflate(LayoutInflater.from(this.widgetContext), R.layout.clock_widget_ios_4x4, this.container, true);
    this.container.setPrimaryColor(0xFF1C1C1D);
    this.container.setSecondaryColor(0xFF1C1C1D);
    this.tickRunnable = new HandsUpdater();
    this.handler = new Handler();
    clickIntent = ClockView.findClockIntent(context);
    // Taps on the whole widget and on each second-hand view all open the clock app.
    this.setOnClickListener((new OnClickListener() {
      public void onClick(View v) {
        AnalogClockWidget.this.launchClockApp();
      }
    }));
    OnClickListener listener = new OnClickListener() {
      @Override
      public void onClick(View v) {
        AnalogClockWidget.this.launchClockApp();
      }
    };
    binding.clockSecond1.setOnClickListener(listener);
    binding.clockSecond2.setOnClickListener(listener);
    binding.clockSecond3.setOnClickListener(listener);
    binding.clockSecond4.setOnClickListener(listener);
  }

  @Override
  public String getTitle() {
    return getResources().getString(R.string.analog_clock_widget);
  }

  /**
   * Stops only the per-second refresh; the per-tick redraws and the TimeTickHelper registration
   * remain.
   */
  @Override
  public void cancelVisibilityCheck() {
    if (visibilityRunnable != null) {
      removeCallbacks(visibilityRunnable);
    }
  }

  @Override
  public void onStart() {
    super.onStart();
  }

  /**
   * Any failure to start the activity is ignored.
   */
  protected void launchClockApp() {
    if (this.clickIntent != null) {
      try {
        this.getContext().startActivity(this.clickIntent);
      } catch (Exception e) {
      }
    }
  }


  @Override
  protected void onDetachedFromWindow() {
    TimeTickHelper.unregister(this);

    if (handler != null && tickRunnable != null) {
      handler.removeCallbacks(tickRunnable);
    }

    if (visibilityRunnable != null) {
      removeCallbacks(visibilityRunnable);
    }

    super.onDetachedFromWindow();
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    ViewGroup.LayoutParams parentParams = this.container.getLayoutParams();
    CellLayout.LayoutParams params = (CellLayout.LayoutParams) getLayoutParams();
    // Derives a square side from the container's size per cell, doubled, with integer division
    // first: a 600×560 container spanning 4×4 cells gives min(560/4*2, 600/4*2) = min(280, 300) =
    // 280.
    int minSize = Math.min(parentParams.height / params.cellVSpan * 2, parentParams.width / params.cellHSpan * 2);
    // Padding is 7% of the side on every edge; for 280 that is 19.
    int padding = (int)(minSize * 0.07F);
    this.container.setPadding(padding, padding, padding, padding);
    this.container.measure(MeasureSpec.makeMeasureSpec(minSize, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(minSize, MeasureSpec.EXACTLY));
  }


  @Override
  public void onTimeChange() {
    if (handler != null && tickRunnable != null) {
      handler.removeCallbacks(tickRunnable);
      handler.post(tickRunnable);

      if (visibilityRunnable != null) {
        removeCallbacks(visibilityRunnable);

        int[] location = new int[2];
        getLocationInWindow(location);
        location[0] += getWidth() / 2;
        location[1] += getHeight() / 2;

        if ((location[0] <= 0 || location[0] > screenWidth) ||
            (location[1] <= 0 || location[1] > screenHeight)) {
          return;
        }

        post(visibilityRunnable);
      }

    }
  }

  @Override
  protected void onWindowVisibilityChanged(int visibility) {
    // VISIBLE redraws and re-registers, while GONE tears everything down. INVISIBLE matches
    // neither branch, so updates keep running.
    if (visibility == View.VISIBLE) {
      if (tickRunnable != null && handler != null) {
        handler.post(tickRunnable);
        TimeTickHelper.register(getContext(), this);

        if (visibilityRunnable != null) {
          int[] location = new int[2];
          getLocationInWindow(location);
          location[0] += getWidth() / 2;
          location[1] += getHeight() / 2;

          if (location[0] > 0 && location[0] <= screenWidth &&
              location[1] > 0 && location[1] <= screenHeight) {
            post(visibilityRunnable);
          }
        }
      }
    } else if (View.GONE == visibility) {
      if (tickRunnable != null && handler != null) {
        TimeTickHelper.unregister(this);
        handler.removeCallbacks(tickRunnable);
        if (visibilityRunnable != null) {
          removeCallbacks(visibilityRunnable);
        }
      }

    }
    super.onWindowVisibilityChanged(visibility);
  }
}
