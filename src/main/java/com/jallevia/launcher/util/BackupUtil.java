/*
 * Saves every entry of the app's default SharedPreferences into settings.json inside a titled
 * folder under the backup path, and loads such a file back. Each entry is written as a two-element
 * JSON array of a type tag and the value, so restore can call the matching typed put; string sets
 * become JSON arrays. Restore removes the current entries except the keys in
 * SettingData.KEEP_ON_RESTORE, then puts the file's entries, skipping those same keys, and saves
 * everything in one commit. deleteDirectory removes a backup folder recursively, and
 * getDefaultName builds a folder name from the current time.
 */
package com.jallevia.launcher.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.jallevia.launcher.setting.data.SettingData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Backs up the settings (the app's default SharedPreferences, every entry with its type) into
 * &lt;backup path&gt;/&lt;title&gt;/settings.json and restores them from such a folder. The pattern
 * lock and the hidden apps (SettingData.KEEP_ON_RESTORE) are left as they are on restore.
 */
public class BackupUtil {
    static final String FILE_NAME = "settings.json";

    public static void backupData(Context context, String title) throws IOException, JSONException {
        File dir = new File(FileUtil.getBaseBackupPath(), title);
        // The isDirectory test comes first, so an existing folder is reused; mkdirs returns false
        // for a folder that already exists, which would otherwise throw.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        JSONObject out = new JSONObject();
        for (Map.Entry<String, ?> e : prefs(context).getAll().entrySet()) {
            Object v = e.getValue();
            // Any value that matches none of the earlier tests is tagged "string". For example,
            // Integer 5 under key "cols" is written as "cols": ["int", 5], and a set {"a", "b"} as
            // ["set", ["a", "b"]].
            String type = v instanceof Boolean ? "boolean" : v instanceof Integer ? "int"
                    : v instanceof Long ? "long" : v instanceof Float ? "float"
                    : v instanceof Set ? "set" : "string";
            Object value = v instanceof Set ? new JSONArray((Set<?>) v) : v;
            out.put(e.getKey(), new JSONArray().put(type).put(value));
        }
        // The whole JSON text is written in one go, and an existing settings.json in the folder is
        // replaced.
        try (OutputStream os = new FileOutputStream(new File(dir, FILE_NAME))) {
            os.write(out.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Replaces the settings with the backup in dir; throws if dir holds no valid backup. */
    public static void restoreData(Context context, File dir) throws IOException, JSONException {
        File file = new File(dir, FILE_NAME);
        if (!file.isFile()) {
            throw new IOException("no backup in " + dir);
        }
        java.io.ByteArrayOutputStream data = new java.io.ByteArrayOutputStream();
        try (InputStream in = new FileInputStream(file)) {
            byte[] buf = new byte[8192];
            // Reads until read returns zero or less (-1 at end of stream) and collects all bytes
            // before decoding them, so a multi-byte UTF-8 character split across buffers still
            // decodes correctly.
            for (int n; (n = in.read(buf)) > 0; ) data.write(buf, 0, n);
        }
        JSONObject json = new JSONObject(new String(data.toByteArray(), StandardCharsets.UTF_8));
        SharedPreferences prefs = prefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        Set<String> keep = new HashSet<>(Arrays.asList(SettingData.KEEP_ON_RESTORE));
        // Every current key that is not kept is removed, so settings missing from the backup do
        // not survive the restore.
        for (String key : prefs.getAll().keySet()) {
            if (!keep.contains(key)) editor.remove(key);
        }
        for (java.util.Iterator<String> it = json.keys(); it.hasNext(); ) {
            String key = it.next();
            // Kept keys are skipped here as well, so their current values on the device are left
            // unchanged.
            if (keep.contains(key)) continue;
            JSONArray entry = json.getJSONArray(key);
            switch (entry.getString(0)) {
                case "boolean": editor.putBoolean(key, entry.getBoolean(1)); break;
                case "int": editor.putInt(key, entry.getInt(1)); break;
                case "long": editor.putLong(key, entry.getLong(1)); break;
                // The JSON number comes back as a double and is narrowed to the float that
                // SharedPreferences stores.
                case "float": editor.putFloat(key, (float) entry.getDouble(1)); break;
                case "set":
                    JSONArray items = entry.getJSONArray(1);
                    Set<String> set = new HashSet<>();
                    for (int i = 0; i < items.length(); i++) set.add(items.getString(i));
                    editor.putStringSet(key, set);
                    break;
                case "string": editor.putString(key, entry.getString(1)); break;
                // An unknown tag throws before commit, so nothing from this restore is saved.
                default: throw new JSONException("bad type for " + key);
            }
        }
        // commit writes synchronously and returns false on failure, which is reported as an
        // IOException.
        if (!editor.commit()) {
            throw new IOException("settings not written");
        }
    }

    /** Deletes a folder and everything in it; true if nothing is left at path. */
    public static boolean deleteDirectory(String path) {
        return delete(new File(path));
    }

    private static boolean delete(File f) {
        // listFiles returns null for a plain file or a folder it cannot read, so the recursion
        // stops there.
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) delete(c);
        }
        // Also true when the file was already gone. A child that could not be deleted makes the
        // parent's delete fail, so the result is false.
        return f.delete() || !f.exists();
    }

    /** A name for a new backup from the current date and time, e.g. "backup_20240131_142501". */
    public static String getDefaultName() {
        // Locale.US keeps the digits ASCII whatever the device language, e.g. 31 Jan 14:25:01
        // gives "backup_20240131_142501".
        return "backup_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
    }

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }
}
