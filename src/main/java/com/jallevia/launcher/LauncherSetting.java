/*
 * Builds the launcher's main settings activity from a preference XML chosen by launcher model, and
 * opens each sub screen as a PreferenceScreen dialog whose rows are wired lazily the first time it
 * opens. Clicking a sub screen first runs its click listener, which styles the dialog through
 * initDialogActionBar, then onPreferenceTreeClick, which matches the screen by title and calls its
 * init method; every init method is guarded by an isInit flag so it wires its rows once per
 * instance. Values are read from and written to SettingData; grid, size and scale dialogs also
 * update the shared DeviceProfile and the row summaries. Premium rows go behind
 * setupPrimePreferenceClick unless the feature is unlocked. Results of permission, lock, image and
 * theme flows return through onActivityResult and onResume, and static helpers let other classes
 * open this activity, optionally straight onto one sub screen.
 */
package com.jallevia.launcher;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PictureDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.CheckBoxPreference;
import android.preference.DialogPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceGroup;
import android.preference.PreferenceScreen;
import android.preference.SwitchPreference;
import android.preference.TwoStatePreference;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.android.colorpicker.ColorPickerPreference;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.welrovan.theme.ThemeIconLoader;
import com.liblauncher.launcherguide.HomeReset;
import com.model.x.launcher.R;
import com.umeng.analytics.MobclickAgent;
import com.weather.widget.CoroutineHelper;
import com.jallevia.ad.billing.PrimeBillingHelper;
import com.jallevia.launcher.data.UserFonts;
import com.jallevia.launcher.hide.HideAppsShowActivity;
import com.jallevia.launcher.locker.ChooseLockPattern;
import com.jallevia.launcher.locker.UnlockPatternActivity;
import com.jallevia.launcher.setting.data.SettingData;
import com.jallevia.launcher.setting.pref.BaseSettingActivity;
import com.jallevia.launcher.setting.pref.CommonSecurityAndPrivacyPrefActivity;
import com.jallevia.launcher.setting.sub.CustomPreference;
import com.jallevia.launcher.setting.sub.CustomSwitchPreference;
import com.jallevia.launcher.setting.sub.FontListPreference;
import com.jallevia.launcher.setting.sub.IconListPreference;
import com.jallevia.launcher.theme.ThemeUtil;
import com.jallevia.launcher.util.AppUtil;
import com.jallevia.launcher.util.BackupUtil;
import com.jallevia.launcher.util.FileUtil;
import com.jallevia.launcher.util.GestureActionUtil;
import com.jallevia.launcher.util.HelpActivity;
import com.jallevia.launcher.util.MiuiUtil;
import com.jallevia.launcher.util.Slog;
import com.jallevia.launcher.util.UIUtil;
import com.jallevia.launcher.widget.SettingContentView;

import launcher.common.prefs.PrefsHelper;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

/**
 * Extends BaseSettingActivity, from which it inherits mModel and isNightMode; nearly every layout
 * and color choice below branches on those two values, so a new model string needs a case in
 * initDialogActionBar, onCreateOptionsMenu and onCreate.
 */
public class LauncherSetting extends BaseSettingActivity {

    /**
     * Marks that this activity was opened straight onto a sub screen, which then closes the whole
     * activity on exit.
     */
    private String tempKey;
    /**
     * Request code for the system overlay-permission screen. onActivityResult matches on it and
     * replays the change listener of the switch held in tempPreference; it is public and static so
     * other classes can start the same screen with the same code.
     */
    public static int ACTION_MANAGE_OVERLAY_PERMISSION_REQUEST_CODE = 2112;
    /**
     * Static, so it is shared by every instance. It is set when the permission screen was started
     * without a result, so onResume checks the permission itself instead of waiting for
     * onActivityResult, then clears the flag.
     */
    private static boolean isRequestAlertPermission;
    /**
     * The live device profile from DynamicGrid. The grid and folder dialogs write rows and columns
     * into it directly as well as into SettingData, so the running launcher sees them; onDestroy
     * drops the reference.
     */
    DeviceProfile mProfile = null;
    /**
     * Whether premium features are unlocked. It is read once in onCreate and refreshed in onResume
     * and on the prime features click, and it decides whether premium rows get the gate or only
     * the pro layout.
     */
    boolean isCharge;
    SwitchPreference pref_set_default_launcher = null;
    IconListPreference pref_launcher_model = null;
    Preference pref_common_security_and_privacy = null;
    /**
     * Static so the unread-count listener classes can reach these boxes. They are assigned when
     * the notification counter screen is first set up and set to null in onDestroy, so a static
     * field does not keep the destroyed activity's preferences, and through them its context,
     * reachable.
     */
    public static CheckBoxPreference mMissedCallCount;
    public static CheckBoxPreference mUnreadSMSCount;
    public static CheckBoxPreference mUnreadGmailCount;
    /**
     * Backup folders from the last restore dialog, sorted newest first. The confirm handler
     * indexes into this array with the list position, so it must keep the same order while that
     * dialog is open.
     */
    private File[] inFiles;
    /**
     * Switch whose turning on waits for the overlay permission. When the permission turns out to
     * be held, onActivityResult (request 2112) and onResume call its own change listener with
     * true, and check it only if that listener accepts.
     */
    TwoStatePreference tempPreference;
    private Preference pref_guesture_swipe_down = null;
    private Preference pref_guesture_swipe_up = null;
    private Preference pref_guesture_pinch_in = null;
    private Preference pref_guesture_pinch_out = null;
    private Preference pref_guesture_desktop_double_tap = null;
    private Preference pref_guesture_two_fingers_up = null;
    private Preference pref_guesture_two_fingers_down = null;
    private Preference pref_guesture_two_fingers_rotate_ccw = null;
    private Preference pref_guesture_two_fingers_rotate_cw = null;
    private CheckBoxPreference pref_desktop_add_new_apps = null;
    private Preference pref_desktop_grid_size = null;
    Preference pref_max_folder_grid_size = null;
    private Preference pref_desktop_text_size = null;
    private Preference pref_dock_icon_size = null;
    private Preference pref_folder_text_size = null;
    Preference pref_desktop_icon_scale = null;
    Preference pref_folder_icon_scale = null;
    private Preference pref_prime = null;
    private CheckBoxPreference pref_dock_show_label = null;
    private Preference pref_folder_mult_add = null;
    private Preference pref_dock_allow_dock_icon_gesture = null;
    private Preference pref_dock_bg = null;
    private TwoStatePreference pref_dock_allow_widgets_in_dock = null;
    CheckBoxPreference pref_desktop_transparent_status_bar_clone = null;
    TwoStatePreference pref_desktop_show_notification = null;
    private ColorPickerPreference pref_folder_background_color = null;
    IconListPreference pref_key_folder_preview_background = null;
    private IconListPreference pref_key_folder_preview_style = null;
    CheckBoxPreference pref_desktop_hide_notification_bar = null;
    CheckBoxPreference pref_desktop_status_dark_icon = null;

    FontListPreference pref_theme_select_font = null;

    private Preference pref_drawer_folders = null;
    CustomPreference pref_icon_theme = null;
    private CustomPreference pref_icon_packs = null;
    private IconListPreference pref_search_style = null;

    private Preference pref_control_center_music = null;
    CustomSwitchPreference pref_enable_control_center = null;
    CustomSwitchPreference pref_launcher_control_center = null;
    private Preference pref_control_center_button = null;
    private Preference pref_control_center_customize_controls = null;
    private CustomSwitchPreference pref_enable_touch_to_open = null;
    private CustomSwitchPreference pref_enable_vibration = null;

    boolean isUpdateDefaultLauncherSummary = true;

    CheckBoxPreference pref_destop_enable_infinite_scrolling;
    /**
     * Set after a custom folder background image was saved; the next onResume loads the saved
     * drawable as entry 6 of the folder preview background list and clears the flag.
     */
    boolean isFolderPBCustomChange = false;
    /**
     * Set when the icon theme row launches a theme package's own activity; onResume then refreshes
     * that row's summary and icon once and clears it.
     */
    boolean isWaitForResume = false;
    /**
     * Static flag raised by the notification center switch when its new state differs from the
     * stored one. Turning the control center off then also starts the home activity with
     * CLEAR_TOP.
     */
    public static boolean mRestartLauncher;

    /**
     * Plays the badge wobble and reposts itself every 5000 ms, so once started it loops until
     * onDestroy removes it from mHandler; the null check skips the animation but keeps the loop.
     */
    private Runnable animRunnable = new Runnable() {
        public void run() {
            if (animSet != null)
                animSet.start();
            mHandler.postDelayed(animRunnable, 5000);
        }
    };
    /**
     * Read from the extra_is_control_setting intent extra. When true, onDestroy sends the launcher
     * one of two control center broadcasts, chosen by whether the control center is enabled.
     */
    private boolean isControlCenterSetting = false;
    /**
     * One flag per lazily wired sub screen: true until that screen's rows get their listeners,
     * then false, so reopening the screen does not wire them again. isInitTheme being false also
     * tells onDestroy that mThemeReceiver was registered and must be unregistered.
     */
    private boolean isInitDesktop = true;
    private boolean isInitDock = true;
    private boolean isInitFolder = true;
    private boolean isInitTheme = true;
    private boolean isInitNightMode = true;
    private boolean isInitUnread = true;
    private boolean isInitGesture = true;
    private boolean isInitMore = true;
    private boolean isInitAbout = true;
    private boolean isInitCommon = true;
    private boolean isInitControlCenter = true;
    private boolean isInitNotificationCenter = true;

    /**
     * Updates the sidebar row summary when the sidebar's search item is toggled elsewhere. It is
     * registered in onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver mBroadcastReceiver;

    int mDesktopIconSize;
    int mDesktopTitleSize;
    int mDockIconSize;
    int mFolderTitleSize;
    int mIconPart;
    int mTitlePart;


    public static void GAOnPreferenceChange() {
    }

    public static void GAOnPreferenceClick() {
    }

    public static void GAOnPrimeFeatureEnable() {
    }

    /**
     * Returns the label of the launcher-category activity that belongs to the current home app, or
     * null. The first checks set ret, but the lookup runs only when all four names are non-null,
     * where ret is 3, so an activity matches when its application class and package equal the
     * first pair or its activity name and package equal the second. For a home activity com.a.Home
     * in package com.a, the launcher activity com.a.Home in com.a matches and its label is
     * returned.
     */
    private static String getDefaultLauncherTitle(Context context, String defaultLauncherPackageName, String defaultLauncherClassName, String resolveInfoPackageName, String resolveInfoActivityClassName) {
        int ret = 3;
        if (defaultLauncherPackageName != null && defaultLauncherClassName != null ||
                resolveInfoPackageName == null || resolveInfoActivityClassName == null) {
            ret = 3;
        } else {
            ret = 2;
        }
        if (defaultLauncherPackageName != null && defaultLauncherClassName != null &&
                (resolveInfoPackageName == null || resolveInfoActivityClassName == null)) {
            ret = 1;
        }
        if (defaultLauncherPackageName != null && defaultLauncherClassName != null &&
                resolveInfoPackageName != null && resolveInfoActivityClassName != null) {
            ret = 3;
        }

        if (defaultLauncherPackageName != null && defaultLauncherClassName != null &&
                resolveInfoPackageName != null && resolveInfoActivityClassName != null) {
            Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
            mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

            PackageManager packageManager = null;
            List<ResolveInfo> list = null;
            // Any failure of the package query leaves list null, which skips the loop and returns
            // null.
            try {
                packageManager = context.getPackageManager();
                list = packageManager.queryIntentActivities(mainIntent, 0);
            } catch (Exception e) {
                list = null;
            }
            if (packageManager != null && list != null) {
                int listSize = list.size();
                for (int i = 0; i < listSize; i++) {
                    ResolveInfo info = list.get(i);
                    if (info != null) {
                        switch (ret) {
                            case 1:
                                if (defaultLauncherClassName.equals(info.activityInfo.applicationInfo.className) &&
                                        defaultLauncherPackageName.equals(info.activityInfo.applicationInfo.packageName)) {
                                    return info.activityInfo.loadLabel(packageManager).toString();
                                }
                                continue;
                            case 2:
                                if (resolveInfoActivityClassName.equals(info.activityInfo.name) &&
                                        resolveInfoPackageName.equals(info.activityInfo.packageName)) {
                                    return info.activityInfo.loadLabel(packageManager).toString();
                                }
                                continue;
                            case 3:
                                if ((defaultLauncherClassName.equals(info.activityInfo.applicationInfo.className) &&
                                        defaultLauncherPackageName.equals(info.activityInfo.applicationInfo.packageName)) ||
                                        (resolveInfoActivityClassName.equals(info.activityInfo.name) &&
                                                resolveInfoPackageName.equals(info.activityInfo.packageName))) {
                                    return info.activityInfo.loadLabel(packageManager).toString();
                                }
                                continue;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * OK handler of the backup dialog: reads the name typed into backupTitleId and has BackupUtil
     * write a backup folder with that name. An empty name shows a toast and returns before
     * dismiss. If the backup throws, the folder of that name under the base backup path is
     * deleted, so a partial backup does not show up in the restore list.
     */
    static void backupWithTitle(final Activity context, DialogInterface dialog, int which) {
        Dialog alertDialog = (Dialog) dialog;
        View view = alertDialog.getWindow().getDecorView();
        if (view != null) {
            EditText title = view.findViewById(R.id.backupTitleId);
            if (TextUtils.isEmpty("" + title.getText())) {
                Toast.makeText(context, context.getString(R.string.pref_file_name_not_none), Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                BackupUtil.backupData(context, "" + title.getText());
            } catch (Exception e) {
                Toast.makeText(context, context.getString(R.string.pref_error), Toast.LENGTH_SHORT).show();
                BackupUtil.deleteDirectory(FileUtil.getBaseBackupPath() + "/" + title.getText());
            }
        }
        dialog.dismiss();
    }

    /**
     * Confirm handler that turns the swipe-down gesture on: it sets the Workspace flag, stores
     * action "1" under pref_guesture_swipe_down and checks the box. When another box is given it
     * is unchecked and disabled, leaving only this one on.
     */
    static void enableSwipeDownGesture(Activity activity, CheckBoxPreference preference,
            CheckBoxPreference otherPreference, DialogInterface dialog, int which) {
        Workspace.mSwipeGestureOn = true;
        SettingData.setGuestureAction(activity, "pref_guesture_swipe_down", "1");
        preference.setChecked(true);
        if (otherPreference != null) {
            otherPreference.setEnabled(false);
            otherPreference.setChecked(false);
        }
        dialog.dismiss();
    }

    /**
     * Opens HelpActivity with two integer extras, show_or_hide_title and switch_webview_select,
     * whose meaning is defined by that activity; nothing here reads them back.
     */
    public static void helpIntent(Context context) {
        Intent intent = new Intent(context, HelpActivity.class);
        intent.putExtra("show_or_hide_title", 101);
        intent.putExtra("switch_webview_select", 201);

        context.startActivity(intent);
    }

    /**
     * True when the current home app's launcher label equals this app's application_name string.
     * When the resolver answers with package "android", no default home is set and the no-default
     * string is compared instead. The comparison is by display label, not by package name.
     */
    public static boolean isDefaultLauncher(Context context) {
        boolean ret = false;

        final PackageManager packageManager = context.getPackageManager();
        if (packageManager == null) {
            return ret;
        }

        final Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        final ResolveInfo resolveInfo = packageManager.resolveActivity(intent, 0);
        String currentHomePackage = null;

        if (resolveInfo.activityInfo.packageName.equals("android")) {
            currentHomePackage = context.getResources().getString(R.string.more_no_default_selected);
        } else {
            ActivityInfo activityInfo = resolveInfo.activityInfo;
            currentHomePackage = getDefaultLauncherTitle(context, activityInfo.applicationInfo.packageName,
                    activityInfo.applicationInfo.className,
                    resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name);
        }
        String appName = context.getResources().getString(R.string.application_name);
        if (appName.equals(currentHomePackage)) {
            ret = true;
        } else {
            ret = false;
        }

        return ret;
    }

    public static void makeDefaultLauncherPre(Context context) {
        HomeReset.setDefaultLauncher(context);
    }

    /**
     * Opens this package's store page, records key_already_rate in the shared preferences and
     * creates a .rate marker file under the base path if it does not exist; a failure to create
     * the file is only logged.
     */
    public static void rate(Context context) {
        AppUtil.gotoGooglePlay(context, context.getPackageName());
        PrefsHelper.getInstance(context).putBoolean(PrefsHelper.getPrefName(context), "key_already_rate", true);
        File file = new File(FileUtil.getBasePath() + "/.rate/");
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static boolean searchGOLauncherTheme(Context context, String keyword) {
        String packageURL = "market://search?q=" + keyword;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(packageURL));
        intent.setPackage("com.android.vending");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            Toast.makeText(LauncherApplication.getContext(), R.string.no_google_play_toast,
                    Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * Colors the status bar of a sub screen's dialog. From Lollipop the window utility sets the
     * bar color. On KitKat the window background becomes the color under a translucent status bar,
     * and the content is moved into a SettingContentView with a white background; any exception
     * during that swap is swallowed.
     */
    public static void setDialogStatusBarColor(PreferenceScreen pref, int statusBarColor) {
        Window window = pref.getDialog().getWindow();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            UIUtil.trySetNotificationBarColor(window, statusBarColor);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT &&
                Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            window.setBackgroundDrawable(new ColorDrawable(statusBarColor));
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            ViewGroup mContentView = (ViewGroup) pref.getDialog().findViewById(android.R.id.content);
            mContentView.setBackgroundColor(Color.WHITE);
            try {
                ViewGroup.MarginLayoutParams firstLp = (ViewGroup.MarginLayoutParams) mContentView.getLayoutParams();
                FrameLayout mContentView2 = new SettingContentView(pref.getContext());
                mContentView2.setLayoutParams(firstLp);
                mContentView2.setId(android.R.id.content);

                // Walking children from last to first and inserting each at index 0 keeps their
                // order: for children A, B, C the new view holds C, then B, C, then A, B, C.
                for (int i = mContentView.getChildCount() - 1; i >= 0; i--) {
                    View chlidView = mContentView.getChildAt(i);
                    mContentView.removeView(chlidView);
                    mContentView2.addView(chlidView, 0);
                }

                // The replacement takes index 0 with the old layout params and the id
                // android.R.id.content, so later lookups of the content view find it.
                ViewGroup viewGroup = (ViewGroup) mContentView.getParent();
                viewGroup.removeView(mContentView);
                viewGroup.addView(mContentView2, 0, firstLp);
                mContentView2.setBackgroundColor(Color.WHITE);

            } catch (Exception e) {

            }
        }
    }

    /**
     * Shows a notice whose confirm button starts the lock-pattern chooser for a result. Option 101
     * uses request 1108 in the IS_IOS_LAUNCHER flavor and 1102 otherwise, option 102 uses 1107,
     * and any other option only dismisses. onActivityResult answers a successful 1102 by opening
     * the security and privacy settings.
     */
    public static void showNoticesPrefDialog(final Activity context, int message, final int option) {
        MaterialAlertDialogBuilder builder = Utilities.generateMDBuilder(context);
        builder.setTitle(R.string.notice).
                setMessage(message).
                setPositiveButton(R.string.confirm, (dialog, which) -> {
                    int requestCode;
                    switch (option) {
                        case 101:
                            requestCode = Utilities.IS_IOS_LAUNCHER ? 1108 : 1102;
                            ChooseLockPattern.startChooseLockActivity(context, requestCode);
                            break;
                        case 102:
                            requestCode = 1107;
                            ChooseLockPattern.startChooseLockActivity(context, requestCode);
                            break;
                        default:
                            break;
                    }
                    dialog.dismiss();
                }).
                setNegativeButton(R.string.cancel, null).
                show();
    }

    /**
     * Sets a gesture row's summary from its stored action index. Index 6 shows the third field of
     * the app string stored under key, as parsed by GestureActionUtil, and leaves the summary
     * unchanged when parsing yields null or too few fields. Index 7 shows the shortcut_extra_name
     * extra of the stored shortcut intent, or the entry text when that extra is missing or the URI
     * does not parse. Any other index shows array[index], and an index past the end leaves the
     * summary unchanged.
     */
    public static void setGuestureSummary(Context context, int index, String key, Preference pre, String[] array) {
        if (index == 6) {
            String defaultValue = SettingData.getNotificationAppsPkg(context, key);
            String[] result = GestureActionUtil.initStringData(defaultValue);
            if (result != null) {
                try {
                    pre.setSummary(result[2]);
                } catch (Exception e) {

                }
            }
        } else if (index == 7) {
            String str = SettingData.getShortcutIntent(context, pre.getKey());
            String intentLabel;
            try {
                Intent intent = Intent.parseUri(str, 0);
                intentLabel = intent.getStringExtra("shortcut_extra_name");
                if (intentLabel == null) {
                    intentLabel = array[index];
                }
            } catch (URISyntaxException e) {
                intentLabel = array[index];
            }
            pre.setSummary(intentLabel);
        } else {
            if (index >= array.length) {
                return;
            }
            pre.setSummary(array[index]);
        }
    }


    /**
     * Puts a premium row behind the prime gate and gives it the pro layout. Check boxes and dialog
     * preferences get a change listener that replaces any earlier one: the change is accepted when
     * the feature is unlocked and refused when showPrimeDialog returns true. Other rows get a
     * click listener wrapping the earlier one, which runs only when unlocked or when
     * showPrimeDialog returns false. context is cast to Activity for the dialog, so it must be
     * one.
     */
    public static void setupPrimePreferenceClick(Context context, Preference pref) {
        if (pref == null) {
            return;
        }

        String key = pref.getKey();
        pref.setLayoutResource(R.layout.pref_layout_pro);
        if (pref instanceof CheckBoxPreference || pref instanceof DialogPreference) {
            pref.setSummary(R.string.pref_premium_summary);
            pref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    GAOnPreferenceClick();
                    boolean isUnlock = AppUtil.isFeatureUnlock(context);
                    if (isUnlock) {
                        return true;
                    } else {
                        return !PrimeBillingHelper.showPrimeDialog((Activity) context);
                    }
                }
            });
        } else {
            // The earlier listener is captured before being replaced, so a permitted click still
            // runs the row's own action.
            final Preference.OnPreferenceClickListener oldListener = pref.getOnPreferenceClickListener();
            pref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    GAOnPreferenceClick();
                    boolean isUnlock = AppUtil.isFeatureUnlock(context);
                    if (isUnlock) {
                        if (oldListener != null)
                            oldListener.onPreferenceClick(preference);
                        return true;
                    } else {
                        boolean hasAdPrime = PrimeBillingHelper.showPrimeDialog((Activity) context);
                        if (!hasAdPrime) {
                            if (oldListener != null)
                                oldListener.onPreferenceClick(preference);
                            return true;
                        }
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Gives a premium row the pro layout without any gate, so unlocked users see the same row
     * style with no check.
     */
    public static void setupPrimePreferenceLayout(Preference pref) {
        if (pref != null) {
            pref.setLayoutResource(R.layout.pref_layout_pro);
        }
    }

    /**
     * Asks for the draw-over-apps permission when the float-window check fails, and returns true
     * whenever a dialog was shown; false means the permission is already held. Two device brands
     * get their own texts, each with a variant from Oreo on. The first brand and the generic path
     * open the system overlay screen for request 2112, handled in onActivityResult; the second
     * brand's path starts its screen without a result and sets isRequestAlertPermission so
     * onResume checks instead.
     */
    public static boolean showDrawOverPermissionDialogTips(final Activity context) {
        if (TextUtils.equals("Xiaomi", Build.BRAND) &&
                !MiuiUtil.checkFloatWindowPermission(context)) {
            int msgId = R.string.set_popup_window_perm_on_xiaomi_text;
            if (Utilities.ATLEAST_OREO) {
                msgId = R.string.set_popup_window_perm_on_xiaomi_text_over_o;
            }
            // Not cancelable and not closed by outside touches, so the dialog ends only through
            // one of its two buttons.
            Dialog dlg = new MaterialAlertDialogBuilder(context, R.style.LibTheme_MD_Dialog).setTitle(R.string.notice)
                    .setMessage(msgId)
                    .setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss()).
                            setPositiveButton(R.string.got_it, (dialog, which) -> {
                                try {
                                    context.startActivityForResult(new Intent(
                                                    "android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:"
                                            + context.getPackageName())),
                                            ACTION_MANAGE_OVERLAY_PERMISSION_REQUEST_CODE);
                                } catch (Exception e) {
                                    Toast.makeText(context, R.string.go_to_overlay_permission_fail, Toast.LENGTH_LONG).show();
                                }
                                dialog.dismiss();
                            }).setCancelable(false).create();
            dlg.setCanceledOnTouchOutside(false);
            dlg.show();
            return true;
        } else if (TextUtils.equals("Meizu", Build.BRAND) &&
                !MiuiUtil.checkFloatWindowPermission(context)) {
            int msgId = R.string.set_popup_window_perm_on_meizu_text;
            if (Utilities.ATLEAST_OREO) {
                msgId = R.string.set_popup_window_perm_on_meizu_text_over_o;
            }
            Dialog dlg = new MaterialAlertDialogBuilder(context, R.style.LibTheme_MD_Dialog).setTitle(R.string.notice)
                    .setMessage(msgId)
                    .setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss()).
                            setPositiveButton(R.string.got_it, (dialog, which) -> {
                                try {
                                    // The vendor's own permission screen for this package, started
                                    // with NEW_TASK. If it cannot start, the app details settings
                                    // screen is opened instead; the flag is set on both paths so
                                    // onResume rechecks the permission.
                                    Intent intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
                                    intent.setClassName("com.meizu.safe", "com.meizu.safe.newpermission.ui.AdaptLegacyActivity");
                                    intent.putExtra("packageName", context.getPackageName());
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(intent);
                                    isRequestAlertPermission = true;
                                } catch (Exception e) {
                                    Intent localIntent = new Intent();
                                    localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                    localIntent.setData(Uri.fromParts("package", context.getPackageName(), null));
                                    context.startActivity(localIntent);
                                    isRequestAlertPermission = true;
                                }
                                dialog.dismiss();
                            }).setCancelable(false).create();
            dlg.setCanceledOnTouchOutside(false);
            dlg.show();
            return true;
        }

        // Reached by every other brand, and by either brand when the permission is already held;
        // in that case this check passes too and the method returns false without a dialog.
        if (!MiuiUtil.checkFloatWindowPermission(context)) {
            int msgId = R.string.request_draw_over_app;
            if (Utilities.ATLEAST_OREO) {
                msgId = R.string.request_draw_over_app_over_o;
            }
            new MaterialAlertDialogBuilder(context, R.style.LibTheme_MD_Dialog).setTitle(R.string.notice)
                    .setMessage(msgId)
                    .setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss()).
                            setPositiveButton(R.string.got_it, (dialog, which) -> {
                                try {
                                    context.startActivityForResult(new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:"
                                            + context.getPackageName())), ACTION_MANAGE_OVERLAY_PERMISSION_REQUEST_CODE);
                                } catch (Exception e) {
                                    Toast.makeText(context, R.string.go_to_overlay_permission_fail, Toast.LENGTH_LONG).show();
                                }
                                dialog.dismiss();
                            }).setCancelable(false).show();
            return true;
        }

        return false;
    }

    /**
     * Badge wobble built in onCreateOptionsMenu only for locked users; it stays null otherwise and
     * is cancelled and cleared in onDestroy.
     */
    private AnimatorSet animSet;
    /**
     * Handler created in the constructor on the main thread. Message 0 shows a theme icon beside
     * the icon theme row and message 1 opens the store search for themes; it also carries the
     * badge animation loop.
     */
    Handler mHandler;
    private BroadcastReceiver mThemeReceiver;

    /**
     * Sets up the members that need the outer instance, the theme receiver and the handler, plus
     * default size fields; no views are touched because the activity has no window yet.
     */
    public LauncherSetting() {
        mThemeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // On the color theme action the icon theme row shows the color theme name and the
                // stored theme switches: EXTRA_PREF_CHANGE true stores the launcher's own package,
                // false or missing stores its colortheme package; the app name is stored as the
                // color theme name either way.
                if (intent.getAction().equals("com.model.x.launcher.ACTION_COLOR_THEME_SETTING")) {
                    pref_icon_theme.setSummary(getString(R.string.android_color_theme));
                    if (intent.getBooleanExtra("EXTRA_PREF_CHANGE", false)) {
                        SettingData.setThemePackageName(LauncherSetting.this, "com.model.x.launcher");
                    } else {
                        SettingData.setThemePackageName(LauncherSetting.this, "com.model.x.launcher.colortheme");
                    }
                    PreferenceActivity activity = LauncherSetting.this;
                    SettingData.setThemeAppName(activity, activity.getString(R.string.android_color_theme));
                }
            }
        };
        isCharge = false;
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        // msg.obj must be a DrawableThemeInfo; its drawable is wrapped in a new
                        // ImageView that becomes the row's widget layout, replacing any earlier
                        // one.
                        ThemeIconLoader.DrawableThemeInfo info = (ThemeIconLoader.DrawableThemeInfo) msg.obj;
                        ImageView img = new ImageView(LauncherSetting.this);
                        img.setImageDrawable(info.getDrawable());
                        pref_icon_theme.setWidgetLayout(img);
                        break;
                    case 1:
                        // Uses the application context because the store search adds NEW_TASK and
                        // does not need this activity.
                        searchGOLauncherTheme(LauncherApplication.getContext(),
                                "com.gau.go.launcherex.theme");
                        break;
                    default:
                        break;
                }
            }
        };
        mDesktopIconSize = 0;
        mDesktopTitleSize = 0;
        mDockIconSize = 0;
        mFolderTitleSize = 0;
        mIconPart = 8;
        mTitlePart = 8;
    }

    /**
     * Default click listener for the top-level rows. It returns false, so normal handling
     * continues and onPreferenceTreeClick still runs. A row given its own click listener later in
     * onCreate loses this one, since a preference holds a single click listener.
     */
    private Preference.OnPreferenceClickListener onPreferenceScreenClickListener = new Preference.OnPreferenceClickListener() {
        @Override
        public boolean onPreferenceClick(Preference preference) {
            GAOnPreferenceClick();
            try {
                String key = preference.getKey();
            } catch(Exception e) {

            }
            return false;
        }
    };

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Loads the preference tree for the current model, wires the top-level rows and the sub screen
     * openers, and, when launched with extra_goto_key, opens that sub screen at once. Rows inside
     * sub screens are not wired here; each screen's listener or onPreferenceTreeClick calls its
     * init method on first open. The activity finishes early when the launcher's DynamicGrid is
     * not ready, since the size and grid rows read its DeviceProfile.
     */
    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        int rId = R.xml.launcher_settings;
        // The launcher_model_ios model loads a separate XML tree; rows it lacks come back null
        // from findPreference and most wiring below skips them.
        if (mModel.equals("launcher_model_ios")) {
            rId = R.xml.launcher_settings_i;
        }
        addPreferencesFromResource(rId);

        DynamicGrid dynamicGrid = LauncherAppState.getInstance()
                .getDynamicGrid();
        if (dynamicGrid == null) {
            this.finish();
            return;
        }
        mProfile = dynamicGrid.getDeviceProfile();

        ListView listView = getListView();
        if (listView != null) {
            // Other models lose the list's side padding; launcher_model_ios keeps inset sides from
            // the widget-preview padding dimensions.
            if (!mModel.equals("launcher_model_ios")) {
                listView.setPadding(0, listView.getPaddingTop(), 0, listView.getPaddingBottom());
            } else {
                listView.setPadding((int) getResources().getDimension(R.dimen.app_widget_preview_padding_left),
                        listView.getPaddingTop(), (int) getResources().getDimension(R.dimen.app_widget_preview_padding_right),
                        listView.getPaddingBottom());
            }
        }
        Preference preBottomLayout = findPreference("pref_bottom_blank");
        if (UIUtil.checkDeviceHasNavigationBar(this) && !Utilities.IS_IOS_LAUNCHER) {
            preBottomLayout.setLayoutResource(R.layout.pre_bottom_layout);
        } else {
            getPreferenceScreen().removePreference(preBottomLayout);
        }
        // The model chooser gets a confirm button, and model changes are handled by
        // LauncherModelChangeListener.
        pref_launcher_model = (IconListPreference) findPreference("pref_launcher_model");
        if (pref_launcher_model != null) {
            CharSequence[] summarys = pref_launcher_model.getEntrySummarys();
            pref_launcher_model.setEntrySummarys(summarys);
            pref_launcher_model.setShowPositiveButton(true);
            pref_launcher_model.setOnPreferenceChangeListener(new LauncherModelChangeListener(this));
        }

        pref_prime = (Preference) findPreference("pref_prime");
        if (pref_prime != null) {
            pref_prime.setOnPreferenceClickListener(new PrimeClickListener(this));
        }

        pref_set_default_launcher = (SwitchPreference) findPreference("pref_set_default_launcher");
        if (pref_set_default_launcher != null) {
            // The switch never stores the new value, since the listener returns false. Off starts
            // the cancel-default flow and on shows the set-default dialog; the checked state comes
            // later from setDefaultLauncherSummary reading the real default, or is cleared on a
            // cancelled request 2101.
            pref_set_default_launcher.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    if ((Boolean) newValue == false) {
                        HomeReset.cancelSetDfltLauncher(LauncherSetting.this);
                    } else if ((Boolean) newValue == true) {
                        HomeReset.showSetDfltLauncherDialog(LauncherSetting.this);
                    }
                    return false;
                }
            });
        }

        Preference pref_hide_apps = (Preference) findPreference("pref_hide_apps");
        if (pref_hide_apps != null) {
            pref_hide_apps.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    startHideApps(LauncherSetting.this);
                    return true;
                }
            });
        }
        AppUtil.isFeatureUnlock(LauncherSetting.this);
        // Read once here; premium rows wired later use this value, and onResume refreshes it when
        // the user returns.
        isCharge = AppUtil.isFeatureUnlock(LauncherSetting.this);
        PreferenceGroup pre = (PreferenceGroup) findPreference("pref_about_and_help");
        // Unlocked users have no prime row in the about and help group.
        if (isCharge) {
            pre.removePreference(pref_prime);
        }

        // Runs before the specific listeners below, so those replace this default on the rows they
        // cover.
        int prefCount = getPreferenceScreen().getPreferenceCount();
        for (int i = 0; i < prefCount; i++) {
            getPreferenceScreen().getPreference(i).setOnPreferenceClickListener(onPreferenceScreenClickListener);
        }

        isInitDesktop = true;
        isInitDock = true;
        isInitFolder = true;
        isInitTheme = true;
        isInitNightMode = true;
        isInitUnread = true;
        isInitGesture = true;
        isInitMore = true;
        isInitAbout = true;
        isInitCommon = true;


        // Refreshes the sidebar row when the sidebar's search item changes, showing on or off from
        // that item's itemEnable.
        mBroadcastReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(android.content.Context context, Intent intent) {
                if ("com.model.x.launcher.LauncherSetting.ACTION_CHANGE_BY_SIDEBAR_GOOGLENOW".equals(intent.getAction())) {
                    Preference sidebar = LauncherSetting.this.findPreference("sidebar");
                    if (SettingData.getSideBarItem(LauncherSetting.this, SideBarItems.GOOGLE)
                            .itemEnable) {
                        sidebar.setSummary(R.string.pref_sidebar_summary_on);
                    } else {
                        sidebar.setSummary(R.string.pref_sidebar_summary_off);
                    }
                }
            }
        };
        registerReceiver(mBroadcastReceiver,
                new IntentFilter("com.model.x.launcher.LauncherSetting.ACTION_CHANGE_BY_SIDEBAR_GOOGLENOW"));

        PreferenceScreen pf = (PreferenceScreen) findPreference("prime_features");
        if (pf != null) {
            pf.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    // isCharge is re-read at click time, so a purchase made since onCreate shows
                    // the toast rather than the feature page; returning false lets the default
                    // handling run too.
                    GAOnPrimeFeatureEnable();

                    isCharge = AppUtil.isFeatureUnlock(LauncherSetting.this);
                    if (isCharge) {
                        Toast.makeText(LauncherSetting.this, LauncherSetting.this.getString(R.string.prime_user), Toast.LENGTH_SHORT).show();
                    } else {
                        PrimeFeaturesPrefActivity.startActivity(LauncherSetting.this);
                    }

                    return false;
                }
            });
        }

        PreferenceScreen psHSS = (PreferenceScreen) findPreference("pref_home_screen_style");
        if (psHSS != null) {
            if (Utilities.ATLEAST_JB) {
                // Below Jelly Bean the home screen style screen is removed instead of wired.
                psHSS.setOnPreferenceClickListener((Preference preference) -> onHomeScreenStyleClick(psHSS, preference));
            } else {
                getPreferenceScreen().removePreference(psHSS);
            }
        }

        PreferenceScreen commonPrefScreen = (PreferenceScreen) findPreference("common");
        if (commonPrefScreen != null) {
            // PreferenceScreen.onClick has already shown the screen's dialog when this listener
            // runs, so initDialogActionBar can style it; returning false lets
            // onPreferenceTreeClick run next. The default launcher summary is filled on first open
            // unless an earlier update already did it.
            commonPrefScreen.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

                @Override
                public boolean onPreferenceClick(Preference preference) {
                    initDialogActionBar(commonPrefScreen);
                    if (isInitCommon) {
                        if (isUpdateDefaultLauncherSummary) {
                            setDefaultLauncherSummary();
                        }
                        isInitCommon = false;
                    }
                    return false;
                }
            });
        }

        PreferenceScreen preferenceScreen = (PreferenceScreen) findPreference("pref_notification_center");
        if (preferenceScreen != null) {
            preferenceScreen.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    initDialogActionBar(preferenceScreen);
                    // The notification center switch is wired on every open, but
                    // initNotificationCenter only acts the first time.
                    initNotificationCenter();
                    return false;
                }
            });
        }

        PreferenceScreen desktopPrefScreen = (PreferenceScreen) findPreference("desktop");
        if (desktopPrefScreen != null) {
            desktopPrefScreen.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    initDialogActionBar(desktopPrefScreen);
                    initDesktop();
                    return false;
                }
            });
        }

        PreferenceScreen appLibraryScreen = (PreferenceScreen) findPreference("app_library");
        if (appLibraryScreen != null) {
            appLibraryScreen.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    // The app library screen only needs its dialog styled; none of its rows are
                    // wired here.
                    initDialogActionBar((PreferenceScreen) preference);
                    return false;
                }
            });
        }

        PreferenceScreen drawPrefScreen = (PreferenceScreen) findPreference("drawer");
        if (drawPrefScreen != null) {
            // The drawer settings are their own activity; the screen has no children, so no
            // nested dialog opens.
            drawPrefScreen.setOnPreferenceClickListener(new DrawerPrefClickListener(this));
            // With all apps disabled the drawer row stays disabled; onResume applies this again.
            if (LauncherApplication.DISABLE_ALL_APPS) {
                drawPrefScreen.setEnabled(false);
            }
        }

        PreferenceScreen dockPrefScreen = (PreferenceScreen) findPreference("dock");
        if (dockPrefScreen != null) {
            dockPrefScreen.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    initDialogActionBar(dockPrefScreen);
                    initDock();
                    return false;
                }
            });
        }

        PreferenceScreen folderPrefScreen = (PreferenceScreen) findPreference("folder");
        if (folderPrefScreen != null) {
            folderPrefScreen.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    initDialogActionBar(folderPrefScreen);
                    initFolder();
                    return false;
                }
            });
        }

        PreferenceScreen themePrefScreen = (PreferenceScreen) findPreference("theme");
        if (themePrefScreen != null) {
            themePrefScreen.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    initDialogActionBar(themePrefScreen);
                    return false;
                }
            });
        }

        // Control center rows are wired by initControlCenter, called from onPreferenceTreeClick by
        // title or from the extra_goto_key path below, not by this listener.
        PreferenceScreen controlPrefScreen = (PreferenceScreen) findPreference("pref_control_center");
        if (controlPrefScreen != null) {
            controlPrefScreen.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    initDialogActionBar(controlPrefScreen);
                    return false;
                }
            });
        }

        PreferenceScreen pref = (PreferenceScreen) findPreference("night_mode");
        if (pref != null) {
            pref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    // Night mode has no rows to wire; only the dialog is styled.
                    initDialogActionBar((PreferenceScreen) preference);
                    return false;
                }
            });
        }

        pref_common_security_and_privacy = (Preference) findPreference("pref_common_security_and_privacy");
        if (pref_common_security_and_privacy != null) {
            pref_common_security_and_privacy.setOnPreferenceClickListener(new SecurityPrivacyClickListener(this));
        }

        Preference pref_counter = (Preference) findPreference("counter");
        if (pref_counter != null) {
            pref_counter.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    // The counter row starts a new instance of this activity aimed at the
                    // notification center screen instead of opening a nested screen.
                    startLauncherSetting(LauncherSetting.this, "pref_notification_center");
                    return false;
                }
            });
        }

        PreferenceScreen gesturePreScreen = (PreferenceScreen) findPreference("gesture");
        if (gesturePreScreen != null) {
            gesturePreScreen.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    initDialogActionBar(gesturePreScreen);
                    initGesture();
                    return false;
                }
            });
        }

        PreferenceScreen morePreScreen = (PreferenceScreen) findPreference("more");
        if (morePreScreen != null) {
            morePreScreen.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    // More and about rows are wired in onPreferenceTreeClick, matched by title;
                    // these listeners only style the dialog.
                    initDialogActionBar(morePreScreen);
                    return false;
                }
            });
        }

        PreferenceScreen aboutPreScreen = (PreferenceScreen) findPreference("about");
        if (aboutPreScreen != null) {
            aboutPreScreen.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    initDialogActionBar(aboutPreScreen);
                    return false;
                }
            });
        }

        Preference sidebar = findPreference("sidebar");
        String key = "pref_sidebar " + sidebar;
        // The sidebar row opens its editor through SidebarEditClickListener.
        if (sidebar != null) {
            sidebar.setOnPreferenceClickListener(new SidebarEditClickListener(this));
        }

        // Entries whose whole job is their own listener class.
        Object[][] joined = {{"pref_badge_apps", new BadgeAppsClickListener(this)},
                {"pref_more_exit_to_other_home", new ExitToOtherHomePrefClickListener(this)},
                {"pref_show_teaching_view", new TeachingViewClickListener(this)},
                {"pref_display", new DisplayPrefClickListener(this)},
                {"pref_common_settings", new CommonSettingsPrefClickListener(this)},
                {"pref_help_start", new HelpStartPrefClickListener(this)},
                {"pref_help_faq", new HelpFaqPrefClickListener(this)},
                {"pref_help_gestures", new HelpGesturesPrefClickListener(this)}};
        // entry[0] is the preference key and entry[1] its listener; a key missing from the loaded
        // XML is skipped.
        for (Object[] entry : joined) {
            Preference joinedPref = findPreference((String) entry[0]);
            if (joinedPref != null) {
                joinedPref.setOnPreferenceClickListener((Preference.OnPreferenceClickListener) entry[1]);
            }
        }

        Launcher.checkPkg(LauncherSetting.this);
        Intent intent = getIntent();
        tempKey = intent.getStringExtra("extra_goto_key");
        isControlCenterSetting = intent.getBooleanExtra("extra_is_control_setting", false);
        // A goto key opens that sub screen right away; it is also kept in tempKey so closing the
        // sub screen closes the whole activity.
        if (tempKey != null) {
            PreferenceScreen pref_temp = (PreferenceScreen) findPreference(tempKey);
            if (pref_temp != null) {
                // performClick gets a null parent screen, so the dialog opens and the screen's own
                // click listener runs, but onPreferenceTreeClick is not reached; the switch below
                // therefore calls the init method itself. Failures are only printed.
                try {
                    // opens the requested sub screen as if the user had clicked it
                    Class.forName("android.preference.Preference").getMethod("performClick",
                            PreferenceScreen.class).invoke(pref_temp, new Object[]{null});
                } catch (final Exception e) {
                    e.printStackTrace();
                }
            }
            // Screens without a case here rely on their click listener alone. The init methods
            // check their isInit flag, so a listener that already ran one makes the second call a
            // no-op.
            switch (tempKey) {
                case "desktop":
                    initDesktop();
                    break;
                case "dock":
                    initDock();
                    break;
                case "folder":
                    initFolder();
                    break;
                case "pref_control_center":
                    initControlCenter();
                    break;
                case "gesture":
                    initGesture();
                    break;
                case "pref_notification_center":
                    initNotificationCenter();
                    break;
                default:
                    break;
            }
        }

        // The dark list background is used only in the IS_IOS_LAUNCHER flavor with night mode on;
        // every other case gets the light 0xFFF2EFF6.
        if (LauncherSetting.this.getListView() != null && Utilities.IS_IOS_LAUNCHER && SettingData.getNightModeEnable(LauncherSetting.this)) {
            LauncherSetting.this.getListView().setBackgroundColor(0xFF171717);
        } else {
            LauncherSetting.this.getListView().setBackgroundColor(0xFFF2EFF6);
        }

        // After a restart for request 1112, sRestart is set, so the new instance does not show the
        // prime page or premium dialog again; it is cleared right after so later launches show it.
        if (!sRestart) {
            if (PrimeBillingHelper.shouldShowPrime(
                    this, "pref_setting_show_prime_times")) {
                PrimeActivityShow.start(this);
            } else {
                AppUtil.showPremiumDialog(LauncherSetting.this, (ViewGroup) getWindow().getDecorView());
            }
        }

        sRestart = false;
    }

    /**
     * Adds one always-shown action: an animated premium badge for locked users or a plain unlocked
     * badge, both opening the prime features page. It also does the window setup that needs the
     * action bar: up navigation, system bar flags, the list's top margin and its dividers.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (!isCharge) {
            MenuItem menuItem = menu.add(getString(R.string.application_name));
            menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

            View actionView = LayoutInflater.from(this).inflate(R.layout.remove_ad_container, null);
            View.OnClickListener badgeClick = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isCharge is read at click time, so after an unlock picked up by onResume the
                    // old locked badge shows the toast instead of the page.
                    if (isCharge) {
                        Toast.makeText(LauncherSetting.this, R.string.prime_user, Toast.LENGTH_SHORT).show();
                    } else {
                        PrimeFeaturesPrefActivity.startActivity(LauncherSetting.this);
                    }
                }
            };
            actionView.setOnClickListener(badgeClick);
            menuItem.setActionView(actionView);

            // Two squash-and-stretch halves: in one X shrinks to half while Y grows by half, in
            // the other the reverse.
            animSet = new AnimatorSet();
            AnimatorSet animSet1 = new AnimatorSet();
            animSet1.playTogether(
                    ObjectAnimator.ofFloat(actionView, View.SCALE_Y, 1, .5f, 1),
                    ObjectAnimator.ofFloat(actionView, View.SCALE_X, 1, 1.5f, 1)
            );
            animSet1.setDuration(100);

            AnimatorSet animSet2 = new AnimatorSet();
            animSet2.playTogether(
                    ObjectAnimator.ofFloat(actionView, View.SCALE_X, 1, .5f, 1),
                    ObjectAnimator.ofFloat(actionView, View.SCALE_Y, 1, 1.5f, 1)
            );
            animSet2.setDuration(100);

            // Plays animSet2 and then animSet1. The outer setDuration(200) is applied to each
            // child set, so each half runs 200 ms rather than its own 100 ms.
            animSet.playSequentially(animSet2, animSet1);

            animSet.setDuration(200);
            // The second listener removes the click handler while the wobble plays, so taps during
            // it do nothing, and restores it at the end.
            animSet.addListener(new ScaleResetAnimatorListener(this, actionView));
            animSet.addListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator animation) {
                    actionView.setOnClickListener(null);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    actionView.setOnClickListener(badgeClick);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }
            });
            // The first wobble starts 400 ms after the menu is built; animRunnable then repeats it
            // every 5 s.
            mHandler.postDelayed(animRunnable, 400);
        } else {
            MenuItem menuItem = menu.add(getString(R.string.application_name));
            menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            View actionView = LayoutInflater.from(this).inflate(R.layout.is_charge_container, null);
            menuItem.setActionView(actionView);
            actionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PrimeFeaturesPrefActivity.startActivity(LauncherSetting.this);
                }
            });
        }
        // Clicking anywhere in the bar row around the home icon closes the activity, not only the
        // arrow.
        ActionBar actionBar = getActionBar();
        View actionBarHome = findViewById(android.R.id.home);
        actionBar.setDisplayHomeAsUpEnabled(true);
        if (actionBarHome != null) {
            ViewParent actionBarViewParent = actionBarHome.getParent();
            if (actionBarViewParent instanceof FrameLayout) {
                ViewParent p = actionBarViewParent.getParent();
                if (p instanceof LinearLayout) {
                    ((LinearLayout) p).setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            LauncherSetting.this.finish();
                        }
                    });
                }
            }
        }
        // A Material theme's bar is a Toolbar with no home view: its up arrow closes instead.
        android.widget.Toolbar bar = UIUtil.findActionBarToolbar(getWindow().getDecorView());
        if (actionBarHome == null && bar != null) {
            bar.setNavigationOnClickListener(v -> finish());
        }
        // The window draws under a transparent status bar with LAYOUT_FULLSCREEN, so the list's
        // top margin is the status bar height plus the action bar height. Dark status bar icons
        // are requested only for the normal and launcher_model_ios models outside night mode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window win = getWindow();
            win.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

            int systemUIOption = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            if (isNightMode || (!mModel.equals("launcher_model_normal") && !mModel.equals("launcher_model_ios"))) {
                systemUIOption = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            }
            win.getDecorView().setSystemUiVisibility(systemUIOption);
            win.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) getListView().getLayoutParams();
            int topMargin = actionBar.getHeight();
            lp.topMargin = UIUtil.getStatusBarHeight(getListView().getContext()) + topMargin;
            getListView().setLayoutParams(lp);
        }

        // The IS_IOS_LAUNCHER flavor draws one-pixel divider lines, dark in night mode; other
        // flavors draw none.
        if (Utilities.IS_IOS_LAUNCHER) {
            if (SettingData.getNightModeEnable(this)) {
                getListView().setDivider(getResources().getDrawable(R.drawable.launcher_setting_list_divider_line_dark));
            } else {
                getListView().setDivider(getResources().getDrawable(R.drawable.launcher_setting_list_divider_line));
            }
            getListView().setDividerHeight(1);
        } else {
            getListView().setDivider(null);
        }
        return true;
    }

    /**
     * Wires the control center screen once. Both main switches first ask their helper listener,
     * which may refuse and leave the switch waiting for the overlay permission, and only then do
     * their own work; returning true stores the new state.
     */
    private void initControlCenter() {
        if (isInitControlCenter) {
            pref_launcher_control_center = (CustomSwitchPreference) findPreference("pref_launcher_control_center");
            if (pref_launcher_control_center != null) {
                pref_launcher_control_center.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                    @Override
                    public boolean onPreferenceChange(Preference preference, Object newValue) {
                        // Without the overlay permission the tips dialog shows and the change waits
                        // for request 2112.
                        if (!new LauncherControlCenterPrefChangeListener(LauncherSetting.this).onPreferenceChange(preference, newValue)) {
                            return false;
                        }
                        // Turning on starts the home activity with CLEAR_TOP. If that start
                        // throws, Launcher.sFullScreenFakeIntent is set and the same kind of
                        // intent is started again.
                        if ((Boolean) newValue) {
                            try {
                                startActivity(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                            } catch (Exception e) {
                                Intent newIntent = new Intent(Intent.ACTION_MAIN);
                                Launcher.sFullScreenFakeIntent = true;
                                newIntent.addCategory(Intent.CATEGORY_HOME);
                                newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                LauncherSetting.this.startActivity(newIntent);
                            }
                        } else {
                            // Turning off dismisses the control center through
                            // SelectVideoActivity.
                            SelectVideoActivity.dismissControlCenter(LauncherSetting.this);
                        }
                        return true;
                    }
                });
            }

            pref_enable_control_center = (CustomSwitchPreference) findPreference("pref_enable_control_center");
            if (pref_enable_control_center != null) {
                pref_enable_control_center.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                    @Override
                    public boolean onPreferenceChange(Preference preference, Object newValue) {
                        if (!new EnableControlCenterPrefChangeListener(LauncherSetting.this).onPreferenceChange(preference, newValue)) {
                            return false;
                        }
                        // On, with the overlay permission: marks a setting change on the app
                        // state, opens the desktop through OPEN_DESK_TOP_ACTION limited to this
                        // package, and calls BackgroundLoaderService.setIntentForStart with 1.
                        // Without the permission the system overlay screen opens for request 234,
                        // and the switch is still stored as on.
                        if ((Boolean) newValue) {
                            if (UIUtil.hasPermissionToDrawOverlays(LauncherSetting.this)) {
                                LauncherAppState appState = LauncherAppState.getInstanceNoCreate();
                                appState.setEnableSettingChange(true);

                                Intent intent = new Intent(Launcher.OPEN_DESK_TOP_ACTION).addCategory(Intent.CATEGORY_HOME).setPackage(getPackageName());
                                try {
                                    LauncherSetting.this.startActivity(intent);
                                } catch (ActivityNotFoundException e) {

                                }
                                BackgroundLoaderService.setIntentForStart(LauncherSetting.this, 1);

                            } else {
                                Intent intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION",
                                        Uri.parse("package:" + getPackageName()));
                                LauncherSetting.this.startActivityForResult(intent, 234);
                            }
                        } else {
                            // Off: clears the setting change, broadcasts this package's
                            // open_control_center action to the launcher package and stops the
                            // float window service; if the notification center switch changed
                            // earlier, the home activity is started with CLEAR_TOP.
                            LauncherAppState appState = LauncherAppState.getInstanceNoCreate();
                            appState.setEnableSettingChange(false);
                            Intent intent = new Intent(getPackageName() + ".open_control_center")
                                    .setPackage("com.model.x.launcher");
                            LauncherSetting.this.sendBroadcast(intent);

                            try {
                                stopService(new Intent(LauncherSetting.this,
                                        FloatWindowService.class));
                            } catch (Exception e) {
                            }
                            if (mRestartLauncher) {
                                try {
                                    startActivity(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                } catch (Exception e) {
                                    Intent newIntent = new Intent(Intent.ACTION_MAIN);
                                    Launcher.sFullScreenFakeIntent = true;
                                    newIntent.addCategory(Intent.CATEGORY_HOME);
                                    newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    LauncherSetting.this.startActivity(newIntent);
                                }
                            }
                        }
                        return true;
                    }
                });

                // The guide shows the first time this screen's switch is bound. The flag is
                // committed as false right away, so later launches skip it, and the listener
                // removes itself so rebinding the row does not stack guides.
                if (SettingData.getIsFirstToControlSetting(this)) {
                    pref_enable_control_center.setOnBindViewListener(new CustomSwitchPreference.onBindViewListener() {
                        @Override
                        public void onBindView(View fview) {
                            pref_enable_control_center.setOnBindViewListener(null);
                            showControlCenterGuide();
                        }
                    });
                    getSharedPreferences("ControlSettingFirstGuide", Context.MODE_PRIVATE).edit()
                            .putBoolean("IsFirstToControlSetting", false).commit();
                }
            }

            pref_control_center_button = (Preference) findPreference("pref_control_center_button");
            if (pref_control_center_button != null) {
                pref_control_center_button.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        // Reopens this activity on the misc settings screen with the
                        // control-setting flag, so that instance sends the control center
                        // broadcast from its onDestroy.
                        LauncherSetting.startLauncherSetting(LauncherSetting.this,
                                "pref_more_misc_settings",
                                true);
                        return true;
                    }
                });
            }
            pref_control_center_music = (Preference) findPreference("pref_control_center_music");
            if (pref_control_center_music != null) {
                pref_control_center_music.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        SelectPlayerActivity.startActivty(LauncherSetting.this);
                        return true;
                    }
                });
            }

            pref_control_center_customize_controls = (Preference) findPreference("pref_control_center_customize_controls");
            if (pref_control_center_customize_controls != null) {
                pref_control_center_customize_controls.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        ContentResolver resolver = getContentResolver();
                        // The current flashlight switch state is passed to the customize screen as
                        // EXTRA_CHECKED.
                        boolean checked = MiuiControlCenterUtil.getFlashlightSwitchState(resolver);
                        Intent intent = new Intent(LauncherSetting.this, CustomizeControlsActivity.class);
                        intent.putExtra(CustomizeControlsActivity.EXTRA_CHECKED, checked);
                        LauncherSetting.this.startActivity(intent);
                        return true;
                    }
                });
            }

            pref_enable_touch_to_open = (CustomSwitchPreference) findPreference("pref_enable_touch_to_open");
            if (pref_enable_touch_to_open != null) {
                pref_enable_touch_to_open.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        Intent intent = new Intent(LauncherSetting.this, FloatWindowService.class);
                        // The click listener runs after the switch has stored its new state, so
                        // the stored value decides whether the float window service starts or
                        // stops.
                        if ((boolean) SettingData.getEnableTouchToOpen(LauncherSetting.this)) {
                            startService(intent);
                        } else {
                            stopService(intent);
                        }
                        return true;
                    }
                });
            }

            pref_enable_vibration = (CustomSwitchPreference) findPreference("pref_enable_vibration");
            if (pref_enable_vibration != null) {
                pref_enable_vibration.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        Intent intent = new Intent(LauncherSetting.this, FloatWindowService.class);
                        // Stopping and then starting the float window service restarts it after
                        // the vibration setting changes.
                        stopService(intent);
                        startService(intent);
                        return true;
                    }
                });
            }
            isInitControlCenter = false;
        }
    }

    /**
     * In the IS_IOS_LAUNCHER flavor, lays a guide view over the control center screen's dialog,
     * pointed at the enable switch when its check box exists; tapping the guide removes it. The
     * control center dialog must be showing, since the guide's parent is its decor view. Other
     * flavors do nothing.
     */
    private void showControlCenterGuide() {
        if (Utilities.IS_IOS_LAUNCHER) {
            ViewGroup root = (ViewGroup) ((PreferenceScreen) findPreference("pref_control_center"))
                    .getDialog().getWindow().getDecorView();
            CenterSettingGuide guide = (CenterSettingGuide) getLayoutInflater()
                    .inflate(R.layout.control_center_setting_guide, null);
            root.addView(guide);
            if (pref_enable_control_center != null) {
                CheckBox checkBox = pref_enable_control_center.getCheckBox();
                if (checkBox != null) {
                    // points the guide at the switch it explains
                    guide.anchorView = checkBox;
                    guide.invalidate();
                }
            }
            guide.setClickable(true);
            guide.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    root.removeView(guide);
                }
            });
        }
    }

    /**
     * Wires the desktop screen once. Summaries are filled from SettingData, and the size, grid and
     * scale rows open dialogs whose confirm handlers store the value and update the summary.
     */
    private void initDesktop() {
        if (isInitDesktop) {
            pref_desktop_add_new_apps = (CheckBoxPreference) findPreference(
                            "pref_add_new_apps_icon_to_desktop");
            if (pref_desktop_add_new_apps != null) {
                pref_desktop_add_new_apps.setOnPreferenceClickListener(new AddNewAppsPrefClickListener(this));
            }
            pref_desktop_grid_size = (Preference) findPreference(
                            "pref_desktop_grid_size");
            if (pref_desktop_grid_size != null) {
                pref_desktop_grid_size.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        showDesktopGridSizeDialog(LauncherSetting.this);
                        return false;
                    }
                });
            }
            IconListPreference plh = (IconListPreference) findPreference(
                    "pref_desktop_horizontal_margin");
            // The summary is the margin entry at the stored index. A change parses the entry value
            // as that index, for example "2" shows entries[2], stores it and marks the desktop
            // margin as changed on Launcher.mLastConfiguration.
            if (plh != null) {
                plh.setSummary(getResources().getStringArray(R.array.pref_desktop_margin_entries)[SettingData.getDesktopHorizontalMargin(this)]);
                plh.setOnPreferenceChangeListener(
                        new Preference.OnPreferenceChangeListener() {
                            @Override
                            public boolean onPreferenceChange(Preference preference, Object newValue) {
                                int index = Integer.parseInt((String) newValue);
                                preference.setSummary(plh.getEntries()[index]);
                                SettingData.setDesktopHorizontalMargin(
                                        LauncherSetting.this, index);
                                Launcher.mLastConfiguration.mDesktopMarginChanged = true;
                                return true;
                            }
                        });
            }
            IconListPreference plv = (IconListPreference) findPreference(
                    "pref_desktop_vertical_margin");
            if (plv != null) {
                plv.setSummary(getResources().getStringArray(R.array.pref_desktop_margin_entries)[SettingData.getDesktopVerticalMargin(this)]);
                plv.setOnPreferenceChangeListener(
                        new Preference.OnPreferenceChangeListener() {
                            @Override
                            public boolean onPreferenceChange(Preference preference, Object newValue) {
                                int index = Integer.parseInt((String) newValue);
                                preference.setSummary(plv.getEntries()[index]);
                                SettingData.setDesktopVerticalMargin(
                                        LauncherSetting.this, index);
                                Launcher.mLastConfiguration.mDesktopMarginChanged = true;
                                return true;
                            }
                        });
            }
            pref_search_style = (IconListPreference) findPreference(
                    "pref_search_style");
            if (pref_search_style != null) {
                pref_search_style.setOnPreferenceChangeListener(
                        new Preference.OnPreferenceChangeListener() {
                            @Override
                            public boolean onPreferenceChange(Preference preference, Object newValue) {
                                // Any string value marks the search option as changed for the
                                // launcher.
                                if ((newValue instanceof String)) {
                                    Launcher.sSearchOptionChanged = true;
                                }
                                // Also stores the search page that goes with the style; the style
                                // itself is stored by returning true.
                                new SearchStylePrefChangeListener(LauncherSetting.this).onPreferenceChange(preference, newValue);
                                return true;
                            }
                        });
            }
            Preference searchBarStyle = (Preference) findPreference("pref_search_bar_style");
            if (searchBarStyle != null) {
                searchBarStyle.setOnPreferenceClickListener(new SearchBarStylePrefClickListener(this));
            }

            CheckBoxPreference enableSearchBar = (CheckBoxPreference) findPreference("pref_persistent_search_bar");
            if (enableSearchBar != null) {
                enableSearchBar.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        // Click listeners run after the toggle, so checked here means the user
                        // just turned the persistent search bar on. A locked user gets the prime
                        // dialog and the box is unchecked again; otherwise the state is stored.
                        if (enableSearchBar.isChecked() && !AppUtil.isFeatureUnlock(LauncherSetting.this)) {
                            PrimeBillingHelper.showPrimeDialog(LauncherSetting.this);
                            enableSearchBar.setChecked(false);
                        }
                        return new PersistentSearchBarPrefClickListener(LauncherSetting.this, enableSearchBar).onPreferenceClick(preference);
                    }
                });
            }

            CheckBoxPreference hideStatusBar = (CheckBoxPreference) findPreference("pref_desktop_lock_desktop");
            if (hideStatusBar != null) {
                hideStatusBar.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        // Returning false leaves the box to its default toggle and storage;
                        // nothing else happens.
                        return false;
                    }
                });
            }
            Preference howToAddPref = (Preference) findPreference("pref_desktop_how_to_add_desktop");
            if (howToAddPref != null) {
                howToAddPref.setOnPreferenceClickListener(new HowToAddDesktopPrefClickListener(this));
            }

            pref_desktop_hide_notification_bar = (CheckBoxPreference)findPreference("pref_desktop_hide_notification_bar");
            if (pref_desktop_hide_notification_bar != null) {
                pref_desktop_hide_notification_bar.setOnPreferenceClickListener(new HideNotificationBarPrefClickListener(this));
            }

            pref_desktop_status_dark_icon = (CheckBoxPreference)findPreference("pref_desktop_status_dark_icon");
            if (pref_desktop_status_dark_icon != null) {
                // Dark status bar icons need API 23, so older systems get an explanation and a
                // disabled row.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
                    pref_desktop_status_dark_icon.setSummary(R.string.pref_desktop_status_dark_icon_summary_unable_version);
                    pref_desktop_status_dark_icon.setEnabled(false);
                } else {
                    pref_desktop_status_dark_icon.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                        @Override
                        public boolean onPreferenceClick(Preference preference) {
                            // After the helper handles the click, startLauncherSettingMainApp is
                            // called; returning false keeps the default toggle.
                            new StatusDarkIconPrefClickListener(LauncherSetting.this).onPreferenceClick(preference);
                            startLauncherSettingMainApp(LauncherSetting.this);
                            return false;
                        }
                    });
                }
                // While the notification bar is hidden the row is disabled and unchecked;
                // setChecked on a persistent box also stores that false.
                if (SettingData.getDesktopHideNotificationBar(this)) {
                    pref_desktop_status_dark_icon.setEnabled(false);
                    pref_desktop_status_dark_icon.setChecked(false);
                }
            }

            pref_desktop_transparent_status_bar_clone = (CheckBoxPreference)findPreference("pref_desktop_transparent_status_bar_clone");
            if (pref_desktop_transparent_status_bar_clone != null) {
                pref_desktop_transparent_status_bar_clone.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        // A locked user's change was refused by the prime gate: nothing to relaunch.
                        if (AppUtil.isFeatureUnlock(LauncherSetting.this))
                            startLauncherSettingMainApp(LauncherSetting.this);
                        return false;
                    }
                });
            }

            // The notification row is handled by ShowNotificationPrefClickListener, which receives
            // this activity.
            pref_desktop_show_notification = (TwoStatePreference)findPreference("pref_desktop_show_notification");
            if (pref_desktop_show_notification != null) {
                pref_desktop_show_notification.setOnPreferenceClickListener(new ShowNotificationPrefClickListener(this));
            }

            pref_desktop_icon_scale = (Preference) findPreference("pref_desktop_icon_scale");
            if (pref_desktop_icon_scale != null) {
                float scale = SettingData.getDesktopIconScale(this);
                int iconProgress = (int) (scale * 100);
                // The summary shows the stored scale as a whole percent, for example 1.5 shows
                // 150%.
                pref_desktop_icon_scale.setSummary(iconProgress + "%");
                pref_desktop_icon_scale.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        showIconScaleDialog(LauncherSetting.this, preference);
                        return false;
                    }
                });
            }

            pref_desktop_text_size = (Preference) findPreference("pref_desktop_text_size");
            if (pref_desktop_text_size != null) {
                float textScale = SettingData.getDesktopTextSize(this);
                int textSize = (int) (textScale * 100);
                // Stored text scales that read as 101% to 105% are shown as 100%; for example a
                // reading of 103 shows 100%.
                if (textSize > 100 && textSize <= 105) {
                    textSize = 100;
                }
                pref_desktop_text_size.setSummary(textSize + "%");
                pref_desktop_text_size.setOnPreferenceClickListener(
                        new Preference.OnPreferenceClickListener() {
                            @Override
                            public boolean onPreferenceClick(Preference preference) {
                                showDesktopTextSizeDialog(LauncherSetting.this);
                                return false;
                            }
                        });
            }

            // Option dialogs with no stored preference of their own.
            String[] dialogKeys = {"pref_desktop_fullscreen", "pref_desktop_transparent_input",
                    "pref_desktop_recent_memory", "pref_desktop_wallpaper_folder"};
            // dialogs[i] serves dialogKeys[i], so both arrays must keep the same order and length.
            Preference.OnPreferenceClickListener[] dialogs = {new FullscreenDialogPrefClickListener(this),
                    new TransparentInputDialogPrefClickListener(this), new RecentMemoryDialogPrefClickListener(this), new WallpaperFolderDialogPrefClickListener(this)};
            for (int i = 0; i < dialogKeys.length; i++) {
                Preference dialogPref = findPreference(dialogKeys[i]);
                if (dialogPref != null) {
                    dialogPref.setOnPreferenceClickListener(dialogs[i]);
                }
            }

            // On this screen only the transparent status bar row is premium.
            if (!isCharge) {
                setupPrimePreferenceClick(this, pref_desktop_transparent_status_bar_clone);
            } else {
                setupPrimePreferenceLayout(pref_desktop_transparent_status_bar_clone);
            }
            // Shows rows by columns, for example a profile with 5 rows and 4 columns shows "5 x
            // 4"; the casts drop any fraction.
            pref_desktop_grid_size.setSummary((int) mProfile.numRows
                    + " x " + (int) mProfile.numColumns);

            isInitDesktop = false;
        }
    }

    /**
     * Shows the scale seek bar for the desktop or folder icon row. The bar has 160 units in 8
     * steps of 20, mapped by getIconProgress to 60% to 140% in 10% steps; release snaps to a step
     * and confirm stores through setIconScaleFromDialog. For a stored 1.0, the bar starts at (100
     * - 60) / 10 * 20 = 80.
     */
    private void showIconScaleDialog(Activity activity, Preference preference) {
        View view = new MaterialAlertDialogBuilder(this)
                .setTitle(R.string.pref_icon_scale_title)
                .setView(R.layout.pref_seekbar_drawericonsize)
                .setPositiveButton(R.string.confirm,
                        (dialog, whichButton) -> setIconScaleFromDialog(preference, activity, dialog, whichButton))
                .setNegativeButton(R.string.cancel, null).show().getWindow().getDecorView();
        if (view != null) {
            IconScaleSeekBar sap = view.findViewById(R.id.drawerIconSizeseekBar);
            sap.setMax(160);
            sap.setProgressDrawable(ContextCompat.getDrawable(activity, R.drawable.seekbar_nine_background));
            int iconOption = 0;
            if (preference == pref_desktop_icon_scale) {
                iconOption = (int) (SettingData.getDesktopIconScale(activity) * 100);
            } else if (preference == pref_folder_icon_scale) {
                iconOption = (int) (SettingData.getFolderIconScale(activity) * 100);
            }
            sap.setProgress(getIconProgress(sap, iconOption));
            // Grids taller than 5 rows pass a cap to setProgressAvailable by how many more rows
            // than columns they have: 2 or more gives 160, one more gives 100, otherwise 80. Under
            // getIconProgress, 100 is 110% and 80 is 100%, so a 6-row, 5-column grid caps at 110%.
            int rows = SettingData.getDesktopGridRow(getApplicationContext());
            if (rows > 5) {
                // tall grids leave less room, so larger scales are not offered
                int rowsOverColumns = rows - SettingData.getDesktopGridColumn(getApplicationContext());
                if (rowsOverColumns >= 2) {
                    sap.setProgressAvailable(160);
                } else {
                    sap.setProgressAvailable(rowsOverColumns == 1 ? 100 : 80);
                }
            }
            sap.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // Snaps the released thumb to the nearest of 8 steps through
                    // getSnappedProgress.
                    seekBar.setProgress(getSnappedProgress(seekBar, 8));
                }
            });
        }
    }

    /**
     * Folder label size dialog. The bar keeps the layout's max; getTitleProgress places the stored
     * percent and getTitleText reads it back on confirm through setFolderTextSizeFromDialog.
     */
    private void showFolderTextSizeDialog(Activity activity) {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity);
        builder.setTitle(R.string.pref_desktop_text_size_title)
                .setView(R.layout.pref_seekbar_drawericonsize)
                .setPositiveButton(R.string.confirm,
                        (dialog, whichButton) -> setFolderTextSizeFromDialog(activity, dialog, whichButton))
                .setNegativeButton(R.string.cancel, null);
        View view = builder.show().getWindow().getDecorView();
        if (view != null) {
            SeekBar lineSap = view.findViewById(R.id.drawerIconSizeseekBar);
            lineSap.setProgressDrawable(ContextCompat.getDrawable(activity, R.drawable.seekbar_nine_background));
            lineSap.setProgress(getTitleProgress(lineSap, (int) (SettingData.getFolderTextSize(activity) * 100)));
            lineSap.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    seekBar.setProgress(getSnappedProgress(seekBar, 8));
                }
            });
        }
    }

    // Also serves the dock height dialog: title, stored percent and OK action come from the caller.
    private void showDockIconSizeDialog(Activity activity, int title, int percent, DialogInterface.OnClickListener onOk) {
        View view = new MaterialAlertDialogBuilder(this)
                .setTitle(title)
                .setView(R.layout.pref_seekbar_drawericonsize)
                .setPositiveButton(R.string.confirm, onOk)
                .setNegativeButton(R.string.cancel, null).show().getWindow().getDecorView();
        if (view != null) {
            SeekBar sap = view.findViewById(R.id.drawerIconSizeseekBar);
            sap.setProgressDrawable(ContextCompat.getDrawable(activity, R.drawable.seekbar_nine_background));
            // Max 160 gives the 20-unit steps getIconProgress expects; percent is the stored value
            // times 100.
            sap.setMax(160);
            sap.setProgress(getIconProgress(sap, percent));
            sap.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    seekBar.setProgress(getSnappedProgress(seekBar, 8));
                }
            });
        }
    }

    /**
     * Row and column pickers run 4..8 in the IS_IOS_LAUNCHER flavor and 2..10 otherwise, start at
     * the profile's current grid, and are stored by setDesktopGridFromDialog on confirm. Night
     * mode turns the picker text white.
     */
    private void showDesktopGridSizeDialog(Activity activity) {
        View view = new MaterialAlertDialogBuilder(this)
                .setTitle(R.string.pref_desktop_grid_size_title)
                .setView(R.layout.two_number_picker_preference_layout)
                .setPositiveButton(R.string.confirm,
                        (dialog, whichButton) -> setDesktopGridFromDialog(activity, dialog, whichButton))
                .setNegativeButton(R.string.cancel, null).show().getWindow().getDecorView();
        if (view != null) {
            NumberPicker picker1 = view.findViewById(R.id.picker1);
            if (isNightMode) {
                Utilities.setNumberPickerTextColor(picker1, Color.WHITE);
            }
            if (Utilities.IS_IOS_LAUNCHER) {
                picker1.setMaxValue(8);
                picker1.setMinValue(4);
            } else {
                picker1.setMaxValue(10);
                picker1.setMinValue(2);
            }
            picker1.setValue((int) mProfile.numRows);
            ((TextView) view.findViewById(R.id.title1)).setText(R.string.row);
            NumberPicker picker2 = view.findViewById(R.id.picker2);
            if (isNightMode) {
                Utilities.setNumberPickerTextColor(picker2, Color.WHITE);
            }
            if (Utilities.IS_IOS_LAUNCHER) {
                picker2.setMaxValue(8);
                picker2.setMinValue(4);
            } else {
                picker2.setMaxValue(10);
                picker2.setMinValue(2);
            }
            picker2.setValue((int) mProfile.numColumns);
            ((TextView) view.findViewById(R.id.title2)).setText(R.string.column);
        }
    }

    /**
     * Desktop label size dialog: places the stored percent with getTitleProgress, snaps on release
     * and stores through setDesktopTextSizeFromDialog.
     */
    private void showDesktopTextSizeDialog(Activity activity) {
        View view = new MaterialAlertDialogBuilder(this)
                .setTitle(R.string.pref_desktop_text_size_title)
                .setView(R.layout.pref_seekbar_drawericonsize)
                .setPositiveButton(R.string.confirm,
                        (dialog, whichButton) -> setDesktopTextSizeFromDialog(activity, dialog, whichButton))
                .setNegativeButton(R.string.cancel, null).show().getWindow().getDecorView();
        if (view != null) {
            SeekBar lineSap = view.findViewById(R.id.drawerIconSizeseekBar);
            lineSap.setProgressDrawable(ContextCompat.getDrawable(activity, R.drawable.seekbar_nine_background));
            lineSap.setProgress(getTitleProgress(lineSap, (int) (SettingData.getDesktopTextSize(activity) * 100)));
            lineSap.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    seekBar.setProgress(getSnappedProgress(seekBar, 8));
                }
            });
        }
    }

    /**
     * With hidden-app locking on and an unlock pattern saved, the pattern screen opens for request
     * 1101, and onActivityResult opens the hidden apps list after a successful unlock; otherwise
     * the list opens at once with request 1001.
     */
    private void startHideApps(Context context) {
        if (SettingData.getCommonLockHiddenApp(context)
                && !TextUtils.isEmpty(SettingData.getCommonChangeUnlockPattern(context))) {
            UnlockPatternActivity.startUnlockActivity(context, 1101, null, null);
        } else {
            HideAppsShowActivity.startActivity(this, 1001);
        }
    }

    /**
     * Package-level static bridges let the listener classes in this package reach private members;
     * each one forwards to the given instance.
     */
    static void openHideAppsSetting(LauncherSetting setting, Activity activity) {
        setting.startHideApps(activity);
    }

    static int adjustProgress(LauncherSetting setting, SeekBar seekBar, int parts) {
        return setting.getSnappedProgress(seekBar, parts);
    }

    static void showFolderScaleDialog(LauncherSetting setting, Activity activity, Preference preference) {
        setting.showIconScaleDialog(activity, preference);
    }

    static void onSwitchViewBound(LauncherSetting setting) {
        setting.showControlCenterGuide();
    }

    // A dialog with one check box; OK hands the box's state to the store.
    private static void showCheckboxDialog(Activity activity, int title, int label, boolean checked,
            java.util.function.Consumer<Boolean> store) {
        CheckBox box = new CheckBox(activity);
        box.setText(label);
        box.setChecked(checked);
        FrameLayout frame = new FrameLayout(activity);
        // Padding is 20 dp in pixels on the sides and half that on top; at density 3 that is 60 px
        // sides and 30 px top.
        int pad = (int) (20 * activity.getResources().getDisplayMetrics().density);
        frame.setPadding(pad, pad / 2, pad, 0);
        frame.addView(box);
        new MaterialAlertDialogBuilder(activity).setTitle(title).setView(frame)
                .setPositiveButton(R.string.confirm, (dialog, which) -> store.accept(box.isChecked()))
                .setNegativeButton(R.string.cancel, null).show();
    }

    /** Full screen: hides the status bar on the desktop, as the hide-notification-bar box does. */
    static void createFullscreenCheckboxDialog(LauncherSetting setting, Activity activity) {
        showCheckboxDialog(activity, R.string.setb_fullscreen_title, R.string.setb_fullscreen_label,
                SettingData.getDesktopHideNotificationBar(activity), checked -> {
                    // Stores both the "1"/"0" flag and the boolean, and updates the desktop
                    // screen's row when it has been wired.
                    SettingData.setsFullScreen(activity, checked ? "1" : "0");
                    SettingData.setDesktopHideNotificationBar(activity, checked);
                    if (setting.pref_desktop_hide_notification_bar != null) {
                        setting.pref_desktop_hide_notification_bar.setChecked(checked);
                    }
                });
    }

    /** Transparent input: the desktop search box without its background. */
    static void createTransparentInputCheckboxDialog(LauncherSetting setting, Activity activity) {
        showCheckboxDialog(activity, R.string.setb_transparent_input_title, R.string.setb_transparent_input_label,
                SettingData.getDesktopTransparentInput(activity),
                checked -> SettingData.setDesktopTransparentInput(activity, checked));
    }

    /** Recent memory: shows the free memory on the recent apps screen. */
    static void getRecentMemoryDialog(LauncherSetting setting, Activity activity) {
        showCheckboxDialog(activity, R.string.setb_recent_memory_title, R.string.setb_recent_memory_label,
                SettingData.getDesktopRecentMemory(activity),
                checked -> SettingData.setDesktopRecentMemory(activity, checked));
    }

    /** Dock height: a seek dialog like the dock icon size, 60% to 140% in eight steps. */
    static void createDockHeightDialog(LauncherSetting setting, Activity activity) {
        setting.showDockIconSizeDialog(activity, R.string.setb_dock_height_title,
                Math.round(SettingData.getDockHeight(activity) * 100), (dialog, which) -> {
                    // Reads the bar with getIconProgress; for example progress 100 gives 110%,
                    // stored as 1.1 and shown as "110%".
                    int percent = setting.getIconProgress((SeekBar) ((Dialog) dialog).findViewById(R.id.drawerIconSizeseekBar));
                    SettingData.setDockHeight(activity, percent / 100f);
                    Preference pref = setting.findPreference("pref_dock_height");
                    if (pref != null) {
                        pref.setSummary(percent + "%");
                    }
                });
    }

    /** Creates the wallpaper folder if needed and tells where it is. */
    static void showWallpaperMkdirs(LauncherSetting setting, Activity activity) {
        File dir = new File(String.valueOf(CoroutineHelper.getWallpaperFile()));
        // ok is true when the folder already exists or mkdirs creates it; the message shows the
        // path in both cases.
        boolean ok = dir.isDirectory() || dir.mkdirs();
        new MaterialAlertDialogBuilder(activity).setTitle(R.string.setb_wallpaper_folder_title)
                .setMessage(activity.getString(ok ? R.string.setb_wallpaper_folder_message
                        : R.string.setb_wallpaper_folder_fail, dir.getPath()))
                .setPositiveButton(R.string.ok, null).show();
    }

    // Rounds the seek bar position to the nearest of the given number of steps.
    private int getSnappedProgress(SeekBar seekBar, int parts) {
        // With max 160 and 8 parts: stepSize 20 and half 10. Progress 55 has remainder 15, so it
        // rounds up to step 3 and returns 60; progress 47 returns 40. Results within half a step
        // of either end pin to 0 or max.
        int stepSize = seekBar.getMax() / parts;
        int progress = seekBar.getProgress();
        int step = progress / stepSize;
        int half = stepSize / 2;
        if (progress % stepSize >= half) {
            step += 1;
        }
        int snapped = seekBar.getMax() * step / parts;
        if (snapped <= half) {
            snapped = 0;
        } else if (snapped > seekBar.getMax() - half) {
            snapped = seekBar.getMax();
        }
        return snapped;
    }

    /**
     * Explains the notification listener permission. Before Jelly Bean MR2 there is no listener
     * settings screen, so the message is replaced by an unavailable note with only an OK button.
     */
    protected void showNotificationDialog(final LauncherSetting context) {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);
        builder.setTitle(R.string.pref_desktop_show_notification_title).
                setMessage(R.string.pref_desktop_show_notification_content);
        if (Utilities.ATLEAST_JB_MR2)
            builder.setPositiveButton(R.string.yes, (dialog, which) -> {
                        Intent intent = new Intent();
                        intent.setAction("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        dialog.dismiss();
                    }).
                    setNegativeButton(R.string.no,null);
        else
            builder.setMessage(R.string.notify_unavailable).
                    setNegativeButton(R.string.ok,null);

        builder.show();
    }

    /**
     * Reads both pickers from the dialog, writes rows and columns to the live profile and
     * SettingData, and updates the grid summary; when a picker is not found nothing is stored.
     */
    public void setDesktopGridFromDialog(Activity context, DialogInterface dialog, int whichButton) {
        Dialog alertDialog = (AlertDialog) dialog;
        View view = alertDialog.getWindow().getDecorView();
        NumberPicker numberPicker1 = view.findViewById(R.id.picker1);
        NumberPicker numberPicker2 = view.findViewById(R.id.picker2);
        if (numberPicker1 != null && numberPicker2 != null) {
            mProfile.numRows = numberPicker1.getValue();
            mProfile.numColumns = numberPicker2.getValue();
            SettingData.setDesktopGridRow(context, numberPicker1.getValue());
            SettingData.setDesktopGridColumn(context, numberPicker2.getValue());
            pref_desktop_grid_size.setSummary((int) mProfile.numRows
                    + " x " + (int) mProfile.numColumns);
        }
        dialog.dismiss();
    }

    /**
     * Stores the percent read by getTitleText as a scale, for example 110 becomes 1.1, and shows
     * it on the row.
     */
    public void setDesktopTextSizeFromDialog(Activity context, DialogInterface dialog, int whichButton) {
        Dialog alertDialog = (Dialog) dialog;
        View view = alertDialog.getWindow().getDecorView();
        SeekBar sap = view.findViewById(R.id.drawerIconSizeseekBar);
        if (sap != null) {
            SettingData.setDesktopTextSize(context, (float) ((double) getTitleText(sap) / 100.0));
            pref_desktop_text_size.setSummary(getTitleText(sap) + "%");
        }
        dialog.dismiss();
    }

    /**
     * Lists the entries of the backup folder, newest first, and restores the chosen one after a
     * second confirmation. A missing folder, where listFiles returns null, shows nothing; an empty
     * folder shows an empty list.
     */
    protected void createRestoreDialog() {
        String folderName = FileUtil.getBaseBackupPath() + "/";
        File dir = new File(folderName);
        inFiles = dir.listFiles();
        if (inFiles == null) {
            return;
        }
        // Moves the newest remaining entry into each slot in turn. With ages [1, 3, 2] the first
        // pass gives [3, 1, 2] and the second gives [3, 2, 1].
        for (int idx = 1; idx < inFiles.length; idx++) {
            int index = idx - 1;
            for (int jdx = idx; jdx < inFiles.length; jdx++) {
                if (inFiles[index].lastModified() < inFiles[jdx].lastModified()) {
                    File temp = inFiles[index];
                    inFiles[index] = inFiles[jdx];
                    inFiles[jdx] = temp;
                }
            }
        }
        String[] items = new String[inFiles.length];
        for (int i = 0; i < inFiles.length; i++) {
            items[i] = inFiles[i].getName();
        }
        MaterialAlertDialogBuilder dlg = new MaterialAlertDialogBuilder(this).setItems(items,
                (dialog,which) -> {
                    new MaterialAlertDialogBuilder(LauncherSetting.this)
                            .setTitle(R.string.pref_more_restore_title)
                            .setMessage(R.string.pref_more_restore_item_context)
                            .setPositiveButton(R.string.yes,(dialog1,whichButton) -> {
                                try {
                                    // which is the position in the outer list and indexes inFiles.
                                    // After a successful restore the main app restarts one second
                                    // later and this activity finishes; a failure only toasts.
                                    BackupUtil.restoreData(this, inFiles[which]);
                                    Handler myHandler = new Handler();
                                    myHandler.postDelayed(new Runnable() {
                                        public void run() {
                                            startLauncherSettingMainApp(LauncherSetting.this);
                                            LauncherSetting.this.finish();
                                        }
                                    }, 1000);
                                } catch (Exception e) {
                                    Toast.makeText(LauncherSetting.this, R.string.pref_error,
                                            Toast.LENGTH_SHORT).show();
                                }
                                dialog1.dismiss();
                            })
                            .setNegativeButton(R.string.no,null)
                            .show();
                }).setTitle(R.string.pref_more_restore_title);
        dlg.show();
    }

    /**
     * Stores the dock icon percent from the bar as a scale, for example progress 80 gives 100% and
     * 1.0, and shows it on the row.
     */
    public void setDockIconSizeFromDialog(Activity context, DialogInterface dialog, int whichButton) {
        Dialog alertDialog = (Dialog) dialog;
        View view = alertDialog.getWindow().getDecorView();
        SeekBar sap = view.findViewById(R.id.drawerIconSizeseekBar);
        if (sap != null) {
            SettingData.setDockIconSize(context, (float) ((double) getIconProgress(sap) / 100.0));
            pref_dock_icon_size.setSummary(getIconProgress(sap) + "%");
        }
        dialog.dismiss();
    }

    /**
     * Wires the dock screen once: background, icon count, icon size, height and label rows, plus
     * the premium gate on the widget and gesture rows.
     */
    private void initDock() {
        if (isInitDock) {
            pref_dock_bg = (Preference) findPreference("pref_dock_bg");
            if (pref_dock_bg != null) {
                pref_dock_bg.setOnPreferenceClickListener(new DockBgPrefClickListener(this));
            }
            pref_dock_allow_widgets_in_dock = (TwoStatePreference) findPreference("pref_dock_allow_widgets_in_dock");
            IconListPreference dpreference = (IconListPreference) findPreference(
                    "pref_dock_icons");
            if (dpreference != null) {
                // The icon count list defaults to the profile's hotseat count. A change marks the
                // dock as revised before DockIconCountPrefChangeListener applies it, and its
                // result decides whether the value is stored.
                dpreference.setDefaultValue("" + mProfile.numHotseatIcons);
                dpreference.setOnPreferenceChangeListener(
                        new Preference.OnPreferenceChangeListener() {
                            @Override
                            public boolean onPreferenceChange(Preference preference, Object newValue) {
                                SettingData.setDockRevise(LauncherSetting.this);
                                return new DockIconCountPrefChangeListener(LauncherSetting.this).onPreferenceChange(preference, newValue);
                            }
                        });
            }
            pref_dock_icon_size = (Preference) findPreference("pref_dock_icon_size");
            if (pref_dock_icon_size != null) {
                int iconProgress = (int) (SettingData.getDockIconSize(this) * 100);
                pref_dock_icon_size.setSummary(iconProgress + "%");
                pref_dock_icon_size.setOnPreferenceClickListener(
                        new Preference.OnPreferenceClickListener() {
                            @Override
                            public boolean onPreferenceClick(Preference preference) {
                                showDockIconSizeDialog(LauncherSetting.this, R.string.pref_dock_icon_size_title,
                                        (int) (SettingData.getDockIconSize(LauncherSetting.this) * 100),
                                        (dialog, which) -> setDockIconSizeFromDialog(LauncherSetting.this, dialog, which));
                                return false;
                            }
                        });
            }
            Preference dockHeight = findPreference("pref_dock_height");
            if (dockHeight != null) {
                dockHeight.setSummary(Math.round(SettingData.getDockHeight(this) * 100) + "%");
                dockHeight.setOnPreferenceClickListener(new DockHeightPrefClickListener(this));
            }
            pref_dock_show_label = (CheckBoxPreference) findPreference("pref_dock_show_label");
            if (pref_dock_show_label != null) {
                // The dock label is shown off and disabled in landscape without storing that, so
                // the portrait setting is kept.
                if (mProfile.isLandscape) {
                    pref_dock_show_label.setEnabled(false);
                    pref_dock_show_label.setPersistent(false);
                    pref_dock_show_label.setChecked(false);
                } else {
                    if  (SettingData.getShowDockAppLabel(this)) {
                        pref_dock_show_label.setChecked(true);
                    } else {
                        pref_dock_show_label.setChecked(false);
                    }
                }
                pref_dock_show_label.setOnPreferenceChangeListener(
                        new Preference.OnPreferenceChangeListener() {
                            @Override
                            public boolean onPreferenceChange(Preference preference, Object newValue) {
                                // Marks dock info as changed for the launcher before the helper
                                // decides whether to store the change.
                                Launcher.sDockInfoChanged = true;
                                return new DockAppLabelPrefChangeListener(LauncherSetting.this).onPreferenceChange(preference, newValue);
                            }
                        });
            }
            pref_dock_allow_dock_icon_gesture = (Preference) findPreference("pref_dock_allow_dock_icon_gesture");

            // Widgets in the dock and dock icon gestures are premium; unlocked users get the
            // gesture summary and the pro layout only.
            if (!isCharge) {
                setupPrimePreferenceClick(this, pref_dock_allow_widgets_in_dock);
                setupPrimePreferenceClick(this, pref_dock_allow_dock_icon_gesture);
            } else {
                pref_dock_allow_dock_icon_gesture.setSummary(R.string.pref_dock_allow_dock_icon_gesture_summary);
                setupPrimePreferenceLayout(pref_dock_allow_widgets_in_dock);
                setupPrimePreferenceLayout(pref_dock_allow_dock_icon_gesture);
            }
            isInitDock = false;
        }
    }

    /**
     * Stores the folder label percent read by getTitleText as a scale, for example 90 becomes 0.9,
     * and shows it on the row.
     */
    public void setFolderTextSizeFromDialog(Activity context, DialogInterface dialog, int whichButton) {
        AlertDialog alertDialog = (AlertDialog) dialog;
        View view = alertDialog.getWindow().getDecorView();
        if (view != null) {
            SeekBar sap = view.findViewById(R.id.drawerIconSizeseekBar);
            SettingData.setFolderTextSize(context, (float) ((getTitleText(sap)) * 0.01));
            pref_folder_text_size.setSummary(getTitleText(sap) + "%");
        }
        dialog.dismiss();
    }

    /**
     * Stores the scale for whichever of the two icon rows opened the dialog, compared by identity;
     * the summary is set on the given row in either case.
     */
    public void setIconScaleFromDialog(Preference pref, Activity context, DialogInterface dialog, int whichButton) {
        Dialog alertDialog = (Dialog) dialog;
        final View view = alertDialog.getWindow().getDecorView();
        SeekBar sap = view.findViewById(R.id.drawerIconSizeseekBar);
        if (sap != null) {
            if (pref == pref_desktop_icon_scale) {
                SettingData.setDesktopIconScale(context, (float) ((double) getIconProgress(sap) / 100.0));
            } else if (pref == pref_folder_icon_scale) {
                SettingData.setFolderIconScale(context, (float) ((double) getIconProgress(sap) / 100.0));
            }
            pref.setSummary(getIconProgress(sap) + "%");
        }
        dialog.dismiss();
    }

    /**
     * Wires the folder screen once: grid size, preview style and background, icon scale and label
     * size rows, and the premium gate on multi-add and background color.
     */
    private void initFolder() {
        if (isInitFolder) {
            pref_max_folder_grid_size = (Preference) findPreference(
                    "pref_max_folder_grid_size");
            if (pref_max_folder_grid_size != null) {
                pref_max_folder_grid_size.setOnPreferenceClickListener(
                        new Preference.OnPreferenceClickListener() {

                            @Override
                            public boolean onPreferenceClick(Preference preference) {
                                showMaxFolderGridSizeDialog(LauncherSetting.this);
                                return false;
                            }
                        });
            }
            pref_folder_mult_add = (Preference) findPreference(
                            "pref_folder_mult_add");
            pref_folder_background_color = (ColorPickerPreference) findPreference(
                            "pref_folder_background_color");

            pref_key_folder_preview_style = (IconListPreference) findPreference("pref_key_folder_preview_style");
            if (pref_key_folder_preview_style != null) {
                pref_key_folder_preview_style.setOnPreferenceChangeListener(
                        new Preference.OnPreferenceChangeListener() {
                            @Override
                            public boolean onPreferenceChange(Preference preference, Object newValue) {
                                // Style 6 disables the background chooser. The listener reads
                                // pref_key_folder_preview_background when the change happens,
                                // after that field is assigned below.
                                Launcher.sFolderInfoChanged = true;
                                if (pref_key_folder_preview_background != null) {
                                    if ((Integer.parseInt((String) newValue) == 6)) {
                                        pref_key_folder_preview_background.setEnabled(false);
                                    } else {
                                        pref_key_folder_preview_background.setEnabled(true);
                                    }
                                }
                                return true;
                            }
                        });
            }
            pref_key_folder_preview_background = (IconListPreference) findPreference(
                    "pref_key_folder_preview_background");
            if (pref_key_folder_preview_background != null) {
                // The background chooser starts disabled when the stored style is 6, matching what
                // the style listener does on change.
                if (SettingData.getFolderPreviewStyle(this) == 6) {
                    pref_key_folder_preview_background.setEnabled(false);
                }
                pref_key_folder_preview_background.setOnPreferenceChangeListener(
                        new Preference.OnPreferenceChangeListener() {
                            @Override
                            public boolean onPreferenceChange(Preference preference, Object newValue) {
                                Launcher.sFolderInfoChanged = true;
                                // Value 6 (custom image) opens the image chooser, request 1.
                                return new FolderBgShapePrefChangeListener(LauncherSetting.this).onPreferenceChange(preference, newValue);
                            }
                        });
            }

            pref_folder_icon_scale = (Preference) findPreference("pref_folder_icon_scale");
            if (pref_folder_icon_scale != null) {
                // The summary shows the stored folder icon scale as a whole percent.
                int lineProgress = (int) (SettingData.getFolderIconScale(this) * 100);
                pref_folder_icon_scale.setSummary(lineProgress + "%");
                pref_folder_icon_scale.setOnPreferenceClickListener(
                        new Preference.OnPreferenceClickListener() {
                            @Override
                            public boolean onPreferenceClick(Preference preference) {
                                showIconScaleDialog(LauncherSetting.this, preference);
                                return false;
                            }
                        });
            }

            pref_folder_text_size = (Preference) findPreference("pref_folder_text_size");
            if (pref_folder_text_size != null) {
                int textProgress = (int) (SettingData.getFolderTextSize(this) * 100);
                // Stored folder text scales that read as 100% to 104% are shown as 100%.
                if (textProgress <= 104 && textProgress >= 100) {
                    textProgress = 100;
                }
                pref_folder_text_size.setSummary(textProgress + "%");
                pref_folder_text_size.setOnPreferenceClickListener(
                        new Preference.OnPreferenceClickListener() {
                            @Override
                            public boolean onPreferenceClick(Preference preference) {
                                showFolderTextSizeDialog(LauncherSetting.this);
                                return false;
                            }
                        });
            }

            // Multi-add and folder background color are premium; unlocked users get the multi-add
            // summary and the pro layout only.
            if (!isCharge) {
                setupPrimePreferenceClick(this, pref_folder_mult_add);
                setupPrimePreferenceClick(this, pref_folder_background_color);
            } else {
                pref_folder_mult_add.setSummary(R.string.pref_folder_mult_add_summary);
                setupPrimePreferenceLayout(pref_folder_mult_add);
                setupPrimePreferenceLayout(pref_folder_background_color);
            }
            // Shows the folder grid as rows by columns from the live profile.
            pref_max_folder_grid_size.setSummary(mProfile.folderNumRows
                    + " x " + mProfile.folderNumColumns);

            // A saved custom folder image replaces the icon of entry 6 in the background list.
            BitmapDrawable drawable = CoroutineHelper.getSaveCustomDrawable(getResources());
            if (drawable != null) {
                if (pref_key_folder_preview_background != null)
                    pref_key_folder_preview_background.mEntryIconsChange(6, drawable);
            }

            isInitFolder = false;
        }
    }

    /**
     * In the IS_IOS_LAUNCHER flavor the folder grid is picked from a list of labelled sizes whose
     * numbers are parsed from the label; otherwise two pickers allow 2..10 rows and 1..5 columns.
     * Either way the profile and SettingData are updated together with the row summary.
     */
    private void showMaxFolderGridSizeDialog(Activity activity) {
        if (Utilities.IS_IOS_LAUNCHER) {
            int maxFolderGridRow = SettingData.getMaxFolderGridRow(activity);
            int maxFolderGridColumn = SettingData.getMaxFolderGridColumn(activity);
            String[] rowColItems = getResources().getStringArray(R.array.pref_folder_ios_row_col);
            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity,
                    isNightMode ? R.style.Theme_MaterialComponents_Dialog_Alert : R.style.LibTheme_MD_Dialog);
            String current = getResources().getString(R.string.pref_folder_row_and_col,
                    maxFolderGridRow, maxFolderGridColumn);
            int currentIndex = 0;
            for (; currentIndex < rowColItems.length && !TextUtils.equals(current, rowColItems[currentIndex]); currentIndex++) {
            }
            builder.setTitle(R.string.pref_max_folder_grid_size_title)
                    .setItems(R.array.pref_folder_ios_row_col, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Every run of non-digits becomes a space, so a label "3 × 4" becomes
                            // "3 4" and gives 3 rows and 4 columns; a label with fewer than two
                            // numbers changes nothing.
                            String[] values = rowColItems[which].replaceAll("[^0-9]+", " ").trim().split(" ");
                            if (values.length >= 2) {
                                int rows = Integer.parseInt(values[0]);
                                int columns = Integer.parseInt(values[1]);
                                mProfile.folderNumRows = rows;
                                mProfile.folderNumColumns = columns;
                                SettingData.setMaxFolderGridRow(activity, rows);
                                SettingData.setMaxFolderGridColumn(activity, columns);
                                pref_max_folder_grid_size.setSummary(rows + " x " + columns);
                            }
                            dialog.dismiss();
                        }
                    }).show();
        } else {
            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity);
            builder.setTitle(R.string.pref_max_folder_grid_size_title)
                    .setView(R.layout.two_number_picker_preference_layout)
                    .setPositiveButton(R.string.confirm,
                            (dialog, whichButton) -> setMaxFolderGridFromDialog(dialog, whichButton))
                    .setNegativeButton(R.string.cancel, null);
            View view = builder.show().getWindow().getDecorView();
            if (view != null) {
                NumberPicker picker1 = view.findViewById(R.id.picker1);
                if (isNightMode) {
                    Utilities.setNumberPickerTextColor(picker1, Color.WHITE);
                }
                picker1.setMaxValue(10);
                picker1.setMinValue(2);
                picker1.setValue(mProfile.folderNumRows);
                ((TextView) view.findViewById(R.id.title1)).setText(R.string.row);
                NumberPicker picker2 = view.findViewById(R.id.picker2);
                if (isNightMode) {
                    Utilities.setNumberPickerTextColor(picker2, Color.WHITE);
                }
                picker2.setMaxValue(5);
                picker2.setMinValue(1);
                picker2.setValue(mProfile.folderNumColumns);
                ((TextView) view.findViewById(R.id.title2)).setText(R.string.column);
            }
        }
    }

    /**
     * Reads both pickers, writes the folder grid to the live profile and SettingData, and shows it
     * as rows by columns.
     */
    public void setMaxFolderGridFromDialog(DialogInterface dialog, int whichButton) {
        Dialog alertDialog = (AlertDialog) dialog;
        View view = alertDialog.getWindow().getDecorView();
        if (view != null) {
            NumberPicker numberPicker1 = view.findViewById(R.id.picker1);
            NumberPicker numberPicker2 = view.findViewById(R.id.picker2);
            mProfile.folderNumRows = numberPicker1.getValue();
            mProfile.folderNumColumns = numberPicker2.getValue();
            SettingData.setMaxFolderGridRow(this, numberPicker1.getValue());
            SettingData.setMaxFolderGridColumn(this, numberPicker2.getValue());
            pref_max_folder_grid_size.setSummary(
                    mProfile.folderNumRows
                    + " x " + mProfile.folderNumColumns);
        }
        dialog.dismiss();
    }

    /**
     * Home screen style click: styles the screen's dialog and returns false so
     * onPreferenceTreeClick still runs.
     */
    public boolean onHomeScreenStyleClick(PreferenceScreen pref, Preference preference) {
        initDialogActionBar(pref);
        return false;
    }

    /** Dark title and up arrow on a dialog's light Toolbar bar (the theme draws them white). */
    private static void setBarTextDark(android.widget.Toolbar bar) {
        if (bar != null) {
            bar.setTitleTextColor(Color.BLACK);
            if (bar.getNavigationIcon() != null) {
                // mutate() gives this bar's icon its own drawable state, so the tint does not
                // spread to other users of the same icon.
                bar.getNavigationIcon().mutate().setColorFilter(Color.BLACK, android.graphics.PorterDuff.Mode.SRC_IN);
            }
        }
    }

    /**
     * Styles a sub screen's dialog like the main window: action bar and status bar color, status
     * icon tone, list padding, dividers and background, and up navigation. It must run while the
     * dialog exists, that is after the screen was clicked. When the activity was opened straight
     * onto a sub screen, up and any key finish the whole activity.
     */
    public void initDialogActionBar(PreferenceScreen pref) {
        ActionBar actionBar = pref.getDialog().getActionBar();
        final Context context = pref.getDialog().getContext();
        // With a Material theme the dialog's bar is this Toolbar, and it has no home view.
        android.widget.Toolbar bar = UIUtil.findActionBarToolbar(pref.getDialog().getWindow().getDecorView());
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(false);
        }
        // Outside night mode launcher_model_s10 uses its color_primary_s, the normal and
        // launcher_model_ios models use the light 0xFFF2EFF6, and other models keep the bar as it
        // is; in night mode every model gets the theme's primary color.
        int color = ThemeUtil.getColorPrimary(LauncherSetting.this);
        if (actionBar != null) {
            if (!isNightMode) {
                color = 0xFFF2EFF6;
            }
            ColorDrawable colorDrawable = new ColorDrawable(color);
            if (!isNightMode) {
                switch (mModel) {
                    case "launcher_model_s10":
                        colorDrawable = new ColorDrawable(getResources().getColor(R.color.color_primary_s));
                        actionBar.setBackgroundDrawable(colorDrawable);
                        setBarTextDark(bar);
                        break;
                    case "launcher_model_ios":
                    case "launcher_model_normal":
                        colorDrawable = new ColorDrawable(0xFFF2EFF6);
                        actionBar.setBackgroundDrawable(colorDrawable);
                        setBarTextDark(bar);
                        break;
                    default:
                        break;
                }
            } else {
                actionBar.setBackgroundDrawable(colorDrawable);
            }
        }

        // The status bar color follows the same rule, and only those three models set it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            color = ThemeUtil.getColorPrimary(LauncherSetting.this);

            switch (mModel) {
                case "launcher_model_s10":
                    if (!isNightMode)
                        color = getResources().getColor(R.color.color_primary_s);
                    setDialogStatusBarColor(pref, color);
                    break;
                case "launcher_model_ios":
                case "launcher_model_normal":
                    if (!isNightMode)
                        color = 0xFFF2EFF6;
                    setDialogStatusBarColor(pref, color);
                    break;
                default:
                    break;
            }
        }

        // The light models outside night mode add the light status bar flag, which draws dark
        // status icons on the light bar.
        if (!isNightMode && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                && (mModel.equals("launcher_model_normal") || mModel.equals("launcher_model_ios"))) {
            Window w = pref.getDialog().getWindow();
            int uiOption = w.getDecorView().getWindowSystemUiVisibility();
            uiOption |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            w.getDecorView().setSystemUiVisibility(uiOption);
        }

        final Dialog dialog = pref.getDialog();
        ListView lv = dialog.findViewById(android.R.id.list);
        if (lv != null) {
            if (!mModel.equals("launcher_model_ios")) {
                lv.setPadding(0, lv.getPaddingTop(), 0, lv.getPaddingBottom());
            } else {
                lv.setPadding((int) getResources().getDimension(R.dimen.app_widget_preview_padding_left),
                        lv.getPaddingTop(), (int) getResources().getDimension(R.dimen.app_widget_preview_padding_right),
                        lv.getPaddingBottom());
            }

            // The IS_IOS_LAUNCHER flavor uses the outer divider on the gesture screen and the
            // inner divider elsewhere, dark or light by night mode; other flavors draw dividers
            // only in night mode.
            if (Utilities.IS_IOS_LAUNCHER) {
                boolean darkNightModeEnable = SettingData.getNightModeEnable(LauncherSetting.this);
                boolean isGesture = pref.getKey().equals("gesture");
                if (darkNightModeEnable) {
                    if (isGesture) {
                        lv.setDivider(getResources().getDrawable(R.drawable.launcher_setting_list_divider_line_dark));
                    } else {
                        lv.setDivider(getResources().getDrawable(R.drawable.launcher_setting_inner_list_divider_line_dark));
                    }
                    lv.setBackgroundColor(0xFF171717);
                } else {
                    if (isGesture){
                        lv.setDivider(getResources().getDrawable(R.drawable.launcher_setting_list_divider_line));
                    } else {
                        lv.setDivider(getResources().getDrawable(R.drawable.launcher_setting_inner_list_divider_line));
                    }
                    lv.setBackgroundColor(0xFFF2EFF6);
                }
                lv.setDividerHeight(1);
            } else if (SettingData.getNightModeEnable(context)) {
                lv.setDivider(new ColorDrawable(ContextCompat.getColor(context, R.color.setting_line_color)));
                lv.setDividerHeight(1);
                lv.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, R.color.setting_item_color)));
            }
        }

        View home = dialog.findViewById(android.R.id.home);
        // Up closes only the dialog, or the whole activity too when it was opened by
        // extra_goto_key.
        View.OnClickListener OnClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (tempKey != null) {
                    LauncherSetting.this.finish();
                }
                dialog.dismiss();
            }
        };
        // A Toolbar bar has no home view, so its navigation button gets the listener instead.
        if (home == null && bar != null) {
            bar.setNavigationOnClickListener(OnClickListener);
        }
        // The click target is the bar row that holds the home view when there is one, otherwise
        // the home view's frame or the view itself.
        if (home != null) {
            ViewParent parent = home.getParent();
            if (parent instanceof FrameLayout) {
                ViewParent p = parent.getParent();
                if (p instanceof LinearLayout) {
                    ((LinearLayout) p).setOnClickListener(OnClickListener);
                } else {
                    ((FrameLayout) parent).setOnClickListener(OnClickListener);
                }
            } else
                home.setOnClickListener(OnClickListener);
        }

        // The key listener fires for every key event, so with a goto key even the down event of a
        // back press finishes the activity; returning false lets the dialog still handle the key.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                if (tempKey != null) {
                    LauncherSetting.this.finish();
                }
                return false;
            }
        });
    }

    /**
     * Handles results by request code. The checks before the RESULT_OK block run for any result
     * code; inside it, results for 2001, 3333, 3101 and 3102 are skipped.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not used; the permission is checked directly, and when it is held the
        // pending switch's own listener decides whether it turns on.
        if (requestCode == ACTION_MANAGE_OVERLAY_PERMISSION_REQUEST_CODE) {
            if (MiuiUtil.checkFloatWindowPermission(this)) {
                if (tempPreference!=null){
                    // The switch's own "on" path runs now that the permission is granted.
                    if (tempPreference.getOnPreferenceChangeListener().onPreferenceChange(tempPreference, true))
                        tempPreference.setChecked(true);
                }
            }
        }
        // A cancelled set-default request unchecks the switch.
        if (requestCode == 2101 && resultCode == Activity.RESULT_CANCELED) {
            if (pref_set_default_launcher != null) {
                pref_set_default_launcher.setChecked(false);
            }
        }
        // Restarts this activity with the same intent and no animation; sRestart keeps the new
        // instance from showing the prime prompt.
        if (requestCode == 1112) {
            LauncherSetting.this.finish();
            sRestart = true;
            LauncherSetting.this.startActivity(getIntent());
            LauncherSetting.this.overridePendingTransition(0, 0);
        }
        // A successful pattern set for request 1102 opens the security and privacy settings.
        if ((resultCode == Activity.RESULT_OK)
                && requestCode == 1102) {
            CommonSecurityAndPrivacyPrefActivity.startPrefActivity(LauncherSetting.this);
        }

        if (requestCode == 3333) {
            Toast.makeText(LauncherSetting.this, R.string.pref_home_button_enable,
                    Toast.LENGTH_SHORT).show();
        }

        if (requestCode != 2001 && requestCode != 3333
                && requestCode != 3101 && requestCode != 3102
                && resultCode == Activity.RESULT_OK) {

            // A successful unlock for request 1101 opens the hidden apps list; it needs no data,
            // so it is handled before the null check.
            if (requestCode == 1101) {
                HideAppsShowActivity.startActivity(LauncherSetting.this, 1001);
                return;
            }

            if (data == null) {
                return;
            }

            // Request 1 is the picked folder background image. It is sent to a crop activity with
            // the aspect and size of the ring drawable's intrinsic bounds, so a 96 by 96 drawable
            // asks for a 96 by 96 crop. Before Android 10 the crop also goes to DCIM/temp.png,
            // which request 2 reads when no data URI comes back.
            if (requestCode == 1) {
                Uri uri = data.getData();
                Drawable drawable = getResources().getDrawable(R.drawable.portal_ring_inner_holo_dark);
                int width = drawable.getIntrinsicWidth();
                int height = drawable.getIntrinsicHeight();
                Intent intent = new Intent("com.android.camera.action.CROP");
                intent.setDataAndType(uri, "image/*");
                intent.putExtra("crop", "true");
                intent.putExtra("aspectX", width);
                intent.putExtra("aspectY", height);
                intent.putExtra("outputX", width);
                intent.putExtra("outputY", height);
                intent.putExtra("scale", true);
                if (!Utilities.ATLEAST_Q) {
                    intent.putExtra("output", Uri.fromFile(new File(
                            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "temp.png")));
                }
                startActivityForResult(intent, 2);
            } else if (requestCode == 2) {
                Uri data2 = data.getData();
                Bitmap photo = null;
                String photoPath = null;
                Drawable drawable = getResources().getDrawable(R.drawable.portal_ring_inner_holo_dark);
                int width = drawable.getIntrinsicWidth();
                int height = drawable.getIntrinsicHeight();
                if (data2 != null) {
                    try {
                        photo = MediaStore.Images.Media.getBitmap(
                                this.getContentResolver(), data2);
                    } catch (Exception e) {
                        e.printStackTrace();
                        photo = null;
                    }
                    if (photo == null)
                        photoPath = data2.getPath();

                } else {
                    photoPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                            + File.separator + "temp.png";
                }

                if (photo == null && photoPath != null) {
                    try {
                        photo = CoroutineHelper.getBitmap(photoPath, width,
                                height);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The rounded image is saved to both wallpaper locations; the folder background
                // broadcast goes out 2 s later, and isFolderPBCustomChange makes onResume reload
                // the preview icon. Both bitmaps are recycled after saving.
                if (photo != null) {
                    Bitmap savedPhoto = CoroutineHelper.toRoundBitmap(photo);
                    try {
                        CoroutineHelper.saveBitmapToFile(
                                savedPhoto,
                                CoroutineHelper.getWallpaperFile() + "/temp.png");
                        CoroutineHelper.saveBitmapToFile(
                                savedPhoto,
                                CoroutineHelper.getOldWallpaperFile() + "/temp.png");
                        isFolderPBCustomChange = true;
                        getWindow().getDecorView().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(Launcher.ACTION_FOLDER_BG_CHANGED);
                                LauncherSetting.this.sendBroadcast(intent);
                            }
                        }, 2000);

                    } catch (IOException e) {
                        Toast.makeText(this, R.string.pref_error, Toast.LENGTH_SHORT).show();
                    }
                    if (!photo.isRecycled()) {
                        photo.recycle();
                    }

                    if (!savedPhoto.isRecycled())
                        savedPhoto.recycle();
                }
            }

            // Request 33 stores the returned hidden apps JSON; a failure is only printed.
            if (requestCode == 33) {
                String jStr = data.getStringExtra("intent_key_apps");
                try {
                    SettingData.setHideAppsJson(this, jStr, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Request 34 forwards the returned intent as the drawer add-folder broadcast to the
            // launcher package when it holds any apps, and marks the drawer folders as changed in
            // every case.
            if (requestCode == 34) {
                if (data.getParcelableArrayListExtra("intent_key_apps").size() > 0) {
                    data.setAction("com.model.x.launcher.ACTION_DRAWER_ADD_FOLDER_EVENT");
                    data.setPackage("com.model.x.launcher");
                    sendBroadcast(data);
                }
                SettingData.setDrawerFolderChange(this);
            }
        }
    }

    /**
     * Consumes every menu selection; the badge action views handle their own clicks.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return true;
    }

    /**
     * Pauses analytics and ad tracking for this screen; onResume resumes both.
     */
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        com.bidding.ext.AdLifecycle.onActivityPause(this);
    }

    /**
     * Refreshes state that other screens may have changed: the unlock state, the theme row after a
     * theme activity, the custom folder image, the default launcher switch, the gesture summaries
     * and a switch waiting on the overlay permission.
     */
    @Override
    protected void onResume() {
        super.onResume();
        isCharge = AppUtil.isFeatureUnlock(LauncherSetting.this);
        if (isWaitForResume) {
            isWaitForResume = false;
            if (pref_icon_theme!=null){
                pref_icon_theme.setSummary(SettingData.getThemeAppName(this));
                // The theme chosen there shows its icon beside the preference (message 0).
                try {
                    mHandler.obtainMessage(0, new ThemeIconLoader.DrawableThemeInfo(getPackageManager()
                            .getApplicationInfo(SettingData.getThemePackageName(this), 0)
                            .loadIcon(getPackageManager()))).sendToTarget();
                } catch (PackageManager.NameNotFoundException ignored) {
                }
            }
        }

        if (isFolderPBCustomChange) {
            BitmapDrawable drawable = CoroutineHelper.getSaveCustomDrawable(getResources());
            if (drawable != null) {
                if (pref_key_folder_preview_background != null)
                    pref_key_folder_preview_background.mEntryIconsChange(6, drawable);
            }
            isFolderPBCustomChange = false;
        }

        // Coming back from the set-default flow or the system chooser must show the new default.
        setDefaultLauncherSummary();
        setAllGuestureSummary();
        // Handles the permission path started without a result. The pending switch is cleared only
        // when the permission is found, while the flag is cleared either way.
        if (isRequestAlertPermission) {
            if (MiuiUtil.checkFloatWindowPermission(this))
            {
                if (tempPreference!=null) {
                    if (tempPreference.getOnPreferenceChangeListener().onPreferenceChange(tempPreference, true))
                        tempPreference.setChecked(true);
                }
                tempPreference = null;
            }

            isRequestAlertPermission = false;
        }
        MobclickAgent.onResume(LauncherSetting.this);
        PrimeBillingHelper.refreshPrimeState(this);

        // Reapplied on every resume so the drawer row stays disabled when all apps are disabled.
        PreferenceScreen drawPrefScreen = (PreferenceScreen) findPreference("drawer");
        if (drawPrefScreen != null) {
            if (LauncherApplication.DISABLE_ALL_APPS) {
                drawPrefScreen.setEnabled(false);
            }
        }
        com.bidding.ext.AdLifecycle.onActivityResume(this);
    }

    /**
     * Shows which app is the default home and checks the switch only when that app's launcher
     * label equals this app's name.
     */
    final void setDefaultLauncherSummary() {
        if (pref_set_default_launcher == null) {
            return;
        }
        Slog.logdebug("default_launcher","default_launcher2_3_1");
        final Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        final ResolveInfo resolveInfo = getPackageManager().resolveActivity(
                intent, 0);
        String defaultLauncherSummary = null;
        String defaultLauncherTitle = null;
        // Package "android" is the system chooser, meaning no default home is set.
        if (resolveInfo.activityInfo.packageName.equals("android")) {
            defaultLauncherTitle = getString(R.string.more_no_default_selected);
            defaultLauncherSummary = defaultLauncherTitle;
        } else {
            ActivityInfo activityInfo = resolveInfo.activityInfo;
            defaultLauncherTitle = getDefaultLauncherTitle(LauncherSetting.this, activityInfo.applicationInfo.packageName,
                    activityInfo.applicationInfo.className,
                    resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name);

            // A default home without a matching label gets a fixed launcher name on one brand and
            // reads as no default elsewhere.
            if (TextUtils.isEmpty(defaultLauncherTitle)) {
                if ("HONOR".equals(Build.BRAND)) {
                    defaultLauncherSummary = getResources().getString(R.string.current_default_launcher, "Huawei Launcher"
                    );
                } else {
                    defaultLauncherSummary = getString(R.string.more_no_default_selected);
                }
            } else {
                defaultLauncherSummary = getResources().getString(R.string.current_default_launcher, defaultLauncherTitle);
            }

        }

        pref_set_default_launcher.setSummary(defaultLauncherSummary);
        if (getResources().getString(R.string.application_name).equals(defaultLauncherTitle)) {
            pref_set_default_launcher.setChecked(true);
        } else {
            pref_set_default_launcher.setChecked(false);
        }
        // After one successful update this flag stays false, so the screen-open handlers stop
        // refreshing the summary; onResume refreshes it every time. The early return above for a
        // missing switch leaves the flag set.
        isUpdateDefaultLauncherSummary = false;
    }

    /**
     * Converts a percent from 60 to 140 into a bar position in eighths of max, by whole 10% steps.
     * With max 160, 100% gives (100 - 60) / 10 * 20 = 80 and 95% truncates to 60; results within
     * half a step of either end pin to 0 or max, so 60% or less gives 0 and 140% gives 160.
     */
    private int getIconProgress(SeekBar seekBar, int option) {
        int mLineIndCount = seekBar.getMax() / 8;
        int lineProgress = (option - 60) / 10 * mLineIndCount;
        int half = mLineIndCount / 2;
        if (lineProgress <= half) {
            lineProgress = 0;
        } else if (lineProgress > seekBar.getMax() - half) {
            lineProgress = seekBar.getMax();
        }
        return lineProgress;
    }

    /**
     * Maps a text percent to a bar position, taking each 10% band up to its upper step: (60,70] is
     * one eighth of max, (70,80] two eighths and so on. With max 160, 95% gives 80 and 60% or less
     * gives 0; above 140% the percent itself is returned unchanged.
     */
    private int getTitleProgress(SeekBar sap, int textOption) {
        int textProgress = textOption;

        if (textOption <= 60) {
            textProgress = 0;
        } else if (textOption > 60 && textOption <= 70) {
            textProgress = sap.getMax() / 8;
        } else if (textOption > 70 && textOption <= 80) {
            textProgress = sap.getMax() * 2 / 8;
        } else if (textOption > 80 && textOption <= 90) {
            textProgress = sap.getMax() * 3 / 8;
        } else if (textOption > 90 && textOption <= 100) {
            textProgress = sap.getMax() * 4 / 8;
        } else if (textOption > 100 && textOption <= 110) {
            textProgress = sap.getMax() * 5 / 8;
        } else if (textOption > 110 && textOption <= 120) {
            textProgress = sap.getMax() * 6 / 8;
        } else if (textOption > 120 && textOption <= 130) {
            textProgress = sap.getMax() * 7 / 8;
        } else if (textOption > 130 && textOption <= 140) {
            textProgress = sap.getMax();
        }
        return textProgress;
    }

    /**
     * Reads a text percent back from the bar position: each eighth of max covers the positions
     * within half a step of it and gives 60% plus 10% per step. With max 160 and step 20, 0..10
     * gives 60, 11..30 gives 70, 71..90 gives 100 and 151..160 gives 140.
     */
    private int getTitleText(SeekBar sap) {
        int mLineTextCount = sap.getMax() / 8;
        int textOption = sap.getProgress();
        int textProgress = textOption;
        if (textOption >= 0 && textOption <= mLineTextCount / 2) {
            textProgress = 60;
        } else if (textOption > mLineTextCount / 2
                && textOption <= mLineTextCount * 3 / 2) {
            textProgress = 70;
        } else if (textOption > mLineTextCount * 3 / 2
                && textOption <= mLineTextCount * 5 / 2) {
            textProgress = 80;
        } else if (textOption > mLineTextCount * 5 / 2
                && textOption <= mLineTextCount * 7 / 2) {
            textProgress = 90;
        } else if (textOption > mLineTextCount * 7 / 2
                && textOption <= mLineTextCount * 9 / 2) {
            textProgress = 100;
        } else if (textOption > mLineTextCount * 9 / 2
                && textOption <= mLineTextCount * 11 / 2) {
            textProgress = 110;
        } else if (textOption > mLineTextCount * 11 / 2
                && textOption <= mLineTextCount * 13 / 2) {
            textProgress = 120;
        } else if (textOption > mLineTextCount * 13 / 2
                && textOption <= mLineTextCount * 15 / 2) {
            textProgress = 130;
        } else if (textOption > mLineTextCount * 15 / 2
                && textOption <= sap.getMax()) {
            textProgress = 140;
        }
        return textProgress;
    }

    /**
     * Reads an icon percent back from the bar: rounds the position to the nearest eighth of max
     * and returns 60% plus 10% per step, clamped to 60..140. With max 160, 80 gives 100, 90 gives
     * 110 and 9 gives 60.
     */
    private int getIconProgress(SeekBar seekBar) {
        int itemProgress = 60;
        int mLineIndCount = seekBar.getMax() / 8;
        int lineIndex = seekBar.getProgress() / mLineIndCount;
        int mod = seekBar.getProgress() % mLineIndCount;
        if (mod >= (mLineIndCount / 2))
            lineIndex += 1;
        itemProgress += lineIndex * 10;
        if (itemProgress <= 60) {
            itemProgress = 60;
        } else if (itemProgress >= 140) {
            itemProgress = 140;
        }
        return itemProgress;
    }

    /**
     * When opened as a control setting, tells the launcher about the control center; then stops
     * the badge loop, releases preference references and unregisters both receivers.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isControlCenterSetting) {
            Intent intent;
            // The service action is sent when the control center is enabled and the plain open
            // action otherwise, both limited to the launcher package.
            if (SettingData.getControlCenterEnable(LauncherSetting.this)) {
                intent = new Intent(getPackageName() + ".service_open_control_center");
            } else {
                intent = new Intent(getPackageName() + ".open_control_center");
            }
            intent.setPackage("com.model.x.launcher");
            sendBroadcast(intent);
        }
        if (animSet != null) {
            animSet.cancel();
            animSet = null;
        }

        // Removing the runnable ends the 5 s loop, which would otherwise keep posting to this
        // handler after the activity is gone.
        if (mHandler != null)
            mHandler.removeCallbacks(animRunnable);
        UserFonts.destroy();
        inFiles = null;

        mProfile = null;
        pref_set_default_launcher = null;

        // These are static, so clearing them lets the destroyed activity's preferences be
        // collected.
        mMissedCallCount = null;
        mUnreadSMSCount = null;
        mUnreadGmailCount = null;

        pref_guesture_swipe_down = null;
        pref_guesture_swipe_up = null;
        pref_guesture_pinch_in = null;
        pref_guesture_pinch_out = null;
        pref_guesture_desktop_double_tap = null;
        pref_guesture_two_fingers_up = null;
        pref_guesture_two_fingers_down = null;
        pref_guesture_two_fingers_rotate_ccw = null;
        pref_guesture_two_fingers_rotate_cw = null;

        pref_desktop_grid_size = null;
        pref_max_folder_grid_size = null;
        pref_desktop_text_size = null;
        pref_dock_icon_size = null;
        pref_folder_text_size = null;
        pref_desktop_icon_scale = null;
        pref_folder_icon_scale = null;

        pref_prime = null;

        pref_folder_mult_add = null;
        pref_dock_allow_dock_icon_gesture = null;
        pref_dock_allow_widgets_in_dock = null;

        pref_desktop_transparent_status_bar_clone = null;
        pref_desktop_show_notification = null;
        pref_folder_background_color = null;
        pref_key_folder_preview_background = null;
        pref_desktop_hide_notification_bar = null;
        pref_desktop_status_dark_icon = null;

        pref_theme_select_font = null;

        pref_drawer_folders = null;
        pref_icon_theme = null;
        pref_destop_enable_infinite_scrolling = null;
        // Guarded because the field is cleared after unregistering, and unregistering a receiver
        // twice throws.
        if(mBroadcastReceiver!=null) {
            unregisterReceiver(mBroadcastReceiver);
            mBroadcastReceiver = null;
        }
        // The theme receiver is registered when the theme screen is first set up.
        if (!isInitTheme) {
            unregisterReceiver(mThemeReceiver);
        }
        pref_common_security_and_privacy = null;
    }

    /**
     * Wires the nine gesture rows once; all except swipe down and swipe up are premium. Summaries
     * are filled at the end and again on every onResume.
     */
    private void initGesture() {
        if (isInitGesture) {
            pref_guesture_swipe_down = findPreference("pref_guesture_swipe_down");
            if (pref_guesture_swipe_down != null) {
                pref_guesture_swipe_down.setOnPreferenceClickListener(new SwipeDownGesturePrefClickListener(this));
            }

            pref_guesture_swipe_up = findPreference("pref_guesture_swipe_up");
            if (pref_guesture_swipe_up != null) {
                pref_guesture_swipe_up.setOnPreferenceClickListener(new SwipeUpGesturePrefClickListener(this));
            }

            pref_guesture_pinch_in = findPreference("pref_guesture_pinch_in");
            if (pref_guesture_pinch_in != null) {
                pref_guesture_pinch_in.setOnPreferenceClickListener(new PinchInGesturePrefClickListener(this));
            }

            pref_guesture_pinch_out = findPreference("pref_guesture_pinch_out");
            if (pref_guesture_pinch_out != null) {
                pref_guesture_pinch_out.setOnPreferenceClickListener(new PinchOutGesturePrefClickListener(this));
            }

            pref_guesture_desktop_double_tap = findPreference("pref_guesture_desktop_double_tap");
            if (pref_guesture_desktop_double_tap != null) {
                pref_guesture_desktop_double_tap.setOnPreferenceClickListener(new DoubleTapGesturePrefClickListener(this));
            }

            pref_guesture_two_fingers_up = findPreference("pref_guesture_two_fingers_up");
            if (pref_guesture_two_fingers_up != null) {
                pref_guesture_two_fingers_up.setOnPreferenceClickListener(new TwoFingersUpGesturePrefClickListener(this));
            }

            pref_guesture_two_fingers_down = findPreference("pref_guesture_two_fingers_down");
            if (pref_guesture_two_fingers_down != null) {
                pref_guesture_two_fingers_down.setOnPreferenceClickListener(new TwoFingersDownGesturePrefClickListener(this));
            }

            pref_guesture_two_fingers_rotate_ccw = findPreference("pref_guesture_two_fingers_rotate_ccw");
            if (pref_guesture_two_fingers_rotate_ccw != null) {
                pref_guesture_two_fingers_rotate_ccw.setOnPreferenceClickListener(new RotateCcwGesturePrefClickListener(this));
            }

            pref_guesture_two_fingers_rotate_cw = findPreference("pref_guesture_two_fingers_rotate_cw");
            if (pref_guesture_two_fingers_rotate_cw != null) {
                pref_guesture_two_fingers_rotate_cw.setOnPreferenceClickListener(new RotateCwGesturePrefClickListener(this));
            }

            if (!isCharge) {
                setupPrimePreferenceClick(this, pref_guesture_pinch_in);
                setupPrimePreferenceClick(this, pref_guesture_pinch_out);
                setupPrimePreferenceClick(this, pref_guesture_desktop_double_tap);
                setupPrimePreferenceClick(this, pref_guesture_two_fingers_up);
                setupPrimePreferenceClick(this, pref_guesture_two_fingers_down);
                setupPrimePreferenceClick(this, pref_guesture_two_fingers_rotate_ccw);
                setupPrimePreferenceClick(this, pref_guesture_two_fingers_rotate_cw);
            } else {
                setupPrimePreferenceLayout(pref_guesture_pinch_in);
                setupPrimePreferenceLayout(pref_guesture_pinch_out);
                setupPrimePreferenceLayout(pref_guesture_desktop_double_tap);
                setupPrimePreferenceLayout(pref_guesture_two_fingers_up);
                setupPrimePreferenceLayout(pref_guesture_two_fingers_down);
                setupPrimePreferenceLayout(pref_guesture_two_fingers_rotate_ccw);
                setupPrimePreferenceLayout(pref_guesture_two_fingers_rotate_cw);
            }

            setAllGuestureSummary();
            isInitGesture = false;
        }
    }


    private void initNotificationCenter() {
        if (isInitNotificationCenter) {
            CustomSwitchPreference swPref = (CustomSwitchPreference) findPreference("pref_enable_notification_center");
            if (swPref!=null){
                swPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                    @Override
                    public boolean onPreferenceChange(Preference preference, Object newValue) {
                        // A launcher restart is flagged when the new state differs from the stored
                        // one. Returning true stores the new state.
                        if ((Boolean) newValue != SettingData.getEnableNotificationCenter(LauncherSetting.this)) {
                            mRestartLauncher = true;
                        }
                        return true;
                    }
                });
            }
            isInitNotificationCenter = false;
        }
    }

    /**
     * Fills each wired gesture row from its stored action index and the shared entry array; rows
     * still null before initGesture are skipped. Each row's key with a _string suffix names the
     * stored app used by action 6.
     */
    private void setAllGuestureSummary() {
        String[] guesturePrefValues = getResources().getStringArray(
                R.array.pref_guesture_action_entries);
        if (pref_guesture_swipe_down != null) {
            setGuestureSummary(this, SettingData.getGuestureSwipeDown(LauncherSetting.this),
                    "pref_guesture_swipe_down_string", pref_guesture_swipe_down, guesturePrefValues);
        }

        if (pref_guesture_swipe_up != null) {
            setGuestureSummary(this, SettingData.getGuestureSwipeUp(LauncherSetting.this),
                    "pref_guesture_swipe_up_string", pref_guesture_swipe_up, guesturePrefValues);
        }

        if (pref_guesture_pinch_in != null) {
            setGuestureSummary(this, SettingData.getGuesturePinchIn(LauncherSetting.this),
                    "pref_guesture_pinch_in_string", pref_guesture_pinch_in, guesturePrefValues);
        }

        if (pref_guesture_pinch_out != null) {
            setGuestureSummary(this, SettingData.getGuesturePinchOut(LauncherSetting.this),
                    "pref_guesture_pinch_out_string", pref_guesture_pinch_out, guesturePrefValues);
        }

        if (pref_guesture_desktop_double_tap != null) {
            setGuestureSummary(this, SettingData.getGuestureDesktopDoubleTap(LauncherSetting.this),
                    "pref_guesture_desktop_double_tap_string", pref_guesture_desktop_double_tap,
                    guesturePrefValues);
        }

        if (pref_guesture_two_fingers_up != null) {
            setGuestureSummary(this, SettingData.getGuestureTwoFingersUp(LauncherSetting.this),
                    "pref_guesture_two_fingers_up_string", pref_guesture_two_fingers_up,
                    guesturePrefValues);
        }

        if (pref_guesture_two_fingers_down != null) {
            setGuestureSummary(this, SettingData.getGuestureTwoFingersDown(LauncherSetting.this),
                    "pref_guesture_two_fingers_down_string", pref_guesture_two_fingers_down,
                    guesturePrefValues);
        }

        if (pref_guesture_two_fingers_rotate_ccw != null) {
            setGuestureSummary(this, SettingData.getGuestureTwoFingersRotateCCW(LauncherSetting.this),
                    "pref_guesture_two_fingers_rotate_ccw_string",
                    pref_guesture_two_fingers_rotate_ccw,
                    guesturePrefValues);
        }

        if (pref_guesture_two_fingers_rotate_cw != null) {
            setGuestureSummary(this, SettingData.getGuestureTwoFingersRotateCW(LauncherSetting.this),
                    "pref_guesture_two_fingers_rotate_cw_string",
                    pref_guesture_two_fingers_rotate_cw,
                    guesturePrefValues);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    @Override
    @Deprecated
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen,
            Preference preference) {
        // Sub screens are recognised by their displayed title and the parent screen's title, not
        // by key. Both sides come from getString, so the match holds in every locale, but changing
        // a title string in the XML or the resources changes which branch runs.
        // A preference without a title reads as an empty key, so key.equals below is safe and an
        // untitled item inside a sub screen still matches by the parent screen's title.
        final String key = preference.getTitle() == null ? "" : (String) preference.getTitle();
        final String parentTitle = (String) preferenceScreen.getTitle();
        // Only the case where both titles are missing returns early.
        if (preference.getTitle() == null && parentTitle == null) {
            return false;
        }
        // Branches are tested in order and the first title match wins; the drawer branch matches
        // but does nothing.
        if (key.equals(getString(R.string.pref_desktop_title))
                || getString(R.string.pref_desktop_title).equals(parentTitle)) {
            initDesktop();
        } else if (key.equals(getString(R.string.pref_drawer_title))
                || getString(R.string.pref_drawer_title).equals(parentTitle)) {
        } else if (key.equals(getString(R.string.pref_dock_title))
                || getString(R.string.pref_dock_title).equals(parentTitle)) {
            initDock();
        } else if (key.equals(getString(R.string.pref_folder_title))
                || getString(R.string.pref_folder_title).equals(parentTitle)) {
            initFolder();
        } else if (key.equals(getString(R.string.pref_theme_title))
                || getString(R.string.pref_theme_title).equals(parentTitle)) {
            // The first open of the theme screen wires the icon theme, icon pack, font and store
            // rows and registers mThemeReceiver.
            if (isInitTheme) {
                pref_icon_theme = (CustomPreference) findPreference("pref_icon_theme");
                if (pref_icon_theme != null) {
                    pref_icon_theme.setOnPreferenceVisibleListener(new CustomPreference.onPreferenceVisibleListener() {
                        @Override
                        public void onPreferenceVisible() {
                            String themePkg = SettingData.getThemePackageName(LauncherSetting.this);
                            if (!themePkg.startsWith("com.model.x.launcher") && !"native".equals(themePkg)) {
                                // An installed theme package shows its own app icon instead.
                                new IconThemeIconVisibleListener(LauncherSetting.this).onPreferenceVisible(pref_icon_theme);
                                return;
                            }
                            // The row lives in the theme screen's dialog, not in the activity window.
                            Dialog themeDialog = ((PreferenceScreen) findPreference("theme")).getDialog();
                            final View themeRoot = themeDialog != null ? themeDialog.getWindow().getDecorView()
                                    : getWindow().getDecorView();
                            ImageView pictureView = themeRoot.findViewById(R.id.colorThemeImg);
                            if (pictureView!=null) {
                                final  ViewGroup.LayoutParams lp = pictureView.getLayoutParams();
                                // The preview is decoded at 64 by 64 pixels on a background that
                                // matches night mode; the overlay alpha, 0.9 at night and 0.05 by
                                // day, is set now and again when the picture arrives.
                                lp.width = 64;
                                lp.height = 64;
                                int backgroundColor = 0xFFFFFFFF;
                                boolean darkNightModeEnable = SettingData.getNightModeEnable(LauncherSetting.this);
                                if (darkNightModeEnable) {
                                    backgroundColor = 0xFF191919;
                                } else{
                                    backgroundColor = 0xFFFFFFFF;
                                }
                                SVGPlayer.decodePicture(LauncherSetting.this, "total.svg.z", lp.width, lp.height, backgroundColor, false, new AppUtil.onPictureAvaiableListener() {
                                    @Override
                                    public void onPictureAvaiable(PictureTheme tm) {
                                        final PictureDrawable pictureDrawable = new PictureDrawable(tm.getPicture());
                                        // The view is given a software layer before the
                                        // PictureDrawable is set, so the Picture is drawn in
                                        // software.
                                        pictureView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                                        pictureView.setImageDrawable(pictureDrawable);
                                        if (darkNightModeEnable) {
                                            themeRoot.findViewById(R.id.iconThemeForegroundColor).setAlpha(0.9f);
                                        } else {
                                            themeRoot.findViewById(R.id.iconThemeForegroundColor).setAlpha(0.05f);
                                        }
                                    }
                                });

                                if (darkNightModeEnable){
                                    themeRoot.findViewById(R.id.iconThemeForegroundColor).setAlpha(0.9f);
                                } else {
                                    themeRoot.findViewById(R.id.iconThemeForegroundColor).setAlpha(0.05f);
                                }
                            }
                        }
                    });
                    pref_icon_theme.setSummary(SettingData.getThemeAppName(this));

                    pref_icon_theme.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                        @Override
                        public boolean onPreferenceClick(Preference preference) {
                            // A nonzero FindActivityRank index selects that theme package from
                            // ThemeUtil.sThemeActivityName and the APPICON action; index 0 leaves
                            // intent null, which opens the color theme screen. A missing package
                            // resets the stored theme to the launcher's own with a blank name.
                            PackageManager pm = LauncherApplication.getContext().getPackageManager();
                            Intent intent = null;
                            Resources res = null;
                            String packageName = "com.model.x.launcher";
                            try {
                                int searchIndex = SettingData.FindActivityRank(LauncherSetting.this);
                                if (searchIndex != 0) {
                                    packageName = ThemeUtil.sThemeActivityName.get(searchIndex).getPackageName();
                                    intent = new Intent("com.gau.go.launcherex.APPICON");
                                    res = pm.getResourcesForApplication(packageName);
                                    if (res == null) {
                                        intent = new Intent("com.gau.go.launcherex.APPWIDGET");
                                    }
                                }
                            } catch (PackageManager.NameNotFoundException e) {
                                SettingData.setThemePackageName(LauncherSetting.this, "com.model.x.launcher");
                                SettingData.setThemeAppName(LauncherSetting.this, getString(R.string.blank_string));
                            }
                            if (SettingData.getThemePackageName(LauncherSetting.this).equals("com.model.x.launcher")) {
                                Intent launchIntent = new Intent(LauncherSetting.this,
                                        ColorThemeSettingActivity.class);
                                LauncherSetting.this.startActivity(launchIntent);
                            } else {
                                if (intent == null) {
                                    Intent launchIntent = new Intent(LauncherSetting.this,
                                            ColorThemeSettingActivity.class);
                                    LauncherSetting.this.startActivity(launchIntent);
                                } else {

                                    // A theme package whose assets have no locales gets the
                                    // APPWIDGET action instead; isWaitForResume then makes
                                    // onResume refresh this row.
                                    if (res.getAssets().getLocales().length == 0) {
                                        intent = new Intent("com.gau.go.launcherex.APPWIDGET");
                                    }
                                    intent.setPackage(packageName);
                                    startActivity(intent);
                                    isWaitForResume = true;
                                }
                            }
                            return true;
                        }
                    });
                }

                pref_icon_packs = (CustomPreference) findPreference("pref_icon_packs");
                if (pref_icon_packs != null) {
                    pref_icon_packs.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                        @Override
                        public boolean onPreferenceClick(Preference preference) {
                            // Icon packs need the unlock; locked users get the prime dialog
                            // instead of the chooser.
                            if (!AppUtil.isFeatureUnlock(LauncherSetting.this)) {
                                PrimeBillingHelper.showPrimeDialog(LauncherSetting.this);
                            } else {
                                Intent intent = new Intent(LauncherSetting.this,
                                        ThemeChooser.class);
                                startActivity(intent);
                            }
                            return true;
                        }
                    });
                }
                CheckBoxPreference cbPref = (CheckBoxPreference) findPreference("pref_drawer_display_label_as_two_lines");

                Preference findTFSub = findPreference("pref_theme_scan_font");
                if (findTFSub != null) {
                    // The summary names the folder that is scanned for font files.
                    findTFSub
                            .setSummary(getResources()
                            .getString(
                                    R.string.pref_theme_scan_font_summary,
                                    "/launcher_k"));
                    findTFSub
                            .setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

                                @Override
                                public boolean onPreferenceClick(Preference preference) {
                                    if (!AppUtil.isFeatureUnlock(LauncherSetting.this)) {
                                        PrimeBillingHelper.showPrimeDialog(LauncherSetting.this);
                                    } else {
                                        // Lists the font files UserFonts finds by name after the
                                        // last separator; choosing one replaces the default font
                                        // and closes the list. When none are found an explanation
                                        // is shown.
                                        final ArrayList<String> filterList = UserFonts
                                                .scanTheDirectory();
                                        if (filterList.size() == 0) {
                                            new MaterialAlertDialogBuilder(LauncherSetting.this)
                                                    .setTitle(
                                                            R.string.pref_theme_scan_font_no_font_title)
                                                    .setMessage(
                                                            R.string.pref_theme_scan_font_no_font_message)
                                                    .setPositiveButton(
                                                            R.string.alert_dialog_ok, null).show();
                                        } else {
                                            CharSequence[] items = new CharSequence[filterList.size()];
                                            for (int i = 0; i < items.length; i++) {
                                                items[i] = filterList.get(i).substring(
                                                        filterList.get(i).lastIndexOf(File.separator) + 1);
                                            }
                                            new MaterialAlertDialogBuilder(LauncherSetting.this)
                                                    .setSingleChoiceItems(items, -1,
                                                            (dialog, whichButton) -> {
                                                                UserFonts.replaceDefaultFont(
                                                                        filterList.get(whichButton), true);
                                                                dialog.dismiss();
                                                            })
                                                    .setPositiveButton(
                                                            R.string.cancel, null).show();
                                        }
                                    }
                                    return true;
                                }
                            });
                }

                pref_theme_select_font = (FontListPreference) findPreference("pref_theme_select_font");
                // The font rows get the prime gate only for locked users; unlocked users keep the
                // plain layout.
                if (!AppUtil.isFeatureUnlock(this)) {
                    setupPrimePreferenceClick(this, findTFSub);
                    setupPrimePreferenceClick(this, pref_theme_select_font);
                }
                Preference store = findPreference("pref_theme_store");
                if (store != null) {
                    store.setOnPreferenceClickListener(new ThemeStorePrefClickListener(this));
                }
                Preference myThemes = findPreference("pref_theme_my_themes");
                if (myThemes != null) {
                    myThemes.setOnPreferenceClickListener(new MyThemesPrefClickListener(this));
                }
                Preference moreThemes = findPreference("pref_theme_more_online");
                if (moreThemes != null) {
                    // Sends message 1, so the handler opens the store search for themes.
                    moreThemes.setOnPreferenceClickListener(p -> mHandler.sendEmptyMessage(1));
                }
                // Takes the colour theme chosen in ColorThemeSettingActivity until onDestroy.
                registerReceiver(mThemeReceiver, new IntentFilter(ColorThemeSettingActivity.ACTION_COLOR_THEME_SETTING));
                isInitTheme = false;
            }
        } else if (key.equals(getString(R.string.pref_control_center_title))) {
            initControlCenter();
        } else if (key.equals(getString(R.string.notification_counter))
                || getString(R.string.notification_counter).equals(parentTitle)) {
            // The first open wires the three unread-count boxes into the static fields that their
            // listener classes use.
            if (isInitUnread) {
                mMissedCallCount = (CheckBoxPreference) findPreference("pref_more_missed_call_count");
                if (mMissedCallCount != null) {
                    mMissedCallCount.setOnPreferenceClickListener(new MissedCallCountPrefClickListener(this));
                }
                mUnreadSMSCount = (CheckBoxPreference) findPreference("pref_more_unread_sms_count");
                if (mUnreadSMSCount != null) {
                    mUnreadSMSCount.setOnPreferenceClickListener(new UnreadSmsCountPrefClickListener(this));
                }
                mUnreadGmailCount = (CheckBoxPreference) findPreference("pref_more_unread_gmail_count");
                if (mUnreadGmailCount != null) {
                    mUnreadGmailCount.setOnPreferenceClickListener(new UnreadGmailCountPrefClickListener(this));
                }
                isInitUnread = false;
            }
        } else if (key.equals(getString(R.string.setting_guesture_and_buttons))
                || getString(R.string.setting_guesture_and_buttons).equals(parentTitle)) {
            initGesture();
        } else if (key.equals(getString(R.string.setting_more))
                || getString(R.string.setting_more).equals(parentTitle)) {
            // The first open of the more screen wires restore default, restart, backup, restore
            // and exit, and fills the default launcher summary.
            if (isInitMore) {
                Preference restoreDefault = (Preference) findPreference("restore_default");
                if (restoreDefault != null) {
                    restoreDefault.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

                        @Override
                        public boolean onPreferenceClick(Preference preference) {
                            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(
                                    LauncherSetting.this);
                            builder.setTitle(R.string.pref_more_restore_default_title)
                                    .setMessage(R.string.pref_more_restore_default_context)
                                    .setPositiveButton(R.string.yes, (dialog,which) -> {
                                        restoreDefaultPrefs(dialog, which);
                                    }).setNegativeButton(R.string.cancel, null)
                                    .show();
                            return false;
                        }
                    });
                }



                Preference restartLauncher = (Preference) findPreference(
                        "pref_more_restart_kk_launcher");
                if (restartLauncher != null) {
                    restartLauncher.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

                        @Override
                        public boolean onPreferenceClick(Preference preference) {
                            // Finishes this activity and starts Launcher in a new task.
                            Intent i = new Intent(LauncherSetting.this, Launcher.class);
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            LauncherSetting.this.finish();
                            startActivity(i);
                            return false;
                        }
                    });
                }

                Preference manageTabs = (Preference) findPreference("pref_more_backup");
                if (manageTabs != null) {
                    // The summary names the backup folder path.
                    String backupTips = String.format(
                            getResources().getString(R.string.pref_more_backup_summary),
                            FileUtil.getBaseBackupPath());
                    manageTabs.setSummary(backupTips);
                    manageTabs.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

                        @Override
                        public boolean onPreferenceClick(Preference preference) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(
                                    LauncherSetting.this);
                            builder.setTitle(R.string.pref_more_backup_title);
                            builder.setMessage(R.string.pref_more_backup_item_context);
                            LayoutInflater factory = LayoutInflater.from(LauncherSetting.this);
                            final View textEntryView = factory.inflate(
                                    R.layout.backup_title_item,
                                    null);
                            EditText title = textEntryView.findViewById(R.id.backupTitleId);
                            // The name field is prefilled with BackupUtil's default name; OK hands
                            // the dialog to backupWithTitle.
                            title.setText(BackupUtil.getDefaultName());
                            builder.setView(textEntryView);
                            builder.setPositiveButton(R.string.ok,(dialog,which) -> {
                                        backupWithTitle(LauncherSetting.this, dialog, which);
                                    });
                            builder.setNegativeButton(R.string.cancel, null);
                            builder.show();
                            return false;
                        }
                    });
                }

                Preference manageRevise = (Preference) findPreference("pref_more_restore");
                if (manageRevise != null) {
                    manageRevise.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

                        @Override
                        public boolean onPreferenceClick(Preference preference) {
                            createRestoreDialog();
                            return false;
                        }
                    });
                }

                Preference exitLauncher = (Preference) findPreference("pref_more_exit_launcher");
                if (exitLauncher != null) {
                    exitLauncher.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

                        @Override
                        public boolean onPreferenceClick(Preference preference) {
                            // Confirming tears down the launcher's application state and ends the
                            // process with System.exit.
                            new MaterialAlertDialogBuilder(LauncherSetting.this).
                                    setTitle(R.string.pref_exit_tip)
                                    .setMessage(R.string.pref_exit_text)
                                    .setPositiveButton(R.string.yes, (dialog,which) -> {
                                                ((LauncherApplication) LauncherApplication.getContext())
                                                        .destroy_K2Launcher();
                                                System.exit(0);
                                                dialog.dismiss();
                                            }
                                    ).setNegativeButton(R.string.cancel, null).show();
                            return false;
                        }
                    });
                }

                if (isUpdateDefaultLauncherSummary) {
                    setDefaultLauncherSummary();
                }
                isInitMore = false;
            }
        } else if (key.equals(getString(R.string.setting_about_title))
                || getString(R.string.setting_about_title).equals(parentTitle)) {
            if (isInitAbout) {
                // The version row toasts only for unlocked users; returning false keeps the
                // default handling.
                Preference version = (Preference) findPreference("pref_version");
                if (version != null) {
                    version.setTitle(getString(R.string.pref_version_title, "8.7.2"));
                    version.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

                        @Override
                        public boolean onPreferenceClick(Preference preference) {
                            if (AppUtil.isFeatureUnlock(LauncherSetting.this)) {
                                Toast.makeText(
                                        LauncherSetting.this,
                                        LauncherSetting.this.getString(R.string.prime_user), Toast.LENGTH_SHORT).show();
                            }
                            return false;
                        }
                    });
                }

                Preference help = (Preference) findPreference("pref_help");
                if (help != null) {
                    help.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                        @Override
                        public boolean onPreferenceClick(Preference preference) {
                            UserGuideActivity.startActivity(LauncherSetting.this);
                            return false;
                        }
                    });
                }
                // NoticeActivity receives 101 for the terms of service and 100 for the privacy
                // policy.
                Preference tos = (Preference)findPreference("pref_terms_of_service");
                if (tos!=null) {
                    tos.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                        @Override
                        public boolean onPreferenceClick(Preference preference) {
                            NoticeActivity.startActivity(LauncherSetting.this, 101);
                            return false;
                        }
                    });
                }

                Preference privacy = (Preference)findPreference("pref_privacy_policy");
                if (privacy!=null) {
                    privacy.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                        @Override
                        public boolean onPreferenceClick(Preference preference) {
                            NoticeActivity.startActivity(LauncherSetting.this, 100);
                            return false;
                        }
                    });
                }

                Preference userGuidePref = (Preference)findPreference("pref_user_guide");
                if (userGuidePref!=null) {
                    userGuidePref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                        @Override
                        public boolean onPreferenceClick(Preference preference) {
                            UserGuideActivity.startActivity(LauncherSetting.this);
                            return false;
                        }
                    });
                }

                Preference rate = (Preference) findPreference("pref_rate");
                if (rate != null) {
                    rate.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                        @Override
                        public boolean onPreferenceClick(Preference preference) {
                            rate(LauncherSetting.this);
                            return false;
                        }
                    });
                }
                Preference share = (Preference) findPreference("pref_share");
                if (share != null) {
                    share.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                        @Override
                        public boolean onPreferenceClick(Preference preference) {
                            AppUtil.shareApp(LauncherSetting.this,
                                    LauncherSetting.this.getString(R.string.pref_share_title),
                                    LauncherSetting.this.getString(R.string.pref_share_text));
                            return false;
                        }
                    });
                }
                Preference feedback = (Preference) findPreference("pref_feedback");
                if (feedback != null) {
                    feedback.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                        @Override
                        public boolean onPreferenceClick(Preference preference) {
                            AppUtil.feedback(LauncherSetting.this);
                            return false;
                        }
                    });
                }

                isInitAbout = false;
            }
        } else if (key.equals(getString(R.string.pref_common_title))
                || getString(R.string.pref_common_title).equals(parentTitle)) {
            if (isInitCommon) {
                if (isUpdateDefaultLauncherSummary) {
                    setDefaultLauncherSummary();
                }
                isInitCommon = false;
            }
        } else if (key.equals(getString(R.string.pref_notification_center_lock))
                || getString(R.string.pref_notification_center_lock).equals(parentTitle)) {
            initNotificationCenter();
        } else if (key.equals(getString(R.string.night_mode))
                || getString(R.string.night_mode).equals(parentTitle)) {
            if (isInitNightMode) {
                isInitNightMode = false;
            }
        }

        if (isCharge && (preference == pref_desktop_transparent_status_bar_clone || preference == pref_drawer_folders
                || preference == pref_dock_allow_widgets_in_dock || preference == pref_folder_mult_add
                || preference == pref_folder_background_color || preference == mUnreadGmailCount
                || preference == pref_guesture_pinch_in || preference == pref_guesture_pinch_out
                || preference == pref_guesture_desktop_double_tap || preference == pref_guesture_two_fingers_up
                || preference == pref_guesture_two_fingers_down || preference == pref_guesture_two_fingers_rotate_ccw
                || preference == pref_guesture_two_fingers_rotate_cw)) {
            preference.getKey();
            preference.getContext();
        }

        // Returning the base result lets the framework continue its normal handling of the click.
        return super.onPreferenceTreeClick(preferenceScreen, preference);
    }

    /**
     * Static so it carries from the instance that finishes for request 1112 to the one it starts.
     */
    private static boolean sRestart = false;

    /**
     * Resets the stored preference values through SettingData and closes the dialog; rows already
     * shown are not refreshed here.
     */
    public void restoreDefaultPrefs(DialogInterface dialog, int whichButton) {
        SettingData.restorePrefValue(LauncherSetting.this);
        dialog.dismiss();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * From an activity, system dialogs are closed and the launcher's pre-settings step runs before
     * the start.
     */
    public static void startLauncherSetting(Context context) {
        if (context instanceof Activity){
            AppUtil.closeSystemDialogAsync((Activity) context);
            Utilities.beforeStartSetting((Activity) context);
        }
        Intent intent = new Intent(context, LauncherSetting.class);
        context.startActivity(intent);
    }


    /**
     * extra_goto_key makes onCreate open that sub screen at once, and closing the sub screen then
     * closes the activity.
     */
    public static void startLauncherSetting(Context context, String target) {
        if (context instanceof Activity) {
            AppUtil.closeSystemDialogAsync((Activity) context);
            Utilities.beforeStartSetting((Activity) context);
        }
        Intent intent = new Intent(context, LauncherSetting.class);
        intent.putExtra("extra_goto_key", target);
        context.startActivity(intent);
    }

    /**
     * Also sets extra_is_control_setting, so this instance's onDestroy sends the control center
     * broadcast.
     */
    public static void startLauncherSetting(Context context, String target, Boolean isControlSetting) {
        if (context instanceof Activity) {
            AppUtil.closeSystemDialogAsync((Activity) context);
            Utilities.beforeStartSetting((Activity) context);
        }
        Intent intent = new Intent(context, LauncherSetting.class);
        intent.putExtra("extra_goto_key", target);
        intent.putExtra("extra_is_control_setting", isControlSetting);
        context.startActivity(intent);
    }

    /**
     * On one brand the settings app's ManageApplicationsActivity is tried first, with the generic
     * all-apps settings action used when nothing resolves; elsewhere the generic action is used. A
     * failed start is ignored.
     */
    public static void startApplicationManagerActivity(Context context) {
        Intent launchIntent;
        if (TextUtils.equals("Xiaomi", Build.BRAND)) {
            launchIntent = new Intent();
            ComponentName com = new ComponentName("com.android.settings", "com.android.settings.applications.ManageApplicationsActivity");
            launchIntent.setComponent(com);
            List<ResolveInfo> infos = context.getPackageManager().queryIntentActivities(launchIntent, 0);
            if (infos.size() <= 0) {
                launchIntent = new Intent(Settings.ACTION_MANAGE_ALL_APPLICATIONS_SETTINGS);
            }
        } else {
            launchIntent = new Intent(Settings.ACTION_MANAGE_ALL_APPLICATIONS_SETTINGS);
        }
        try {
            context.startActivity(launchIntent);
        } catch (Exception ignore) {
        }
    }

    /**
     * Opens data usage: the vendor's traffic screen on one brand from Android 7, the stock
     * settings data usage summary otherwise; a failed start is ignored.
     */
    public static void startDataUsageActivity(Context context) {
        Intent newIntent = new Intent();
        ComponentName componentName;
        if (Build.BRAND.equals("Xiaomi") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            componentName = new ComponentName("com.miui.securitycenter",
                    "com.miui.networkassistant.ui.activity.TrafficSortedActivity");
        } else {
            componentName = new ComponentName("com.android.settings",
                    "com.android.settings.Settings$DataUsageSummaryActivity");
        }
        newIntent.setComponent(componentName);
        try {
            context.startActivity(newIntent);
        }catch (Exception e){
        }
    }

}
