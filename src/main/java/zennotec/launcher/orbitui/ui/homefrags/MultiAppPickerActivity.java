/*
 * Shows installed apps, minus the two internal shortcut entries, in a list where several can be
 * picked, with apps already saved on the home screen pre-marked. The saved home list is read from
 * the default SharedPreferences under home_apps_list as a JSON array of strings, and each TAG_APP
 * entry becomes a key that goes into both selectedKeys and savedKeys. The adapter gets mode 1 and
 * this activity, and the close icon and Done button get SaveHomeClickListener with codes 0 and 1.
 * When AppRegistry.installedApps is still null, the activity shows a toast and closes.
 */
package zennotec.launcher.orbitui.ui.homefrags;

import fastscroll.IndexFastScrollRecyclerView;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.AppEntry;
import zennotec.launcher.orbitui.ui.ThemeUtils;

import androidx.appcompat.app.AppCompatActivity;

import app.launcher.home.AppPickerListAdapter;
import app.launcher.home.AppRegistry;
import app.launcher.home.SaveHomeClickListener;

import java.util.ArrayList;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;

import app.wallpaper.preview.SearchTextWatcher;

public class MultiAppPickerActivity extends AppCompatActivity {

    public static final int DEFAULT_MODE = 0;
    /**
     * Both sets hold keys of the form part1|part2 and are filled with identical contents in
     * onCreate.
     */
    public final HashSet selectedKeys = new HashSet();
    public final HashSet savedKeys = new HashSet();
    public ArrayList allApps;
    public AppPickerListAdapter appAdapter;
    public MultiAppPickerActivity activity;
    public IndexFastScrollRecyclerView appList;
    public TextView doneButton;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_multi_app_picker);

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        activity = this;

        appList = findViewById(R.id.app_list);

        EditText editText = findViewById(R.id.targetNameInput);

        TextView txtPickAnAppTitle = findViewById(R.id.txtPickAnAppTitle);

        doneButton = findViewById(R.id.doneButton);

        ImageView cross = findViewById(R.id.cross);
        txtPickAnAppTitle.setTypeface(ThemeUtils.getTypeface(activity));
        doneButton.setTypeface(ThemeUtils.getTypeface(activity));
        cross.setOnClickListener(new SaveHomeClickListener(this, 0));

        if (AppRegistry.installedApps != null) {
            allApps = new ArrayList();

            // Internal launcher shortcuts are not offered for picking.
            for (AppEntry app : (ArrayList<AppEntry>) AppRegistry.installedApps) {

                if (!(app.packageName.equalsIgnoreCase("orbit_settings_shortcut")
                        || app.packageName.equalsIgnoreCase("orbit_diy_shortcut"))
                ) {
                    allApps.add(app);
                }
            }

            SharedPreferences shp;
            // activity was set to this above, so this branch is always taken and the preferences
            // are always read.
            if (activity != null) {
                shp = PreferenceManager.getDefaultSharedPreferences(activity);
                shp.edit();
            } else {
                shp = null;
            }

            ArrayList preLoadedHomeItems = new ArrayList();
            if (shp != null) {

                String home_apps_list = shp.getString("home_apps_list", "NOPREFSAVED");

                // The default value marks a missing key; since it has no regex characters, matches
                // acts as a whole-string equality check.
                if (home_apps_list.matches("NOPREFSAVED")) {
                    preLoadedHomeItems = new ArrayList();
                } else {

                    JSONArray jsonArray;

                    try {
                        jsonArray = new JSONArray(home_apps_list);
                        for (int i = 0; i < jsonArray.length(); i++) {

                            String entry = jsonArray.getString(i);
                            preLoadedHomeItems.add(entry);
                        }

                    } catch (JSONException e) {
                        // On malformed JSON the list is reset, so any entries read before the
                        // error are dropped and nothing is pre-marked.
                        preLoadedHomeItems = new ArrayList();
                    }
                }
            }

            // Collect the keys of apps already saved on the home screen.
            for (Object entry2 : preLoadedHomeItems) {
                String strEntry = (String) entry2;
                if (strEntry.startsWith("TAG_APP")) {
                    // For example, TAG_APP//com.example.notes//MainActivity splits into three
                    // parts and gives the key com.example.notes|MainActivity; entries with fewer
                    // than three parts are skipped.
                    String[] split = strEntry.split("//");
                    if (split.length >= 3) {
                        String key = split[1] + '|' + split[2];
                        selectedKeys.add(key);
                        savedKeys.add(key);
                    }
                }
            }

            appList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

            appAdapter = new AppPickerListAdapter(this, activity, allApps, 1);
            appList.setAdapter(appAdapter);

            appList.setIndexTextSize(12);
            appList.setIndexBarColor("#00000000");
            appList.setIndexBarTextColor("#FFFFFF");
            appList.setIndexBarStrokeVisibility(false);
        } else {
            Toast.makeText(activity, "Apps logic initializing, please wait...", Toast.LENGTH_SHORT).show();
            // finish() does not end onCreate, so the listeners below are still attached before the
            // activity closes.
            finish();
        }

        editText.addTextChangedListener(new SearchTextWatcher(6, this));

        doneButton.setOnClickListener(new SaveHomeClickListener(this, 1));
    }
}
