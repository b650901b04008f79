package android.app.wallpaper;

import android.graphics.Rect;
import android.util.SparseArray;

/**
 * Stand-in for Android 16's WallpaperDescription, test class path only: Robolectric 4.18.1's
 * wallpaper shadow names this class, which the SDK 35 runtime lacks, so WallpaperManager cannot load
 * in tests without it. On SDK 35 the shadow never makes one.
 */
public final class WallpaperDescription {
    private final SparseArray<Rect> mCropHints = new SparseArray<>();

    public SparseArray<Rect> getCropHints() {
        return mCropHints;
    }
}
