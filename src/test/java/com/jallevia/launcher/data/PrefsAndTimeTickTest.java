/*
 * Checks two helpers. PrefsHelper must write into the file that PreferenceManager reads as the
 * default, while a separately named file keeps its own values, and getString must fall back to a
 * string resource when a key is absent. TimeTickHelper must call each registered listener once per
 * time broadcast, ignore a repeated register or a stray unregister, and stop calling a listener
 * once it has been removed.
 */
package com.jallevia.launcher.data;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;


import com.liblauncher.util.TimeTickHelper;
import com.model.x.launcher.R;

import launcher.common.prefs.PrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** PrefsHelper writes the app's default prefs; TimeTickHelper shares one receiver. */
@RunWith(RobolectricTestRunner.class)
public class PrefsAndTimeTickTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void prefsHelperUsesTheDefaultFile() {
        PrefsHelper p = PrefsHelper.getInstance(ctx);
        String file = PrefsHelper.getPrefName(ctx);
        p.putBoolean(file, "b", true);
        p.putFloat(file, "f", 0.5f);
        p.commit();
        p.putIntAndCommit(file, "i", 4);
        // This write goes to another file, so the value is read back through PrefsHelper instead
        // of the default prefs.
        p.putStringAndCommit("other", "s", "v");
        assertEquals(true, PreferenceManager.getDefaultSharedPreferences(ctx).getBoolean("b", false));
        assertEquals(0.5f, PreferenceManager.getDefaultSharedPreferences(ctx).getFloat("f", 0), 0f);
        assertEquals(4, PreferenceManager.getDefaultSharedPreferences(ctx).getInt("i", 0));
        assertEquals("v", p.getString("other", "s", R.string.sidebar_list_cfg));
        // An absent key returns the text of the resource id passed in.
        assertEquals(ctx.getString(R.string.sidebar_list_cfg), p.getString("other", "none", R.string.sidebar_list_cfg));
    }

    /**
     * Counts each kind of callback so the test can check how many times a listener was reached.
     */
    static class Counter implements TimeTickHelper.Listener {
        int ticks, changes;

        @Override
        public void onTimeTick() {
            ticks++;
        }

        @Override
        public void onTimeChange() {
            changes++;
        }
    }

    private void send(String action) {
        ctx.sendBroadcast(new Intent(action));
        // sendBroadcast only queues delivery, and idling the main looper runs the receivers before
        // the assertions read the counters.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void doubleRegisterGivesOneCallAndStrayUnregisterIsHarmless() {
        Counter a = new Counter();
        Counter b = new Counter();
        // Unregistering a listener that was never registered must not throw.
        TimeTickHelper.unregister(a);
        TimeTickHelper.register(ctx, a);
        TimeTickHelper.register(ctx, a);
        TimeTickHelper.register(ctx, b);
        send(Intent.ACTION_TIME_TICK);
        send(Intent.ACTION_TIMEZONE_CHANGED);
        // Registering a twice still yields a single tick per broadcast.
        assertEquals(1, a.ticks);
        assertEquals(1, a.changes);
        assertEquals(1, b.ticks);

        TimeTickHelper.unregister(a);
        TimeTickHelper.unregister(a);
        send(Intent.ACTION_TIME_CHANGED);
        // Once removed, a stays at 1, while b counts both change broadcasts, TIMEZONE_CHANGED and
        // TIME_CHANGED, for a total of 2.
        assertEquals(1, a.changes);
        assertEquals(2, b.changes);
        TimeTickHelper.unregister(b);
        send(Intent.ACTION_TIME_TICK);
        // After b is removed, a further tick leaves its count at 1.
        assertEquals(1, b.ticks);
    }
}
