/*
 * Shows suggestion strings as single plain-text rows built in code, all of one view type. Row
 * creation takes padding and typeface from the fragment. Binding sets the text and a click that
 * writes it into the search page's static input field.
 */
package app.launcher.home;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import zennotec.launcher.orbitui.ui.ThemeUtils;

/**
 * The search page's spelling suggestions; a tap puts the suggestion into the search input.
 */
public final class SuggestionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final SearchFragment fragment;
    /**
     * Kept by reference, not copied. Every element must be a String, or binding throws
     * ClassCastException.
     */
    public final ArrayList items;

    public SuggestionsAdapter(SearchFragment fragment, ArrayList items) {
        this.fragment = fragment;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView row = new TextView(parent.getContext());
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so each row is full-width and as tall as
        // its text.
        row.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
        int padding = fragment.dpToPx(8);
        row.setPadding(fragment.sidePadding, padding, fragment.sidePadding, padding);
        row.setTextColor(ThemeUtils.getTextColor(parent.getContext()));
        row.setTypeface(fragment.typeface);
        return new RecyclerView.ViewHolder(row) { };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        String suggestion = (String) items.get(position);
        TextView row = (TextView) holder.itemView;
        row.setText(suggestion);
        row.setOnClickListener(v -> {
            SearchFragment.searchInput.setText(suggestion);
            // Moving the cursor to the end lets the user keep typing after the filled-in
            // suggestion.
            SearchFragment.searchInput.setSelection(suggestion.length());
        });
    }
}
