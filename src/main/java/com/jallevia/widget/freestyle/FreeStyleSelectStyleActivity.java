/*
 * Lets the user pick a ring or heart style for a new free-style widget, then hands off to
 * FreeStyleSettingActivity. launch starts it and stores the calling Launcher and an exit flag in
 * static fields. A style tap opens the settings screen with the widget id as the request code. If
 * that screen returns OK, a create broadcast goes to the launcher package and this activity
 * finishes; otherwise onDestroy reopens the Launcher's widgets view when asked to.
 */
package com.jallevia.widget.freestyle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.model.x.launcher.R;
import com.umeng.analytics.MobclickAgent;
import com.jallevia.launcher.Launcher;

import java.lang.ref.WeakReference;

public class FreeStyleSelectStyleActivity extends Activity {

  private int appWidgetId = -1;
  private boolean isDropWidget;
  /**
   * Static, so launch can set it before the instance exists. It is weak, so it does not keep the
   * Launcher alive, and onDestroy clears it.
   */
  private static WeakReference<Launcher> launcherRef;
  private static boolean showWidgetsOnExit;
  private boolean broadcastSent = false;


  public static void launch(Context context, int appWidgetId, boolean isDropWidget, boolean showWidgetsOnExit) {
    Intent intent = new Intent(context, FreeStyleSelectStyleActivity.class);
    intent.putExtra("appWidgetId", appWidgetId);
    intent.putExtra("extra_is_drop_widget", isDropWidget);
    context.startActivity(intent);

    // context must be a Launcher, or this cast throws after the activity has already been started.
    launcherRef = new WeakReference<>((Launcher) context);
    FreeStyleSelectStyleActivity.showWidgetsOnExit = showWidgetsOnExit;
  }


  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // This matches because launchWithStyle uses the widget id as its request code.
    if (requestCode == appWidgetId) {
      if (resultCode == RESULT_OK) {
        Intent intent = new Intent("com.xmodel.kkwidget.ACTION_FREE_STYLE_WIDGET_CREATE");
        intent.putExtra("appWidgetId", appWidgetId);
        intent.putExtra("extra_is_drop_widget", isDropWidget);
        // Set before finishing, so onDestroy does not reopen the widgets view.
        broadcastSent = true;
        intent.setPackage("com.model.x.launcher");
        sendBroadcast(intent);
        finish();
      }
    }
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    appWidgetId = getIntent().getIntExtra("appWidgetId", -1);
    isDropWidget = getIntent().getBooleanExtra("extra_is_drop_widget", false);

    setContentView(R.layout.freestyle_widget_select_style);
    View ringStyle = findViewById(R.id.ring_style);
    View heartStyle = findViewById(R.id.heart_style);
    ringStyle.setOnClickListener(styleClickListener);
    heartStyle.setOnClickListener(styleClickListener);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (launcherRef != null && launcherRef.get() != null) {
      if (!broadcastSent) {
        if (showWidgetsOnExit) {
          launcherRef.get().showWidgetsView(true, true);
        }
      }
      launcherRef.clear();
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

  private final View.OnClickListener styleClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      FreeStyleSettingActivity.launchWithStyle(FreeStyleSelectStyleActivity.this, appWidgetId, v.getId());
    }
  };
}
