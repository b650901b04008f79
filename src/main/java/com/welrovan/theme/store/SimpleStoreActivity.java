package com.welrovan.theme.store;

import com.welrovan.theme.store.beans.ThemeItemBean;

import java.util.ArrayList;
import java.util.Collection;

/**
 * The store's shared preview items: the store fills them when a theme is chosen, and the preview
 * screen copies them into its grid.
 */
public class SimpleStoreActivity {
    private static ArrayList<ThemeItemBean> sItemList;

    /** The items of the theme last chosen in the store, or null before any. */
    public static Collection<ThemeItemBean> getItemList() {
        return sItemList;
    }

    static void setItemList(Collection<ThemeItemBean> items) {
        sItemList = new ArrayList<>(items);
    }
}
