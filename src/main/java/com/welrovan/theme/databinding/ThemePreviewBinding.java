/*
 * Wraps an already inflated theme preview view tree and resolves its ten child views by id once,
 * when the binding is built. Callers then use the public final fields instead of searching the
 * tree again. The constructor is private, so bind() is the way to get an instance. A field is null
 * if its id is missing under root, because findViewById returns null for an unknown id.
 */
package com.welrovan.theme.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.model.x.launcher.R;

/** Binding of layout theme_preview_layout (the theme preview screen), written by hand. */
public class ThemePreviewBinding extends ViewDataBinding {
    public final View topBar;
    public final View back;
    public final TextView themeName;
    public final TextView likeCount;
    public final ImageView loveIcon;
    public final ImageView wallpaperPreview;
    public final View configButton;
    public final View applyButton;
    public final View configLayout;
    public final RecyclerView recyclerView;

    private ThemePreviewBinding(View root) {
        super(root);
        topBar = root.findViewById(R.id.top_bar);
        back = root.findViewById(R.id.back);
        themeName = root.findViewById(R.id.theme_name);
        likeCount = root.findViewById(R.id.like_count);
        loveIcon = root.findViewById(R.id.love_icon);
        wallpaperPreview = root.findViewById(R.id.wallpaper_preview);
        configButton = root.findViewById(R.id.config_button);
        applyButton = root.findViewById(R.id.apply_button);
        configLayout = root.findViewById(R.id.config_layout);
        recyclerView = root.findViewById(R.id.recycler_view);
    }

    public static ThemePreviewBinding bind(View root) {
        return new ThemePreviewBinding(root);
    }
}
