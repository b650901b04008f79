package launcher.common.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one preferences store: values by (file, key). getPrefName is the app's default
 * preferences file, so what is written there is read by SettingData and the preference screens.
 * Every put* is written to disk before it returns (callers may kill the process right after), so
 * commit() has nothing left to do.
 */
public class PrefsHelper {
    private final Context context;

    private PrefsHelper(Context context) {
        this.context = context;
    }

    public static PrefsHelper getInstance(Context context) {
        Context app = context.getApplicationContext();
        return new PrefsHelper(app != null ? app : context);
    }

    /** Name of the app's default SharedPreferences file. */
    public static String getPrefName(Context context) {
        return context.getPackageName() + "_preferences";
    }

    private SharedPreferences prefs(String file) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    private SharedPreferences.Editor edit(String file) {
        return prefs(file).edit();
    }

    public void putString(String file, String key, String value) {
        edit(file).putString(key, value).commit();
    }

    public void putInt(String file, String key, int value) {
        edit(file).putInt(key, value).commit();
    }

    public void putFloat(String file, String key, float value) {
        edit(file).putFloat(key, value).commit();
    }

    public void putBoolean(String file, String key, boolean value) {
        edit(file).putBoolean(key, value).commit();
    }

    /** Kept for callers that batch their writes; the values are already on disk. */
    public boolean commit() {
        return true;
    }

    public void putStringAndCommit(String file, String key, String value) {
        putString(file, key, value);
        commit();
    }

    public void putIntAndCommit(String file, String key, int value) {
        putInt(file, key, value);
        commit();
    }

    public void putBooleanAndCommit(String file, String key, boolean value) {
        putBoolean(file, key, value);
        commit();
    }

    /** The default is the string resource defaultResId. */
    public String getString(String file, String key, int defaultResId) {
        return prefs(file).getString(key, context.getString(defaultResId));
    }
}
