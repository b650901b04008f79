/*
 * Stacks a full-size reveal background under the drawer pages, which start 24dp lower, and begins
 * hidden. The launcher drives it through the transition callbacks. Start makes it visible on a
 * hardware layer. Each step maps progress t onto alpha, reveal progress, slide offset or scale
 * according to mTransition. End drops the layer and restores those properties, leaving the view
 * transparent when the workspace is the target.
 */
package com.jallevia.launcher;

import android.view.View;
import android.widget.FrameLayout;

import com.reveal.widget.RevealBackgroundView;

/**
 * The drawer: a reveal background behind the drawer pages. Its look during an open or close
 * follows the drawer transition setting.
 */
public class AppsCustomizeTabHost extends FrameLayout implements Launcher.LauncherTransitionable {
    /**
     * The switch compares mTransition with these strings by equality; any other value falls
     * through to the plain fade.
     */
    static final String DEFAULT = "Default", CIRCLE = "Circle", SLIDE = "Slide", ZOOM = "Zoom";

    final RevealBackgroundView mRevealView;
    final AppsCustomizePagedView mContent;
    String mTransition = DEFAULT;
    /**
     * Zoom grows from this scale to 1; at the default of 1 the zoom is only a fade.
     */
    float mStartScale = 1f;

    public AppsCustomizeTabHost(Launcher launcher) {
        super(launcher);
        mRevealView = new RevealBackgroundView(launcher);
        mContent = new AppsCustomizePagedView(launcher);
        addView(mRevealView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        int top = Utilities.pxFromDp(24, getResources().getDisplayMetrics());
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lp.topMargin = top;
        addView(mContent, lp);
        setVisibility(GONE);
    }

    public AppsCustomizePagedView getContent() {
        return mContent;
    }

    public RevealBackgroundView getRevealView() {
        return mRevealView;
    }

    @Override
    public void onLauncherTransitionStart(boolean animated, boolean toWorkspace) {
        setVisibility(VISIBLE);
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // Only an opening drawer clears a slide offset left from earlier.
        if (!toWorkspace) {
            setTranslationX(0f);
        }
    }

    @Override
    public void onLauncherTransitionStep(float t) {
        switch (mTransition) {
            case CIRCLE:
                setAlpha(1f);
                mRevealView.setProgress(t);
                mContent.setAlpha(t);
                break;
            case SLIDE:
                setAlpha(1f);
                // At t = 0 the drawer sits one full width to the right, at t = 0.5 half a width,
                // and at t = 1 in place.
                setTranslationX((1f - t) * getWidth());
                break;
            case ZOOM:
                // Linear from mStartScale to 1, e.g. 0.8 at t = 0.5 gives 0.9.
                float s = mStartScale + (1f - mStartScale) * t;
                setScaleX(s);
                setScaleY(s);
                setAlpha(t);
                break;
            default:
                setAlpha(t);
        }
    }

    @Override
    public void onLauncherTransitionEnd(boolean animated, boolean toWorkspace) {
        setLayerType(View.LAYER_TYPE_NONE, null);
        mContent.setAlpha(1f);
        mRevealView.setProgress(1f);
        setScaleX(1f);
        setScaleY(1f);
        // Going to the workspace only makes it transparent; its visibility is not changed here.
        setAlpha(toWorkspace ? 0f : 1f);
        if (!toWorkspace) {
            setTranslationX(0f);
        }
    }
}
