/*
 * Keeps the locked package list as a JSON array in the default preferences. getLockedApps and
 * isLocked read it afresh on each call, and picking an app rewrites it whole. The screen reuses
 * the hidden apps layout with a new header and a visible add button. When a secure lock is set,
 * onCreate asks for the device credential and onActivityResult loads the rows on success or closes
 * the screen; otherwise the rows load at once. Each load rebuilds all rows from the stored list.
 */
package zennotec.launcher.orbitui.ui.customs;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.ViewCompat;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.RemoveItemClickListener;
import zennotec.launcher.orbitui.ui.ThemeUtils;
import zennotec.launcher.orbitui.ui.WindowInsetsPadding;

import com.nex3z.flowlayout.FlowLayout;

import org.json.JSONArray;

import java.util.ArrayList;

/**
 * Lists the locked apps (APP_LOCKER) with a button to unlock each, and locks more (Prime). Like
 * the hidden apps screen, the list is shown only after the device credential is confirmed when a
 * secure lock is set. Launching a locked app goes through AppLockerPass.
 */
public class LockedAppsActivity extends AppCompatActivity {
    /**
     * Matched in onActivityResult to recognise the credential prompt's result.
     */
    public final int requestCode = 122;
    public FlowLayout appsContainer;
    public TextView emptyView, headerView;
    /**
     * Set to this in onCreate and used as the Context for the rows and for preference reads.
     */
    public LockedAppsActivity activity;
    public Typeface typeface;
    /**
     * Every row size below is a percentage of this width in pixels.
     */
    public int screenWidth;

    /** The locked packages, stored as a JSON array under APP_LOCKER in the default preferences. */
    public static ArrayList<String> getLockedApps(Context context) {
        ArrayList<String> lockedApps = new ArrayList<>();
        try {
            // A missing key reads as "[]", which gives an empty list. If the stored text cannot be
            // parsed, the exception is logged and an empty list is returned.
            JSONArray array = new JSONArray(PreferenceManager.getDefaultSharedPreferences(context).getString("APP_LOCKER", "[]"));
            for (int i = 0; i < array.length(); i++) {
                lockedApps.add(array.getString(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return lockedApps;
    }

    public static boolean isLocked(Context context, String packageName) {
        // Reads and parses the preference on every call.
        return getLockedApps(context).contains(packageName);
    }

    /** Rebuilds every row, so it is called again after a row is removed. */
    public final void loadLockedApps() {
        emptyView.setVisibility(View.GONE);
        ArrayList<String> lockedApps = getLockedApps(activity);
        // The old rows are removed before new ones are added, so repeated calls never stack
        // duplicates. The empty text shows only when nothing is stored.
        appsContainer.removeAllViews();
        if (lockedApps.size() == 0)
            emptyView.setVisibility(View.VISIBLE);
        PackageManager pm = getPackageManager();
        for (int i = 0; i < lockedApps.size(); i++) {
            String packageName = lockedApps.get(i);
            RelativeLayout row = new RelativeLayout(activity);
            // On a 1080 px screen: the row is 1069 px wide, the icon is 162 px square and the name
            // starts 216 px in. The remove button is 108 px with 21 px padding and a 32 px end
            // margin.
            row.setLayoutParams(new ViewGroup.LayoutParams(screenWidth * 99 / 100, LinearLayout.LayoutParams.WRAP_CONTENT));
            row.setGravity(Gravity.CENTER_VERTICAL);
            ImageView appIcon = new ImageView(activity);
            appIcon.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth * 15 / 100, screenWidth * 15 / 100));
            TextView appName = new TextView(activity);
            appName.setTextColor(Color.WHITE);
            appName.setTypeface(typeface);
            RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            textParams.addRule(RelativeLayout.CENTER_VERTICAL);
            textParams.setMargins(screenWidth * 20 / 100, 0, 0, 0);
            appName.setLayoutParams(textParams);
            try {
                ApplicationInfo ai = pm.getApplicationInfo(packageName, 0);
                appIcon.setImageDrawable(pm.getApplicationIcon(ai));
                appName.setText(pm.getApplicationLabel(ai));
            } catch (PackageManager.NameNotFoundException e) {
                // A package that is no longer installed still gets a row, so it can still be
                // unlocked.
                appName.setText("(unknown)");
            }
            ImageView removeIcon = new ImageView(activity);
            RelativeLayout.LayoutParams removeIconParams = new RelativeLayout.LayoutParams(screenWidth * 10 / 100, screenWidth * 10 / 100);
            removeIconParams.addRule(RelativeLayout.CENTER_VERTICAL);
            removeIconParams.addRule(RelativeLayout.ALIGN_PARENT_END);
            removeIconParams.setMargins(0, 0, screenWidth * 3 / 100, 0);
            removeIcon.setLayoutParams(removeIconParams);
            removeIcon.setPadding(screenWidth * 2 / 100, screenWidth * 2 / 100, screenWidth * 2 / 100, screenWidth * 2 / 100);
            removeIcon.setImageResource(R.drawable.sign_minus);
            // Index i points into the list read at the start of this load.
            removeIcon.setOnClickListener(new RemoveItemClickListener(this, lockedApps, i, row, 1));
            row.addView(appIcon);
            row.addView(appName);
            row.addView(removeIcon);
            row.setPadding(screenWidth * 2 / 100, screenWidth * 2 / 100, screenWidth * 2 / 100, screenWidth * 2 / 100);
            appsContainer.addView(row);
        }
    }

    /** Locking an app is a Prime feature; the user picks one of the launchable apps not yet locked. */
    public final void pickAppToLock() {
        // Users without Prime get the offer dialog, and the stored list is left unchanged.
        if (!ThemeUtils.isPrimeApp(this)) {
            ThemeUtils.showPrimeOfferDialog(this);
            return;
        }
        PackageManager pm = getPackageManager();
        ArrayList<String> locked = getLockedApps(this);
        ArrayList<String> packages = new ArrayList<>();
        ArrayList<String> labels = new ArrayList<>();
        // Only apps with a launcher activity are offered.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        for (ResolveInfo info : pm.queryIntentActivities(main, 0)) {
            String packageName = info.activityInfo.packageName;
            // Skips apps already locked, a second launcher activity of the same package, and this
            // launcher itself. packages and labels are filled together, so a dialog index maps to
            // both.
            if (!locked.contains(packageName) && !packages.contains(packageName) && !packageName.equals(getPackageName())) {
                packages.add(packageName);
                labels.add(info.loadLabel(pm).toString());
            }
        }
        new AlertDialog.Builder(this)
                .setTitle(R.string.set_lock_app)
                .setItems(labels.toArray(new String[0]), (dialog, which) -> {
                    locked.add(packages.get(which));
                    // The whole list, including the new package, replaces the stored value, and
                    // the rows are then rebuilt to show it.
                    PreferenceManager.getDefaultSharedPreferences(this).edit().putString("APP_LOCKER", new JSONArray(locked).toString()).apply();
                    loadLockedApps();
                })
                .show();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without a confirmed credential the screen closes and the list is never shown.
        if (requestCode == this.requestCode) {
            if (resultCode == RESULT_OK) {
                loadLockedApps();
            } else {
                finish();
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null)
            getSupportActionBar().hide();
        getWindow().setStatusBarColor(Color.BLACK);
        getWindow().setNavigationBarColor(Color.BLACK);
        activity = this;
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        // Uses the hidden apps layout; the header text and add button set below adapt it to locked
        // apps.
        setContentView(R.layout.activity_hidden_apps);
        ConstraintLayout mainContainer = findViewById(R.id.Container2);
        mainContainer.setBackground(ThemeUtils.createCardBackground(activity, 0, false));
        // The container's padding from the layout is passed to the insets listener as its base
        // values.
        ViewCompat.setOnApplyWindowInsetsListener(mainContainer, new WindowInsetsPadding(mainContainer.getPaddingStart(), mainContainer.getPaddingTop(), mainContainer.getPaddingEnd(), mainContainer.getPaddingBottom()));
        typeface = ThemeUtils.getTypeface(activity);
        appsContainer = findViewById(R.id.apps_cont);
        emptyView = findViewById(R.id.empty_text);
        headerView = findViewById(R.id.hidden_header);
        headerView.setText(R.string.set_locked_apps);
        headerView.setTypeface(typeface);
        emptyView.setTypeface(typeface);
        emptyView.setVisibility(View.GONE);
        findViewById(R.id.back_button).setOnClickListener(v -> finish());
        View addButton = findViewById(R.id.add_button);
        addButton.setVisibility(View.VISIBLE);
        addButton.setOnClickListener(v -> pickAppToLock());
        KeyguardManager keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
        // With no secure lock there is no credential to confirm, so the list loads at once. The
        // prompt itself has an empty title and description.
        if (keyguardManager.isKeyguardSecure()) {
            startActivityForResult(keyguardManager.createConfirmDeviceCredentialIntent("", ""), requestCode);
        } else {
            loadLockedApps();
        }
    }
}
