/*
 * Handles a tap in the app-choosing list. The tapped row's AppInfo is read from subList by
 * position. If the chooser is in set-default mode, that app is written into the clicked
 * home-screen icon as its new target. The app is then launched, and the chooser layout is removed
 * from the drag layer.
 */
package com.jallevia.launcher;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.jallevia.launcher.compat.UserHandleCompat;
import com.jallevia.launcher.dialog.ChooseAppsLayout;

import java.util.ArrayList;

class ChooseAppItemClickListener implements android.widget.AdapterView.OnItemClickListener {

    private Launcher launcher;
    private ArrayList subList;

    private ChooseAppsLayout dialog;
    private View view;

    public ChooseAppItemClickListener(Launcher launcher, ArrayList subList, ChooseAppsLayout dialog,
            View view) {
        this.launcher = launcher;
        this.subList = subList;
        this.dialog = dialog;
        this.view = view;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view1, int i, long l) {

        // Position i indexes subList directly, so the list must follow the adapter's order and
        // every entry must be an AppInfo.
        AppInfo chooseResult = (AppInfo) subList.get(i);

        //is set as default app, replace the clicked view with the chosen app
        if (dialog.isSetDefault()) {
            //点击的view带过来的，主要用于记录其item id，cellx，celly等字段
            ShortcutInfo destInfo = (ShortcutInfo) view.getTag();

            //这里依然新建一个shortcutInfo
            ShortcutInfo item = new ShortcutInfo(chooseResult);
            // Copying the clicked item's cell, screen, id and container makes the database update
            // below overwrite that same row rather than add one.
            item.cellX = destInfo.cellX;
            item.cellY = destInfo.cellY;
            item.screenId = destInfo.screenId;
            item.id = destInfo.id;
            item.container = destInfo.container;

            BubbleTextView destView = (BubbleTextView) view;

            // Clears any cached icon for the chosen component under the current user before the
            // view is re-applied with the new item.
            launcher.mIconCache.remove(item.intent.getComponent(), UserHandleCompat.myUserHandle());

            destView.applyFromShortcutInfo(item, launcher.mIconCache);

            LauncherModel.updateItemInDatabase(launcher, item);
        }

        final Context context = LauncherApplication.getContext();

        String packageName = chooseResult.componentName.getPackageName();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);

        // getLaunchIntentForPackage returns null when the package has no launchable activity; then
        // nothing starts, but the chooser layout is still removed below.
        if (intent != null) {
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

            context.startActivity(intent);
        }

        launcher.mDragLayer.removeView(dialog);
    }
}
