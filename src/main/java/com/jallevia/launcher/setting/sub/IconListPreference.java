/*
 * Extends ListPreference with per-entry extras kept in arrays indexed like getEntries(): summaries
 * drawn smaller on a second line, and icons sized from the text. It can also show a colour swatch
 * in the row's widget frame. The dialog records the tapped row in mClickedIndex, and
 * onDialogClosed stores the entry value at that index.
 */
package com.jallevia.launcher.setting.sub;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.preference.ListPreference;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * List preference whose choice dialog can show a summary and an icon under each entry, an OK
 * button, and a colour swatch beside the row.
 */
public class IconListPreference extends ListPreference {
    private CharSequence[] mEntrySummarys;
    private Drawable[] mEntryIcons;
    private boolean mShowPositiveButton;
    private Integer mPreviewColor;
    /**
     * A value of -1 means no row is chosen, and onDialogClosed then stores nothing.
     */
    private int mClickedIndex = -1;

    public IconListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CharSequence[] getEntrySummarys() {
        return mEntrySummarys;
    }

    public void setEntrySummarys(CharSequence[] summarys) {
        mEntrySummarys = summarys;
    }

    /** With the button, a tap only marks the entry and OK confirms it; without, a tap confirms. */
    public void setShowPositiveButton(boolean show) {
        mShowPositiveButton = show;
    }

    /** Replaces the icon shown for one entry of the list. */
    public void mEntryIconsChange(int index, Drawable icon) {
        CharSequence[] entries = getEntries();
        // Grows the icon array to cover every entry and the given index. For example, 3 entries
        // and index 5 give size 6, with the old icons copied to the front.
        int size = Math.max(entries == null ? 0 : entries.length, index + 1);
        if (mEntryIcons == null || mEntryIcons.length < size) {
            Drawable[] icons = new Drawable[size];
            if (mEntryIcons != null) System.arraycopy(mEntryIcons, 0, icons, 0, mEntryIcons.length);
            mEntryIcons = icons;
        }
        mEntryIcons[index] = icon;
    }

    public void setmPreviewColor(int color) {
        mPreviewColor = color;
    }

    public void refreshPreviewColor() {
        notifyChanged();
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        ViewGroup frame = view.findViewById(android.R.id.widget_frame);
        // With no colour set, the frame stays as the base class bound it.
        if (frame == null || mPreviewColor == null) return;
        frame.removeAllViews();
        // The swatch is 24 dp converted to pixels, so at density 2.0 it is 48 px square.
        int size = (int) (24 * getContext().getResources().getDisplayMetrics().density);
        View swatch = new View(getContext());
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(mPreviewColor);
        bg.setStroke(1, 0xFF9E9E9E);
        swatch.setBackground(bg);
        frame.addView(swatch, new ViewGroup.LayoutParams(size, size));
        frame.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        CharSequence[] entries = getEntries();
        // Without entries or values there is nothing to adapt, so the stock dialog is used.
        if (entries == null || getEntryValues() == null) {
            super.onPrepareDialogBuilder(builder);
            return;
        }
        // This is -1 when the current value is not in the list, so no row starts checked.
        mClickedIndex = findIndexOfValue(getValue());
        ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(getContext(),
                android.R.layout.simple_list_item_single_choice, entries) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView tv = (TextView) super.getView(position, convertView, parent);
                SpannableStringBuilder text = new SpannableStringBuilder(entries[position]);
                if (mEntrySummarys != null && position < mEntrySummarys.length
                        && mEntrySummarys[position] != null) {
                    // start skips the newline so the smaller size covers only the summary. For the
                    // entry "Blue", start is 5.
                    int start = text.length() + 1;
                    text.append('\n').append(mEntrySummarys[position]);
                    text.setSpan(new RelativeSizeSpan(0.8f), start, text.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                tv.setText(text);
                Drawable icon = mEntryIcons != null && position < mEntryIcons.length ? mEntryIcons[position] : null;
                if (icon != null) {
                    // The icon side is twice the text size, so 16 px text gives a 32 px icon.
                    int s = (int) (tv.getTextSize() * 2);
                    icon.setBounds(0, 0, s, s);
                }
                tv.setCompoundDrawablesRelative(icon, null, null, null);
                return tv;
            }
        };
        // Without the OK button a tap confirms at once. BUTTON_POSITIVE is passed to the base
        // onClick, so closing the dialog reports a positive result to onDialogClosed.
        builder.setSingleChoiceItems(adapter, mClickedIndex, (dialog, which) -> {
            mClickedIndex = which;
            if (!mShowPositiveButton) {
                IconListPreference.this.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                dialog.dismiss();
            }
        });
        // A null label and listener leave the dialog without an OK button.
        builder.setPositiveButton(mShowPositiveButton ? getContext().getString(android.R.string.ok) : null,
                mShowPositiveButton ? this : null);
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        CharSequence[] values = getEntryValues();
        // The index is checked against the values array, so a tap beyond its end stores nothing.
        if (positiveResult && mClickedIndex >= 0 && values != null && mClickedIndex < values.length) {
            String value = values[mClickedIndex].toString();
            // A change listener that rejects the value keeps the old one.
            if (callChangeListener(value)) {
                setValue(value);
            }
        }
    }
}
