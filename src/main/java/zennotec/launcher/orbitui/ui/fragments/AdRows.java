/*
 * Maps adapter positions to wallpaper indexes when ad rows are mixed in. All three methods walk
 * adPositions in order and ignore indexes at or past itemCount, so they agree as long as the list
 * is ascending.
 */
package zennotec.launcher.orbitui.ui.fragments;

import java.util.List;

/**
 * Where a gallery's ad rows stand once its native ad has loaded: an ad row is placed before each
 * item index in adPositions (ascending); indexes past the last item place none.
 */
final class AdRows {
    private AdRows() {
    }

    /** The ad rows that stand before the given row. */
    static int before(List<Integer> adPositions, int itemCount, int position) {
        // Each ad sits at slot index + ads before it; with [2, 5] and 10 items the ad rows are
        // positions 2 and 6, so position 3 returns 1 (item 2) and position 7 returns 2 (item 5).
        int skipped = 0;
        for (int index : adPositions) {
            if (index >= itemCount || position <= index + skipped) break;
            skipped++;
        }
        return skipped;
    }

    /**
     * Same walk as before, true only on an ad slot; with [2, 5] and 10 items that is positions 2
     * and 6.
     */
    static boolean isAd(List<Integer> adPositions, int itemCount, int position) {
        int skipped = 0;
        for (int index : adPositions) {
            if (index >= itemCount) break;
            int slot = index + skipped;
            if (position == slot) return true;
            if (position < slot) break;
            skipped++;
        }
        return false;
    }

    static int count(List<Integer> adPositions, int itemCount) {
        // Counts each index below itemCount without needing order; with 4 items, [2, 5] gives 1.
        int count = 0;
        for (int index : adPositions) {
            if (index < itemCount) count++;
        }
        return count;
    }
}
