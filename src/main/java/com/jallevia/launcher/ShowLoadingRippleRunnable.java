/*
 * Task that starts the loading ripple by initializing the background first and then showing its
 * wave animation; the launcher reference is only stored.
 */
package com.jallevia.launcher;

class ShowLoadingRippleRunnable implements Runnable {

    private Launcher launcher;
    private LauncherLoadingRippleBackground loadingRippleBackground;

    public ShowLoadingRippleRunnable(Launcher launcher, LauncherLoadingRippleBackground loadingRippleBackground) {
        this.launcher = launcher;
        this.loadingRippleBackground = loadingRippleBackground;
    }

    @Override
    public void run() {
        loadingRippleBackground.init();
        loadingRippleBackground.showWaveAnimation();
    }
}
