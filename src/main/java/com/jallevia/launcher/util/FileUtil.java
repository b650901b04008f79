package com.jallevia.launcher.util;

import android.os.Environment;

import com.jallevia.launcher.LauncherApplication;

import java.io.File;

/** Folders of the app's own files (backups, markers). */
public class FileUtil {

    /**
     * "launcher_k" on the shared storage when it can be written, else the app's files folder.
     * The folder is created when missing.
     */
    public static String getBasePath() {
        File dir = new File(Environment.getExternalStorageDirectory(), "launcher_k");
        if (!(dir.isDirectory() || dir.mkdirs()) || !dir.canWrite()) {
            dir = new File(LauncherApplication.getContext().getFilesDir(), "launcher_k");
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    public static String getBaseBackupPath() {
        return getBasePath() + "/backup";
    }
}
