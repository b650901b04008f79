/*
 * Builds the app drawer settings screen: it loads a preference layout chosen by launcher model and
 * night mode, styles the list, then attaches a dialog or change listener to each drawer preference
 * it finds. Grid size, icon size and text size open dialogs whose confirm handlers store the
 * picked values through SettingData and rewrite the matching summary. The device profile in
 * mProfile is read when dialogs open and written by the grid confirm handlers, so onCreate must
 * set it before any of them run. Hidden apps, drawer folders and the unlock pattern start other
 * activities whose results come back through onActivityResult by request code.
 */
package com.jallevia.launcher;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceGroup;
import android.preference.TwoStatePreference;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.android.colorpicker.ColorPickerPreference;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.model.x.launcher.R;
import com.jallevia.launcher.hide.HideAppsShowActivity;
import com.jallevia.launcher.locker.UnlockPatternActivity;
import com.jallevia.launcher.setting.data.SettingData;
import com.jallevia.launcher.setting.pref.BaseSettingActivity;
import com.jallevia.launcher.setting.sub.IconListPreference;
import com.jallevia.launcher.util.AppUtil;

import java.util.ArrayList;

public class DrawerPrefActivity extends BaseSettingActivity {

    /**
     * Holds AppUtil.isFeatureUnlock for this context; onCreate reads it once to decide whether the
     * drawer folders preference gets the prime click handler, and onResume refreshes it.
     */
    private boolean isCharge = false;

    /**
     * Taken from the dynamic grid in onCreate. The grid dialogs read their starting rows and
     * columns from it and the confirm handlers write the new counts back into it, so a dialog
     * reopened later, the icon scale caps and the summaries all see the latest choice.
     */
    private DeviceProfile mProfile = null;
    private Preference pref_drawer_text_size = null;

    Preference pref_drawer_icon_scale = null;
    private Preference pref_drawer_grid_size = null;
    private TwoStatePreference pref_drawer_swipe = null;

    private Preference pref_drawer_landscape_grid_size = null;
    IconListPreference pref_drawer_transition_effect = null;
    private CheckBoxPreference pref_drawer_enable_quick_A_Z_bar = null;

    private Preference pref_drawer_folders = null;

    private IconListPreference pref_drawer_transition_animation = null;
    ColorPickerPreference pref_drawer_icon_label_color = null;
    IconListPreference pref_drawer_bg_color_style = null;

    /**
     * Last snapped text size progress; the seek bar listener compares each new progress with it,
     * so the setProgress call made while snapping does not snap again. It starts at 0 and is kept
     * across openings of the dialog.
     */
    int mDrawerTitleSize = 0;
    /**
     * Number of steps the text size snapping uses; with 8 parts the bar has nine positions, 60% to
     * 140% in steps of 10.
     */
    int mTitlePart = 8;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);


        boolean nightMode = SettingData.getNightModeEnable(this);
        // The "launcher_model_s10" model gets its own layouts; the night layouts are used only
        // when night mode and night mode for the drawer are both on.
        switch (mModel) {
            case "launcher_model_s10":
                addPreferencesFromResource(nightMode && SettingData.getNightModeDrawer(this) ?
                        R.xml.launcher_setting_night_drawer_s : R.xml.launcher_setting_drawer_s);
                break;
            default:
                addPreferencesFromResource(nightMode && SettingData.getNightModeDrawer(this) ?
                        R.xml.launcher_setting_night_drawer : R.xml.launcher_setting_drawer);
                break;
        }

        if (getActionBar() != null) {
            getActionBar().setTitle(R.string.pref_drawer_title);
        }

        DynamicGrid dynamicGrid = LauncherAppState.getInstance().getDynamicGrid();
        // Without a dynamic grid there is no device profile, and every grid and icon dialog reads
        // it, so the screen closes before any listener is attached.
        if (dynamicGrid == null) {
            finish();
            return;
        }
        ListView listView = getListView();
        if (listView != null) {
            // Models other than "launcher_model_ios" drop horizontal padding from the list and its
            // parent; the iOS model instead takes left and right list padding from dimension
            // resources and leaves the parent's padding alone.
            if (!mModel.equals("launcher_model_ios")) {
                listView.setPadding(0, listView.getPaddingTop(), 0, listView.getPaddingBottom());
            } else {
                listView.setPadding((int) getResources().getDimension(R.dimen.app_widget_preview_padding_left), listView.getPaddingTop(), (int) getResources().getDimension(R.dimen.app_widget_preview_padding_right), listView.getPaddingBottom());
            }
            View view = (View) listView.getParent();
            if(view != null && !mModel.equals("launcher_model_ios")) {
                view.setPadding(0, view.getPaddingTop(), 0, view.getPaddingBottom());
            }
            // The iOS launcher always gets one-pixel dividers and a fixed background picked by
            // night mode; other launchers change list styling only in night mode, using color
            // resources, and otherwise keep the theme's defaults.
            if (Utilities.IS_IOS_LAUNCHER) {
                if (SettingData.getNightModeEnable(this)) {
                    listView.setDivider(getResources().getDrawable(R.drawable.launcher_setting_inner_list_divider_line_dark));
                    listView.setBackgroundColor(0xff171717);
                } else {
                    listView.setDivider(getResources().getDrawable(R.drawable.launcher_setting_inner_list_divider_line));
                    listView.setBackgroundColor(0xfff2eff6);
                }
                listView.setDividerHeight(1);
            } else if (nightMode) {
                listView.setDivider(new ColorDrawable(ContextCompat.getColor(this, R.color.setting_line_color)));
                listView.setDividerHeight(1);
                listView.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.setting_item_color)));
            }
        }

        // Read here because the prime setup near the end of onCreate depends on it.
        isCharge = AppUtil.isFeatureUnlock(this);

        mProfile = dynamicGrid.getDeviceProfile();

        pref_drawer_swipe = (TwoStatePreference) findPreference("pref_drawer_swipe");
        if (pref_drawer_swipe != null) {
            // The swipe toggle is kept only on the iOS launcher that is not the OS14 variant;
            // everywhere else it is removed from the screen.
            if(Utilities.IS_IOS_LAUNCHER && !Utilities.IS_OS14_LAUNCHER) {
                pref_drawer_swipe.setOnPreferenceChangeListener((pref, obj) -> {
                    boolean isChecked = (boolean) obj;
                    // Turning the toggle on while the accessibility service is off shows a dialog
                    // whose confirm action turns the service on, and returns false so the stored
                    // value stays unchanged; turning it off, or on with the service already
                    // running, is accepted.
                    if (isChecked && !LauncherUtils.isAccessibilitySettingsOn(DrawerPrefActivity.this)) {
                        //判断辅助功能服务是否开启
                        LauncherUtils.setAccessibilityAlertDialog(DrawerPrefActivity.this, (dialog, which) -> LauncherUtils.turnOnAccessibilityService(DrawerPrefActivity.this), R.string.accessibility_settings_on_content);
                        return false;
                    } else {
                        return true;
                    }
                });
            } else {
                getPreferenceScreen().removePreference(pref_drawer_swipe);
            }
        }

        pref_drawer_grid_size = findPreference("pref_drawer_grid_size");
        if (pref_drawer_grid_size != null) {
            pref_drawer_grid_size.setOnPreferenceClickListener(preference -> {
                Activity activity = DrawerPrefActivity.this;

                // The number pickers live in the dialog's inflated layout, so they are looked up
                // from the decor view only after show() has displayed it.
                View v = new MaterialAlertDialogBuilder(DrawerPrefActivity.this)
                        .setTitle(R.string.pref_drawer_portrait_grid_size_title)
                        .setView(R.layout.two_number_picker_preference_layout)
                        .setPositiveButton(R.string.confirm, (dialog, which) -> {
                            onPortraitGridSizeConfirm(activity, dialog, which);
                        })
                        .setNegativeButton(R.string.cancel, null)
                        .show()
                        .getWindow()
                        .getDecorView();
                if (v != null) {
                    NumberPicker np1 = v.findViewById(R.id.picker1);
                    // Both pickers allow 2 to 10 and start at the current portrait rows and
                    // columns from mProfile.
                    np1.setMaxValue(10);
                    np1.setMinValue(2);
                    np1.setValue(mProfile.allAppsPortraitGridNumRows);
                    ((TextView) v.findViewById(R.id.title1)).setText(R.string.row);
                    NumberPicker np2 = v.findViewById(R.id.picker2);
                    np2.setMaxValue(10);
                    np2.setMinValue(2);
                    np2.setValue(mProfile.allAppsPortraitGridNumCols);
                    ((TextView) v.findViewById(R.id.title2)).setText(R.string.column);
                }
                // Returning false leaves the preference's own click handling in place; the dialog
                // does all the work.
                return false;
            });
        }

        pref_drawer_landscape_grid_size = findPreference("pref_drawer_landscape_grid_size");
        if (pref_drawer_landscape_grid_size != null) {
            pref_drawer_landscape_grid_size.setOnPreferenceClickListener(preference -> {
                Activity activity = DrawerPrefActivity.this;

                // Same dialog as the portrait one, but it starts from and confirms into the
                // landscape counts.
                View v = new MaterialAlertDialogBuilder(DrawerPrefActivity.this)
                        .setTitle(R.string.pref_drawer_landscape_grid_size_title)
                        .setView(R.layout.two_number_picker_preference_layout)
                        .setPositiveButton(R.string.confirm, (dialog, which) -> {
                            onLandscapeGridSizeConfirm(activity, dialog, which);
                        })
                        .setNegativeButton(R.string.cancel, null)
                        .show()
                        .getWindow()
                        .getDecorView();
                if (v != null) {
                    NumberPicker np1 = v.findViewById(R.id.picker1);
                    np1.setMaxValue(10);
                    np1.setMinValue(2);
                    np1.setValue(mProfile.allAppsLandscapeGridNumRows);
                    ((TextView) v.findViewById(R.id.title1)).setText(R.string.row);
                    NumberPicker np2 = v.findViewById(R.id.picker2);
                    np2.setMaxValue(10);
                    np2.setMinValue(2);
                    np2.setValue(mProfile.allAppsLandscapeGridNumCols);
                    ((TextView) v.findViewById(R.id.title2)).setText(R.string.column);
                }
                return false;
            });
        }
        pref_drawer_transition_effect = (IconListPreference) findPreference("pref_drawer_transition_effect");
        pref_drawer_enable_quick_A_Z_bar = (CheckBoxPreference) findPreference("pref_drawer_enable_quick_A_Z_bar");

        findPreference("pref_drawer_enable_app_suggestions");
        Preference search_preference = findPreference("pref_drawer_enable_auto_show_search_keyboard");
        // The auto show search keyboard option is kept only on the creative launcher.
        if (!Utilities.IS_CREATIVE_LAUNCHER && search_preference != null) {
            getPreferenceScreen().removePreference(search_preference);
        }
        findPreference("pref_apps_sort_new_second");

        pref_drawer_folders = findPreference("pref_drawer_folders");
        if (pref_drawer_folders != null) {
            //iOS没有抽屉文件夹
            if(Utilities.IS_IOS_LAUNCHER) {
                // The folders entry is removed through the "pref_drawer_operation" group rather
                // than the screen, since removePreference only removes direct children of the
                // group it is called on.
                PreferenceGroup operationGroup = (PreferenceGroup) findPreference("pref_drawer_operation");
                if(operationGroup != null) {
                    operationGroup.removePreference(pref_drawer_folders);
                }
            } else {
                pref_drawer_folders.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        // Opens the app chooser with an empty starting selection; request code 34
                        // brings the chosen components back to onActivityResult, which broadcasts
                        // them as a new drawer folder.
                        ChoseAppsActivity.startActivityForComponentNameResult(DrawerPrefActivity.this, new ArrayList<ComponentName>(), getString(R.string.select_drawer_folder_apps_title), 34);
                        return false;
                    }
                });
            }
        }

        Preference preference_hide_apps = findPreference("pref_hide_apps");
        if (preference_hide_apps != null) {
            preference_hide_apps.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    if (!Utilities.IS_IOS_LAUNCHER) {
                        // Other launchers pick hidden apps in the chooser, seeded with the current
                        // hidden apps JSON and answered under request code 33; the iOS launcher
                        // opens the hidden apps screen, behind the unlock pattern when one is set.
                        ChoseAppsActivity.startActivityForJsonResult(DrawerPrefActivity.this, SettingData.getHideAppsJson(DrawerPrefActivity.this), getString(R.string.select_app_to_hide), 33);
                    } else {
                        startHiddenApp();
                    }
                    return false;
                }
            });
        }

        //Drawer滑动方向偏好设置的监听
        IconListPreference pref_drawer_slide_effect = (IconListPreference) findPreference("pref_drawer_slide_orientation");
        if (pref_drawer_slide_effect != null) {
            pref_drawer_slide_effect.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    // The transition effect applies only to horizontal sliding, so it is enabled
                    // only for the "Horizontal" value; onCreate sets the same state at start from
                    // the stored orientation.
                    DrawerPrefActivity.this.pref_drawer_transition_effect.setEnabled(newValue.toString().equals("Horizontal"));
                    return true;
                }
            });
        }

        pref_drawer_transition_animation = (IconListPreference) findPreference("pref_drawer_transition_animation");
        if(pref_drawer_transition_animation != null) {
            pref_drawer_transition_animation.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    // Stores the new value through SettingData as well as returning true, so the
                    // preference also saves it under its own key.
                    SettingData.setDrawerTransitionAnimation(DrawerPrefActivity.this, (String) newValue);
                    return true;
                }
            });
        }
        pref_drawer_icon_label_color = (ColorPickerPreference) findPreference("pref_drawer_icon_label_color");

        pref_drawer_icon_scale = findPreference("pref_drawer_icon_scale");

        if (pref_drawer_icon_scale != null) {
            int size = 0;
            // Orientation of the application context picks the portrait or landscape scale; a
            // stored 0.85 rounds to 85 and shows as "85%".
            if (LauncherApplication.getContext().getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
                size = Math.round(SettingData.getDrawerIconScalePort(LauncherApplication.getContext()) * 100);
            } else {
                size = Math.round(SettingData.getDrawerIconScaleLand(LauncherApplication.getContext()) * 100);
            }
            pref_drawer_icon_scale.setSummary(size + "%");
            pref_drawer_icon_scale.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    Activity activity = DrawerPrefActivity.this;
                    // The parameter is reassigned to the field, so it is no longer effectively
                    // final and the confirm lambda captures the copy in finalPreference instead.
                    preference = pref_drawer_icon_scale;

                    Preference finalPreference = preference;
                    View v = new MaterialAlertDialogBuilder(DrawerPrefActivity.this)
                            .setTitle(R.string.pref_icon_scale_title)
                            .setView(R.layout.pref_seekbar_drawericonsize_percent)
                            .setPositiveButton(R.string.confirm, (dialog, which) -> {
                                applyIconScale(finalPreference, activity, dialog, which);
                            })
                            .setNegativeButton(R.string.cancel, null)
                            .show()
                            .getWindow()
                            .getDecorView();
                    if (v != null) {
                        IconScaleSeekBar seekBar = v.findViewById(R.id.drawerIconSizeseekBar);
                        // Progress 0 to 100 covers 40% to 140% under the offset applyIconScale
                        // uses.
                        seekBar.setMax(100);
                        seekBar.setProgressDrawable(ContextCompat.getDrawable(activity, R.drawable.seekbar_nine_background));
                        int size = 0;
                        if (LauncherApplication.getContext().getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
                            size = Math.round(SettingData.getDrawerIconScalePort(activity) * 100);
                        } else {
                            size = Math.round(SettingData.getDrawerIconScaleLand(activity) * 100);
                        }
                        // Progress p stands for (p + 40)%, the same mapping applyIconScale stores,
                        // so a stored 100% opens at 60 and confirming keeps 100%.
                        seekBar.setProgress(size - 40);
                        // Tall drawer grids cap the scale as the desktop does: 140% when rows
                        // exceed columns by 2 or more, 110% by 1, else 100%.
                        boolean land = LauncherApplication.getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
                        int drawerGridRow = land ? mProfile.allAppsLandscapeGridNumRows : mProfile.allAppsPortraitGridNumRows;
                        // The cap is set only when the current orientation's grid has more than 5
                        // rows. For example 7 rows by 5 columns gives a difference of 2 and a
                        // limit of 100, which is 140%; 6 by 5 gives 70, which is 110%; 6 by 6
                        // gives 60, which is 100%. With 5 rows or fewer setProgressAvailable is
                        // never called.
                        if (drawerGridRow > 5) {
                            int deltaCol = drawerGridRow - (land ? mProfile.allAppsLandscapeGridNumCols : mProfile.allAppsPortraitGridNumCols);

                            if (deltaCol >= 2) {
                                seekBar.setProgressAvailable(140 - 40);
                            } else if (deltaCol == 1) {
                                seekBar.setProgressAvailable(110 - 40);
                            } else {
                                seekBar.setProgressAvailable(100 - 40);
                            }
                        }

                        TextView textView = v.findViewById(R.id.drawerIconSizetextView);
                        // Shows the starting percent before the listener exists; afterwards each
                        // progress change rewrites the label, so progress 45 reads "85%".
                        textView.setText((seekBar.getProgress() + 40) + "%");
                        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                            @Override
                            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                                TextView textView = v.findViewById(R.id.drawerIconSizetextView);
                                textView.setText((progress + 40) + "%");
                            }

                            @Override
                            public void onStartTrackingTouch(SeekBar seekBar) {

                            }

                            @Override
                            public void onStopTrackingTouch(SeekBar seekBar) {

                            }

                        });
                    }
                    return false;
                }
            });
        }

        pref_drawer_text_size = findPreference("pref_drawer_text_size");
        if (pref_drawer_text_size != null) {
            // Uses 8 parts, the same count as mTitlePart, so the opening position and the snapping
            // land on the same steps.
            int parts = 8;

            int size = (int) (SettingData.getDrawerTextSize(DrawerPrefActivity.this) * 100);
            // The stored text size is a fraction, so 1.0 shows as "100%"; values above 100 up to
            // 105 are shown as 100, so a stored 1.05 also reads "100%".
            if (size > 100 && size <= 105)
                size = 100;
            pref_drawer_text_size.setSummary(size + "%");

            pref_drawer_text_size.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    Activity activity = DrawerPrefActivity.this;
                    MaterialAlertDialogBuilder dlg = new MaterialAlertDialogBuilder(DrawerPrefActivity.this);
                    dlg.setTitle(R.string.pref_desktop_text_size_title)
                            .setView(R.layout.pref_seekbar_drawericonsize)
                            .setPositiveButton(R.string.confirm, (dialog, which) -> {
                                onTextSizeConfirm(activity, dialog, which);
                            })
                            .setNegativeButton(R.string.cancel, null);
                    View v = dlg.show().getWindow().getDecorView();
                    if (v != null) {
                        SeekBar seekBar = v.findViewById(R.id.drawerIconSizeseekBar);
                        seekBar.setProgressDrawable(ContextCompat.getDrawable(activity, R.drawable.seekbar_nine_background));
                        int size = (int) (SettingData.getDrawerTextSize(DrawerPrefActivity.this) * 100);
                        int partProgress = seekBar.getMax() / parts;

                        // calculate from percent to progress for movment of seekbar's thumb moving.
                        int progress = size;
                        // Converts the stored percent back to a step position: each 10% band above
                        // 60 maps to one more eighth of the bar's max, taken at the band's top. If
                        // the max were 80, a stored 85% falls in the 80 to 90 band and opens at
                        // 30.
                        if (size <= 60)
                            progress = partProgress * 0;
                        else if (size > 60 && size <= 70)
                            progress = (seekBar.getMax() * 1) / parts;
                        else if (size > 70 && size <= 80)
                            progress = (seekBar.getMax() * 2) / parts;
                        else if (size > 80 && size <= 90)
                            progress = (seekBar.getMax() * 3) / parts;
                        else if (size > 90 && size <= 100)
                            progress = (seekBar.getMax() * 4) / parts;
                        else if (size > 100 && size <= 110)
                            progress = (seekBar.getMax() * 5) / parts;
                        else if (size > 110 && size <= 120)
                            progress = (seekBar.getMax() * 6) / parts;
                        else if (size > 120 && size <= 130)
                            progress = (seekBar.getMax() * 7) / parts;
                        else if (size > 130 && size <= 140)
                            progress = seekBar.getMax();

                        // Set before the listener is attached, so this starting value is not
                        // snapped; it is already one of the step positions.
                        seekBar.setProgress(progress);
                        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                            @Override
                            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                                //snap the thumb to the nearest step
                                if (mDrawerTitleSize != progress) {
                                    // getTitleProgress rounds to the nearest step and setProgress
                                    // moves the thumb there. That call fires this listener again
                                    // with the snapped value, which now equals mDrawerTitleSize,
                                    // so the snapping stops after one round.
                                    mDrawerTitleSize = getTitleProgress(seekBar, mTitlePart);
                                    seekBar.setProgress(mDrawerTitleSize);
                                }
                            }

                            @Override
                            public void onStartTrackingTouch(SeekBar seekBar) {
                            }

                            @Override
                            public void onStopTrackingTouch(SeekBar seekBar) {
                            }

                        });

                    }
                    return false;
                }
            });
        }

        pref_drawer_bg_color_style = (IconListPreference) findPreference("pref_drawer_bg_color_style");
        if (pref_drawer_bg_color_style != null) {
            int color = SettingData.getDrawerBgColor(this);
            // The preview starts from the stored drawer background color.
            pref_drawer_bg_color_style.setmPreviewColor(color);
            pref_drawer_bg_color_style.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference pref, Object obj) {
                    CharSequence newValue = (CharSequence) obj;
                    // Each style sets the preview color and returns true so the chosen style is
                    // saved; "Default" keeps this starting value.
                    int bg_color = 0x60000000;
                    if (TextUtils.equals("Default", newValue)) {

                    } else if (TextUtils.equals("Light", newValue)) {
                        pref_drawer_icon_label_color.e(0xff000000);
                        bg_color = 0xfff2f2f2;
                    } else if (TextUtils.equals("Dark", newValue)) {
                        // Dark labels for "Light", white ones on the dark background; only "Light"
                        // also changes the background preview.
                        pref_drawer_icon_label_color.e(0xffffffff);
                    } else if (TextUtils.equals("Transparent", newValue)) {
                        bg_color = 0x00ffffff;
                    } else if (TextUtils.equals("Blur wallpaper", newValue)) {
                        bg_color = 0xff000000;
                    } else {
                        // Any other value builds a color picker in code under the key
                        // "pref_drawer_bg_color", seeded with the stored custom color. Its
                        // listener saves each picked color through SettingData and refreshes the
                        // style preview with it.
                        ColorPickerPreference colorPickerPreference = new ColorPickerPreference(DrawerPrefActivity.this);
                        colorPickerPreference.setKey("pref_drawer_bg_color");
                        colorPickerPreference.h(true);
                        colorPickerPreference.f(true);
                        colorPickerPreference.e(SettingData.getDrawerCustomBgColor(DrawerPrefActivity.this));
                        colorPickerPreference.j();
                        colorPickerPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                            @Override
                            public boolean onPreferenceChange(Preference preference, Object newValue) {
                                Integer color = (Integer) newValue;
                                SettingData.setDrawerIconBgColor(DrawerPrefActivity.this, color);
                                if (pref_drawer_bg_color_style != null) {
                                    pref_drawer_bg_color_style.setmPreviewColor(color);
                                    pref_drawer_bg_color_style.refreshPreviewColor();
                                }
                                return true;
                            }
                        });
                        // Set as the preview right away; a color picked later replaces it through
                        // the picker's listener.
                        bg_color = 0xffffffff;
                    }
                    if (pref_drawer_bg_color_style != null)
                        pref_drawer_bg_color_style.setmPreviewColor(bg_color);
                    return true;
                }
            });
        }

        // Users without the unlocked feature get the prime click handler on the folders entry; the
        // prime layout is applied either way.
        if (!isCharge) {
            LauncherSetting.setupPrimePreferenceClick(this, pref_drawer_folders);
        }
        LauncherSetting.setupPrimePreferenceLayout(pref_drawer_folders);

        // Matches the slide orientation listener: the transition effect starts enabled only when
        // the stored orientation is not vertical.
        pref_drawer_transition_effect.setEnabled(!SettingData.getIsVerticalOrientation(this));
        if (this.pref_drawer_enable_quick_A_Z_bar != null) {
            pref_drawer_enable_quick_A_Z_bar.setEnabled(true);
        }

        // Summaries read "rows x columns", e.g. "5 x 4", from the profile; the confirm handlers
        // rewrite them in the same form.
        pref_drawer_grid_size
                .setSummary(mProfile.allAppsPortraitGridNumRows + " x " + mProfile.allAppsPortraitGridNumCols);
        pref_drawer_landscape_grid_size
                .setSummary(mProfile.allAppsLandscapeGridNumRows + " x " + mProfile.allAppsLandscapeGridNumCols);
        if (pref_drawer_folders != null) {
            pref_drawer_folders.setSummary(R.string.pref_drawer_folder_summary);
        }

        // Shows the home button as an up arrow; onOptionsItemSelected finishes the screen when it
        // is pressed.
        ActionBar bar = getActionBar();
        if (bar != null) {
            bar.setHomeButtonEnabled(true);
            bar.setDisplayHomeAsUpEnabled(true);
            bar.setDisplayShowHomeEnabled(false);
        }
    }

    // asks for the unlock pattern first when hidden apps are locked
    private void startHiddenApp() {
        // Both conditions are needed: the lock flag on and a non-empty stored pattern. The unlock
        // screen answers under 1101, which onActivityResult turns into opening the hidden apps
        // screen with 1001.
        if (SettingData.getCommonLockHiddenApp(this)
                && !TextUtils.isEmpty(SettingData.getCommonChangeUnlockPattern(this))) {
            UnlockPatternActivity.startUnlockActivity(this, 1101, null, null);
        } else {
            HideAppsShowActivity.startActivity(this, 1001);
        }
    }

    /**
     * Maps the bar's progress to a text size percent from 60 to 140 in steps of 10, each step
     * owning half a segment on either side of its position. If the max were 80, tSeg is 10:
     * progress 0 to 5 gives 60, 6 to 15 gives 70, 36 to 45 gives 100, and 76 to 80 gives 140.
     */
    private int getTitleText(SeekBar seekBar) {
        int parts = 8;
        int tSeg = seekBar.getMax() / parts;
        int progress = seekBar.getProgress();
        if (progress >= 0 && progress <= tSeg / 2) {
            progress = 60;
        } else if (progress > (tSeg / 2) && progress <= (3 * tSeg / 2)) {
            progress = 70;
        } else if (progress > (3 * tSeg / 2) && progress <= (5 * tSeg / 2)) {
            progress = 80;
        } else if (progress > (5 * tSeg / 2) && progress <= (7 * tSeg / 2)) {
            progress = 90;
        } else if (progress > (7 * tSeg / 2) && progress <= (9 * tSeg / 2)) {
            progress = 100;
        } else if (progress > (9 * tSeg / 2) && progress <= (11 * tSeg / 2)) {
            progress = 110;
        } else if (progress > (11 * tSeg / 2) && progress <= (13 * tSeg / 2)) {
            progress = 120;
        } else if (progress > (13 * tSeg / 2) && progress <= (15 * tSeg / 2)) {
            progress = 130;
        } else if (progress > (15 * tSeg / 2) && progress <= seekBar.getMax()) {
            progress = 140;
        }
        return progress;
    }

    // rounds the progress to the nearest of the given number of steps
    private int getTitleProgress(SeekBar seekBar, int parts) {
        // Integer division gives the lower step, and a remainder of at least half a segment moves
        // it up one. If the max were 80, tSeg is 10 and half is 5: progress 37 gives step 3 with
        // remainder 7, so step 4 and a result of 40, while progress 34 stays at 30.
        int tSeg = seekBar.getMax() / parts;
        int progress = seekBar.getProgress();
        int step = progress / tSeg;
        int half = tSeg / 2;
        if (progress % tSeg >= half) {
            step = step + 1;
        }
        // The step is scaled from the full max rather than tSeg, so the last step lands exactly on
        // max even when max is not a multiple of parts; results within half a segment of either
        // end are forced to 0 or max.
        int ret = seekBar.getMax() * step / parts;
        if (ret <= half) {
            ret = 0;
        } else if (ret > seekBar.getMax() - half) {
            ret = seekBar.getMax();
        }
        return ret;
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this start the screen from a context that is not an activity.
     */
    public static void startSettingDrawer(Context context) {
        Intent intent = new Intent(context, DrawerPrefActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Called from the portrait dialog's confirm button; the dialog is cast to AlertDialog to read
     * both pickers back from its view.
     */
    public void onPortraitGridSizeConfirm(Activity activity, DialogInterface dialog, int which) {
        View v = ((AlertDialog) dialog).getWindow().getDecorView();
        if (v != null) {
            NumberPicker np1 = v.findViewById(R.id.picker1);
            NumberPicker np2 = v.findViewById(R.id.picker2);
            // The profile is updated before the cell sizes below are computed, so they use the
            // newly chosen rows and columns.
            mProfile.allAppsPortraitGridNumRows = np1.getValue();
            mProfile.allAppsPortraitGridNumCols = np2.getValue();

            SettingData.setDrawerGridRow(activity, np1.getValue());
            SettingData.setDrawerGridColumn(activity, np2.getValue());

            // The icon scale is adjusted only when the new grid exceeds the default row or column
            // count; otherwise only the item scale is reset to 1.0 and the stored portrait icon
            // scale is kept.
            int defaultRowSize = SettingData.getDrawerDefaultSize(activity,
                    "pref_drawer_grid_row_sizepref_default_size");
            int defaultColoumSize = SettingData.getDrawerDefaultSize(activity,
                    "pref_drawer_grid_cloumn_sizepref_default_size");
            int row = np1.getValue();
            int col = np2.getValue();

            //grid larger than the default: shrink the icon scale until icons fit into their cells
            if (row > defaultRowSize || col > defaultColoumSize) {

                // The first check uses Utilities.getIconSize; each later pass recomputes the width
                // from Utilities.sIconTextureWidth and the lowered scale.
                int iconWidth = Utilities.getIconSize(activity, 2);
                float iconScale = SettingData.getDrawerIconScalePort(activity);

                int availableWidth = mProfile.availableWidthPx;
                // The search bar's height is taken out of the available height before the rows
                // split it.
                int availableHeight = mProfile.availableHeightPx - mProfile.searchBarHeightPx;

                float cellHeight = (float) (availableHeight) / mProfile.allAppsPortraitGridNumRows;
                float cellWidth = (float) availableWidth / mProfile.allAppsPortraitGridNumCols;

                float lRete = 0.8f;
                float hRate = 0.7f;
                // Each pass lowers the scale by 0.05 until the icon is at most 0.8 of a cell's
                // width and 0.7 of its height, or the scale reaches 0.5. With icons 192 px wide at
                // scale 1.0 and cells 180 px wide and 300 px tall, 192/180 fails, and five passes
                // reach about 0.75, where the width is near 144 and 144/180 no longer exceeds 0.8.
                while (iconScale > 0.5f && (iconWidth / cellWidth > lRete || iconWidth / cellHeight > hRate)) {
                    iconScale = iconScale - 0.05f;
                    iconWidth = (int) (Utilities.sIconTextureWidth * iconScale);
                }
                // The reduced scale replaces only the stored portrait icon scale; the landscape
                // scale is untouched.
                SettingData.setDrawerIconScalePort(activity, iconScale);
            } else {
                SettingData.setDrawerItemScaleSize(activity, (float) 1.0f);
            }
            pref_drawer_grid_size.setSummary(np1.getValue() + " x " + np2.getValue());
        }
        // Dismissed even when the decor view is missing, so confirming always closes the dialog.
        dialog.dismiss();
    }

    /**
     * Landscape counterpart of the portrait handler; instead of fitting icons to cells it stores
     * an item scale derived from the grid counts alone.
     */
    public void onLandscapeGridSizeConfirm(Activity activity, DialogInterface dialog, int which) {
        View v = ((AlertDialog) dialog).getWindow().getDecorView();
        if (v != null) {
            NumberPicker np1 = v.findViewById(R.id.picker1);
            NumberPicker np2 = v.findViewById(R.id.picker2);
            mProfile.allAppsLandscapeGridNumRows = np1.getValue();
            mProfile.allAppsLandscapeGridNumCols = np2.getValue();

            SettingData.setDrawerLandscapeGridRow(activity, np1.getValue());
            SettingData.setDrawerLandscapeGridColumn(activity, np2.getValue());

            int row = np1.getValue();
            int col = np2.getValue();
            float size = 1.0f;
            // Grids up to 3 rows by 6 columns keep full size. Larger grids scale by whichever side
            // overflows more: 4x6 gives 3/4 = 0.75, 3x8 gives 6/8 = 0.75, and 6x10 gives 3/6 = 0.5.
            if (row <= 3 && col <= 6) {
                SettingData.setDrawerItemScaleSizeLand(activity, (float) 1.0f);
            } else {
                // The comparison picks the side that overflows more: rows are measured against 3
                // and columns against 6, and 3 / row is the smaller ratio exactly when row * 2 >=
                // col.
                if (row * 2 >= col) {
                    size = 3.0f / row;
                } else {
                    size = 6.0f / col;
                }
                SettingData.setDrawerItemScaleSizeLand(activity, size);
            }
            pref_drawer_landscape_grid_size.setSummary(np1.getValue() + " x " + np2.getValue());
        }
        dialog.dismiss();
    }

    /**
     * Reads the snapped position back as a percent and stores it as a fraction, so 90 becomes 0.9
     * and the summary "90%". The dialog is dismissed only when the seek bar is found.
     */
    public void onTextSizeConfirm(Activity activity, DialogInterface dialog, int which) {
        View v = ((Dialog) dialog).getWindow().getDecorView();
        SeekBar seekBar = v.findViewById(R.id.drawerIconSizeseekBar);
        if (seekBar != null) {
            SettingData.setDrawerTextSize(activity, (float) (getTitleText(seekBar) / 100.0));
            pref_drawer_text_size.setSummary(getTitleText(seekBar) + "%");
            dialog.dismiss();
        }
    }

    /**
     * Stores the icon scale as (progress + 40) / 100 for the current orientation, so progress 45
     * saves 0.85. The scale is written only for the drawer icon scale preference, while any
     * preference passed in gets the new summary.
     */
    public void applyIconScale(Preference preference, Activity activity, DialogInterface dialog, int which) {
        View v = ((Dialog) dialog).getWindow().getDecorView();
        SeekBar seekBar = v.findViewById(R.id.drawerIconSizeseekBar);
        if (seekBar != null) {

            if (preference == pref_drawer_icon_scale) {
                if (activity.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    SettingData.setDrawerIconScalePort(activity, (float) ((seekBar.getProgress() + 40) / 100.0));
                } else {
                    SettingData.setDrawerIconScaleLand(activity, (float) ((seekBar.getProgress() + 40) / 100.0));
                }
            }

            preference.setSummary((seekBar.getProgress() + 40) + "%");
        }
        dialog.dismiss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Request 1112 is handled whatever the result code: the screen finishes and restarts from
        // its own intent with no transition animation, so the preferences are rebuilt.
        if (requestCode == 1112) {
            finish();
            startActivity(getIntent());
            overridePendingTransition(0, 0);
        }

        // Only successful results are handled below; cancelling a chooser or the unlock screen
        // changes nothing.
        if (resultCode == RESULT_OK) {
            // A correct unlock pattern opens the hidden apps, as in LauncherSetting.
            if (requestCode == 1101) {
                HideAppsShowActivity.startActivity(this, 1001);
                return;
            }
            // The chooser results below need the returned intent; the unlock result above does
            // not, so it is handled first.
            if (intent == null) {
                return;
            }
            // Hidden apps chosen in the chooser come back as JSON under "intent_key_apps"; any
            // exception while saving is caught and ignored.
            if (requestCode == 33) {
                String json = intent.getStringExtra("intent_key_apps");
                try {
                    SettingData.setHideAppsJson(this, json, false);
                } catch (Exception e) {

                }
            }
            // Drawer folder apps come back as a component list under the same extra. A non-empty
            // list is forwarded by rebroadcasting the received intent with the folder action,
            // limited to the launcher package; SettingData.setDrawerFolderChange is called even
            // when the list is empty.
            if (requestCode == 34) {
                ArrayList<ComponentName> list = intent.getParcelableArrayListExtra("intent_key_apps");
                if (list.size() > 0) {
                    intent.setAction("com.model.x.launcher.ACTION_DRAWER_ADD_FOLDER_EVENT");
                    intent.setPackage("com.model.x.launcher");
                    sendBroadcast(intent);
                }
                SettingData.setDrawerFolderChange(this);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow finishes the screen; other items go to the base class.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the unlock state on every return to the screen; onCreate is the only place
        // that reads it.
        isCharge = AppUtil.isFeatureUnlock(this);
    }
}
