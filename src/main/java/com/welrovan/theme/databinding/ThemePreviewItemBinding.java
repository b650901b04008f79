package com.welrovan.theme.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.model.x.launcher.R;

/** Binding of layout theme_preview_item (one icon of the preview grid), written by hand. */
public class ThemePreviewItemBinding extends ViewDataBinding {
    public final TextView name;
    public final ImageView icon;

    private ThemePreviewItemBinding(View root) {
        super(root);
        name = root.findViewById(R.id.name);
        icon = root.findViewById(R.id.icon);
    }

    public static ThemePreviewItemBinding bind(View root) {
        return new ThemePreviewItemBinding(root);
    }
}
