package com.jallevia.launcher.setting.sub;

import android.content.Context;
import android.preference.ListPreference;
import android.util.AttributeSet;

import com.jallevia.launcher.data.UserFonts;
import com.model.x.launcher.R;

import java.io.File;
import java.util.ArrayList;

/**
 * List of the fonts found by the font scan, plus the default font; the choice is stored as the
 * font's path (empty for the default) and a chosen font file is applied.
 */
public class FontListPreference extends ListPreference {

    public FontListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        resetArrayList();
    }

    /** Reloads the list from the font folder. */
    public void resetArrayList() {
        ArrayList<String> fonts = UserFonts.scanTheDirectory();
        int n = fonts == null ? 0 : fonts.size();
        CharSequence[] entries = new CharSequence[n + 1];
        CharSequence[] values = new CharSequence[n + 1];
        entries[0] = getContext().getString(R.string.setb_font_default);
        values[0] = "";
        for (int i = 0; i < n; i++) {
            String path = fonts.get(i);
            entries[i + 1] = path.substring(path.lastIndexOf(File.separator) + 1);
            values[i + 1] = path;
        }
        setEntries(entries);
        setEntryValues(values);
    }

    /** A newly chosen font file, or the default font, becomes the launcher's font. */
    @Override
    protected void onDialogClosed(boolean positiveResult) {
        String old = getValue();
        super.onDialogClosed(positiveResult);
        String chosen = getValue();
        if (chosen != null && !chosen.equals(old)) {
            UserFonts.replaceDefaultFont(chosen, true);
        }
    }
}
