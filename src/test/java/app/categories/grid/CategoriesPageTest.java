/*
 * Robolectric tests for the category home page. Each test stores a MAIN_CAT_LIST, attaches a
 * HomeFragment to a bare activity and waits for its load. It then checks the adapter items, the
 * list written back, the limit on new categories, or the badge on a card's fourth icon slot. The
 * stored list is flat: a CAT_NAME// entry opens a category, and the APP_PACK// entries after it
 * belong to that category until the next header.
 */
package app.categories.grid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import storage.HomeAppsStore;
import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.ActionClickListener2;
import zennotec.launcher.orbitui.ui.receivers.MyNotificationService;

@RunWith(RobolectricTestRunner.class)
public class CategoriesPageTest {
    /**
     * Builds the page over the given stored entries; the list is written before the fragment is
     * added so that its load finds them.
     */
    HomeFragment show(String... stored) throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        new HomeAppsStore(activity).putList("MAIN_CAT_LIST", new ArrayList<>(Arrays.asList(stored)));
        HomeFragment fragment = new HomeFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // The reload runs on the page's worker; wait for it, then for its hand-over to the main thread.
        fragment.executor.submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    @Test
    public void cardsComeFromMainCatList() throws Exception {
        // Fields inside an app entry are split on ##; the third field becomes userSerial and may
        // be absent, as in the go entry.
        HomeFragment fragment = show("CAT_NAME//games", "APP_PACK//com.example.chess##com.example.chess.Main##UserHandle{0}",
                "APP_PACK//com.example.go##com.example.go.Main", "CAT_NAME//social");

        assertEquals(2, fragment.adapter.getItemCount());
        Category games = (Category) fragment.adapter.items.get(0);
        assertEquals("games", games.name);
        assertEquals(2, games.apps.size());
        assertEquals("com.example.chess", games.apps.get(0).packageName);
        assertEquals("UserHandle{0}", games.apps.get(0).userSerial);
        // A header with no APP_PACK entries after it still yields a card, with an empty app list.
        assertEquals(0, ((Category) fragment.adapter.items.get(1)).apps.size());

        // Saving writes the same entries back.
        fragment.saveCategories();
        // The round trip keeps the order and the entries verbatim, including the optional third
        // field.
        assertEquals(Arrays.asList("CAT_NAME//games", "APP_PACK//com.example.chess##com.example.chess.Main##UserHandle{0}",
                "APP_PACK//com.example.go##com.example.go.Main", "CAT_NAME//social"), fragment.prefs.getList("MAIN_CAT_LIST"));
    }

    @Test
    public void removingACategoryDropsItsApps() throws Exception {
        HomeFragment fragment = show("CAT_NAME//games", "APP_PACK//com.example.chess##com.example.chess.Main", "CAT_NAME//social");
        // Passing GAMES for the stored name games shows that the name match ignores case; the
        // header and its chess entry are both removed from the saved list.
        fragment.removeCategory("GAMES");
        assertEquals(Arrays.asList("CAT_NAME//social"), fragment.prefs.getList("MAIN_CAT_LIST"));
    }

    @Test
    public void noSeventhCategory() throws Exception {
        HomeFragment fragment = show("CAT_NAME//a", "CAT_NAME//b", "CAT_NAME//c", "CAT_NAME//d", "CAT_NAME//e", "CAT_NAME//f");
        ArrayList<String> headers = HomeClickListener.categoryHeaders(fragment);
        Dialog menu = new Dialog(fragment.context);
        menu.show();

        // With six categories already stored, the action at index 5 is refused: the free_limit
        // toast appears and the menu stays open.
        new ActionClickListener2(fragment, headers, menu, 5).onClick(null);
        assertEquals(fragment.getString(R.string.free_limit), ShadowToast.getTextOfLatestToast());
        assertTrue(menu.isShowing());
    }

    /** The badge that is a direct child of the card's fourth slot (the big icon's own). */
    private static View fourthSlotBadge(HomeFragment fragment) {
        // An exact measure and layout make the RecyclerView bind position 0, so
        // findViewHolderForAdapterPosition can return its holder.
        fragment.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        fragment.recyclerView.layout(0, 0, 1080, 2000);
        CategoryViewHolder holder = (CategoryViewHolder) fragment.recyclerView.findViewHolderForAdapterPosition(0);
        // SLOT_3 is the zero-based fourth slot.
        ViewGroup slot = (ViewGroup) holder.iconGrid.findViewWithTag("SLOT_3");
        // Only direct children are checked, so badges nested inside a mini grid in that slot are
        // not matched; null means the slot has no badge of its own.
        for (int i = 0; i < slot.getChildCount(); i++) {
            if ("BADGE".equals(slot.getChildAt(i).getTag())) return slot.getChildAt(i);
        }
        return null;
    }

    @Test
    public void fourthAppsBadgeGoesWhenTheCardTurnsToTheMiniGrid() throws Exception {
        // badgeCounts is static, so the count is set before the page binds and cleared at the end
        // to keep it out of other tests.
        MyNotificationService.badgeCounts.put("com.example.d", 2);
        HomeFragment fragment = show("CAT_NAME//games", "APP_PACK//com.example.a##com.example.a.Main",
                "APP_PACK//com.example.b##com.example.b.Main", "APP_PACK//com.example.c##com.example.c.Main",
                "APP_PACK//com.example.d##com.example.d.Main");
        assertEquals(View.VISIBLE, fourthSlotBadge(fragment).getVisibility());

        // A fifth app: the fourth slot shows the mini grid, and the big icon's badge goes with it.
        Category games = (Category) fragment.adapter.items.get(0);
        // Re-adding the first app makes a fifth entry; notifyItemChanged rebinds the card, and
        // fourthSlotBadge lays the list out again before reading the badge.
        games.apps.add(games.apps.get(0));
        fragment.adapter.notifyItemChanged(0);
        assertEquals(View.GONE, fourthSlotBadge(fragment).getVisibility());
        MyNotificationService.badgeCounts.clear();
    }
}
