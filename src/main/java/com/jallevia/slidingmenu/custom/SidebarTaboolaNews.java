package com.jallevia.slidingmenu.custom;

import android.content.Context;
import android.util.AttributeSet;

import com.model.x.launcher.R;

/**
 * The sidebar's news card. It loads no feed: {@link #loadNews()} yields no items, so the card shows
 * its empty state.
 */
public class SidebarTaboolaNews extends SidebarCard {

    public SidebarTaboolaNews(Context context, AttributeSet attrs) {
        super(context, R.string.sidebar_news_title);
        addLine(14, false).setText(R.string.sidebar_news_empty);
    }

    /** There are no items to load, and the empty state stays. */
    public void loadNews() {
    }
}
