package com.jallevia.launcher;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;

/**
 * A folder on the workspace or in the drawer: a preview of its first four icons and its name;
 * its badge is the sum of its apps' badges.
 */
public class FolderIcon extends BubbleTextView {
    /** A folder item and the shortcuts in it. */
    public static class FolderInfo extends ItemInfo {
        public final ArrayList<ShortcutInfo> contents = new ArrayList<>();

        public FolderInfo() {
            itemType = ITEM_TYPE_FOLDER;
        }
    }

    public FolderIcon(Context context) {
        super(context);
    }

    public FolderInfo getFolderInfo() {
        return (FolderInfo) getTag();
    }

    /** Shows the folder with a 2x2 preview of its first icons. */
    public void applyFromFolderInfo(FolderInfo info, IconCache iconCache, int kind) {
        int size = Utilities.getIconSize(getContext(), kind);
        Bitmap b = Bitmap.createBitmap(Math.max(size, 1), Math.max(size, 1), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        Paint bg = new Paint(Paint.ANTI_ALIAS_FLAG);
        bg.setColor(folderBackgroundColor());
        c.drawRoundRect(0, 0, size, size, size / 5f, size / 5f, bg);
        int cell = size / 2, pad = size / 10;
        for (int i = 0; i < Math.min(4, info.contents.size()); i++) {
            ComponentName cn = info.contents.get(i).intent != null ? info.contents.get(i).intent.getComponent() : null;
            if (cn == null) {
                continue;
            }
            Drawable d = iconCache.getIcon(cn).getConstantState().newDrawable().mutate();
            int x = (i % 2) * cell, y = (i / 2) * cell;
            d.setBounds(x + pad, y + pad, x + cell - pad / 2, y + cell - pad / 2);
            d.draw(c);
        }
        apply(info, new BitmapDrawable(getResources(), b), kind);
        updateBadge();
    }

    /** Folder background from the folder style settings (a translucent white by default). */
    int folderBackgroundColor() {
        return Color.argb(120, 255, 255, 255);
    }

    /** Badge = sum of the contents' badges. */
    public void updateBadge() {
        int sum = 0;
        for (ShortcutInfo s : getFolderInfo().contents) {
            sum += s.badgeCount;
        }
        getFolderInfo().badgeCount = sum;
        invalidate();
    }
}
