/*
 * Builds the home grid from a stored list of slot strings and rebuilds it wholesale whenever that
 * list changes: readSlots loads it, refreshHomeApps turns each slot into an app, folder or free
 * view, and setHomeApps writes a folder back and refreshes. onAttach must run first, since every
 * builder reads context and screenWidth, and onCreateView creates the shared static container
 * before the first refresh. Folder contents travel as one ",,"-joined string, split by
 * folderEntries, decoded by appParts and shown in a dialog whose adapter reuses buildAppView. Two
 * local broadcast receivers live from onCreate to onDestroy.
 */
package app.launcher.home;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.os.UserHandle;
import android.os.UserManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.imageview.ShapeableImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import storage.HomeAppsStore;
import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.ThemeUtils;
import zennotec.launcher.orbitui.ui.homefrags.MultiAppPickerActivity;
import zennotec.launcher.orbitui.ui.receivers.MyNotificationService;

/**
 * The home apps grid inside HomeFragment's homeContainer (tag HOME_CONTAINER). Its slots come from
 * "home_apps_list": "TAG_APP//package//class//user" an app, "TAG_FOLDER//label//a,,b" a folder
 * whose entries are "APP_PACK//package//class//label//user" or "package//class//user", and
 * "tag_empty@tag_empty" a free slot. Every slot is a RelativeLayout child of container tagged
 * HOME_APPS_STILL_TAG, with the package as content description and a BADGE_VIEW badge.
 */
public class HomeAppsController extends Fragment {

    /**
     * The string of a free slot; any slot that is neither an app nor a folder is drawn as free
     * too.
     */
    public static final String EMPTY_SLOT = "tag_empty@tag_empty";
    /** Number of slots a fresh home grid gets. */
    public static final int SLOT_COUNT = 8;

    /**
     * Static, so the current grid is reachable without this instance; each onCreateView replaces
     * both.
     */
    public static View rootView;
    public static GridLayout container;

    public Context context;
    public Typeface typeface;
    public int screenWidth;
    public final Handler handler = new Handler(Looper.getMainLooper());
    /** Touch state shared by every slot's LongPressTouchListener. */
    public float downRawX, downRawY;
    public long lastDownTime, lastUpTime;
    public boolean movedPastSlop;
    /** Package of the app whose long-press menu is open. */
    public String packageName;
    /**
     * folderDialog is the folder dialog currently open; openFolder dismisses it before showing a
     * new one, so only one folder shows at a time.
     */
    public Dialog folderDialog, activeDialog;
    /**
     * Both point to the open folder's adapter once openFolder has run.
     */
    public FolderAppsAdapter folderAdapter, homeAdapter;
    public View overlayView;

    /**
     * One receiver class in two modes: 0 takes notification updates and 1 takes the two reload
     * actions, as registered in onCreate.
     */
    public final BadgeUpdateReceiver badgeReceiver = new BadgeUpdateReceiver(this, 0);
    public final BadgeUpdateReceiver reloadReceiver = new BadgeUpdateReceiver(this, 1);

    public static ViewGroup getContainer() {
        return container;
    }

    /** The same container, under the name the badge and refresh tasks use. */
    public static ViewGroup getHomeContainer() {
        return container;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // Measured once here; every cell size below is a fraction of it.
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and removed in onDestroy, so broadcasts reach the fragment for
        // its whole lifetime, not only while its view exists.
        LocalBroadcastManager.getInstance(context).registerReceiver(badgeReceiver, new IntentFilter("zennotec.launcher.orbitui.NOTIFICATION_UPDATE"));
        LocalBroadcastManager.getInstance(context).registerReceiver(reloadReceiver, new IntentFilter("load_home_apps"));
        LocalBroadcastManager.getInstance(context).registerReceiver(reloadReceiver, new IntentFilter("load_main_home"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        typeface = ThemeUtils.getTypeface(context);
        FrameLayout root = new FrameLayout(context);
        root.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        // Four columns filled row by row in list order, so slot i sits at row i / 4, column i % 4;
        // slot 5 lands at row 1, column 1.
        container = new GridLayout(context);
        container.setColumnCount(4);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-2, -2);
        params.gravity = Gravity.CENTER;
        root.addView(container, params);
        // Added after the grid, so when shown it lies over every slot; it starts hidden.
        overlayView = new View(context);
        overlayView.setVisibility(View.GONE);
        root.addView(overlayView, new FrameLayout.LayoutParams(-1, -1));
        root.setOnTouchListener(new GestureTouchListener(this));
        rootView = root;
        // The container has to exist before this call, since refreshHomeApps returns at once
        // without it.
        refreshHomeApps();
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(context).unregisterReceiver(badgeReceiver);
        LocalBroadcastManager.getInstance(context).unregisterReceiver(reloadReceiver);
    }

    /** The stored slots; a missing list becomes SLOT_COUNT free slots and is saved. */
    public final ArrayList<String> readSlots() {
        HomeAppsStore store = new HomeAppsStore(context);
        ArrayList<String> slots = store.getList("home_apps_list");
        // An empty stored list counts as missing; on a first run the grid gets eight free slots,
        // two rows of four, and they are saved so later reads agree.
        if (slots.isEmpty()) {
            for (int i = 0; i < SLOT_COUNT; i++) {
                slots.add(EMPTY_SLOT);
            }
            store.putList("home_apps_list", slots);
        }
        return slots;
    }

    /** Rebuilds every slot view from "home_apps_list"; a hidden app's slot shows as free. */
    public final void refreshHomeApps() {
        // Runs from onCreateView and after every slot change; it does nothing before the view
        // exists or the fragment is attached.
        if (container == null || context == null) {
            return;
        }
        // Every slot view is discarded and rebuilt, so each listener captures its slot's current
        // index and contents.
        container.removeAllViews();
        // One fifth of the screen width per cell: 216 px on a 1080 px screen, so four columns take
        // 864 px.
        int size = screenWidth / 5;
        ArrayList<String> slots = readSlots();
        ArrayList<String> hiddenApps = ThemeUtils.getHiddenApps(context);
        for (int i = 0; i < slots.size(); i++) {
            String slot = slots.get(i);
            RelativeLayout item;
            // The hidden check uses the package field, so hiding a package frees every home slot
            // holding it without changing the stored list.
            if (slot.startsWith("TAG_APP") && !hiddenApps.contains(slot.split("//")[1])) {
                String[] parts = slot.split("//");
                item = buildAppView(parts[1], parts.length > 2 ? parts[2] : "", parts.length > 3 ? parts[3] : "", size, true, i);
            } else if (slot.startsWith("TAG_FOLDER")) {
                // The limit of 3 keeps the contents whole even though its entries contain "//":
                // "TAG_FOLDER//Work//com.a//A,,com.b//B" gives label "Work" and contents
                // "com.a//A,,com.b//B".
                String[] parts = slot.split("//", 3);
                item = buildFolderView(parts.length > 1 ? parts[1] : "Folder", parts.length > 2 ? parts[2] : "", size, i);
            } else {
                item = buildEmptyView(size, i);
            }
            container.addView(item, new GridLayout.LayoutParams(new ViewGroup.LayoutParams(size, size)));
        }
    }

    public final RelativeLayout buildAppView(String pkg, String cls, String user, int size, boolean launchable, int index) {
        RelativeLayout layout = new RelativeLayout(context);
        layout.setTag("HOME_APPS_STILL_TAG");
        layout.setContentDescription(pkg);
        ShapeableImageView icon = new ShapeableImageView(context);
        // The icon is centred at 60% of the cell, 129 px in a 216 px slot; the badge below is a
        // sixth, 36 px, in the top end corner.
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(size * 6 / 10, size * 6 / 10);
        iconParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        layout.addView(icon, iconParams);
        UserHandle userHandle = toUserHandle(context, user);
        ThemeUtils.loadAppIcon(context, pkg, cls, ThemeUtils.getIconPack(context), icon, userHandle);
        ThemeUtils.applyDefaultShape(context, icon);
        TextView badge = new TextView(context);
        badge.setTag("BADGE_VIEW");
        badge.setBackgroundResource(R.drawable.home_badge);
        RelativeLayout.LayoutParams badgeParams = new RelativeLayout.LayoutParams(size / 6, size / 6);
        badgeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        badgeParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        layout.addView(badge, badgeParams);
        // Shown only for a positive count at build time.
        badge.setVisibility(MyNotificationService.getBadgeCount(pkg) > 0 ? View.VISIBLE : View.GONE);
        // Folder faces and folder dialogs pass false, leaving taps to the view that encloses the
        // icon.
        if (launchable) {
            int touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
            // Each slot gets its own one-element Runnable holder, while the touch state it works
            // with is shared on this controller.
            layout.setOnTouchListener(new LongPressTouchListener(this, layout, new Runnable[1], pkg, cls, index, userHandle, touchSlop));
        }
        return layout;
    }

    public final RelativeLayout buildFolderView(String label, String contents, int size, int index) {
        RelativeLayout layout = new RelativeLayout(context);
        layout.setTag("HOME_APPS_STILL_TAG");
        layout.setContentDescription("");
        // The corner radius scales with the cell, size / 5.
        layout.setBackground(ThemeUtils.createCardBackground(context, size / 5, true));
        GridLayout grid = new GridLayout(context);
        grid.setColumnCount(2);
        List<String> apps = folderEntries(contents);
        // The folder face shows its first four apps.
        for (int i = 0; i < Math.min(4, apps.size()); i++) {
            String[] app = appParts(apps.get(i));
            // Mini icons are size / 2 - size / 10 square, 108 - 21 = 87 px in a 216 px slot, so
            // two columns (174 px) fit inside. They are not launchable, so taps on them reach the
            // folder's click listener.
            RelativeLayout mini = buildAppView(app[0], app[1], app[2], size / 2 - size / 10, false, index);
            grid.addView(mini, new GridLayout.LayoutParams(new ViewGroup.LayoutParams(size / 2 - size / 10, size / 2 - size / 10)));
        }
        RelativeLayout.LayoutParams gridParams = new RelativeLayout.LayoutParams(-2, -2);
        gridParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        layout.addView(grid, gridParams);
        // label, index and contents are captured at build time; they stay current because every
        // stored change rebuilds the grid.
        layout.setOnClickListener(v -> openFolder(label, index, contents));
        layout.setOnLongClickListener(v -> {
            showRenameDialog(label, index);
            return true;
        });
        return layout;
    }

    public final RelativeLayout buildEmptyView(int size, int index) {
        RelativeLayout layout = new RelativeLayout(context);
        layout.setTag("HOME_APPS_STILL_TAG");
        layout.setContentDescription("");
        TextView plus = new TextView(context);
        plus.setText("+");
        plus.setTextColor(ThemeUtils.getTextColor(context));
        plus.setTextSize(24f);
        plus.setGravity(Gravity.CENTER);
        layout.addView(plus, new RelativeLayout.LayoutParams(-1, -1));
        // A tap fills the free slots through the multi-app picker, a long press makes a folder here.
        layout.setOnClickListener(v -> startActivity(new Intent(context, MultiAppPickerActivity.class)));
        layout.setOnLongClickListener(v -> {
            // The empty folder is stored first and then opened. On a free slot setHomeApps writes
            // "TAG_FOLDER//Folder//", which splits back to label "Folder" and empty contents.
            setHomeApps(index, new ArrayList<>());
            openFolder("Folder", index, "");
            return true;
        });
        return layout;
    }

    /** Stores items as the contents of the folder in slot position, keeping its label. */
    public final void setHomeApps(int position, ArrayList<String> items) {
        HomeAppsStore store = new HomeAppsStore(context);
        ArrayList<String> slots = readSlots();
        // Only the old label survives; whatever the slot held, app or folder, is replaced.
        String[] parts = slots.get(position).split("//", 3);
        String label = parts[0].equals("TAG_FOLDER") && parts.length > 1 ? parts[1] : "Folder";
        slots.set(position, "TAG_FOLDER//" + label + "//" + TextUtils.join(",,", items));
        // Saved before the refresh, since refreshHomeApps reads the list back from the store.
        store.putList("home_apps_list", slots);
        refreshHomeApps();
    }

    /** Reopens the folder of slot position after apps were added to it. */
    public final void addShortcut(String label, int position, String contents) {
        openFolder(label, position, contents);
    }

    /** ChainedTask's step: shows the updated folder of slot position. */
    public final void handleUpdate(String label, int position, String contents) {
        openFolder(label, position, contents);
    }

    /** Shows the folder's apps; its add button opens the add-app chooser for this slot. */
    public final void openFolder(String label, int position, String contents) {
        if (folderDialog != null && folderDialog.isShowing()) {
            folderDialog.dismiss();
        }
        Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        folderDialog = dialog;
        activeDialog = dialog;
        int padding = screenWidth / 20;
        LinearLayout main = new LinearLayout(context);
        main.setOrientation(LinearLayout.VERTICAL);
        main.setPadding(padding, padding, padding, padding);
        main.setBackground(ThemeUtils.createCardBackground(context, (3 * screenWidth) / 100, true));
        TextView title = new TextView(context);
        title.setText(label);
        title.setTextColor(Color.WHITE);
        title.setTextSize(20);
        title.setTypeface(typeface, Typeface.BOLD);
        title.setGravity(Gravity.CENTER);
        title.setOnLongClickListener(v -> {
            showRenameDialog(label, position);
            return true;
        });
        main.addView(title);
        // A resizable copy, because folderEntries can return a fixed-size Arrays.asList view; the
        // add button's listener receives this same list.
        ArrayList<String> items = new ArrayList<>(folderEntries(contents));
        androidx.recyclerview.widget.RecyclerView list = new androidx.recyclerview.widget.RecyclerView(context);
        list.setLayoutManager(new androidx.recyclerview.widget.GridLayoutManager(context, 4));
        folderAdapter = new FolderAppsAdapter(this, items);
        homeAdapter = folderAdapter;
        list.setAdapter(folderAdapter);
        main.addView(list, new LinearLayout.LayoutParams(-1, -2));
        TextView add = new TextView(context);
        add.setText(R.string.add_app_instruction);
        add.setTextColor(Color.WHITE);
        add.setGravity(Gravity.CENTER);
        add.setPadding(0, padding, 0, 0);
        add.setOnClickListener(new DialogClickListener(this, position, items, dialog));
        main.addView(add);
        dialog.setContentView(main);
        // A transparent window so only the rounded card shows, 85% of the screen wide: 918 px on a
        // 1080 px screen, room for four 180 px cells inside the 54 px padding.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setLayout((int) (screenWidth * 0.85), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }

    /** Renames the folder in slot position through DialogClickListener's rename mode. */
    public final void showRenameDialog(String label, int position) {
        Dialog dialog = new Dialog(context);
        LinearLayout main = new LinearLayout(context);
        main.setOrientation(LinearLayout.VERTICAL);
        EditText input = new EditText(context);
        input.setText(label);
        main.addView(input);
        TextView save = new TextView(context);
        save.setText(R.string.save_folder);
        save.setGravity(Gravity.CENTER);
        save.setOnClickListener(new DialogClickListener(this, input, position, dialog, 2));
        main.addView(save);
        dialog.setContentView(main);
        dialog.show();
    }

    public static List<String> folderEntries(String contents) {
        // Null and empty contents give a new empty list; otherwise entries split on ",,", so
        // "a,,b" gives [a, b] in a fixed-size list.
        if (contents == null || contents.isEmpty()) {
            return new ArrayList<>();
        }
        return Arrays.asList(contents.split(",,"));
    }

    /** package, class and user of a folder entry in either of its two forms. */
    public static String[] appParts(String entry) {
        String[] parts = entry.split("//");
        // For APP_PACK the fourth field is skipped and the user read from the fifth:
        // "APP_PACK//com.a//Main//Mail//u" gives com.a, Main, u. A plain "com.b//B" gives com.b, B
        // and an empty user.
        if (parts[0].equals("APP_PACK") && parts.length >= 3) {
            return new String[]{parts[1], parts[2], parts.length > 4 ? parts[4] : ""};
        }
        return new String[]{parts[0], parts.length > 1 ? parts[1] : "", parts.length > 2 ? parts[2] : ""};
    }

    /** The profile whose toString() was stored, else the current user. */
    public static UserHandle toUserHandle(Context context, String stored) {
        UserManager userManager = (UserManager) context.getSystemService(Context.USER_SERVICE);
        // Matches on the string form, the same text FolderAppListAdapter compares; a null, empty
        // or unknown value falls back to the calling process's user.
        if (stored != null && !stored.isEmpty() && userManager != null) {
            for (UserHandle handle : userManager.getUserProfiles()) {
                if (handle.toString().equals(stored)) {
                    return handle;
                }
            }
        }
        return Process.myUserHandle();
    }
}
