/*
 * Lets the user browse two icon sets in a four-column grid, switching between them with two tabs
 * and narrowing them with a search field. onCreate copies IconMaps.standardIcons and
 * IconMaps.alternateIcons once into lists of IconEntry, flagged true and false respectively. The
 * adapter starts empty; selectTab sets the tab state and calls filterIcons, which rebuilds the
 * adapter's items from the current tab's list and the search text.
 */
package zennotec.launcher.orbitui.ui.homefrags;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import zennotec.launcher.orbitui.R;

import androidx.appcompat.app.AppCompatActivity;

import app.launcher.home.GridPickerAdapter;
import app.launcher.home.IconEntry;
import app.launcher.home.TabClickListener;

import icons.IconMaps;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.wallpaper.preview.SearchTextWatcher;

public class IconPickerActivity extends AppCompatActivity {

    public static final int DEFAULT_MODE = 0;
    public final ArrayList standardIcons = new ArrayList();
    public final ArrayList alternateIcons = new ArrayList();
    /**
     * This flag chooses which list filterIcons reads from; it is changed only through selectTab.
     */
    public boolean isStandardTab = true;
    public TextView standardTab;
    public TextView alternateTab;

    public GridPickerAdapter iconAdapter;

    public EditText searchField;

    /**
     * The source lists are never changed. Each call builds a new list, copying all entries on an
     * empty query or keeping names that contain the lowercased query, so "Cal" becomes "cal" and
     * keeps a name like "calendar".
     */
    public final void filterIcons(String query) {
        List sourceList = isStandardTab ? standardIcons : alternateIcons;
        ArrayList filteredList = new ArrayList();
        if (query.isEmpty()) {
            filteredList.addAll(sourceList);
        } else {
            String lowerQuery = query.toLowerCase();
            for (Object obj : sourceList) {
                IconEntry icon = (IconEntry) obj;
                if (icon.name.contains(lowerQuery)) {
                    filteredList.add(icon);
                }
            }
        }
        GridPickerAdapter adapter = iconAdapter;
        adapter.items = filteredList;
        adapter.notifyDataSetChanged();
    }

    public final void selectTab(boolean isStandard) {
        isStandardTab = isStandard;
        standardTab.setSelected(isStandard);
        standardTab.setTextColor(isStandard ? Color.WHITE : 0x80FFFFFF);
        alternateTab.setSelected(!isStandard);
        alternateTab.setTextColor(!isStandard ? Color.WHITE : 0x80FFFFFF);

        // Reapplying the current search text lets a tab switch keep the active filter.
        filterIcons(searchField.getText().toString());
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_icon_picker);

        // Grid order follows the order in which each map's entrySet yields its entries.
        for (Map.Entry entry : (Set<Map.Entry>) IconMaps.standardIcons.entrySet()) {
            standardIcons.add(new IconEntry((String) entry.getKey(), (String) entry.getValue(), true));
        }
        for (Map.Entry entry : (Set<Map.Entry>) IconMaps.alternateIcons.entrySet()) {
            alternateIcons.add(new IconEntry((String) entry.getKey(), (String) entry.getValue(), false));
        }

        RecyclerView iconList = findViewById(R.id.iconList);
        iconList.setLayoutManager(new GridLayoutManager(this, 4));
        iconAdapter = new GridPickerAdapter(this);
        iconList.setAdapter(iconAdapter);

        searchField = findViewById(R.id.searchField);

        View closeBtn = findViewById(R.id.closeBtn);
        standardTab = findViewById(R.id.standardTab);
        alternateTab = findViewById(R.id.alternateTab);

        closeBtn.setOnClickListener(new TabClickListener(this, 0));
        standardTab.setOnClickListener(new TabClickListener(this, 1));
        alternateTab.setOnClickListener(new TabClickListener(this, 2));

        searchField.addTextChangedListener(new SearchTextWatcher(5, this));

        // This call must come last: selectTab reads searchField and both tab views, which are only
        // found above, and it is what first fills the empty adapter.
        selectTab(true);
    }
}
