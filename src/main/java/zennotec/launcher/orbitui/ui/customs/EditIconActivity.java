/*
 * Shows the chosen app's label and icon, a five-column grid with one entry per drawable of the
 * current icon pack, and one row per installed icon pack. It reloads the shared static IconCache
 * with the current pack, so other readers of IconCache see that pack afterwards. Every grid entry
 * carries the app's label and package plus its drawable's index, and CustomsAdapter receives the
 * list in mode 2.
 */
package zennotec.launcher.orbitui.ui.customs;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.CustomsAdapter;
import zennotec.launcher.orbitui.ui.IconPackActivity2;
import zennotec.launcher.orbitui.ui.ThemeUtils;

/**
 * Custom icon for one app (selectedPackage, set by the DIY icon grid before this opens): the
 * icons of the current icon pack, one tap applies one (IconApplyClickListener 0, Prime only), and
 * the installed icon packs, whose full icon sets open in ShowAllIcons.
 */
public class EditIconActivity extends AppCompatActivity {
    /**
     * This is static, so it must be set before the activity starts, and it keeps its value between
     * openings.
     */
    public static String selectedPackage = "";

    /**
     * Reset to true, with the progress hidden, on every resume, so the screen is usable again
     * after returning to it.
     */
    public boolean canApply = true;
    public ProgressBar progressView;
    public ArrayList iconEntries = new ArrayList();
    public ArrayList packNames = new ArrayList();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        getWindow().setStatusBarColor(Color.BLACK);
        setContentView(R.layout.activity_edit_icon);
        progressView = findViewById(R.id.edit_icon_progress);
        progressView.setVisibility(View.GONE);
        TextView title = findViewById(R.id.edit_icon_title);
        title.setTypeface(ThemeUtils.getTypeface(this));
        ImageView current = findViewById(R.id.edit_icon_current);
        findViewById(R.id.edit_icon_back).setOnClickListener(v -> finish());
        PackageManager pm = getPackageManager();
        // If the package is not found, the raw package name stays as the title and the layout's
        // own image stays in place.
        String label = selectedPackage;
        try {
            ApplicationInfo info = pm.getApplicationInfo(selectedPackage, 0);
            label = pm.getApplicationLabel(info).toString();
            current.setImageDrawable(pm.getApplicationIcon(info));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        title.setText(label);

        // The current pack's icons, each offered for this app; sortOrder is the icon's place in
        // the pack.
        IconCache.load(this, ThemeUtils.getIconPack(this));
        for (int i = 0; i < IconCache.drawableNames.size(); i++) {
            IconEntry entry = new IconEntry();
            entry.label = label;
            entry.packageName = selectedPackage;
            // This is an index into IconCache.drawableNames, which keeps each drawable at its
            // first appearance in the pack's appfilter.
            entry.sortOrder = i;
            iconEntries.add(entry);
        }
        RecyclerView icons = findViewById(R.id.edit_icon_list);
        icons.setLayoutManager(new GridLayoutManager(this, 5));
        icons.setAdapter(new CustomsAdapter(this, this, iconEntries, 2));

        LinearLayout packs = findViewById(R.id.edit_icon_packs);
        for (String action : IconPackActivity2.PACK_ACTIONS) {
            for (ResolveInfo pack : pm.queryIntentActivities(new android.content.Intent(action), 0)) {
                String packName = pack.activityInfo.packageName;
                // A pack can answer more than one of the pack actions, so each package gets only
                // one row.
                if (packNames.contains(packName)) {
                    continue;
                }
                packNames.add(packName);
                TextView row = new TextView(this);
                row.setText(pack.loadLabel(pm));
                row.setTextColor(Color.WHITE);
                row.setTextSize(16.0f);
                row.setTypeface(ThemeUtils.getTypeface(this));
                // Padding is 3% of the screen width on every side, which is 32 px on a 1080 px
                // screen.
                int padding = getResources().getDisplayMetrics().widthPixels * 3 / 100;
                row.setPadding(padding, padding, padding, padding);
                // The index passed is this pack's place in packNames, taken right after the pack
                // was added.
                row.setOnClickListener(new SelectionClickListener(this, packNames, packNames.size() - 1));
                packs.addView(row);
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        canApply = true;
        progressView.setVisibility(View.GONE);
    }
}
