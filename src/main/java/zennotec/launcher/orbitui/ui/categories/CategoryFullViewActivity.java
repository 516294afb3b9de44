/*
 * Shows one category's apps as a four-column grid inside a centred, translucent panel built wholly
 * in code over a dimmed frame. refresh reads the category's entries from the stored
 * "MAIN_CAT_LIST" into the shared apps list, and CategoryAppsAdapter and CategoryDragCallback are
 * built with this activity. Two local broadcasts, "reload_cat" and the notification update, go to
 * BadgeReceiver instances 0 and 1; both are registered in onCreate and unregistered in onDestroy.
 * A tap on the dim frame, the close button and back all go through one ActionClickListener2, so
 * every exit runs the same animation.
 */
package zennotec.launcher.orbitui.ui.categories;

import android.app.Dialog;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.categories.grid.BadgeReceiver;
import app.categories.grid.CategoryApp;
import app.categories.grid.CategoryAppsAdapter;
import app.categories.grid.CategoryDragCallback;
import app.categories.grid.LoadAppsTask;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.ActionClickListener2;
import zennotec.launcher.orbitui.ui.ThemeUtils;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * All apps of one category ("cat_name", "cat_tag" extras from CategoryAdapter.openCategory): tap to
 * launch, long press to reorder (CategoryDragCallback saves the order), "+" to pick the apps of the
 * category (LoadAppsTask 0), and a scale-down exit (ActionClickListener2 7).
 */
public class CategoryFullViewActivity extends AppCompatActivity {
    /**
     * Filled only by refresh, which clears it first. It is final, so anything holding this
     * activity reads the same list object across reloads.
     */
    public final ArrayList<CategoryApp> apps = new ArrayList<>();
    public CategoryAppsAdapter adapter;
    public ItemTouchHelper dragHelper;
    /**
     * Never null: a missing extra becomes "", and then the name fallback in refresh matches only a
     * header whose name part is blank or that has no "//".
     */
    public String categoryName = "";
    /** The stored header of the category, "CAT_NAME//" + name. */
    public String categoryEntry;
    public RecyclerView recyclerView;
    public FrameLayout rootFrame;
    public LinearLayout panel;
    public TextView titleView;
    public ActionClickListener2 closeListener;
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public final BadgeReceiver reloadReceiver = new BadgeReceiver(this, 0);
    public final BadgeReceiver badgeReceiver = new BadgeReceiver(this, 1);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) getSupportActionBar().hide();
        String name = getIntent().getStringExtra("cat_name");
        categoryName = name != null ? name : "";
        categoryEntry = getIntent().getStringExtra("cat_tag");

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Five percent of the screen width, used for both the panel padding and the corner radius;
        // on a 1080-pixel-wide screen that is 54 pixels.
        int pad = (int) (metrics.widthPixels * 0.05);
        Typeface tf = ThemeUtils.getTypeface(this);

        rootFrame = new FrameLayout(this);
        // A translucent black backdrop behind the panel; it is also the tap target that closes the
        // view.
        rootFrame.setBackgroundColor(Color.parseColor("#CC000000"));
        panel = new LinearLayout(this);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.argb(102, 0, 0, 0));
        bg.setCornerRadius(pad);
        // One dp of border in the theme colour. The cast truncates, so a density of 2.75 gives a
        // 2-pixel stroke.
        bg.setStroke((int) metrics.density, ThemeUtils.getColor1(this));
        panel.setBackground(bg);

        LinearLayout header = new LinearLayout(this);
        header.setGravity(Gravity.CENTER_VERTICAL);
        titleView = new TextView(this);
        // Capitalises only the first character, so "games" shows as "Games". The empty check keeps
        // substring(0, 1) from failing on an empty name.
        titleView.setText(categoryName.isEmpty() ? categoryName : categoryName.substring(0, 1).toUpperCase() + categoryName.substring(1));
        titleView.setTypeface(tf, Typeface.BOLD);
        titleView.setTextColor(ThemeUtils.getTextColor(this));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        // Zero width with weight 1 lets the title take all the room the two buttons leave.
        header.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        TextView addButton = headerButton("+", tf);
        addButton.setContentDescription(getString(R.string.add_apps));
        addButton.setOnClickListener(v -> showAddApps());
        header.addView(addButton);
        TextView closeButton = headerButton("\u2715", tf);
        header.addView(closeButton);
        panel.addView(header);

        recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        adapter = new CategoryAppsAdapter(this);
        recyclerView.setAdapter(adapter);
        dragHelper = new ItemTouchHelper(new CategoryDragCallback(this));
        dragHelper.attachToRecyclerView(recyclerView);
        // The grid is fixed at half the screen height and scrolls inside it instead of growing the
        // panel.
        panel.addView(recyclerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (metrics.heightPixels * 0.5)));

        // The panel is 90% of the screen width and centred, so the dim frame shows as a margin
        // around it that can be tapped.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams((int) (metrics.widthPixels * 0.9), ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        rootFrame.addView(panel, lp);
        setContentView(rootFrame);

        // The Object overload: the panel is the scaled view (extra), the frame the faded one (data).
        closeListener = new ActionClickListener2(this, panel, (Object) rootFrame, 7);
        closeButton.setOnClickListener(closeListener);
        rootFrame.setOnClickListener(closeListener);
        // Making the panel clickable consumes taps inside it. Without this they would fall through
        // to the backdrop's listener and close the view.
        panel.setClickable(true);

        // Both receivers stay registered for the activity's whole life; the action strings must
        // equal the ones the senders use.
        LocalBroadcastManager.getInstance(this).registerReceiver(reloadReceiver, new IntentFilter("reload_cat"));
        LocalBroadcastManager.getInstance(this).registerReceiver(badgeReceiver, new IntentFilter("zennotec.launcher.orbitui.NOTIFICATION_UPDATE"));
        // This is the first load; the adapter is already attached, so its change notice reaches
        // the grid.
        refresh();
    }

    /**
     * Builds the plain text buttons of the header with 8 dp of side padding (24 pixels at density
     * 3). The caller sets the click handler.
     */
    public final TextView headerButton(String text, Typeface tf) {
        TextView button = new TextView(this);
        button.setText(text);
        button.setTypeface(tf, Typeface.BOLD);
        button.setTextColor(ThemeUtils.getTextColor(this));
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        int p = (int) (8 * getResources().getDisplayMetrics().density);
        button.setPadding(p, 0, p, 0);
        return button;
    }

    /**
     * Reads the category's apps again from "MAIN_CAT_LIST": the stored header is matched exactly,
     * or else by trimmed name ignoring case; the apps are the "APP_PACK//" entries up to the next
     * header.
     */
    public final void refresh() {
        ArrayList<String> list = new storage.HomeAppsStore(this).getList("MAIN_CAT_LIST");
        // The exact stored header is tried first; indexOf gives -1 when the extra is absent or no
        // entry equals it.
        int index = categoryEntry != null ? list.indexOf(categoryEntry) : -1;
        if (index == -1) {
            for (int i = 0; i < list.size(); i++) {
                String entry = list.get(i);
                if (entry != null && entry.startsWith("CAT_NAME")) {
                    // The limit of 2 keeps any further "//" inside the name, so "CAT_NAME//A//B"
                    // gives the name "A//B".
                    String[] parts = entry.split("//", 2);
                    // The comparison trims and ignores case, so " Games " matches
                    // "CAT_NAME//games", and the first such header wins.
                    if (categoryName.trim().equalsIgnoreCase(parts.length > 1 ? parts[1].trim() : "")) {
                        index = i;
                        break;
                    }
                }
            }
        }
        // The list is cleared even when no header is found, so a missing category shows an empty
        // grid.
        apps.clear();
        if (index != -1) {
            // Collects the entries after the header, stopping at the next header or a null entry.
            // Entries for which fromEntry returns null are skipped. From [CAT_NAME//a,
            // APP_PACK//x, CAT_NAME//b], category a takes at most the one app from the second
            // entry.
            for (int i = index + 1; i < list.size(); i++) {
                String entry = list.get(i);
                if (entry == null || entry.startsWith("CAT_NAME")) break;
                CategoryApp app = CategoryApp.fromEntry(entry);
                if (app != null) apps.add(app);
            }
        }
        // The adapter is created in onCreate, hence the null guard; a full data-set notice redraws
        // every cell.
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    /** The app picker: search field, list, letter index and done button; rows load in the background. */
    public final void showAddApps() {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Four percent of the width, used for padding and corner radius, and halved for the save
        // button's vertical padding and radius.
        int pad = (int) (metrics.widthPixels * 0.04);
        LinearLayout main = new LinearLayout(this);
        main.setOrientation(LinearLayout.VERTICAL);
        main.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor("#0A0A0A"));
        bg.setCornerRadius(pad);
        main.setBackground(bg);

        TextView title = new TextView(this);
        title.setTextColor(Color.WHITE);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        main.addView(title);
        EditText search = new EditText(this);
        search.setHint(R.string.search_apps);
        search.setTextColor(Color.WHITE);
        search.setHintTextColor(Color.GRAY);
        main.addView(search);

        LinearLayout body = new LinearLayout(this);
        // The list takes all the width the letter side bar leaves. Both start empty; nothing in
        // this method fills them.
        RecyclerView list = new RecyclerView(this);
        body.addView(list, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        LinearLayout sideBar = new LinearLayout(this);
        sideBar.setOrientation(LinearLayout.VERTICAL);
        body.addView(sideBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The body is fixed at 55% of the screen height, so the dialog keeps one size whatever the
        // list holds.
        main.addView(body, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (metrics.heightPixels * 0.55)));

        TextView done = new TextView(this);
        done.setTag("PICKER_DONE");
        done.setText(R.string.save);
        done.setTextColor(Color.WHITE);
        done.setGravity(Gravity.CENTER);
        done.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        done.setPadding(pad, pad / 2, pad, pad / 2);
        GradientDrawable doneBg = new GradientDrawable();
        doneBg.setColor(ThemeUtils.getColor1(this));
        doneBg.setCornerRadius(pad / 2f);
        done.setBackground(doneBg);
        main.addView(done);

        dialog.setContentView(main);
        // getWindow can return null, hence the check. The transparent window background lets the
        // rounded corners of the main background show.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout((int) (metrics.widthPixels * 0.9), ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        // The dialog is not shown here. It and its title, list, search field and side bar all go
        // to LoadAppsTask 0 on the single background thread, so a second tap queues behind the
        // first task.
        executor.execute(new LoadAppsTask(this, list, search, sideBar, title, dialog, 0));
    }

    @Override
    public void onBackPressed() {
        // Back runs the same close as a tap on the backdrop instead of finishing at once.
        closeListener.onClick(rootFrame);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // shutdown lets a queued or running LoadAppsTask complete but accepts no new tasks.
        executor.shutdown();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(reloadReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(badgeReceiver);
    }
}
