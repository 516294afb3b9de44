/*
 * Builds each cell in code rather than from a layout and sizes it in dp from the screen density.
 * The apps shown are controller.apps, read live on every count and bind, so the controller must
 * notify this adapter after it changes that list. A long press hands the holder to the
 * controller's dragHelper.
 */
package app.categories.grid;

import android.graphics.Color;
import android.os.UserHandle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;

import launch.AppLauncher;

import zennotec.launcher.orbitui.ui.ThemeUtils;
import zennotec.launcher.orbitui.ui.categories.CategoryFullViewActivity;
import zennotec.launcher.orbitui.ui.receivers.MyNotificationService;

/**
 * The apps of one category in its full view: icon, label and badge. A tap launches the app and a
 * long press picks it up for reordering.
 */
public final class CategoryAppsAdapter extends RecyclerView.Adapter<CategoryAppsAdapter.Holder> {
    public final CategoryFullViewActivity controller;

    public CategoryAppsAdapter(CategoryFullViewActivity controller) {
        this.controller = controller;
    }

    public static final class Holder extends RecyclerView.ViewHolder {
        /**
         * Set right after construction in onCreateViewHolder, never by the Holder constructor.
         */
        public CategoryAppsAdapter owner;
        public final ShapeableImageView icon;
        public final TextView label;
        public final TextView badge;

        public Holder(View root, ShapeableImageView icon, TextView label, TextView badge) {
            super(root);
            this.icon = icon;
            this.label = label;
            this.badge = badge;
        }
    }

    @Override
    public final Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        float density = controller.getResources().getDisplayMetrics().density;
        // Sizes scale with density: at 2.75 the icon is 154 px, the padding 22 px and the badge 33
        // px.
        int size = (int) (56 * density);
        LinearLayout root = new LinearLayout(controller);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        int pad = (int) (8 * density);
        root.setPadding(pad, pad, pad, pad);
        root.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        FrameLayout frame = new FrameLayout(controller);
        ShapeableImageView icon = new ShapeableImageView(controller);
        frame.addView(icon, new FrameLayout.LayoutParams(size, size));
        TextView badge = new TextView(controller);
        int badgeSize = (int) (12 * density);
        FrameLayout.LayoutParams bp = new FrameLayout.LayoutParams(badgeSize, badgeSize);
        // The badge sits on the icon's top-end corner and starts hidden; binding decides whether
        // it shows.
        bp.gravity = Gravity.TOP | Gravity.END;
        badge.setBackground(ThemeUtils.createNotiIndicator(controller));
        badge.setVisibility(View.GONE);
        frame.addView(badge, bp);
        root.addView(frame);

        TextView label = new TextView(controller);
        label.setGravity(Gravity.CENTER);
        // One line only, so a long label is cut off rather than pushing the grid apart.
        label.setMaxLines(1);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        // Half the cell padding separates the label from the icon.
        label.setPadding(0, pad / 2, 0, 0);
        root.addView(label);
        Holder holder = new Holder(root, icon, label, badge);
        holder.owner = this;
        return holder;
    }

    @Override
    public final void onBindViewHolder(Holder holder, int position) {
        CategoryApp app = controller.apps.get(position);
        // The user handle is looked up only when a serial is stored; otherwise null is passed to
        // both the icon load and the launch.
        UserHandle user = app.userSerial != null ? ThemeUtils.findUserHandleSafe(controller, app.userSerial) : null;
        // The default shape is applied before the icon loads, so a recycled view does not keep an
        // earlier shape.
        ThemeUtils.applyDefaultShape(controller, holder.icon);
        ThemeUtils.loadAppIcon(controller, app.packageName, app.className, ThemeUtils.getIconPack(controller), holder.icon, user);
        // A missing label, or one that starts with "UserHandle", falls back to the package name.
        String name = app.label != null && !app.label.startsWith("UserHandle") ? app.label : app.packageName;
        holder.label.setText(name);
        holder.label.setTextColor(ThemeUtils.getTextColor(controller));
        holder.label.setTypeface(ThemeUtils.getTypeface(controller));
        // The count is read at bind time, so the badge changes only when the item is bound again.
        holder.badge.setVisibility(MyNotificationService.getBadgeCount(app.packageName) > 0 ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(v -> AppLauncher.launchApp(controller, app.packageName, app.className, user, v));
        holder.itemView.setOnLongClickListener(v -> {
            controller.dragHelper.startDrag(holder);
            // Returning true consumes the long press, so the tap listener does not fire as well.
            return true;
        });
    }

    @Override
    public final int getItemCount() {
        return controller.apps.size();
    }
}
