/*
 * Builds icon-over-label views for workspace, folder and drawer items. apply picks the icon size
 * by kind, 1 for shortcuts and 2 for drawer apps. It also copies the drawable, sets the label,
 * user font and scaled text size, and stores the item as the tag. onDraw reads the badge count
 * back from that tag and paints it with one static Paint.
 */
package com.jallevia.launcher;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * An app icon with its label below; draws the item's badge count at the top right.
 */
public class BubbleTextView extends TextView {
    /**
     * Created on the first badge drawn and then reused; its colour and text size are reset on
     * every draw.
     */
    private static Paint sBadgePaint;

    int mIconSize;

    public BubbleTextView(Context context) {
        super(context);
        setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.END);
        setTextColor(Color.WHITE);
        setShadowLayer(2f, 0, 1f, 0x88000000);
        int pad = Utilities.pxFromDp(4, getResources().getDisplayMetrics());
        setPadding(pad, pad, pad, 0);
        setCompoundDrawablePadding(pad);
    }

    /** Icon and label of a workspace or folder shortcut. */
    public void applyFromShortcutInfo(ShortcutInfo info, IconCache iconCache) {
        // When there is no intent or no component, the package manager's default activity icon is
        // used instead of the cache.
        ComponentName cn = info.intent != null ? info.intent.getComponent() : null;
        apply(info, cn == null ? getContext().getPackageManager().getDefaultActivityIcon() : iconCache.getIcon(cn), 1);
    }

    /** Icon and label of a drawer app. */
    public void applyFromAppInfo(AppInfo info, IconCache iconCache) {
        apply(info, iconCache.getIcon(info.componentName), 2);
    }

    void apply(ItemInfo info, Drawable icon, int kind) {
        mIconSize = Utilities.getIconSize(getContext(), kind);
        // A mutated copy from the constant state keeps setBounds off the cached drawable that
        // other views share; a drawable without constant state is used as it is.
        icon = icon.getConstantState() != null ? icon.getConstantState().newDrawable().mutate() : icon;
        icon.setBounds(0, 0, mIconSize, mIconSize);
        setCompoundDrawables(null, icon, null, null);
        setText(info.title);
        android.graphics.Typeface font = com.jallevia.launcher.data.UserFonts.getFont();
        if (font != null) {
            setTypeface(font);
        }
        // onDraw reads the badge count back from this tag.
        setTag(info);
        float scale = kind == 2 ? com.jallevia.launcher.setting.data.SettingData.getDrawerTextSize(getContext())
                : com.jallevia.launcher.setting.data.SettingData.getDesktopTextSize(getContext());
        // The base size is 12sp times the setting, and a zero or negative setting counts as 1,
        // e.g. 1.25 gives 15sp.
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12 * (scale > 0 ? scale : 1f));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getTag() instanceof ItemInfo) {
            drawBadge(this, canvas, ((ItemInfo) getTag()).badgeCount, mIconSize);
        }
    }

    /** Red disc with the count at the top right of the icon area. */
    static void drawBadge(View v, Canvas canvas, int count, int iconSize) {
        if (count <= 0) {
            return;
        }
        if (sBadgePaint == null) {
            sBadgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            sBadgePaint.setTextAlign(Paint.Align.CENTER);
        }
        // The radius is a sixth of the icon size, e.g. a 96 px icon gives r = 16.
        float r = Math.max(iconSize, 1) / 6f;
        // The centred icon's right edge is at (width + iconSize) / 2, e.g. width 200 and icon 96
        // give 148, so cx is 140 and the disc overlaps the edge.
        float cx = (v.getWidth() + iconSize) / 2f - r / 2, cy = v.getPaddingTop() + r;
        sBadgePaint.setColor(Color.RED);
        canvas.drawCircle(cx, cy, r, sBadgePaint);
        sBadgePaint.setColor(Color.WHITE);
        sBadgePaint.setTextSize(r * 1.2f);
        // Counts over 99 show "99+"; the baseline is moved down 0.4 r to bring the text near the
        // disc's centre.
        canvas.drawText(count > 99 ? "99+" : String.valueOf(count), cx, cy + r * 0.4f, sBadgePaint);
    }
}
