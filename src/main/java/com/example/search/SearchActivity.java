package com.example.search;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.model.x.launcher.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * App search screen opened from the sidebar's search bar: with an empty query it lists the recent
 * apps the home screen handed over in {@link #recentApps}; typing lists the installed apps whose name
 * contains the text. A tap starts the app.
 */
public class SearchActivity extends Activity {
    static final String EXTRA_SHOW_RECENT = "extra_show_recent";
    static final String EXTRA_SHOW_KEYBOARD = "extra_show_keyboard";

    /** Recent apps, newest first; set by the home screen before the search opens. */
    public static List<ComponentName> recentApps = new ArrayList<>();

    private final List<ComponentName> shown = new ArrayList<>();
    private ArrayAdapter<CharSequence> adapter;
    private boolean showRecent;

    /** Opens the search screen, listing the recent apps when asked and raising the keyboard when asked. */
    public static void startSearch(Context context, boolean showRecent, boolean showKeyboard) {
        Intent intent = new Intent(context, SearchActivity.class)
                .putExtra(EXTRA_SHOW_RECENT, showRecent)
                .putExtra(EXTRA_SHOW_KEYBOARD, showKeyboard);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showRecent = getIntent().getBooleanExtra(EXTRA_SHOW_RECENT, true);
        if (getIntent().getBooleanExtra(EXTRA_SHOW_KEYBOARD, false)) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        EditText query = new EditText(this);
        query.setHint(R.string.search_hint);
        query.setSingleLine(true);
        ListView list = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            try {
                startActivity(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                        .setComponent(shown.get(position)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                finish();
            } catch (RuntimeException ignored) {
                // The app went away since the list was made.
            }
        });
        query.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                search(s.toString());
            }
        });
        root.addView(query);
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
        search("");
    }

    /** Fills the list for the query: the recent apps when it is empty, else the matching apps. */
    void search(String text) {
        PackageManager pm = getPackageManager();
        shown.clear();
        adapter.clear();
        String q = text.trim().toLowerCase(Locale.getDefault());
        if (q.isEmpty()) {
            if (!showRecent) return;
            for (ComponentName cn : recentApps) {
                try {
                    CharSequence label = pm.getActivityInfo(cn, 0).loadLabel(pm);
                    shown.add(cn);
                    adapter.add(label);
                } catch (PackageManager.NameNotFoundException ignored) {
                    // Uninstalled since it was recent.
                }
            }
            return;
        }
        for (ResolveInfo ri : pm.queryIntentActivities(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), 0)) {
            CharSequence label = ri.loadLabel(pm);
            if (label.toString().toLowerCase(Locale.getDefault()).contains(q)) {
                shown.add(new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name));
                adapter.add(label);
            }
        }
    }
}
