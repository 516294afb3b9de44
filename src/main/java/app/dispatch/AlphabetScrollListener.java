/*
 * Section matching uses equals against each entry of getSections, so the entries must equal the
 * side bar's letter strings. The list scrolls to the first position of the first match. kind is
 * stored but not read here.
 */
package app.dispatch;

import android.widget.SectionIndexer;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import sidebar.AlphabetSideBar;

/**
 * Scrolls a sectioned app list to the letter picked on its side bar. Kind 13 is the home folder's
 * app checklist; a letter without apps leaves the list where it is.
 */
public final class AlphabetScrollListener implements AlphabetSideBar.OnAlphabetListener {
    public final SectionIndexer indexer;
    public final int kind;
    public final RecyclerView list;

    public AlphabetScrollListener(SectionIndexer indexer, int kind, RecyclerView list) {
        this.indexer = indexer;
        this.kind = kind;
        this.list = list;
    }

    @Override
    public void onLetterSelected(String letter) {
        // A linear scan over the sections; only the first match is used.
        Object[] sections = indexer.getSections();
        for (int i = 0; i < sections.length; i++) {
            if (letter.equals(sections[i])) {
                int position = indexer.getPositionForSection(i);
                if (list.getLayoutManager() instanceof LinearLayoutManager) {
                    ((LinearLayoutManager) list.getLayoutManager()).scrollToPositionWithOffset(position, 0);
                } else {
                    // Other layout managers only bring the position into view.
                    list.scrollToPosition(position);
                }
                return;
            }
        }
    }
}
