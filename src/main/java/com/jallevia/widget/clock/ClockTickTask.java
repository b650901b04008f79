/*
 * One-second loop for IosClockWidget: posts the widget's ticker to its handler when both exist,
 * then reschedules itself one second later.
 */
package com.jallevia.widget.clock;

class ClockTickTask implements Runnable {
    final IosClockWidget owner;

    ClockTickTask(IosClockWidget owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.ticker != null && owner.handler != null) {
            owner.handler.post(owner.ticker);
        }
        try {
            owner.postDelayed(this, 1000L);
        } catch (Exception e) {
        }
    }
}
