/*
 * Fills a list with colour names from a string array and pairs each tapped row with an ARGB value
 * from COLORS by position. The chosen colour is painted into a bitmap and handed to
 * WallpaperManager, and the activity then closes.
 */
package com.android.wallpaperpicker;

import android.app.Activity;
import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.model.x.launcher.R;

import java.io.IOException;

/**
 * The built-in wallpaper picker: a list of plain colours; the chosen one becomes the wallpaper and
 * the activity returns RESULT_OK.
 */
public class WallpaperPickerActivity extends Activity {
    /**
     * Matched to the names only by index; the array lengths are not tied together.
     */
    static final int[] COLORS = {0xFF263238, 0xFF1565C0, 0xFF2E7D32, 0xFFAD1457, 0xFF000000};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.select_wallpaper);
        ListView list = new ListView(this);
        String[] names = getResources().getStringArray(R.array.home_wallpaper_colors);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        // The modulo keeps a longer name list inside COLORS, e.g. position 6 with five colours
        // picks COLORS[1].
        list.setOnItemClickListener((parent, view, position, id) -> setWallpaperColor(COLORS[position % COLORS.length]));
        setContentView(list);
    }

    void setWallpaperColor(int color) {
        // One uniform colour needs no detail, so a small 64x64 bitmap carries it.
        Bitmap b = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        try {
            WallpaperManager.getInstance(this).setBitmap(b);
            setResult(RESULT_OK);
        } catch (IOException | RuntimeException | LinkageError e) {
            Toast.makeText(this, R.string.home_wallpaper_failed, Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
