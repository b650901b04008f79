package androidx.databinding;

import android.view.View;

import com.jallevia.launcher.databinding.ClockWidgetIos4x2Binding;
import com.jallevia.launcher.databinding.ClockWidgetIos4x4Binding;
import com.model.x.launcher.R;
import com.welrovan.theme.databinding.ThemePreviewBinding;
import com.welrovan.theme.databinding.ThemePreviewItemBinding;

/**
 * The app's data-binding mapper, written by hand in place of the generated one: maps each
 * data-bound layout to its binding class. DataBindingUtil loads it by this name.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    @Override
    public ViewDataBinding getDataBinder(View root, int layoutId) {
        if (layoutId == R.layout.clock_widget_ios_4x2) {
            return ClockWidgetIos4x2Binding.bind(root);
        } else if (layoutId == R.layout.clock_widget_ios_4x4) {
            return ClockWidgetIos4x4Binding.bind(root);
        } else if (layoutId == R.layout.theme_preview_layout) {
            return ThemePreviewBinding.bind(root);
        } else if (layoutId == R.layout.theme_preview_item) {
            return ThemePreviewItemBinding.bind(root);
        }
        return null;
    }
}
