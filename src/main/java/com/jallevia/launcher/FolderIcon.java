package com.jallevia.launcher;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.jallevia.launcher.setting.data.SettingData;
import com.weather.widget.CoroutineHelper;

import java.util.ArrayList;

/**
 * A folder on the workspace or in the drawer: a preview of its first four icons on the folder
 * background (the saved custom image for preview style 6) and its name; its badge is the sum of its
 * apps' badges.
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
        Bitmap custom = SettingData.getFolderPreviewStyle(getContext()) == 6
                ? BitmapFactory.decodeFile(CoroutineHelper.getWallpaperFile() + "/temp.png") : null;
        if (custom != null) {
            c.drawBitmap(custom, null, new Rect(0, 0, size, size), null);
        } else {
            Paint bg = new Paint(Paint.ANTI_ALIAS_FLAG);
            bg.setColor(Color.argb(120, 255, 255, 255));
            c.drawRoundRect(0, 0, size, size, size / 5f, size / 5f, bg);
        }
        int cell = size / 2, pad = size / 10;
        for (int i = 0; i < Math.min(4, info.contents.size()); i++) {
            ComponentName cn = info.contents.get(i).intent != null ? info.contents.get(i).intent.getComponent() : null;
            if (cn == null) {
                continue;
            }
            Drawable d = iconCache.getIcon(cn);
            d = d.getConstantState() != null ? d.getConstantState().newDrawable().mutate() : d;
            int x = (i % 2) * cell, y = (i / 2) * cell;
            d.setBounds(x + pad, y + pad, x + cell - pad / 2, y + cell - pad / 2);
            d.draw(c);
        }
        apply(info, new BitmapDrawable(getResources(), b), kind);
        updateBadge();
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
