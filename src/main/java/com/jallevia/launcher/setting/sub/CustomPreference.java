package com.jallevia.launcher.setting.sub;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.model.x.launcher.R;

/**
 * Preference whose widget slot holds a view given in code, or the theme preview
 * (colorThemeImg under iconThemeForegroundColor) while someone listens for it to be shown.
 */
public class CustomPreference extends Preference {

    /** Told when the row has been bound and laid out. */
    public interface onPreferenceVisibleListener {
        void onPreferenceVisible();
    }

    /** Told with the preference when its row has been bound. */
    public interface OnPreferenceVisibleListener {
        boolean onPreferenceVisible(Preference preference);
    }

    private onPreferenceVisibleListener mVisibleListener;
    private View mWidgetView;
    private ViewGroup mWidgetFrame;

    public CustomPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPreferenceVisibleListener(onPreferenceVisibleListener listener) {
        mVisibleListener = listener;
    }

    /** Shows the view in the widget slot of the row, now and on every later bind. */
    public void setWidgetLayout(View view) {
        mWidgetView = view;
        if (mWidgetFrame != null && mWidgetFrame.isAttachedToWindow()) {
            attach(mWidgetFrame, view);
        } else {
            notifyChanged();
        }
    }

    private static void attach(ViewGroup frame, View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        frame.removeAllViews();
        frame.addView(view);
        frame.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        mWidgetFrame = view.findViewById(android.R.id.widget_frame);
        if (mWidgetFrame == null) return;
        if (mWidgetView != null) {
            attach(mWidgetFrame, mWidgetView);
        } else if (mVisibleListener != null && mWidgetFrame.findViewById(R.id.colorThemeImg) == null) {
            attach(mWidgetFrame, LayoutInflater.from(getContext())
                    .inflate(R.layout.pref_icon_theme_widget, mWidgetFrame, false));
        }
        if (mVisibleListener != null) {
            // Posted, so the row is already inside the list when the listener looks for it.
            final onPreferenceVisibleListener listener = mVisibleListener;
            view.post(listener::onPreferenceVisible);
        }
    }
}
