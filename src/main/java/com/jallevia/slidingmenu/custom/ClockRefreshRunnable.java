package com.jallevia.slidingmenu.custom;

/**
 * One-second tick of the sidebar's four-dial clock: posts the clock's hand update and repeats itself
 * until the clock removes it.
 */
class ClockRefreshRunnable implements Runnable {
    private final IosClockWidget owner;

    ClockRefreshRunnable(IosClockWidget owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.tickRunnable != null && owner.handler != null) {
            owner.handler.post(owner.tickRunnable);
        }
        owner.postDelayed(this, 1000L);
    }
}
