/*
 * Robolectric tests for the full view of one category. open stores a MAIN_CAT_LIST and launches
 * CategoryFullViewActivity for the games category. The tests then drag one app over another or
 * pick apps through the add dialog, and check the activity's app list and the list written back to
 * HomeAppsStore. Only the entries under the games header may change; other categories must come
 * back untouched.
 */
package app.categories.grid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

import app.launcher.home.AppRegistry;
import picker.PickerAdapter;
import storage.HomeAppsStore;
import zennotec.launcher.orbitui.ui.AppEntry;
import zennotec.launcher.orbitui.ui.categories.CategoryFullViewActivity;

@RunWith(RobolectricTestRunner.class)
public class CategoryFullViewTest {
    final Context context = RuntimeEnvironment.getApplication();

    /**
     * The cat_tag extra is the header entry as stored and cat_name the bare name; idling the main
     * looper runs work the activity posts during setup.
     */
    CategoryFullViewActivity open(String... stored) {
        new HomeAppsStore(context).putList("MAIN_CAT_LIST", new ArrayList<>(Arrays.asList(stored)));
        Intent intent = new Intent(context, CategoryFullViewActivity.class)
                .putExtra("cat_name", "games").putExtra("cat_tag", "CAT_NAME//games");
        CategoryFullViewActivity activity = Robolectric.buildActivity(CategoryFullViewActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void draggingReordersOnlyThisCategory() {
        CategoryFullViewActivity activity = open("CAT_NAME//games", "APP_PACK//a##A", "APP_PACK//b##B", "CAT_NAME//social", "APP_PACK//c##C");
        // Only the two entries under games are loaded, not the c entry under social.
        assertEquals(2, activity.apps.size());
        RecyclerView list = activity.recyclerView;
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
        RecyclerView.ViewHolder second = list.findViewHolderForAdapterPosition(1);

        CategoryDragCallback drag = new CategoryDragCallback(activity);
        // Moving the second holder onto the first swaps a and b; the store is read right after
        // clearView, so the new order must already be saved once the drag ends.
        drag.onMove(list, second, first);
        drag.clearView(list, second);

        assertEquals(Arrays.asList("CAT_NAME//games", "APP_PACK//b##B", "APP_PACK//a##A", "CAT_NAME//social", "APP_PACK//c##C"),
                new HomeAppsStore(context).getList("MAIN_CAT_LIST"));
    }

    @Test
    public void pickedAppsBecomeTheCategory() throws Exception {
        AppEntry chess = new AppEntry();
        chess.packageName = "com.example.chess";
        chess.className = "com.example.chess.Main";
        chess.label = "Chess";
        AppEntry notes = new AppEntry();
        notes.packageName = "com.example.notes";
        notes.className = "com.example.notes.Main";
        notes.label = "Notes";
        // The registry lists notes before chess, yet Chess is expected first in the picker, so the
        // picker does not keep registry order.
        AppRegistry.installedApps = new ArrayList<>(Arrays.asList(notes, chess));
        CategoryFullViewActivity activity = open("CAT_NAME//games", "CAT_NAME//social");

        activity.showAddApps();
        // Waiting on an empty task and then idling the main looper lets the executor's work and
        // its main-thread follow-up finish before the dialog is looked up.
        activity.executor.submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        PickerAdapter adapter = null;
        // If the dialog holds several lists, the adapter of the last one found is used.
        for (RecyclerView view : findLists(picker.getWindow().getDecorView())) adapter = (PickerAdapter) view.getAdapter();
        assertEquals("Chess", adapter.items.get(0).label);
        adapter.items.get(0).selected = true;
        // Selecting one item and pressing the button tagged PICKER_DONE makes the picked app the
        // category's content.
        picker.getWindow().getDecorView().findViewWithTag("PICKER_DONE").performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The picked app is stored right after the games header as package##class##label##, ending
        // with an empty field.
        assertEquals("APP_PACK//com.example.chess##com.example.chess.Main##Chess##", new HomeAppsStore(context).getList("MAIN_CAT_LIST").get(1));
        assertEquals(1, activity.apps.size());
    }

    /**
     * Collects every RecyclerView under view, the root included, in depth-first pre-order.
     */
    static ArrayList<RecyclerView> findLists(View view) {
        ArrayList<RecyclerView> found = new ArrayList<>();
        if (view instanceof RecyclerView) found.add((RecyclerView) view);
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) found.addAll(findLists(group.getChildAt(i)));
        }
        return found;
    }
}
