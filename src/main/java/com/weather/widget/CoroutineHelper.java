package com.weather.widget;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.provider.Settings;

import com.jallevia.launcher.LauncherApplication;
import com.jallevia.launcher.util.FileUtil;
import com.jallevia.widget.freestyle.util.ShapeView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;

/**
 * Shared helpers: notification-listener and storage permission checks, the custom folder
 * background image (cropped, rounded, saved as temp.png in the wallpaper folders), free-style
 * shapes, and the main-thread coroutine scope of the Kotlin screens.
 */
public class CoroutineHelper {

    /** Whether this app is an enabled notification listener. */
    public static boolean isNotificationListenerServiceEnabled(Context context) {
        String enabled = Settings.Secure.getString(context.getContentResolver(),
                "enabled_notification_listeners");
        if (enabled == null) {
            return false;
        }
        for (String component : enabled.split(":")) {
            if (component.startsWith(context.getPackageName() + "/")) {
                return true;
            }
        }
        return false;
    }

    /** Folder of the saved custom folder background (app storage); created when missing. */
    public static String getWallpaperFile() {
        return folder(new File(LauncherApplication.getContext().getFilesDir(), "wallpaper"));
    }

    /** Older, shared-storage folder of the same image; created when missing. */
    public static String getOldWallpaperFile() {
        return folder(new File(FileUtil.getBasePath(), "wallpaper"));
    }

    private static String folder(File dir) {
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /** The saved custom folder background, or null when none is saved. */
    public static BitmapDrawable getSaveCustomDrawable(Resources res) {
        for (String dir : new String[]{getWallpaperFile(), getOldWallpaperFile()}) {
            File file = new File(dir, "temp.png");
            if (file.isFile()) {
                Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
                if (bitmap != null) {
                    return new BitmapDrawable(res, bitmap);
                }
            }
        }
        return null;
    }

    /** Decodes an image file scaled to width x height (as decoded when a size is not positive); null if unreadable. */
    public static Bitmap getBitmap(String path, int width, int height) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        if (opts.outWidth <= 0 || opts.outHeight <= 0) {
            return null;
        }
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = 1;
        while (width > 0 && height > 0
                && opts.outWidth / (opts.inSampleSize * 2) >= width
                && opts.outHeight / (opts.inSampleSize * 2) >= height) {
            opts.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
        if (bitmap == null || width <= 0 || height <= 0) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /** The largest centred circle of bitmap, transparent outside it. */
    public static Bitmap toRoundBitmap(Bitmap bitmap) {
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        android.graphics.Matrix m = new android.graphics.Matrix();
        m.setTranslate(-(bitmap.getWidth() - size) / 2f, -(bitmap.getHeight() - size) / 2f);
        shader.setLocalMatrix(m);
        paint.setShader(shader);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return out;
    }

    /** Writes bitmap as a PNG file at path, creating its folder. */
    public static void saveBitmapToFile(Bitmap bitmap, String path) throws IOException {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            throw new IOException("cannot create " + parent);
        }
        try (OutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                throw new IOException("cannot encode " + path);
            }
        }
    }

    private static String storagePermission() {
        return Build.VERSION.SDK_INT >= 33 ? Manifest.permission.READ_MEDIA_IMAGES
                : Manifest.permission.READ_EXTERNAL_STORAGE;
    }

    /** Whether the app may read the user's pictures. */
    public static boolean hasExternalStoragePermission(Context context) {
        return context.checkPermission(storagePermission(), android.os.Process.myPid(),
                android.os.Process.myUid()) == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestExternalStoragePermission(Activity activity, int requestCode) {
        if (Build.VERSION.SDK_INT >= 23) {
            activity.requestPermissions(new String[]{storagePermission()}, requestCode);
        }
    }

    /** Free-style widget shape: 0 ring, 1 heart, anything else null. */
    public static ShapeView.ShapeStyle createShapeStyle(Context context, int type) {
        switch (type) {
            case 0:
                return new ShapeView.RingStyle(context);
            case 1:
                return new ShapeView.HeartStyle(context);
            default:
                return null;
        }
    }

    /** A scope on the main thread whose children fail independently. */
    public static CoroutineScope createScope() {
        return CoroutineScopeKt.CoroutineScope(SupervisorKt.SupervisorJob(null).plus(Dispatchers.getMain()));
    }
}
