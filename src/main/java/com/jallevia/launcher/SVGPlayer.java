package com.jallevia.launcher;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.caverock.androidsvg.SVG;
import com.jallevia.launcher.util.AppUtil;
import com.liblauncher.util.TaskRunner;

import java.io.InputStream;
import java.util.zip.GZIPInputStream;

/** Decodes a gzipped SVG asset into a Picture off the main thread. */
public class SVGPlayer {
    private static final String TAG = "SVGPlayer";

    /**
     * Decodes asset (a gzipped SVG) to a width x height picture over background colour bg and
     * hands it to listener on the main thread. A failed decode is logged and not reported.
     * The boolean is reserved (callers pass false).
     */
    public static void decodePicture(Context context, String asset, int width, int height, int bg,
            boolean reserved, AppUtil.onPictureAvaiableListener listener) {
        Context app = context.getApplicationContext();
        Handler main = new Handler(Looper.getMainLooper());
        TaskRunner.execute(() -> {
            try (InputStream in = new GZIPInputStream(app.getAssets().open(asset))) {
                SVG svg = SVG.getFromInputStream(in);
                Picture drawing = svg.renderToPicture(width, height);
                Picture picture = new Picture();
                Canvas canvas = picture.beginRecording(width, height);
                canvas.drawColor(bg);
                canvas.drawPicture(drawing);
                picture.endRecording();
                PictureTheme theme = new PictureTheme(picture);
                main.post(() -> listener.onPictureAvaiable(theme));
            } catch (Exception e) {
                Log.w(TAG, "cannot decode " + asset, e);
            }
        }, null);
    }
}
