/*
 * Builds the config panel as a scrolling column of controls in code. Each control starts from the
 * current value in the given ThemeUtil2 and writes changes straight back into that same object,
 * which the caller keeps a reference to. Nothing is saved to prefs or to the config file here.
 * Every listener is attached after its initial value is set, so building the panel writes nothing.
 * The radio groups number their buttons from 1, so their listeners subtract 1 to get the array
 * index.
 */
package com.welrovan.theme.store.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.model.x.launcher.R;
import com.welrovan.theme.store.beans.ThemeDataBean;
import com.welrovan.theme.store.util.ThemeUtil2;

/**
 * The theme preview's config panel: edits the shared ThemeUtil2 of the previewed theme (icon
 * size, theme icons on or off, shape, shape for all icons, stroke colour); the preview redraws its
 * icons with it when the panel closes.
 */
public class ThemeConfigFragment extends Fragment {
    /** Stroke colours offered, in the order of the theme_config_stroke_colors names. */
    static final int[] STROKE_COLORS = {0, Color.WHITE, Color.BLACK, Color.GRAY};

    /**
     * Used only for the title.
     */
    private final ThemeDataBean mBean;
    private final ThemeUtil2 mThemeUtil;

    public ThemeConfigFragment(ThemeDataBean bean, ThemeUtil2 themeUtil) {
        mBean = bean;
        mThemeUtil = themeUtil;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context ctx = inflater.getContext();
        LinearLayout list = new LinearLayout(ctx);
        list.setOrientation(LinearLayout.VERTICAL);
        int pad = Math.round(16 * ctx.getResources().getDisplayMetrics().density);
        list.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(ctx);
        title.setText(mBean.mThemeName);
        title.setTextSize(18);
        list.addView(title);

        list.addView(label(ctx, R.string.theme_config_size));
        SeekBar size = new SeekBar(ctx);
        // Progress 0 to 50 maps to scale 0.5 to 1.0; a scale of 0.8 gives round(80) - 50 = 30. The
        // bar clamps values outside that range.
        size.setMax(50);
        size.setProgress(Math.round(mThemeUtil.getContentScale() * 100) - 50);
        size.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 30 writes (30 + 50) / 100 = 0.8.
                mThemeUtil.setContentScale((progress + 50) / 100f);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        list.addView(size);

        // Any non-zero value shows as checked; toggling stores exactly 1 or 0.
        CheckBox match = check(ctx, list, R.string.theme_config_match, mThemeUtil.getIconThemeMatch() != 0);
        match.setOnCheckedChangeListener((b, on) -> mThemeUtil.setIconThemeMatch(on ? 1 : 0));

        list.addView(label(ctx, R.string.theme_config_shape));
        radios(ctx, list, R.array.theme_config_shapes, mThemeUtil.getIconShape())
                .setOnCheckedChangeListener((g, id) -> mThemeUtil.setIconShape(id - 1));
        CheckBox all = check(ctx, list, R.string.theme_config_shape_all, mThemeUtil.isShapeAdapterAll());
        all.setOnCheckedChangeListener((b, on) -> mThemeUtil.setShapeAdapterAll(on));

        // While auto-fit is on, getThemeIcon takes the stroke from the icon's average colour and
        // ignores the radio choice below.
        CheckBox auto = check(ctx, list, R.string.theme_config_stroke_auto, mThemeUtil.isStrokeColorAutoFit());
        auto.setOnCheckedChangeListener((b, on) -> mThemeUtil.setStrokeColorAutoFit(on));
        list.addView(label(ctx, R.string.theme_config_stroke));
        // A stored colour not in STROKE_COLORS falls back to the first entry, 0, which has zero
        // alpha and so draws no stroke.
        int current = 0;
        for (int i = 0; i < STROKE_COLORS.length; i++) {
            if (STROKE_COLORS[i] == mThemeUtil.getStrokeColor()) {
                current = i;
            }
        }
        radios(ctx, list, R.array.theme_config_stroke_colors, current)
                .setOnCheckedChangeListener((g, id) -> mThemeUtil.setStrokeColor(STROKE_COLORS[id - 1]));

        ScrollView scroll = new ScrollView(ctx);
        scroll.addView(list);
        return scroll;
    }

    private static TextView label(Context ctx, int text) {
        TextView label = new TextView(ctx);
        label.setText(text);
        // Adds 24 px (not dp) of top space to separate each section from the one above.
        label.setPadding(0, label.getPaddingTop() + 24, 0, 0);
        return label;
    }

    private static CheckBox check(Context ctx, LinearLayout list, int text, boolean checked) {
        CheckBox box = new CheckBox(ctx);
        box.setText(text);
        box.setChecked(checked);
        list.addView(box);
        return box;
    }

    /** A radio group of the array's names; each button's id is its index + 1. */
    private static RadioGroup radios(Context ctx, LinearLayout list, int names, int checked) {
        RadioGroup group = new RadioGroup(ctx);
        group.setOrientation(RadioGroup.HORIZONTAL);
        String[] items = ctx.getResources().getStringArray(names);
        for (int i = 0; i < items.length; i++) {
            RadioButton button = new RadioButton(ctx);
            // Ids start at 1, so each listener maps an id back with id - 1.
            button.setId(i + 1);
            button.setText(items[i]);
            group.addView(button);
        }
        // Selects the button for the given index before the caller attaches its listener.
        group.check(checked + 1);
        list.addView(group);
        return group;
    }
}
