package zennotec.launcher.orbitui.ui.customs;

import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.CustomsAdapter;
import zennotec.launcher.orbitui.ui.ThemeUtils;

/**
 * Every icon of one icon pack (the "pack" extra); a tap applies it to EditIconActivity's app
 * (IconApplyClickListener 1, Prime only). sortOrder is the icon's place in the pack.
 */
public class ShowAllIcons extends AppCompatActivity {
    public static String packName = "";

    public boolean canApply = true;
    public ProgressBar progressView;
    public ArrayList items = new ArrayList();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        getWindow().setStatusBarColor(Color.BLACK);
        setContentView(R.layout.activity_edit_icon);
        String pack = getIntent().getStringExtra("pack");
        packName = pack != null ? pack : "";
        progressView = findViewById(R.id.edit_icon_progress);
        progressView.setVisibility(View.GONE);
        findViewById(R.id.edit_icon_current).setVisibility(View.GONE);
        findViewById(R.id.edit_icon_packs).setVisibility(View.GONE);
        findViewById(R.id.edit_icon_back).setOnClickListener(v -> finish());
        TextView title = findViewById(R.id.edit_icon_title);
        title.setTypeface(ThemeUtils.getTypeface(this));
        try {
            PackageManager pm = getPackageManager();
            title.setText(pm.getApplicationLabel(pm.getApplicationInfo(packName, 0)));
        } catch (PackageManager.NameNotFoundException e) {
            title.setText(packName);
        }
        IconCache.load(this, packName);
        for (int i = 0; i < IconCache.drawableNames.size(); i++) {
            IconEntry entry = new IconEntry();
            entry.label = IconCache.drawableNames.get(i);
            entry.packageName = packName;
            entry.sortOrder = i;
            items.add(entry);
        }
        // Applying an icon is a Prime feature: without it the icons are only shown.
        canApply = ThemeUtils.isPrimeApp(this);
        if (!canApply) {
            ThemeUtils.showPrimeOfferDialog(this);
        }
        RecyclerView icons = findViewById(R.id.edit_icon_list);
        icons.setLayoutManager(new GridLayoutManager(this, 5));
        icons.setAdapter(new CustomsAdapter(this, this, items, 3));
    }
}
