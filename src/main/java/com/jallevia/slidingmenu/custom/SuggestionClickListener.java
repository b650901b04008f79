/*
 * Launches the suggestion at one adapter position when its view is tapped, trying up to three
 * routes in order. Items from the launcher's own package whose intent string contains
 * "launcher_setting" or "theme" open the built-in settings screen or the theme store. Otherwise
 * the item's intent is started; if it is null or starting it throws, a restart-task intent is
 * built from the item's flattened component name. Any throwable from the whole chain is caught and
 * printed.
 */
package com.jallevia.slidingmenu.custom;

import android.content.ComponentName;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.welrovan.theme.store.KKStoreTabHostActivity;
import com.jallevia.launcher.LauncherSetting;

//app click
class SuggestionClickListener implements View.OnClickListener {
    /**
     * Fixed at bind time; the item is looked up again on each click.
     */
    final int position;
    final SuggestionsAdapter owner;

    SuggestionClickListener(SuggestionsAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        try {
            Intent intent = this.owner.items.get(this.position).info.intent;
            String cmp = this.owner.items.get(this.position).component;
            if (TextUtils.equals(cmp, "com.model.x.launcher") && intent != null) {
                String intentStr = intent.toString();
                // "launcher_setting" is tested first, so an intent string containing both words
                // goes to settings.
                if (intentStr.contains("launcher_setting")) {
                    LauncherSetting.startLauncherSetting(owner.context);
                    return;
                } else if (intentStr.contains("theme")) {
                    KKStoreTabHostActivity.startStoreActivity(owner.context, null, 0, false);
                    return;
                }
            }
            try {
                intent = this.owner.items.get(this.position).info.intent;
                if (intent != null) {
                    owner.context.startActivity(intent);
                    return;
                }
            } catch (Exception e) {
            }
            // Returns null for a string without a slash, which ends the attempt without launching
            // anything.
            final ComponentName componentName = ComponentName.unflattenFromString(cmp);
            if (componentName != null) {
                final Intent restartIntent = Intent.makeRestartActivityTask(componentName);
                if (restartIntent != null) {
                    try {
                        restartIntent.setPackage(restartIntent.getComponent().getPackageName());
                        owner.context.startActivity(restartIntent);
                    } catch (Exception ignored) {
                    }
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }
}
