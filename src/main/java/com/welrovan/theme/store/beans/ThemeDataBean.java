package com.welrovan.theme.store.beans;

import java.io.Serializable;

/**
 * One theme of the store as the preview screen gets it (extra "theme_data"): its folder name,
 * package, like count and the user's like and applied state.
 */
public class ThemeDataBean implements Serializable {
    private static final long serialVersionUID = 1L;

    public String mThemeName;
    public String mPackageName;
    public int mLikeCount;
    public boolean mIsLike;
    public boolean mIsApply;
}
