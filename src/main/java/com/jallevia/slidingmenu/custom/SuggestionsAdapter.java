/*
 * Binds each suggested item's icon and title into an inflated row and attaches a click listener
 * that launches the item. context and items are package-visible, so SuggestionClickListener reads
 * them directly. items may stay null, which counts as an empty list. The dark-mode flag picks
 * black text when true and white otherwise, and changing it rebinds every row.
 */
package com.jallevia.slidingmenu.custom;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.model.x.launcher.R;

import java.util.List;

public class SuggestionsAdapter extends RecyclerView.Adapter {
    Context context;
    List<SuggestWidget.SuggestItem> items;
    private LayoutInflater inflater;
    private boolean darkMode;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SuggestionViewHolder suggestViewHolder = (SuggestionViewHolder) holder;
        suggestViewHolder.icon.setImageDrawable(items.get(position).icon);
        suggestViewHolder.name.setText(items.get(position).title);
        suggestViewHolder.name.setTextColor(darkMode ? Color.BLACK : Color.WHITE);
        // A new listener on each bind captures the current position, so a recycled row launches
        // the item it now shows.
        suggestViewHolder.itemView.setOnClickListener(new SuggestionClickListener(this, position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SuggestionViewHolder(inflater.inflate(R.layout.sidebar_suggestions_item, parent, false));
    }

    public SuggestionsAdapter(Context context, boolean darkMode) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        AnimationUtils.loadAnimation(context, android.R.anim.fade_in);
        this.darkMode = darkMode;
    }

    public void setDarkMode(boolean darkMode) {
        this.darkMode = darkMode;
        // A full data-set change is needed because the text color is applied only during binding.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    class SuggestionViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView name;

        public SuggestionViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon_suggestion);
            name = itemView.findViewById(R.id.name_suggestion);
        }
    }
}
