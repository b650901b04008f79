package launcher.common.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The app's one preferences store: values by (file, key). getPrefName is the app's default
 * preferences file, so what is written there is read by SettingData and the preference screens.
 * A put* is seen at once by readers; commit() writes the touched files to disk before returning.
 */
public class PrefsHelper {
    private static PrefsHelper sInstance;

    private Context context;
    private final Set<String> touched = new LinkedHashSet<>();

    private PrefsHelper(Context context) {
        this.context = context;
    }

    public static synchronized PrefsHelper getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (app == null) app = context;
        if (sInstance == null) {
            sInstance = new PrefsHelper(app);
        } else {
            sInstance.context = app;
        }
        return sInstance;
    }

    /** Name of the app's default SharedPreferences file. */
    public static String getPrefName(Context context) {
        return context.getPackageName() + "_preferences";
    }

    private SharedPreferences prefs(String file) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    private synchronized SharedPreferences.Editor edit(String file) {
        touched.add(file);
        return prefs(file).edit();
    }

    public void putString(String file, String key, String value) {
        edit(file).putString(key, value).apply();
    }

    public void putInt(String file, String key, int value) {
        edit(file).putInt(key, value).apply();
    }

    public void putFloat(String file, String key, float value) {
        edit(file).putFloat(key, value).apply();
    }

    public void putBoolean(String file, String key, boolean value) {
        edit(file).putBoolean(key, value).apply();
    }

    /** Writes every file touched since the last commit to disk; false if a write failed. */
    public synchronized boolean commit() {
        boolean ok = true;
        for (String file : touched) {
            ok &= prefs(file).edit().commit();
        }
        touched.clear();
        return ok;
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
