package com.welrovan.theme.store.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import launcher.common.prefs.PrefsHelper;

/**
 * Holds one theme's icon config (content scale, theme icons on or off, icon shape, shape for all
 * icons, stroke colour or stroke colour from the icon) and draws app icons with it. A theme's
 * config is the Properties file "config" in its folder, with the keys content_scale (0.5-1),
 * icon_theme_match (0/1), icon_shape (a SHAPE_NAMES entry), shape_adapter_all, stroke_color_auto_fit
 * (true/false), stroke_color (#RRGGBB or #AARRGGBB) and package_name.
 */
public class ThemeUtil2 {
    public static final String CONFIG_FILE = "config";
    /** Icon shapes by index (getIconShape); "none" keeps each icon's own outline. */
    public static final String[] SHAPE_NAMES = {"none", "circle", "rounded_square", "square"};

    private float mContentScale;
    private int mIconThemeMatch;
    private boolean mStrokeColorAutoFit;
    private int mStrokeColor;
    private boolean mShapeAdapterAll;
    private int mIconShape;

    /** Starts from the applied theme's settings in the launcher prefs when loadApplied, else from defaults. */
    public ThemeUtil2(Context context, boolean loadApplied) {
        resetConfig();
        if (loadApplied) {
            SharedPreferences sp = context.getSharedPreferences(PrefsHelper.getPrefName(context),
                    Context.MODE_PRIVATE);
            mContentScale = sp.getFloat("theme_content_size_scale", mContentScale);
            mIconThemeMatch = sp.getInt("icon_theme_match", mIconThemeMatch);
            mStrokeColorAutoFit = sp.getBoolean("shape_stroke_color_auto_fit", mStrokeColorAutoFit);
            mStrokeColor = sp.getInt("shape_stroke_color", mStrokeColor);
            mShapeAdapterAll = sp.getBoolean("icon_shape_adapter_all_fpp", mShapeAdapterAll);
            mIconShape = shapeIndex(sp.getString("theme_icon_shape", null), mIconShape);
        }
    }

    public void resetConfig() {
        mContentScale = 1f;
        mIconThemeMatch = 1;
        mStrokeColorAutoFit = false;
        mStrokeColor = 0;
        mShapeAdapterAll = false;
        mIconShape = 0;
    }

    /** The config file of a theme folder (empty when absent or unreadable). */
    public static Properties readConfig(File themeDir) {
        Properties p = new Properties();
        try (InputStream in = new FileInputStream(new File(themeDir, CONFIG_FILE))) {
            p.load(in);
        } catch (IOException | IllegalArgumentException ignored) {
        }
        return p;
    }

    /** Reads the named theme's config; keys it lacks or cannot parse keep their current value. */
    public void loadThemeConfig(Context context, String themeName) {
        Properties p = readConfig(ThemeFileUtils.getThemeDir(themeName));
        try {
            mContentScale = Math.max(0.5f, Math.min(1f, Float.parseFloat(
                    p.getProperty("content_scale", String.valueOf(mContentScale)))));
        } catch (NumberFormatException ignored) {
        }
        try {
            mIconThemeMatch = Integer.parseInt(p.getProperty("icon_theme_match", String.valueOf(mIconThemeMatch)).trim());
        } catch (NumberFormatException ignored) {
        }
        mIconShape = shapeIndex(p.getProperty("icon_shape"), mIconShape);
        mShapeAdapterAll = Boolean.parseBoolean(p.getProperty("shape_adapter_all", String.valueOf(mShapeAdapterAll)).trim());
        mStrokeColorAutoFit = Boolean.parseBoolean(p.getProperty("stroke_color_auto_fit", String.valueOf(mStrokeColorAutoFit)).trim());
        String color = p.getProperty("stroke_color");
        if (color != null) {
            try {
                mStrokeColor = Color.parseColor(color.trim());
            } catch (IllegalArgumentException ignored) {
            }
        }
    }

    private static int shapeIndex(String name, int fallback) {
        for (int i = 0; name != null && i < SHAPE_NAMES.length; i++) {
            if (SHAPE_NAMES[i].equals(name.trim())) {
                return i;
            }
        }
        return fallback;
    }

    /**
     * The icon drawn with this config: unchanged when theme icons are off; else shrunk by the
     * content scale and, for a shape other than "none", cut to the shape on a white ground with
     * the stroke colour (or the icon's average colour) round its edge. Without "shape for all
     * icons", icons whose corners are transparent keep their own outline.
     */
    public Bitmap getThemeIcon(Context context, Drawable icon, String name, String packageName) {
        int size = icon.getIntrinsicWidth() > 0 ? Math.max(48, Math.min(256, icon.getIntrinsicWidth())) : 192;
        Bitmap raw = ThemeStoreUtils.toBitmap(icon, size);
        if (mIconThemeMatch == 0) {
            return raw;
        }
        Path shape = shapePath(mIconShape, size);
        boolean reshape = shape != null && (mShapeAdapterAll || Color.alpha(raw.getPixel(1, 1)) > 0);
        Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        if (reshape) {
            canvas.save();
            canvas.clipPath(shape);
            canvas.drawColor(Color.WHITE);
        }
        float inset = size * (1 - mContentScale) / 2;
        canvas.drawBitmap(raw, null, new RectF(inset, inset, size - inset, size - inset), paint);
        if (reshape) {
            canvas.restore();
            int stroke = mStrokeColorAutoFit
                    ? Bitmap.createScaledBitmap(raw, 1, 1, true).getPixel(0, 0) | 0xFF000000 : mStrokeColor;
            if (Color.alpha(stroke) != 0) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(size / 24f);
                paint.setColor(stroke);
                canvas.drawPath(shape, paint);
            }
        }
        return out;
    }

    private static Path shapePath(int shape, int size) {
        Path path = new Path();
        RectF r = new RectF(0, 0, size, size);
        r.inset(size / 48f, size / 48f);
        switch (shape) {
            case 1:
                path.addOval(r, Path.Direction.CW);
                return path;
            case 2:
                path.addRoundRect(r, size / 5f, size / 5f, Path.Direction.CW);
                return path;
            case 3:
                path.addRect(r, Path.Direction.CW);
                return path;
            default:
                return null;
        }
    }

    public float getContentScale() {
        return mContentScale;
    }

    public void setContentScale(float contentScale) {
        mContentScale = contentScale;
    }

    /** 1 when icons are drawn with the theme, 0 for plain icons. */
    public int getIconThemeMatch() {
        return mIconThemeMatch;
    }

    public void setIconThemeMatch(int iconThemeMatch) {
        mIconThemeMatch = iconThemeMatch;
    }

    public boolean isStrokeColorAutoFit() {
        return mStrokeColorAutoFit;
    }

    public void setStrokeColorAutoFit(boolean autoFit) {
        mStrokeColorAutoFit = autoFit;
    }

    public int getStrokeColor() {
        return mStrokeColor;
    }

    public void setStrokeColor(int strokeColor) {
        mStrokeColor = strokeColor;
    }

    public boolean isShapeAdapterAll() {
        return mShapeAdapterAll;
    }

    public void setShapeAdapterAll(boolean all) {
        mShapeAdapterAll = all;
    }

    /** Index into SHAPE_NAMES (the name Utils.CommonUtils.getShapeName gives for it is stored on apply). */
    public int getIconShape() {
        return mIconShape;
    }

    public void setIconShape(int shape) {
        mIconShape = shape;
    }
}
