package Utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.Settings;

import com.welrovan.theme.store.util.ThemeUtil2;

/** Small shared helpers: the app's system settings page, icon shape names, bitmap decoding. */
public class CommonUtils {

    /** Opens the system settings page of this app (permissions, storage, defaults). */
    public static void handleSettingClick(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
        }
    }

    /** Name of icon shape index (ThemeUtil2.SHAPE_NAMES); "none" for an unknown index. */
    public static String getShapeName(int shape) {
        return shape >= 0 && shape < ThemeUtil2.SHAPE_NAMES.length ? ThemeUtil2.SHAPE_NAMES[shape] : "none";
    }

    /** Decodes an image file; null if it is missing, not an image, or too large for memory. */
    public static Bitmap decodeBitmap(String path) {
        try {
            return BitmapFactory.decodeFile(path);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }
}
