package com.jallevia;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.jallevia.launcher.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command: opens an activity of the app in its host (Robolectric) the way the phone would,
 * the home activity by default, and saves what shows as a PNG under target/ (for the home
 * activity, a second one with the app drawer open).
 * Run: mvn test -Dtest=Start [-Dactivity=com.jallevia.launcher.LauncherSetting]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        String name = System.getProperty("activity", "com.jallevia.launcher.Launcher");
        Class<? extends Activity> cls = Class.forName(name).asSubclass(Activity.class);
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setClassName("com.model.x.launcher", name);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        save(controller.get(), cls.getSimpleName());
        if (controller.get() instanceof Launcher) {
            ((Launcher) controller.get()).showAllApps(false);
            save(controller.get(), "Launcher-drawer");
        }
    }

    private static void save(Activity activity, String name) throws Exception {
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target", "start-" + name + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Saved " + out.getAbsolutePath());
    }
}
