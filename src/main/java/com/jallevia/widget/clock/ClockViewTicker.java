/*
 * One-second loop for ClockView: posts the hands update to the view's handler, then reschedules
 * itself on the view until removeCallbacks stops it.
 */
package com.jallevia.widget.clock;

class ClockViewTicker implements Runnable {

    final ClockView view;

    ClockViewTicker(ClockView view) {
        this.view = view;
    }

    @Override
    public void run() {
        if (view.handsTask != null && view.handler != null) {
            view.handler.post(view.handsTask);
        }
        try {
            view.postDelayed(this, 1000L);
        } catch (Exception e) {
        }
    }
}
