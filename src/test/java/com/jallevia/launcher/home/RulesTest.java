/*
 * Robolectric checks of core home-screen rules. They cover how icons map to grid cells and pixels,
 * how an item round-trips through LauncherModel's database, and which animator listener each
 * drawer transition setting picks. They also check that closing the drawer restores the workspace,
 * how tidy reacts to a full page, and how folders are made and badged. The tests reach straight
 * into launcher fields such as mOccupied, mStateAnimation, leftUp and mDragController rather than
 * going only through the UI, so they pin the state these parts share.
 */
package com.jallevia.launcher.home;

import static org.junit.Assert.*;

import android.animation.Animator;
import android.content.Intent;
import android.view.View;

import com.jallevia.launcher.*;
import com.jallevia.launcher.setting.data.SettingData;
import com.model.x.launcher.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;


/** The rules the home screen rests on. */
public class RulesTest extends HomeTestBase {

    @Test
    public void itemsAreLaidOutOnTheirCells() {
        start(6);
        CellLayout p = page(0);
        View v = icon("App 5");
        CellLayout.LayoutParams lp = (CellLayout.LayoutParams) v.getLayoutParams();
        // Cell size is the padded area divided evenly by the grid count. App 5 must sit at index 5
        // in row-major order; on a 4-wide grid that is cellX 1 and cellY 1, with left = 1 * cw and
        // top = 1 * ch.
        int cw = (p.getWidth() - p.getPaddingLeft() - p.getPaddingRight()) / p.mCountX;
        int ch = (p.getHeight() - p.getPaddingTop() - p.getPaddingBottom()) / p.mCountY;
        assertEquals(5 % p.mCountX, lp.cellX);
        assertEquals(5 / p.mCountX, lp.cellY);
        assertEquals(lp.cellX * cw, v.getLeft());
        assertEquals(lp.cellY * ch, v.getTop());
        assertEquals(cw, v.getWidth());
        // mOccupied is indexed [x][y] and must mark the cell the icon was laid out on.
        assertTrue(p.mOccupied[lp.cellX][lp.cellY]);
    }

    @Test
    public void itemSurvivesTheDatabase() {
        start(1);
        ShortcutInfo s = new ShortcutInfo();
        s.title = "Note";
        s.intent = new Intent(Intent.ACTION_MAIN).setComponent(app(7));
        s.screenId = 2;
        s.cellX = 1;
        s.cellY = 3;
        // The lookup below matches on s.id, so the insert must give s its id. After the move to
        // column 2, the loaded copy must carry the new cellX and keep every other field.
        LauncherModel.addItemToDatabase(launcher, s);
        s.cellX = 2;
        LauncherModel.updateItemInDatabase(launcher, s);
        ShortcutInfo back = null;
        for (ItemInfo i : LauncherModel.loadWorkspace(launcher)) {
            if (i.id == s.id) {
                back = (ShortcutInfo) i;
            }
        }
        assertEquals("Note", back.title.toString());
        assertEquals(app(7), back.intent.getComponent());
        assertEquals(2, back.screenId);
        assertEquals(2, back.cellX);
        assertEquals(3, back.cellY);
        // No container was set on s, yet the loaded item reads CONTAINER_DESKTOP.
        assertEquals(ItemInfo.CONTAINER_DESKTOP, back.container);
    }

    /**
     * Applies a drawer transition setting, opens the drawer with animation and returns the simple
     * class name of the last listener on mStateAnimation. It then closes the drawer, so the next
     * call starts from the workspace.
     */
    private String openListener(String setting) {
        SettingData.setDrawerTransitionAnimation(launcher, setting);
        launcher.showAllApps(true);
        String name = "";
        // If several listeners are attached the last one wins, and with none the name stays as
        // initialised.
        for (Animator.AnimatorListener l : launcher.mStateAnimation.getListeners()) {
            name = l.getClass().getSimpleName();
        }
        // Let the opening animation run out before switching back to the workspace.
        idle(1000);
        launcher.showWorkspace(false);
        idle(100);
        return name;
    }

    @Test
    public void transitionSettingPicksThePath() {
        start(2);
        // Circle also sets the static Launcher.isCircle. Slide shares the Default listener, and
        // Zoom clears isCircle again.
        assertEquals("CircleShowAppsListener", openListener("Circle"));
        assertTrue(Launcher.isCircle);
        assertEquals("DefaultShowAppsListener", openListener("Default"));
        assertEquals("DefaultShowAppsListener", openListener("Slide"));
        assertEquals("ZoomShowAppsListener", openListener("Zoom"));
        assertFalse(Launcher.isCircle);
    }

    @Test
    public void drawerOpenThenClosedRestoresWorkspace() {
        start(30);
        // Start on page 1 so the round trip can be checked to keep the current page.
        launcher.mWorkspace.setCurrentPage(1);
        launcher.showAllApps(false);
        idle(500);
        // While the drawer is open the workspace is invisible. After an animated showWorkspace and
        // 1000 ms it must be visible at full alpha, the drawer gone and the search drop bar shown.
        assertEquals(View.INVISIBLE, launcher.mWorkspace.getVisibility());
        launcher.showWorkspace(true);
        idle(1000);
        assertEquals(View.VISIBLE, launcher.mWorkspace.getVisibility());
        assertEquals(1f, launcher.mWorkspace.getAlpha(), 0.001f);
        assertEquals(1, launcher.mWorkspace.mCurrentPage);
        assertEquals(View.GONE, launcher.mAppsCustomizeTabHost.getVisibility());
        assertEquals(View.VISIBLE, launcher.mSearchDropTargetBar.getVisibility());
    }

    @Test
    public void tidyOnAFullPageSaysOutOfSpace() {
        start(1);
        CellLayout p = page(0);
        // Mark every cell occupied by hand so tidy finds no room.
        for (int y = 0; y < p.mCountY; y++) {
            for (int x = 0; x < p.mCountX; x++) {
                p.mOccupied[x][y] = true;
            }
        }
        p.performLongClick();
        // Force leftUp[0] false after entering overview, so the check below shows tidy set it even
        // on a full page. callOnClick runs the listener directly.
        launcher.leftUp[0] = false;
        button(R.string.overview_tidy).callOnClick();
        assertEquals(launcher.getString(R.string.out_of_space), ShadowToast.getTextOfLatestToast());
        assertTrue(launcher.leftUp[0]);
    }

    @Test
    public void folderNeedsTwoPickedIcons() {
        start(3);
        // One picked drag view is not enough: isEnableCreateFolder is false and
        // createFolderWithDragviews returns null.
        launcher.mDragController.toggleDragView(icon("App 0"));
        assertFalse(launcher.mDragController.isEnableCreateFolder(-1, true));
        assertNull(launcher.mWorkspace.createFolderWithDragviews());
        launcher.mDragController.toggleDragView(icon("App 1"));
        // With two picks the folder is made at cellX 0, and the second item's container becomes
        // the folder's id.
        assertTrue(launcher.mDragController.isEnableCreateFolder(-1, true));
        FolderIcon f = launcher.mWorkspace.createFolderWithDragviews();
        assertEquals(0, info(f).cellX);
        assertEquals(2, f.getFolderInfo().contents.size());
        assertEquals(f.getFolderInfo().id, f.getFolderInfo().contents.get(1).container);
    }

    @Test
    public void folderBadgeIsTheSumOfItsApps() {
        start(3);
        launcher.mDragController.toggleDragView(icon("App 0"));
        launcher.mDragController.toggleDragView(icon("App 1"));
        FolderIcon f = launcher.mWorkspace.createFolderWithDragviews();
        // Badge keys here are bare package names. The folder shows the sum of its apps, 2 + 3 = 5,
        // and setting app1 to 0 leaves 2. App 2, outside the folder, stays at 0.
        launcher.updateBadgeCount("com.example.app0", 2);
        launcher.updateBadgeCount("com.example.app1", 3);
        idle(0);
        assertEquals(5, f.getFolderInfo().badgeCount);
        launcher.updateBadgeCount("com.example.app1", 0);
        idle(0);
        assertEquals(2, f.getFolderInfo().badgeCount);
        assertEquals(0, info(icon("App 2")).badgeCount);
    }
}
