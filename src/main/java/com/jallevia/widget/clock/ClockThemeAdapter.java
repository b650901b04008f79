/*
 * Backs a list of clock themes with one clock_theme_list_item row per ClockThemeItem. Rows are
 * reused when the list passes one back, and each row's kk_clock_info frame is refilled with that
 * item's preview. The preview is the item's cached view if it has one, otherwise its layout id
 * inflated with the app inflater or, for plugin items, the plugin inflater. The row tag holds the
 * item key and an apply icon marks the selected item. release() wipes every item and drops the
 * list and both inflaters.
 */
package com.jallevia.widget.clock;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.model.x.launcher.R;

import java.util.List;

public class ClockThemeAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private LayoutInflater pluginInflater;
    private List<ClockThemeItem> items;

    /**
     * Resets each item and empties the list given to the constructor, so the caller's list is
     * emptied too. Afterwards getCount returns 0, and getItem and getView must not be called.
     */
    public void release() {
        inflater = null;
        pluginInflater = null;
        if (items != null) {
            for (ClockThemeItem item : items) {
                item.key = null;
                item.layoutId = 0;
                item.selected = false;
                item.view = null;
                item.pluginSource = false;
            }
            items.clear();
            items = null;
        }
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    public ClockThemeAdapter(LayoutInflater inflater, List<ClockThemeItem> items, LayoutInflater pluginInflater) {
        this.items = items;
        this.inflater = inflater;
        this.pluginInflater = pluginInflater;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a fresh row is inflated; a reused row keeps its views and is refilled below.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.clock_theme_list_item, parent, false);
        }
        FrameLayout kkClockInfo = convertView.findViewById(R.id.kk_clock_info);
        // Clears the preview slot first so a reused row does not keep the previous theme's preview
        // alongside the new one.
        kkClockInfo.removeAllViews();
        ClockThemeItem item = items.get(position);
        View infoView = null;
        // A view can have only one parent, so a cached preview is detached from whatever row last
        // showed it before being added here.
        if (item.view != null) {
            ViewGroup oldParent = (ViewGroup) item.view.getParent();
            if (oldParent != null) {
                oldParent.removeView(item.view);
            }
            infoView = item.view;
        } else {
            LayoutInflater layoutInflater;
            // Plugin items carry layout ids from the plugin's resources, so they must be inflated
            // with the plugin inflater and not the app one.
            if (item.pluginSource) {
                layoutInflater = pluginInflater;
            } else {
                layoutInflater = inflater;
            }
            // The inflated view is not stored in item.view, so an item without a cached view is
            // inflated again each time its row is bound.
            infoView = layoutInflater.inflate(item.layoutId, null);
        }
        kkClockInfo.addView(infoView);
        // Only the "more" entry gets a special background; other rows clear it, so a recycled row
        // does not keep it.
        View kkClockInfoView = convertView.findViewById(R.id.kk_clock_info_view);
        if (TextUtils.equals(item.key, "kk_clock_theme_key_default_more")) {
            kkClockInfoView.setBackgroundResource(R.drawable.switcher_clock_more_selector);
        } else {
            kkClockInfoView.setBackground(null);
        }
        // The key is kept as the row tag, so code holding only the row can tell which theme it
        // shows.
        convertView.setTag(item.key);
        ImageView kkClockApplyIcon = convertView.findViewById(R.id.kk_clock_apply_icon);
        // Both branches set visibility so a reused row never keeps the icon of an item that was
        // selected before.
        if (item.selected) {
            kkClockApplyIcon.setVisibility(View.VISIBLE);
            kkClockApplyIcon.setImageResource(R.drawable.theme_apply_icon);
        } else {
            kkClockApplyIcon.setVisibility(View.GONE);
        }
        return convertView;
    }
}
