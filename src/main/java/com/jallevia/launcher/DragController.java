package com.jallevia.launcher;

import android.view.View;
import android.widget.Toast;

import com.model.x.launcher.R;

import java.util.ArrayList;

/**
 * Keeps the icons picked in add/edit mode (the "drag views") that a new folder is made of.
 */
public class DragController {
    private final Launcher mLauncher;
    private final ArrayList<View> mDragViews = new ArrayList<>();

    public DragController(Launcher launcher) {
        mLauncher = launcher;
    }

    /** Picks or unpicks an icon; picked icons are dimmed. */
    public void toggleDragView(View v) {
        if (mDragViews.remove(v)) {
            v.setAlpha(1f);
        } else {
            mDragViews.add(v);
            v.setAlpha(0.5f);
        }
    }

    public ArrayList<View> getDragViews() {
        return mDragViews;
    }

    public void clearDragViews() {
        for (View v : mDragViews) {
            v.setAlpha(1f);
        }
        mDragViews.clear();
    }

    /**
     * True when a folder can be made: at least two picked icons, counting {@code extra} more when
     * it is positive. Otherwise tells the user when {@code showToast}.
     */
    public boolean isEnableCreateFolder(int extra, boolean showToast) {
        boolean ok = mDragViews.size() + Math.max(extra, 0) >= 2;
        if (!ok && showToast) {
            Toast.makeText(mLauncher, R.string.create_folder_pick_icons, Toast.LENGTH_SHORT).show();
        }
        return ok;
    }
}
