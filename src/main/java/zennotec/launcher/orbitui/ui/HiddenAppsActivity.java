/*
 * Shows the packages in the hidden-app list as rows in a flow layout, each with icon, label and a
 * remove button, for a screen that hides and restores apps. On create, a device with a secure lock
 * screen must first confirm the user's credential, and the list loads only on a successful result;
 * otherwise the screen finishes. Each remove button gets the list, its row index and its row, and
 * the list is rebuilt through loadHiddenApps after changes. On back, a set shouldClearCache flag
 * triggers a reload of the app entries and refreshes of search, home and categories.
 */
package zennotec.launcher.orbitui.ui;

import android.app.KeyguardManager;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.ViewCompat;

import zennotec.launcher.orbitui.R;

import com.nex3z.flowlayout.FlowLayout;

import java.util.ArrayList;
import broadcast.RefreshBroadcasts;

public class HiddenAppsActivity extends AppCompatActivity {
    /**
     * Set to 0 in the static block below.
     */
    public static final int NONE;

    /**
     * Ties the credential request made in onCreate to the check in onActivityResult.
     */
    public final int requestCode = 122;
    public FlowLayout appsContainer;
    public TextView emptyView, headerView;
    /**
     * Holds this activity once onCreate runs and is used as the Context throughout, so it is null
     * before then.
     */
    public HiddenAppsActivity activity;
    public Typeface typeface;
    /**
     * Width in pixels taken in onCreate; every row size and margin is a percentage of it.
     */
    public int screenWidth;
    /**
     * When true at back press, the cached app list and the dependent screens are reloaded.
     */
    public boolean shouldClearCache = false;

    static {
        NONE = 0;
    }

    public HiddenAppsActivity() {

    }


    /**
     * Rebuilds every row from the stored list, so it can be called again at any time; the empty
     * text is shown only when the list has no entries.
     */
    public final void loadHiddenApps() {
        emptyView.setVisibility(View.GONE);
        ArrayList<String> hiddenApps = ThemeUtils.getHiddenApps(activity);
        appsContainer.removeAllViews();
        if (hiddenApps.size() == 0)
            emptyView.setVisibility(View.VISIBLE);
        for (int i = 0; i < hiddenApps.size(); i++) {
            final String packageName = hiddenApps.get(i);
            final RelativeLayout appItemContainer = new RelativeLayout(activity);
            // Each row is 99% of the screen wide, e.g. 1080 * 99 / 100 = 1069 px.
            appItemContainer.setLayoutParams(new ViewGroup.LayoutParams((int) (screenWidth * 99 / 100), LinearLayout.LayoutParams.WRAP_CONTENT));
            appItemContainer.setGravity(Gravity.CENTER_VERTICAL);
            ImageView appIcon = new ImageView(activity);
            // The icon is a square 15% of the width, e.g. 162 px on a 1080 px screen.
            RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(screenWidth * 15 / 100, screenWidth * 15 / 100);
            appIcon.setLayoutParams(iconParams);
            PackageManager packageManager = activity.getPackageManager();
            try {
                Drawable drawable = packageManager.getApplicationIcon(packageName);
                appIcon.setImageDrawable(drawable);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            TextView appName = new TextView(activity);
            appName.setTextColor(Color.WHITE);
            RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            textParams.addRule(RelativeLayout.CENTER_VERTICAL);
            // A 20% left margin (216 px at 1080) places the label past the 15% icon.
            textParams.setMargins(screenWidth * 20 / 100, 0, 0, 0);
            appName.setTypeface(typeface);
            appName.setLayoutParams(textParams);
            final PackageManager pm = getApplicationContext().getPackageManager();
            ApplicationInfo ai;
            try {
                ai = pm.getApplicationInfo(packageName, 0);
            } catch (final PackageManager.NameNotFoundException e) {
                ai = null;
            }
            // A missing package shows "(unknown)" in place of its label.
            final String applicationName = (String) (ai != null ? pm.getApplicationLabel(ai) : "(unknown)");
            appName.setText(applicationName);
            ImageView removeIcon = new ImageView(activity);
            // The remove icon is 10% square, aligned to the end with a 3% end margin and 2%
            // padding on each side.
            RelativeLayout.LayoutParams removeIconParams = new RelativeLayout.LayoutParams(screenWidth * 10 / 100, screenWidth * 10 / 100);
            removeIconParams.addRule(RelativeLayout.CENTER_VERTICAL);
            removeIconParams.addRule(RelativeLayout.ALIGN_PARENT_END);
            removeIconParams.setMargins(0, 0, screenWidth * 3 / 100, 0);
            removeIcon.setLayoutParams(removeIconParams);
            removeIcon.setPadding(screenWidth * 2 / 100, screenWidth * 2 / 100, screenWidth * 2 / 100, screenWidth * 2 / 100);
            removeIcon.setImageResource(R.drawable.sign_minus);
            // The listener shares the same list and gets index i, which matches that list's order
            // at build time.
            removeIcon.setOnClickListener(new RemoveItemClickListener(this, hiddenApps, i, appItemContainer, 0));
            appItemContainer.setOnClickListener(new ClickActionListener(this, packageName));
            appItemContainer.addView(appIcon);
            appItemContainer.addView(appName);
            appItemContainer.addView(removeIcon);
            appItemContainer.setPadding(screenWidth * 2 / 100, screenWidth * 2 / 100, screenWidth * 2 / 100, screenWidth * 2 / 100);
            appsContainer.addView(appItemContainer);
        }
    }

    @Override
    public final void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the credential request is handled here: success loads the list, and any other
        // result finishes the screen without showing it.
        if (requestCode == this.requestCode) {
            if (resultCode == RESULT_OK) {
                loadHiddenApps();
            } else {
                finish();
            }
        }
    }

    @Override
    public final void onBackPressed() {
        // The refresh work runs after the superclass handles back, and only when shouldClearCache
        // is set.
        super.onBackPressed();
        if (shouldClearCache) {
            // The cached app list lacks the apps shown again, so it is loaded afresh.
            new AppEntry().reload(activity, true);
            RefreshBroadcasts.updateSearchApps(activity);
            RefreshBroadcasts.loadHomeIconsAndApps(activity);
            RefreshBroadcasts.reloadCategories(activity);
        }
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null)
            getSupportActionBar().hide();
        getWindow().setStatusBarColor(Color.BLACK);
        getWindow().setNavigationBarColor(Color.BLACK);
        activity = this;
        screenWidth = (int) getResources().getDisplayMetrics().widthPixels;
        int screenHeight = (int) getResources().getDisplayMetrics().heightPixels;
        setContentView(R.layout.activity_hidden_apps);
        ConstraintLayout mainContainer = findViewById(R.id.Container2);
        mainContainer.setBackground(ThemeUtils.createCardBackground(activity, 0, false));
        // The inset listener receives the container's padding as read before any insets are
        // applied.
        ViewCompat.setOnApplyWindowInsetsListener(mainContainer, new WindowInsetsPadding(mainContainer.getPaddingStart(), mainContainer.getPaddingTop(), mainContainer.getPaddingEnd(), mainContainer.getPaddingBottom()));
        typeface = ThemeUtils.getTypeface(activity);
        appsContainer = findViewById(R.id.apps_cont);
        emptyView = findViewById(R.id.empty_text);
        headerView = findViewById(R.id.hidden_header);
        // The empty text stays hidden until loadHiddenApps knows whether the list is empty.
        emptyView.setVisibility(View.GONE);
        headerView.setTypeface(typeface);
        emptyView.setTypeface(typeface);
        ImageView backButton = findViewById(R.id.back_button);
        backButton.setOnClickListener(new DismissOrFinishListener(1, this));
        KeyguardManager keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
        if (keyguardManager.isKeyguardSecure()) {
            // The confirmation intent is requested only when the lock screen is secure, and the
            // list waits for its result in onActivityResult.
            Intent authIntent = keyguardManager.createConfirmDeviceCredentialIntent("", "");
            this.startActivityForResult(authIntent, requestCode);
        } else {
            // Without a secure lock screen there is no confirmation step, so show the list directly
            loadHiddenApps();
        }
    }
}
