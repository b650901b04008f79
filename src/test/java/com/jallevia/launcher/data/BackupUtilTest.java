/*
 * Checks backup and restore of the app's default preferences under Robolectric. A backup written
 * into a named folder under the base backup path must bring back every stored value type, drop
 * keys added after it, and leave the unlock pattern as it is. Restoring from a missing, empty or
 * unparseable folder must throw without touching the current values. The default backup name must
 * carry a date and time stamp.
 */
package com.jallevia.launcher.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;


import com.jallevia.launcher.setting.data.SettingData;
import com.jallevia.launcher.util.BackupUtil;
import com.jallevia.launcher.util.FileUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.util.Collections;

/** Backup and restore of the settings, and their failures. */
@RunWith(RobolectricTestRunner.class)
public class BackupUtilTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);

    @Test
    public void roundTripKeepsEveryTypeAndDropsLaterChanges() throws Exception {
        // One value of every SharedPreferences type is stored before the backup, and each one is
        // read back after the restore.
        prefs.edit().putBoolean("b", true).putInt("i", 7).putLong("l", 1L << 40).putFloat("f", 0.75f)
                .putString("s", "x;y").putStringSet("set", Collections.singleton("one")).commit();
        SettingData.setCommonChangeUnlockPattern(ctx, "0123");
        BackupUtil.backupData(ctx, "t1");
        File dir = new File(FileUtil.getBaseBackupPath(), "t1");
        assertTrue(dir.isDirectory());

        // Clearing the file and adding a new key between backup and restore shows that restore
        // replaces the whole file rather than merging into it.
        prefs.edit().clear().putString("later", "z").commit();
        // The pattern changes after the backup, so the later check can tell whether restore
        // overwrote it.
        SettingData.setCommonChangeUnlockPattern(ctx, "4567");
        BackupUtil.restoreData(ctx, dir);

        assertTrue(prefs.getBoolean("b", false));
        assertEquals(7, prefs.getInt("i", 0));
        assertEquals(1L << 40, prefs.getLong("l", 0));
        assertEquals(0.75f, prefs.getFloat("f", 0), 0f);
        assertEquals("x;y", prefs.getString("s", null));
        assertEquals(Collections.singleton("one"), prefs.getStringSet("set", null));
        assertFalse(prefs.contains("later"));
        // The pattern lock is not taken from a backup.
        assertEquals("4567", SettingData.getCommonChangeUnlockPattern(ctx));

        // Cleanup also checks deleteDirectory, which must report success and leave nothing behind.
        assertTrue(BackupUtil.deleteDirectory(dir.getPath()));
        assertFalse(dir.exists());
    }

    @Test
    public void missingEmptyOrBrokenFolderThrowsAndChangesNothing() throws Exception {
        prefs.edit().putInt("i", 3).commit();
        File missing = new File(FileUtil.getBaseBackupPath(), "none");
        File empty = new File(FileUtil.getBaseBackupPath(), "empty");
        assertTrue(empty.mkdirs());
        File broken = new File(FileUtil.getBaseBackupPath(), "broken");
        assertTrue(broken.mkdirs());
        try (FileWriter w = new FileWriter(new File(broken, "settings.json"))) {
            // The JSON is cut off, so the settings file exists but cannot be parsed.
            w.write("{\"i\": [\"int\"");
        }
        // Each of the three folders must make restoreData throw, and reaching fail means a restore
        // went through.
        for (File dir : new File[]{missing, empty, broken}) {
            try {
                BackupUtil.restoreData(ctx, dir);
                fail("restored from " + dir);
            } catch (Exception expected) {
            }
        }
        // The value written before the attempts survives all three, so a failed restore leaves the
        // prefs unchanged.
        assertEquals(3, prefs.getInt("i", 0));
    }

    @Test
    public void defaultNameIsDated() {
        // The name is the prefix, eight digits, an underscore and six digits.
        assertTrue(BackupUtil.getDefaultName().matches("backup_\\d{8}_\\d{6}"));
    }
}
