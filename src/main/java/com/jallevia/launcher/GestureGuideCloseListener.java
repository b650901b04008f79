/*
 * Close callback for the home-page gesture guide. It removes the guide view from the launcher's
 * root view, then runs the follow-up task if one was given (it may be null).
 */
package com.jallevia.launcher;

import com.jallevia.launcher.guide.HomePageGestureGuide;

class GestureGuideCloseListener implements HomePageGestureGuide.OnCloseListener {
    private Launcher launcher;
    private HomePageGestureGuide homePageGestureGuide;
    private Runnable runnable;

    public GestureGuideCloseListener(Launcher launcher, HomePageGestureGuide homePageGestureGuide, Runnable runnable) {
        this.launcher = launcher;
        this.homePageGestureGuide = homePageGestureGuide;
        this.runnable = runnable;
    }

    @Override
    public void onClose() {
        launcher.mLauncherView.removeView(homePageGestureGuide);
        if (runnable != null) {
            runnable.run();
        }
    }
}
