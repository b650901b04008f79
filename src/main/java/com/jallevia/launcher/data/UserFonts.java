package com.jallevia.launcher.data;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;

import com.jallevia.launcher.LauncherApplication;

import java.io.File;
import java.util.ArrayList;

/**
 * The user's own fonts: .ttf/.otf files in the "launcher_k" folder of the shared storage. The
 * chosen font's path is the value of the pref_theme_select_font preference.
 */
public class UserFonts {
    public static final String FONT_DIR = "launcher_k";
    public static final String KEY_FONT = "pref_theme_select_font";

    private static UserFonts sInstance;

    /** The font that the launcher's app labels draw with; null while the system font is in use. */
    private static Typeface sFont;

    /** The running scan; a scan whose thread is no longer this one has been stopped. */
    private volatile Thread worker;

    /** A scan step: arg1 1 = file being looked at (PkgName), 2 = fonts found (PkgCount), 3 = done. */
    public static class WorkerArgs {
        public String PkgName;
        public int PkgCount;
        /** On the final step: the scan ran to the end (a stopped scan sends nothing more). */
        public boolean isSave;
    }

    public static synchronized UserFonts GetInstance() {
        if (sInstance == null) {
            sInstance = new UserFonts();
        }
        return sInstance;
    }

    /** Stops a running scan and forgets the instance. */
    public static synchronized void destroy() {
        if (sInstance != null) {
            sInstance.StopScanning();
            sInstance = null;
        }
    }

    static File fontDir() {
        return new File(Environment.getExternalStorageDirectory(), FONT_DIR);
    }

    /** Paths of the font files in the font folder and its sub-folders, sorted; empty if none. */
    public static ArrayList<String> scanTheDirectory() {
        ArrayList<String> out = new ArrayList<>();
        collect(fontDir(), out, null);
        java.util.Collections.sort(out);
        return out;
    }

    private static void collect(File dir, ArrayList<String> out, UserFonts scan) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (scan != null && scan.stopped()) {
                return;
            }
            if (f.isDirectory()) {
                collect(f, out, scan);
                continue;
            }
            if (scan != null) {
                scan.report(1, f.getName(), out.size(), false);
            }
            String name = f.getName().toLowerCase(java.util.Locale.ROOT);
            if (name.endsWith(".ttf") || name.endsWith(".otf")) {
                out.add(f.getAbsolutePath());
                if (scan != null) {
                    scan.report(2, f.getName(), out.size(), false);
                }
            }
        }
    }

    private Handler handler;

    private void report(int step, String name, int count, boolean save) {
        Handler h = handler;
        if (h == null || stopped()) {
            return;
        }
        WorkerArgs args = new WorkerArgs();
        args.PkgName = name;
        args.PkgCount = count;
        args.isSave = save;
        Message msg = h.obtainMessage();
        msg.arg1 = step;
        msg.obj = args;
        h.sendMessage(msg);
    }

    /** Scans the font folder off the calling thread, reporting each step to handler. */
    public synchronized void ScanAvailablePkg(Context context, Handler handler) {
        this.handler = handler;
        worker = new Thread(() -> {
            ArrayList<String> found = new ArrayList<>();
            collect(fontDir(), found, this);
            report(3, null, found.size(), true);
        }, "UserFonts");
        worker.start();
    }

    public synchronized void StopScanning() {
        worker = null;
    }

    private boolean stopped() {
        return worker != Thread.currentThread();
    }

    public static Typeface getFont() {
        return sFont;
    }

    /**
     * Makes the font in the file at path the launcher's font (an empty path, or a file that is gone
     * or no font: the system font); with save true the path is also stored.
     */
    public static void replaceDefaultFont(String path, boolean save) {
        Typeface font = null;
        if (path != null && !path.isEmpty()) {
            try {
                font = Typeface.createFromFile(path);
            } catch (RuntimeException e) {
                // a missing or unreadable file: the system font stays
            }
        }
        sFont = font;
        if (save) {
            Context context = LauncherApplication.getContext();
            PreferenceManager.getDefaultSharedPreferences(context).edit()
                    .putString(KEY_FONT, path).apply();
        }
    }
}
