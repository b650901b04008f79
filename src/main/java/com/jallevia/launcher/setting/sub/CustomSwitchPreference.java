package com.jallevia.launcher.setting.sub;

import android.content.Context;
import android.preference.SwitchPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;

import com.model.x.launcher.R;

/**
 * Switch preference drawn with a check box, which tells a listener each time its row is bound so
 * that callers can point at the box.
 */
public class CustomSwitchPreference extends SwitchPreference {

    /** Called with the row view each time it is bound. */
    public interface onBindViewListener {
        void onBindView(View view);
    }

    /** Told once the row view exists. */
    public interface OnBindViewListener {
        void ready();
    }

    private onBindViewListener mBindViewListener;
    private CheckBox mCheckBox;

    public CustomSwitchPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWidgetLayoutResource(R.layout.setb_pref_checkbox_widget);
    }

    public void setOnBindViewListener(onBindViewListener listener) {
        mBindViewListener = listener;
    }

    /** The check box of the bound row, or null before the row is bound. */
    public CheckBox getCheckBox() {
        return mCheckBox;
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        View box = view.findViewById(android.R.id.checkbox);
        mCheckBox = box instanceof CheckBox ? (CheckBox) box : null;
        if (mCheckBox != null) {
            mCheckBox.setChecked(isChecked());
        }
        if (mBindViewListener != null) {
            mBindViewListener.onBindView(view);
        }
    }
}
