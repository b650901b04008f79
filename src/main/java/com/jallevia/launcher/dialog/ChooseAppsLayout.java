/*
 * Builds a white vertical panel in code: a title, the set-default check box, then a list of the
 * given labels. The panel only displays these; callers read the check box through isSetDefault or
 * getSetDefaultCheckBox and attach item clicks to getListView, whose positions follow the order of
 * labels.
 */
package com.jallevia.launcher.dialog;

import android.content.Context;
import android.graphics.Color;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.model.x.launcher.R;

import java.util.List;

/**
 * Overlay in the DragLayer listing apps to open in place of a placeholder icon; the check box says
 * whether the chosen app becomes the icon's app.
 */
public class ChooseAppsLayout extends LinearLayout {
    private final CheckBox mSetDefault;
    private final ListView mList;

    public ChooseAppsLayout(Context context, List<String> labels) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        // Clickable, so touches on the panel stop here instead of reaching the views beneath it.
        setClickable(true);
        // 16 dp in pixels: at density 2.0 this is 32 px.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        TextView title = new TextView(context);
        title.setText(R.string.choose_app_title);
        title.setTextSize(20);
        addView(title);
        mSetDefault = new CheckBox(context);
        mSetDefault.setText(R.string.choose_app_set_default);
        addView(mSetDefault);
        mList = new ListView(context);
        mList.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, labels));
        // Height 0 with weight 1 makes the list take the height the title and check box leave, so
        // a long list scrolls instead of pushing them off.
        addView(mList, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
    }

    public boolean isSetDefault() {
        return mSetDefault.isChecked();
    }

    public CheckBox getSetDefaultCheckBox() {
        return mSetDefault;
    }

    public ListView getListView() {
        return mList;
    }
}
