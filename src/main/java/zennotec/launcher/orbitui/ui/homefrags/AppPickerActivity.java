/*
 * Shows a single-choice list of installed apps taken from AppRegistry.installedApps, leaving out
 * the two internal shortcut entries, in a vertical fast-scroll list with a letter index bar. When
 * the registry list is still null, the activity shows a toast and closes instead. The close icon
 * gets an ActionClickListener and the search box gets a SearchTextWatcher, each built with this
 * activity.
 */
package zennotec.launcher.orbitui.ui.homefrags;

import fastscroll.IndexFastScrollRecyclerView;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.ActionClickListener;
import zennotec.launcher.orbitui.ui.AppEntry;
import zennotec.launcher.orbitui.ui.ThemeUtils;

import androidx.appcompat.app.AppCompatActivity;

import app.launcher.home.AppPickerListAdapter;
import app.launcher.home.AppRegistry;

import java.util.ArrayList;

import app.wallpaper.preview.SearchTextWatcher;

public class AppPickerActivity extends AppCompatActivity {

    public static final int MODE_SINGLE = 0;
    /**
     * Filtered copy of the registry list that backs the adapter; it stays null when the registry
     * was not yet loaded.
     */
    public ArrayList apps;
    public AppPickerListAdapter appAdapter;
    public AppPickerActivity activity;
    public IndexFastScrollRecyclerView appList;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_app_picker);

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        activity = this;

        appList = findViewById(R.id.app_list);

        EditText editText = findViewById(R.id.targetNameInput);

        TextView txtPickAnAppTitle = findViewById(R.id.txtPickAnAppTitle);
        txtPickAnAppTitle.setTypeface(ThemeUtils.getTypeface(activity));

        ImageView cross = findViewById(R.id.cross);
        cross.setOnClickListener(new ActionClickListener(15, this));

        if (AppRegistry.installedApps != null) {
            apps = new ArrayList();

            // Internal launcher shortcuts are not offered for picking.
            for (AppEntry app : (ArrayList<AppEntry>) AppRegistry.installedApps) {

                // The comparison ignores case, so a package name such as ORBIT_DIY_SHORTCUT is
                // dropped as well.
                if (!(app.packageName.equalsIgnoreCase("orbit_settings_shortcut")
                        || app.packageName.equalsIgnoreCase("orbit_diy_shortcut"))
                ) {
                    apps.add(app);
                }
            }

            appList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

            // MODE_SINGLE (0) is passed as the adapter's mode, while MultiAppPickerActivity passes
            // 1 to the same adapter.
            appAdapter = new AppPickerListAdapter(this, activity, apps, MODE_SINGLE);
            appList.setAdapter(appAdapter);

            appList.setIndexTextSize(12);
            // #00000000 has zero alpha, so the index bar background is fully transparent and only
            // the white letters show.
            appList.setIndexBarColor("#00000000");
            appList.setIndexBarTextColor("#FFFFFF");
            appList.setIndexBarStrokeVisibility(false);
        } else {
            Toast.makeText(activity, "Apps logic initializing, please wait...", Toast.LENGTH_SHORT).show();
            // finish() does not return from onCreate, so the search listener below is still
            // attached before the activity closes.
            finish();
        }

        editText.addTextChangedListener(new SearchTextWatcher(3, this));
    }
}
