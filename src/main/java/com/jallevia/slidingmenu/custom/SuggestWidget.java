/*
 * Card with a 4-column grid of launch suggestions. buildItems takes up to MAX_APPS apps from the
 * search screen's static recentApps list, or, when that list is null or empty, from all launcher
 * activities, newest install first. It skips this app's own package and any app it can no longer
 * resolve, then appends two fixed entries that open this app's settings and themes actions.
 * loadSuggestions builds the list on the calling thread and hands it to the adapter on the view's
 * thread, attaching the adapter the first time.
 */
package com.jallevia.slidingmenu.custom;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.search.SearchActivity;
import com.model.x.launcher.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Sidebar card of app suggestions: the recent apps the home screen handed over (or else the most
 * recently installed apps), then the launcher's own settings and themes entries, in a 4-column grid.
 */
public class SuggestWidget extends SidebarCard {
    /**
     * Caps only the app suggestions. The two own entries are added after it, so the grid shows at
     * most 8 items, two full rows of 4.
     */
    static final int MAX_APPS = 6;
    private final SuggestionsAdapter adapter;
    private final RecyclerView list;

    /** One suggestion row. Own entries keep the bare package in {@code component}, others "pkg/cls". */
    public static class SuggestItem {
        public Drawable icon;
        public CharSequence title;
        public String component;
        public final Info info = new Info();
    }

    /** What starts a suggestion. */
    public static class Info {
        public Intent intent;
    }

    public SuggestWidget(Context context) {
        super(context, R.string.sidebar_suggest_title);
        adapter = new SuggestionsAdapter(context, false);
        list = new RecyclerView(context);
        list.setLayoutManager(new GridLayoutManager(context, 4, RecyclerView.VERTICAL, false));
        list.setPadding(pad / 2, 0, pad / 2, 0);
        addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Rebuilds the suggestions and shows them. */
    public void loadSuggestions() {
        List<SuggestItem> items = buildItems(getContext());
        // Posting moves the adapter update onto the view's UI thread, so the building above may
        // run on another thread. The adapter is attached only once it has items.
        list.post(() -> {
            adapter.items = items;
            if (list.getAdapter() == null) {
                list.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        });
    }

    static List<SuggestItem> buildItems(Context context) {
        PackageManager pm = context.getPackageManager();
        String own = context.getPackageName();
        List<ComponentName> apps = new ArrayList<>();
        List<ComponentName> recent = SearchActivity.recentApps;
        if (recent != null && !recent.isEmpty()) {
            apps.addAll(recent);
        } else {
            List<ResolveInfo> all = pm.queryIntentActivities(
                    new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), 0);
            // Newest first install first. A package whose info cannot be read counts as 0 and
            // sorts last.
            all.sort((a, b) -> Long.compare(installTime(pm, b), installTime(pm, a)));
            for (ResolveInfo ri : all) {
                apps.add(new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name));
            }
        }
        List<SuggestItem> items = new ArrayList<>();
        for (ComponentName cn : apps) {
            // Checked before the skips below, so the own package and unresolved apps do not use up
            // any of the slots.
            if (items.size() == MAX_APPS) break;
            if (own.equals(cn.getPackageName())) continue;
            try {
                SuggestItem item = new SuggestItem();
                item.icon = pm.getActivityIcon(cn);
                item.title = pm.getActivityInfo(cn, 0).loadLabel(pm);
                // Stored in "package/class" form, which tells app entries apart from own entries
                // that hold only the package.
                item.component = cn.flattenToString();
                item.info.intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                        .setComponent(cn).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                items.add(item);
            } catch (PackageManager.NameNotFoundException ignored) {
                // Uninstalled since the list was made.
            }
        }
        // Unlike app entries, these intents have no component and no NEW_TASK flag; the system
        // resolves them by action name, e.g. "<package>.action.theme".
        items.add(ownItem(context, R.string.sidebar_entry_settings, own + ".action.launcher_setting"));
        items.add(ownItem(context, R.string.sidebar_entry_themes, own + ".action.theme"));
        return items;
    }

    private static SuggestItem ownItem(Context context, int title, String action) {
        SuggestItem item = new SuggestItem();
        // Both own entries show this app's icon.
        item.icon = context.getApplicationInfo().loadIcon(context.getPackageManager());
        item.title = context.getString(title);
        item.component = context.getPackageName();
        item.info.intent = new Intent(action);
        return item;
    }

    private static long installTime(PackageManager pm, ResolveInfo ri) {
        try {
            return pm.getPackageInfo(ri.activityInfo.packageName, 0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
