/*
 * Built on the search page with a request id and run off the main thread. Kind 4 computes
 * suggestions from a copy of fragment.allApps, then posts the result to the main looper. There,
 * the fragment's current suggestionRequestId decides whether the result is still wanted.
 * suggestions ranks labels by distance and keeps at most MAX_SUGGESTIONS of them. Every other kind
 * returns without doing anything.
 */
package tasks;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.Locale;

import app.launcher.home.SearchFragment;
import zennotec.launcher.orbitui.ui.AppEntry;

/**
 * Work run off the main thread. Kind 4 finds spelling suggestions for a search query: app labels
 * (or their words) within a small edit distance of it, closest first. The result is shown only if
 * no newer request was made meanwhile.
 */
public final class BackgroundTask implements Runnable {
    public static final int MAX_SUGGESTIONS = 3;

    public final int requestId;
    public final int kind;
    public final Object target;
    public final String query;

    public BackgroundTask(int requestId, int kind, Object target, String query) {
        this.requestId = requestId;
        this.kind = kind;
        this.target = target;
        this.query = query;
    }

    @Override
    public void run() {
        switch (kind) {
            case 4: {
                SearchFragment fragment = (SearchFragment) target;
                // The loop works on a copy, not on the fragment's live list.
                ArrayList<String> found = suggestions(new ArrayList<AppEntry>(fragment.allApps), query);
                new Handler(Looper.getMainLooper()).post(() -> {
                    // The fragment raises suggestionRequestId for newer requests, so an older
                    // result is dropped. A fragment that is no longer added is also left alone, so
                    // its views are not touched.
                    if (requestId != fragment.suggestionRequestId || !fragment.isAdded()) {
                        return;
                    }
                    fragment.suggestions.clear();
                    fragment.suggestions.addAll(found);
                    fragment.suggestionsAdapter.notifyDataSetChanged();
                    // The suggestion row is hidden when nothing matched, instead of showing an
                    // empty row.
                    fragment.suggestionsView.setVisibility(found.isEmpty() ? View.GONE : View.VISIBLE);
                });
                return;
            }
            default:
                return;
        }
    }

    /**
     * Labels whose whole text or one word is at most a third of the query's length (at least 1)
     * of edits away, but that do not already contain the query.
     */
    public static ArrayList<String> suggestions(ArrayList<AppEntry> apps, String query) {
        // Locale.ROOT keeps lower-casing the same on every device language; labels are lowered the
        // same way below.
        String q = query.trim().toLowerCase(Locale.ROOT);
        ArrayList<String> result = new ArrayList<>();
        ArrayList<Integer> distances = new ArrayList<>();
        if (q.isEmpty()) {
            return result;
        }
        // Example: "camra" (5 chars) allows 1 edit, "calender" (8 chars) allows 2, and any query
        // shorter than 6 chars allows 1.
        int limit = Math.max(1, q.length() / 3);
        for (AppEntry app : apps) {
            String label = app.label.toLowerCase(Locale.ROOT);
            // result.contains stops the same label text from being added twice.
            if (label.contains(q) || result.contains(app.label)) {
                continue;
            }
            int best = distance(label, q);
            // Words are split on whitespace. Example: for "camra", the label "google camera" is
            // far off as a whole, but its word "camera" is 1 edit away, so the label is accepted.
            for (String word : label.split("\\s+")) {
                best = Math.min(best, distance(word, q));
            }
            if (best <= limit) {
                int at = 0;
                // Inserts after every equal distance, so the list stays sorted and earlier apps
                // win ties. Example: with distances [1, 2], a new 1 goes in at index 1.
                while (at < distances.size() && distances.get(at) <= best) {
                    at++;
                }
                result.add(at, app.label);
                distances.add(at, best);
            }
        }
        // Trimming happens only after all apps are ranked, so the three closest labels are kept.
        while (result.size() > MAX_SUGGESTIONS) {
            result.remove(result.size() - 1);
        }
        return result;
    }

    /** Levenshtein distance. */
    public static int distance(String a, String b) {
        // Keeps just two rows of the edit table, so memory grows with b only.
        int[] previous = new int[b.length() + 1];
        int[] current = new int[b.length() + 1];
        for (int j = 0; j <= b.length(); j++) {
            previous[j] = j;
        }
        for (int i = 1; i <= a.length(); i++) {
            current[0] = i;
            for (int j = 1; j <= b.length(); j++) {
                int cost = a.charAt(i - 1) == b.charAt(j - 1) ? 0 : 1;
                // The three options are insert, delete and substitute; cost is 0 when the
                // characters match.
                current[j] = Math.min(Math.min(current[j - 1] + 1, previous[j] + 1), previous[j - 1] + cost);
            }
            int[] swap = previous;
            previous = current;
            current = swap;
        }
        // After the last swap, previous holds the final row. For an empty a, the loop never runs
        // and the result is b.length().
        return previous[b.length()];
    }
}
