/*
 * Builds the bottom widget from a layout. The search bar and voice button are wired to
 * QuickActionClickListener, and each of the four slots gets a tap action, a scale-on-touch effect
 * and a long-press menu. bindSlot reads a slot's two preference keys and decides its icon and tap
 * target; it runs at view creation and again after every picker result. The long-press menu starts
 * a picker through PickerClickListener. onActivityResult turns the request code back into a slot
 * number, saves the choice and rebinds that slot. Slots are numbered 1 to 4 in keys and request
 * codes but 0 to 3 in the slots array.
 */
package app.launcher.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.UserHandle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.imageview.ShapeableImageView;

import launch.AppLauncher;
import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.ThemeUtils;

/**
 * The home screen's bottom widget: a search bar (web search, voice assistant) over four slots.
 * A slot runs its quick action (dialer, messages, browser, camera) until an app is picked for it
 * with a long press; its icon can be changed the same way. Slot n keeps its app in
 * "bottom_slot_app_n" ("package//class//user") and its icon in "bottom_slot_icon_n".
 */
public class BottomWidgetFragment extends Fragment {

    /**
     * Set on attach and never cleared in this class.
     */
    public static BottomWidgetFragment instance;
    /** The quick action each slot runs while it holds no app: dialer, messages, browser, camera. */
    public static final int[] SLOT_ACTIONS = {4, 2, 1, 5};

    /**
     * Taken in onAttach, so onCreateView and bindSlot depend on attach having already happened.
     */
    public Context context;
    public final ImageView[] slots = new ImageView[4];

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        instance = this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_bottom_widget, container, false);
        View searchBar = view.findViewById(R.id.bottomSearchBar);
        // The corner radius is a twentieth of the screen width, for example 54 px on a screen 1080
        // px wide.
        searchBar.setBackground(ThemeUtils.createCardBackground(context, context.getResources().getDisplayMetrics().widthPixels / 20, true));
        searchBar.setOnClickListener(new QuickActionClickListener(this, 0));
        ((TextView) view.findViewById(R.id.bottomSearchText)).setTypeface(ThemeUtils.getTypeface(context));
        view.findViewById(R.id.bottomVoiceButton).setOnClickListener(new QuickActionClickListener(this, 3));
        int[] ids = {R.id.bottomSlot1, R.id.bottomSlot2, R.id.bottomSlot3, R.id.bottomSlot4};
        for (int i = 0; i < 4; i++) {
            slots[i] = view.findViewById(ids[i]);
            slots[i].setOnTouchListener(new ScaleTouchListener(0));
            // The long-press listener gets the 1-based slot number used in preference keys.
            slots[i].setOnLongClickListener(new ItemLongClickListener(this, i + 1, 0));
            bindSlot(i + 1);
        }
        return view;
    }

    /** Shows slot n's icon and wires its tap to its app, or to its quick action. */
    public final void bindSlot(int slot) {
        ImageView view = slots[slot - 1];
        // An empty string means no app was ever picked for this slot.
        String app = MainActivity.getSharedPreferences(context).getString("bottom_slot_app_" + slot, "");
        String icon = MainActivity.getSharedPreferences(context).getString("bottom_slot_icon_" + slot, "");
        // A saved value "pkg//cls//user" splits into three parts. A value without "//" gives a
        // single part and falls back to the quick action.
        String[] parts = app.split("//");
        if (!app.isEmpty() && parts.length >= 2) {
            // An entry saved without a user part passes an empty string to toUserHandle.
            UserHandle user = HomeAppsController.toUserHandle(context, parts.length > 2 ? parts[2] : "");
            // A chosen icon name wins over the app's own icon. The instanceof check guards the
            // cast that loadAppIcon needs.
            if (icon.isEmpty() && view instanceof ShapeableImageView) {
                ThemeUtils.loadAppIcon(context, parts[0], parts[1], ThemeUtils.getIconPack(context), (ShapeableImageView) view, user);
            }
            // parts and user are captured at bind time, so a saved change takes effect only after
            // bindSlot runs again.
            view.setOnClickListener(v -> AppLauncher.launchApp(context, parts[0], parts[1], user, v));
        } else {
            if (icon.isEmpty()) {
                // Indexed by slot - 1 in the same order as SLOT_ACTIONS.
                int[] defaults = {R.drawable.phone, R.drawable.mail, R.drawable.search, R.drawable.camera};
                view.setImageResource(defaults[slot - 1]);
                // The tint is cleared further down when a named icon replaces the default one.
                view.setColorFilter(ThemeUtils.getColor2(context));
            }
            view.setOnClickListener(new QuickActionClickListener(this, SLOT_ACTIONS[slot - 1]));
        }
        if (!icon.isEmpty()) {
            // Looks the name up as a drawable resource in this package. A result of 0 means there
            // is no such drawable, and the current image is kept.
            int res = context.getResources().getIdentifier(icon, "drawable", context.getPackageName());
            if (res != 0) {
                view.clearColorFilter();
                view.setImageResource(res);
            }
        }
    }

    /** The long-press menu of slot n: change its app (request 101-104) or its icon (111-114). */
    public final void showItemMenu(int slot) {
        BottomSheetDialog sheet = new BottomSheetDialog(context);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        int padding = context.getResources().getDisplayMetrics().widthPixels / 20;
        list.setPadding(padding, padding, padding, padding);
        TextView changeApp = new TextView(context);
        changeApp.setText(R.string.home_change_app);
        changeApp.setPadding(0, padding / 2, 0, padding / 2);
        changeApp.setGravity(Gravity.START);
        changeApp.setOnClickListener(new PickerClickListener(slot, 0, this, sheet));
        list.addView(changeApp);
        TextView changeIcon = new TextView(context);
        changeIcon.setText(R.string.home_change_icon);
        changeIcon.setPadding(0, padding / 2, 0, padding / 2);
        changeIcon.setOnClickListener(new PickerClickListener(slot, 1, this, sheet));
        list.addView(changeIcon);
        sheet.setContentView(list);
        sheet.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, or one that returns no data, leaves the slot unchanged.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        if (requestCode >= 101 && requestCode <= 104) {
            // For example, request 103 maps to slot 3.
            int slot = requestCode - 100;
            Object user = data.getParcelableExtra("user_handle");
            // Joined with "//" so that bindSlot can split it back. A missing extra becomes the
            // text "null" in its part.
            String entry = data.getStringExtra("package_name") + "//" + data.getStringExtra("class_name") + "//" + (user != null ? user.toString() : "");
            // A new app brings its own icon, so a picked icon is dropped.
            MainActivity.getSharedPreferences(context).edit()
                    .putString("bottom_slot_app_" + slot, entry)
                    .remove("bottom_slot_icon_" + slot).apply();
            bindSlot(slot);
        } else if (requestCode >= 111 && requestCode <= 114) {
            // For example, request 112 maps to slot 2.
            int slot = requestCode - 110;
            MainActivity.getSharedPreferences(context).edit()
                    .putString("bottom_slot_icon_" + slot, data.getStringExtra("icon_name")).apply();
            bindSlot(slot);
        }
    }
}
