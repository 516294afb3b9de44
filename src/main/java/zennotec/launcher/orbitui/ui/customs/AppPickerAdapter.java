/*
 * Turns the home slot list, read once from HomeAppsStore in the constructor, into numbered text
 * rows. A tap stores the row's index in position and hands the click to an AddHomeAppClick built
 * with this adapter. That listener can then read the chosen slot along with the app's package,
 * class and user.
 */
package zennotec.launcher.orbitui.ui.customs;

import android.content.Context;
import android.os.UserHandle;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import storage.HomeAppsStore;
import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.ThemeUtils;

/**
 * The home slots offered for an app in "Add to home": one row per slot of "home_apps_list", free
 * or taken; a tap puts the app into that slot (position).
 */
public final class AppPickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Context context;
    public final ArrayList<String> slots;
    public final String packageName;
    public final String className;
    public final UserHandle user;
    public int position;

    public AppPickerAdapter(Context context, String packageName, String className, UserHandle user) {
        this.context = context;
        this.slots = new HomeAppsStore(context).getList("home_apps_list");
        this.packageName = packageName;
        this.className = className;
        this.user = user;
    }

    @Override
    public int getItemCount() {
        return slots.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView row = new TextView(context);
        row.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
        // The sides get a twenty-fifth of the screen width and the top and bottom get half that,
        // so a 1080 px screen gives 43 px and 21 px.
        int padding = context.getResources().getDisplayMetrics().widthPixels / 25;
        row.setPadding(padding, padding / 2, padding, padding / 2);
        row.setTextColor(ThemeUtils.getTextColor(context));
        row.setTypeface(ThemeUtils.getTypeface(context));
        return new RecyclerView.ViewHolder(row) { };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int index) {
        String slot = slots.get(index);
        String[] parts = slot.split("//");
        // Entries starting with TAG_APP or TAG_FOLDER show the field after the first "//". Any
        // other entry, or one without that field, reads as a free slot.
        String what = slot.startsWith("TAG_APP") && parts.length > 1 ? parts[1]
                : slot.startsWith("TAG_FOLDER") && parts.length > 1 ? parts[1]
                : context.getString(R.string.home_free_slot);
        ((TextView) holder.itemView).setText((index + 1) + ". " + what);
        holder.itemView.setOnClickListener(v -> {
            // This must be set before the click is passed on, because AddHomeAppClick is given the
            // adapter rather than the index.
            position = index;
            new AddHomeAppClick(this, packageName, className, user).onClick(v);
        });
    }
}
