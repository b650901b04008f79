/*
 * Edits one free-style widget with a live preview: app count, preview size, grid columns and rows,
 * app titles and the chosen apps. onCreate chooses the shape style from the saved style or the
 * intent, loads saved values into the seek bars and the switch, and then attaches listeners that
 * update the ShapeStyle and redraw the ShapeView. OK writes every value to shared preferences,
 * keyed by widget id, and returns RESULT_OK when the screen was opened for creation; Cancel only
 * finishes. Apps chosen through AppPickerActivity are saved as soon as the picker returns.
 */
package com.jallevia.widget.freestyle;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.liblauncher.util.WindowStyleHelper;
import com.model.x.launcher.R;
import com.umeng.analytics.MobclickAgent;
import com.weather.widget.CoroutineHelper;
import com.jallevia.widget.freestyle.util.FreeStyleAppInfo;
import com.jallevia.widget.freestyle.util.GridWidgetStyle;
import com.jallevia.widget.freestyle.util.ShapeView;
import com.jallevia.widget.freestyle.util.WidgetPrefs;

import java.util.ArrayList;
import java.util.List;

public class FreeStyleSettingActivity extends AppCompatActivity {
  private int appWidgetId;
  private SeekBar widgetSizeBar;
  private ShapeView shapeView;
  private View widgetView;
  /**
   * Preview bounds are 65% of the display's width and height, for example 702 px on a screen 1080
   * px wide.
   */
  private int maxWidth;
  private int maxHeight;
  private boolean switchEnabled;
  private boolean isCreateSetting;
  /**
   * Preview scale of 0.30–1.00, taken from a stored layout size of 30–100.
   */
  private float widgetScale;
  private int columnCount;
  private int rowCount;


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.freestyle_widget_setting);

    WindowStyleHelper.applyWindowStyle(this, getWindow(), 0);

    appWidgetId = getIntent().getIntExtra("appWidgetId", -1);
    // If the widget id is invalid, or below if no style is found, setup stops before any listener
    // is attached.
    if (appWidgetId < 0) {
      return;
    }

    isCreateSetting = getIntent().getBooleanExtra("extra_is_create_setting", false);

    // A stored style of 101 or 102 selects shape 0 or 1. Any other value falls back to the
    // widget_style extra, which launchWithStyle sets.
    int savedStyle = WidgetPrefs.getStyle(this, appWidgetId);
    ShapeView.ShapeStyle widgetStyle = null;
    switch (savedStyle) {
      case 101:
        widgetStyle = CoroutineHelper.createShapeStyle(this, 0);
        break;
      case 102:
        widgetStyle = CoroutineHelper.createShapeStyle(this, 1);
        break;
    }

    if (widgetStyle == null) {
      widgetStyle = CoroutineHelper.createShapeStyle(this, getIntent().getIntExtra("widget_style", -1));
    }

    if (widgetStyle == null) {
      return;
    }

    this.widgetStyle = widgetStyle;
    this.widgetStyle.setWidgetId(appWidgetId);

    selectedApps = WidgetPrefs.getApps(this, appWidgetId);

    shapeView = findViewById(R.id.shape);
    Switch enableSwitch = findViewById(R.id.show_applicationname);
    SeekBar widgetAppCountBar = findViewById(R.id.application_count);
    widgetSizeBar = findViewById(R.id.widget_size);
    SeekBar columnBar = findViewById(R.id.column_size);
    SeekBar rowBar = findViewById(R.id.row_size);
    widgetView = findViewById(R.id.widget);

    TextView okButton = findViewById(R.id.ok);
    TextView cancelButton = findViewById(R.id.cancel);
    okButton.setOnClickListener(buttonListener);
    cancelButton.setOnClickListener(buttonListener);

    // Bar ranges are: count 0 to the style's step count; size 0–70, which stands for 30–100;
    // columns and rows 0–2, which stand for 2–4.
    widgetAppCountBar.setMax(widgetStyle.getStepCount());
    widgetSizeBar.setMax(70);
    columnBar.setMax(2);
    rowBar.setMax(2);

    TextView countMin = findViewById(R.id.count_min);
    TextView countMax = findViewById(R.id.count_max);
    countMin.setText("" + widgetStyle.getMinCount());
    countMax.setText("" + widgetStyle.getMaxCount());

    int savedAppCount = WidgetPrefs.getAppCount(this, appWidgetId);

    // A saved count outside the style's range is replaced: a grid style being created starts at
    // the maximum, and every other case starts at the minimum.
    if (widgetStyle.getMinCount() > savedAppCount || savedAppCount > widgetStyle.getMaxCount()) {
      int appCount;
      if (isCreateSetting && (widgetStyle instanceof GridWidgetStyle)) {
        widgetAppCountBar.setProgress(widgetStyle.getStepCount());
        appCount = widgetStyle.getMaxCount();
      } else {
        widgetAppCountBar.setProgress(0);
        appCount = widgetStyle.getMinCount();
      }
      widgetStyle.setAppCount(appCount);
    } else {
      // Turns a count back into a step: with min 4, max 12 and 4 steps the increment is 2, so a
      // saved count of 8 gives progress (8 − 4) / 2 = 2.
      int increment = (widgetStyle.getMaxCount() - widgetStyle.getMinCount()) / widgetStyle.getStepCount();
      widgetAppCountBar.setProgress((savedAppCount - widgetStyle.getMinCount()) / increment);
      widgetStyle.setAppCount(savedAppCount);
    }

    int widgetSize = WidgetPrefs.getLayoutSize(this, appWidgetId);
    widgetSizeBar.setProgress(widgetSize - 30);
    widgetScale = widgetSize / 100.0f;

    // Must be set before setColumnCount and setRowCount, which size the preview from these bounds.
    maxWidth = (int) (this.getResources().getDisplayMetrics().widthPixels * 0.65d);
    maxHeight = (int) (this.getResources().getDisplayMetrics().heightPixels * 0.65d);
    SharedPreferences prefs = getSharedPreferences("free_style_share_pre", MODE_MULTI_PROCESS);

    // Keys are the widget id followed by a suffix, the same keys saveSettings writes; a missing
    // entry means a 4×4 grid.
    int gridColumns = prefs.getInt(appWidgetId + "free_style_grid_column_size", 4);
    setColumnCount(gridColumns);
    columnBar.setProgress(gridColumns - 2);

    int gridRows = prefs.getInt(appWidgetId + "free_style_grid_row_size", 4);
    setRowCount(gridRows);
    rowBar.setProgress(gridRows - 2);

    switchEnabled = WidgetPrefs.isAppTitleEnabled(this, appWidgetId);
    enableSwitch.setChecked(switchEnabled);

    widgetStyle.setShowTitle(switchEnabled);
    widgetStyle.setApps(selectedApps);

    // Listeners are attached after every initial setProgress and setChecked call, so loading saved
    // values triggers none of them.
    enableSwitch.setOnCheckedChangeListener(switchListener);
    widgetAppCountBar.setOnSeekBarChangeListener(seekBarListener);
    widgetSizeBar.setOnSeekBarChangeListener(seekBarListener);
    columnBar.setOnSeekBarChangeListener(seekBarListener);
    rowBar.setOnSeekBarChangeListener(seekBarListener);

    shapeView.setShapeStyle(widgetStyle);
    // A tap on the preview opens the app picker, whose result is handled below.
    shapeView.setOnClickListener(v -> AppPickerActivity.start(this, selectedApps));
  }

  private ArrayList<FreeStyleAppInfo> selectedApps;
  private ShapeView.ShapeStyle widgetStyle;

  private final CompoundButton.OnCheckedChangeListener switchListener = new CompoundButton.OnCheckedChangeListener() {

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
      switchEnabled = isChecked;
      widgetStyle.setShowTitle(switchEnabled);
      shapeView.updateShape();
      shapeView.invalidate();
    }
  };

  private final SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
      int id = seekBar.getId();
      if (id == R.id.application_count) {

        // With min 4, max 12 and 4 steps, progress 3 gives 4 + 3 × 2 = 10 apps.
        int increment = (widgetStyle.getMaxCount() - widgetStyle.getMinCount()) / widgetStyle.getStepCount();
        widgetStyle.setAppCount(widgetStyle.getMinCount() + progress * increment);
        shapeView.updateShape();
      } else if (id == R.id.widget_size) {
        widgetScale = (progress + 30) / 100.0f;
        updateWidgetScale();
      } else if (id == R.id.column_size) {
        setColumnCount(progress + 2);
        return;
      } else {
        if (id == R.id.row_size) {
          setRowCount(progress + 2);
        }
        return;
      }
      shapeView.invalidate();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
  };

  private final View.OnClickListener buttonListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      // Only OK saves. RESULT_OK is set only in the creation flow, which
      // FreeStyleSelectStyleActivity waits for before it broadcasts; every other exit leaves the
      // default canceled result.
      if (v.getId() == R.id.ok) {
        saveSettings();
        if (isCreateSetting) {
          setResult(RESULT_OK);
        }
      }
      finish();
    }
  };

  /**
   * Column and row counts are written with the rest.
   */
  public void saveSettings() {
    getSharedPreferences("free_style_share_pre", MODE_MULTI_PROCESS).edit()
        .putInt(appWidgetId + "free_style_grid_column_size", columnCount)
        .putInt(appWidgetId + "free_style_grid_row_size", rowCount).apply();
    getSharedPreferences("free_style_share_pre", MODE_MULTI_PROCESS).edit()
        .putInt(appWidgetId + "free_style_switch_pattern", widgetStyle.getPattern()).apply();
    WidgetPrefs.saveApps(this, appWidgetId, selectedApps);
    getSharedPreferences("free_style_share_pre", MODE_MULTI_PROCESS).edit()
        .putInt(appWidgetId + "free_style_apps_count", widgetStyle.getAppCount()).apply();
    getSharedPreferences("free_style_share_pre", MODE_MULTI_PROCESS).edit()
        .putInt(appWidgetId + "free_style_layout_size", widgetSizeBar.getProgress() + 30).apply();
    getSharedPreferences("free_style_share_pre", MODE_MULTI_PROCESS).edit()
        .putBoolean(appWidgetId + "free_style_enable_app_title", switchEnabled).apply();
  }

  /**
   * Setting the same layout params again makes the ShapeView lay out at its new scale.
   */
  private void updateWidgetScale() {
    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) shapeView.getLayoutParams();
    shapeView.setScale(widgetScale);
    shapeView.setLayoutParams(layoutParams);
  }

  private void setColumnCount(int column) {
    columnCount = column;
    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) widgetView.getLayoutParams();
    // Each column is a quarter of maxWidth, with integer division first: with maxWidth 702, 3
    // columns give 175 × 3 = 525 px.
    layoutParams.width = maxWidth / 4 * column;
    widgetView.setLayoutParams(layoutParams);
    updateWidgetScale();
    widgetView.invalidate();
  }

  private void setRowCount(int row) {
    rowCount = row;
    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) widgetView.getLayoutParams();
    // Each row is a fifth of maxHeight, so even 4 rows stay below maxHeight.
    layoutParams.height = maxHeight / 5 * row;
    widgetView.setLayoutParams(layoutParams);
    updateWidgetScale();
    widgetView.invalidate();
  }

  /**
   * Opens the screen for an existing widget; this is not the creation flow, so OK saves without
   * returning RESULT_OK.
   */
  public static void startForResult(Activity activity, int appWidgetId) {
    Intent intent = new Intent(activity, FreeStyleSettingActivity.class);
    intent.putExtra("appWidgetId", appWidgetId);
    intent.putExtra("extra_is_create_setting", false);
    activity.startActivityForResult(intent, 4002);
  }

  /**
   * The ring view maps to shape 0 and the heart view to 1; any other id adds no widget_style
   * extra. The widget id is also the request code, and context must be an Activity.
   */
  public static void launchWithStyle(Context context, int appWidgetId, int styleId) {
    Intent intent = new Intent(context, FreeStyleSettingActivity.class);
    if (styleId == R.id.ring_style) {
      intent.putExtra("widget_style", 0);
    } else if (styleId == R.id.heart_style) {
      intent.putExtra("widget_style", 1);
    }

    intent.putExtra("appWidgetId", appWidgetId);
    intent.putExtra("extra_is_create_setting", true);
    ((Activity) context).startActivityForResult(intent, appWidgetId);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Rebuilds the app entries from the returned components, tagging each with its index in the
    // list. They are saved right away, whether or not OK is pressed later.
    if (resultCode == RESULT_OK && requestCode == AppPickerActivity.REQUEST) {
      List<ComponentName> components = data.getParcelableArrayListExtra(AppPickerActivity.EXTRA_SELECTED);
      ArrayList<FreeStyleAppInfo> freeStyleAppInfos = new ArrayList<>();
      for (int i = 0; i < components.size(); i++) {
        freeStyleAppInfos.add(new FreeStyleAppInfo(i, components.get(i)));
      }
      WidgetPrefs.saveApps(this, appWidgetId, freeStyleAppInfos);
      selectedApps = freeStyleAppInfos;
      widgetStyle.setApps(freeStyleAppInfos);
      shapeView.updateShape();
      shapeView.invalidate();
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
    MobclickAgent.onPause(this);
  }

  @Override
  protected void onResume() {
    super.onResume();
    MobclickAgent.onResume(this);
  }
}
