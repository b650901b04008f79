/*
 * Tidy button in overview mode, which alternates between two modes on the launcher's leftUp[0]
 * flag. One mode packs the current workspace page's icons, folders and shortcut-style widgets
 * toward its bottom-right. The other runs a shake tidy toward the left-up instead. The flag is set
 * true after a packing pass, including one that bails out early, and false after a left-up tidy. A
 * packing pass walks children backward in reading order, animates each one that can move to a
 * later free cell, and saves the page once at the end.
 */
package com.jallevia.launcher;

import android.view.View;
import android.widget.Toast;

import com.model.x.launcher.R;
import com.jallevia.widget.ShortcutStyleWidgetView;

import java.util.ArrayList;

class OverviewTidyClickListener implements View.OnClickListener {

    private Launcher launcher;

    OverviewTidyClickListener(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void onClick(View v) {
        // Acts only while the drag-page tip is showing; otherwise the tap is ignored and leftUp[0]
        // keeps its value.
        if (launcher.mOverviewDragPageTip.getVisibility() == View.VISIBLE) {

            if (launcher.leftUp[0]) {
                launcher.mWorkspace.tidyByShakeLeftUp();
                launcher.leftUp[0] = false;
            } else {
                //do tidy
                Workspace workspace = launcher.mWorkspace;

                CellLayout page = (CellLayout) workspace.getChildAt(workspace.mCurrentPage);

                View child;
                // With no page at the current index there is nothing to tidy, but the flag is
                // still set so the next tap does the left-up tidy.
                if (page == null) {
                    launcher.leftUp[0] = true;
                    return;
                }

                if (!(page.getChildAt(0) instanceof ShortcutAndWidgetContainer)) {
                    launcher.leftUp[0] = true;
                    return;
                }

                // A page with no free 1x1 cell cannot take any move, so it shows the out-of-space
                // toast and stops.
                if (!page.findCellForSpan(null, 1, 1)) {
                    Toast.makeText(workspace.mLauncher, R.string.out_of_space, Toast.LENGTH_SHORT).show();
                    launcher.leftUp[0] = true;
                    return;
                }

                int[] positionArray = new int[2];

                int delay = 0;
                float delayGap = 30f;

                ArrayList<View> subList = page.getAllChildInReadingOrder();

                //from the last child in reading order back to the first
                for (int i = subList.size() - 1; i >= 0; i--) {
                    child = subList.get(i);

                    if (child instanceof BubbleTextView || child instanceof FolderIcon
                            || child instanceof ShortcutStyleWidgetView) {

                        CellLayout.LayoutParams lp = (CellLayout.LayoutParams) child.getLayoutParams();

                        //for each check, we should now check occupied map changes
                        boolean[][] occupied = page.mOccupied;

                        page.markCellsAsUnoccupiedForView(null, occupied);

                        boolean found = false;

                        //scan from bottom to top and right to left, find the last empty cell
                        for (int yCount = page.mCountY - 1; yCount >= 0 && !found; yCount--) {
                            for (int xCount = page.mCountX - 1; xCount >= 0 && !found; xCount--) {
                                boolean good = true;
                                // These two loops cover a 1x1 span, so each candidate checks only
                                // occupied[xCount][yCount].
                                for (int x = xCount; x < xCount + 1 && good; x++) {
                                    for (int y = yCount; y < yCount + 1; y++) {
                                        if (occupied[x][y]) {
                                            good = false;
                                            break;
                                        }
                                    }
                                }

                                if (good) {
                                    positionArray[0] = xCount;
                                    positionArray[1] = yCount;
                                    found = true;
                                }
                            }
                        }

                        page.markCellsAsOccupiedForView(null, occupied);

                        //previous position
                        int previous = (lp.cellY * page.mCountX + lp.cellX);
                        //new position
                        int next = (positionArray[1] * page.mCountX + positionArray[0]);

                        // Only moves to a later index are made, so an item never moves backward;
                        // an item at or past the last free cell stays put.
                        if (next > previous) {

                            page.animateChildToPosition(child, positionArray[0], positionArray[1], 150, delay, true, true);

                            // The stagger delay is stored as an int and the gap shrinks by 10% per
                            // move, giving delays of 0, 30, 57, 81 and so on.
                            delay += delayGap;
                            delayGap *= 0.9;

                            ItemInfo info = (ItemInfo) child.getTag();
                            // Flags the moved item's info as needing a database write; the whole
                            // page is saved once after the loop.
                            info.requiresDbUpdate = true;
                        }
                    }
                }

                workspace.updateItemLocationsInDatabase(page);

                launcher.leftUp[0] = true;
            }
        }
    }
}
