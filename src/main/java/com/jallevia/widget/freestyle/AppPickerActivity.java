/*
 * Shows every launchable activity in a multiple-choice list sorted by label, with the rows whose
 * component is in the incoming extra already checked. start builds that extra from the widget's
 * current apps. The OK button gathers the checked rows into the same extra and finishes with
 * RESULT_OK.
 */
package com.jallevia.widget.freestyle;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.jallevia.widget.freestyle.util.FreeStyleAppInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * App picker of the free-style widget (request 4001): lists the launchable apps with the widget's
 * current apps checked; OK returns the checked ones, in list order, as "extra_selected".
 */
public class AppPickerActivity extends Activity {
    static final int REQUEST = 4001;
    static final String EXTRA_SELECTED = "extra_selected";

    private final ArrayList<ComponentName> apps = new ArrayList<>();

    /** Starts the picker for result 4001 with the given apps checked. */
    static void start(Activity activity, List<FreeStyleAppInfo> current) {
        // Only the components are sent, so each app's place index is dropped; a null list sends an
        // empty one.
        ArrayList<ComponentName> selected = new ArrayList<>();
        for (int i = 0; current != null && i < current.size(); i++) {
            selected.add(current.get(i).component);
        }
        activity.startActivityForResult(new Intent(activity, AppPickerActivity.class)
                .putParcelableArrayListExtra(EXTRA_SELECTED, selected), REQUEST);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PackageManager pm = getPackageManager();
        List<ResolveInfo> all = pm.queryIntentActivities(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), 0);
        // The list is sorted before both lists are filled, so row i of the adapter and apps.get(i)
        // always name the same activity. The check loop and the OK loop rely on that.
        all.sort(new ResolveInfo.DisplayNameComparator(pm));
        ArrayAdapter<CharSequence> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice);
        for (ResolveInfo ri : all) {
            apps.add(new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name));
            adapter.add(ri.loadLabel(pm));
        }
        ListView list = new ListView(this);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        list.setAdapter(adapter);
        // contains relies on ComponentName equality of package and class; an absent extra leaves
        // every row unchecked.
        ArrayList<ComponentName> selected = getIntent().getParcelableArrayListExtra(EXTRA_SELECTED);
        for (int i = 0; selected != null && i < apps.size(); i++) {
            list.setItemChecked(i, selected.contains(apps.get(i)));
        }
        Button ok = new Button(this);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(v -> {
            ArrayList<ComponentName> checked = new ArrayList<>();
            // The result is in label order, not in the order the apps came in.
            for (int i = 0; i < apps.size(); i++) {
                if (list.isItemChecked(i)) checked.add(apps.get(i));
            }
            setResult(RESULT_OK, new Intent().putParcelableArrayListExtra(EXTRA_SELECTED, checked));
            finish();
        });
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // A height of 0 with weight 1 lets the list take the space left after the button, which
        // keeps OK on screen.
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        root.addView(ok);
        setContentView(root);
    }
}
