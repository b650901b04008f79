package com.liblauncher.util;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs tasks on a background pool and reports back on the main thread. */
public class TaskRunner {
    private static final String TAG = "TaskRunner";
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "TaskRunner");
        t.setDaemon(true);
        return t;
    });
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** Runs task off the main thread; then, if given, posts callback to the main thread. */
    public static void execute(Runnable task, ResultCallback callback) {
        EXECUTOR.execute(() -> {
            String error = null;
            try {
                task.run();
            } catch (RuntimeException e) {
                Log.w(TAG, "task failed", e);
                error = String.valueOf(e);
            }
            if (callback != null) {
                String result = error;
                MAIN.post(() -> callback.back(result, result == null ? 0 : -1));
            }
        });
    }
}
