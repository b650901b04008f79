/*
 * Posts a hand redraw to the widget's handler, then reschedules itself on the widget one second
 * later, so it repeats until it is removed.
 */
package com.jallevia.widget.clock;

class PeriodicRefresher implements Runnable {

  final AnalogClockWidget widget;

  PeriodicRefresher(AnalogClockWidget widget) {
    this.widget = widget;
  }

  public void run() {
    if (widget.tickRunnable != null && widget.handler != null) {
      widget.handler.post(widget.tickRunnable);
    }
    try {
      widget.postDelayed(this, 1000);
    } catch (Exception e) {
    }

  }
}
