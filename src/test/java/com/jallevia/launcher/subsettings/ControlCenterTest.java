/*
 * Drives the control center preference screen under Robolectric, opening it through the shared
 * harness and clicking preferences by key. After each click a test reads back the result: the next
 * started activity or service, the next stopped service, or the stored shared preference. The
 * overlay-permission test turns the shadow's permission off and back on around the result it feeds
 * in. The guide test sets the static launcher-style flag, which reset clears after every test.
 */
package com.jallevia.launcher.subsettings;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.TwoStatePreference;
import android.view.ViewGroup;

import com.jallevia.launcher.CenterSettingGuide;
import com.jallevia.launcher.CustomizeControlsActivity;
import com.jallevia.launcher.FloatWindowService;
import com.jallevia.launcher.Launcher;
import com.jallevia.launcher.LauncherSetting;
import com.jallevia.launcher.SelectPlayerActivity;
import com.jallevia.launcher.Utilities;
import com.jallevia.launcher.setting.sub.CustomSwitchPreference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSettings;

/** The control center screen. */
@RunWith(RobolectricTestRunner.class)
public class ControlCenterTest extends SettingsHarness {

    @After
    public void reset() {
        // The flag is static, so a value set by one test would otherwise carry over to every later
        // test in the same process.
        Utilities.IS_IOS_LAUNCHER = false;
    }

    @Test
    public void launcherSwitchBringsHomeAndOffDismisses() {
        open("pref_control_center");
        // The first click turns the switch on. The second click below turns it off and is expected
        // to stop the floating window service rather than start anything.
        TwoStatePreference sw = click("pref_launcher_control_center");
        assertTrue(sw.isChecked());
        Intent home = started();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertTrue(prefs().getBoolean("pref_launcher_control_center", false));
        click("pref_launcher_control_center");
        assertEquals(FloatWindowService.class.getName(), name(stopped()));
    }

    @Test
    public void enableWithPermissionStartsDesktopAndLoader() {
        open("pref_control_center");
        assertTrue(this.<TwoStatePreference>click("pref_enable_control_center").isChecked());
        assertEquals(Launcher.OPEN_DESK_TOP_ACTION, started().getAction());
        Intent loader = service();
        assertEquals("com.jallevia.launcher.BackgroundLoaderService", name(loader));
        // The loader is expected to carry start_type 1. The default of 0 passed here makes a
        // missing extra fail the check.
        assertEquals(1, loader.getIntExtra("start_type", 0));
        click("pref_enable_control_center");
        // Defaulting to true makes the check fail unless the second click actually wrote false.
        assertFalse(prefs().getBoolean("pref_enable_control_center", true));
    }

    @Test
    public void withoutPermissionAsksAndRechecksOn2112() {
        ShadowSettings.setCanDrawOverlays(false);
        LauncherSetting ls = open("pref_control_center");
        TwoStatePreference sw = click("pref_enable_control_center");
        // Without the overlay permission the click is refused and the switch stays off.
        assertFalse(sw.isChecked());
        ok();
        // Once the prompt is answered, the next activity started for a result is the system
        // overlay-permission screen.
        Intent ask = shadowOf(ls).getNextStartedActivityForResult().intent;
        assertEquals("android.settings.action.MANAGE_OVERLAY_PERMISSION", ask.getAction());
        ShadowSettings.setCanDrawOverlays(true);
        // Feeding the result back through the same intent makes the screen re-check the
        // permission, which is now granted, and turn the switch on.
        shadowOf(ls).receiveResult(ask, Activity.RESULT_OK, null);
        assertTrue(sw.isChecked());
        // The switch's own "on" path ran: the desktop and the loader are started.
        assertEquals(Launcher.OPEN_DESK_TOP_ACTION, started().getAction());
        assertEquals("com.jallevia.launcher.BackgroundLoaderService", name(service()));
    }

    @Test
    public void guideOnFirstBindIosAndTapRemoves() {
        Utilities.IS_IOS_LAUNCHER = true;
        LauncherSetting ls = open("pref_control_center");
        ViewGroup decor = (ViewGroup) screen.getDialog().getWindow().getDecorView();
        CenterSettingGuide guide = find(decor, CenterSettingGuide.class);
        assertNotNull(guide);
        // The guide must point at the enable switch's own check box, compared by identity.
        assertSame(((CustomSwitchPreference) pref("pref_enable_control_center")).getCheckBox(), guide.anchorView);
        guide.performClick();
        assertNull(find(decor, CenterSettingGuide.class));
        // Tapping the guide also records the first visit, so the stored flag flips from its true
        // default to false.
        assertFalse(ls.getSharedPreferences("ControlSettingFirstGuide", 0).getBoolean("IsFirstToControlSetting", true));
    }

    @Test
    public void buttonOpensMiscScreenAsControlSetting() {
        open("pref_control_center");
        click("pref_control_center_button");
        Intent i = started();
        assertEquals("pref_more_misc_settings", i.getStringExtra("extra_goto_key"));
        // The target key names the misc settings screen, and the boolean extra marks the launch as
        // coming from control settings.
        assertTrue(i.getBooleanExtra("extra_is_control_setting", false));
    }

    @Test
    public void musicOpensPlayerChooser() {
        open("pref_control_center");
        click("pref_control_center_music");
        assertEquals(SelectPlayerActivity.class.getName(), name(started()));
    }

    @Test
    public void customizeControlsGetsFlashlightState() {
        open("pref_control_center");
        click("pref_control_center_customize_controls");
        Intent i = started();
        assertEquals(CustomizeControlsActivity.class.getName(), name(i));
        // Only the presence of the extra is checked, not its value.
        assertTrue(i.hasExtra(CustomizeControlsActivity.EXTRA_CHECKED));
    }

    @Test
    public void touchToOpenStartsAndStopsHandle() {
        open("pref_control_center");
        click("pref_enable_touch_to_open");
        assertEquals(FloatWindowService.class.getName(), name(service()));
        click("pref_enable_touch_to_open");
        assertEquals(FloatWindowService.class.getName(), name(stopped()));
    }

    @Test
    public void vibrationRestartsHandle() {
        open("pref_control_center");
        click("pref_enable_vibration");
        // Toggling vibration is expected to produce both a stop and a start of the floating window
        // service.
        assertEquals(FloatWindowService.class.getName(), name(stopped()));
        assertEquals(FloatWindowService.class.getName(), name(service()));
    }
}
