/*
 * Drives IosClockWidget4x2's per-second refresh: each run posts the owner's ticker to its handler,
 * then queues itself on the owner view one second later, until the owner removes it.
 */
package com.jallevia.widget.clock;

class SecondTicker implements Runnable {
    final IosClockWidget4x2 owner;

    SecondTicker(IosClockWidget4x2 owner) {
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
