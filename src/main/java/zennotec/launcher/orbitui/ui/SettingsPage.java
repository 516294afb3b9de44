/*
 * Builds the settings screen. onCreate styles the window, wires the fixed header tiles and the
 * back button, then appends section titles, click rows and switches to rowsContainer through
 * addSection, addRow and addSwitch, so the order on screen is the order of those calls. Switches
 * start from values in MainActivity's preferences, each key with its own default, and each
 * listener class picks its action by the index passed with the page. Non-Prime users see a banner
 * whose fade ScrollFadeListener drives as the list scrolls. Half a second after creation,
 * ActionRunnable 11 runs on the main thread.
 */
package zennotec.launcher.orbitui.ui;

import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import zennotec.launcher.orbitui.R;

/**
 * The settings screen. Every row, switch and dialog is served by the Settings* listeners, which
 * reach the screen through their page field; their ids pick the action.
 */
public class SettingsPage extends AppCompatActivity {
    public static int zero;
    public static int stateCode;

    /** Request code of the notification permission asked by requestNotificationPermission. */
    public static final int NOTIFICATION_REQUEST = 113;

    public SettingsPage activity;
    /**
     * Loaded once in onCreate and applied to every title, row and switch the add methods create.
     */
    public Typeface font;
    /**
     * In pixels. The add methods use 4 percent of it as padding: 1080 px gives 4320 / 100 = 43 px
     * with integer division.
     */
    public int screenWidth;
    public View upgradeBanner;
    /**
     * Set in onCreate before any add method runs, since all three add their views here in call
     * order.
     */
    public LinearLayout rowsContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme may provide no support action bar, so it is only hidden when one exists.
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        // Status and navigation bars are painted black whatever the theme colours are.
        getWindow().setStatusBarColor(Color.BLACK);
        getWindow().setNavigationBarColor(Color.BLACK);
        setContentView(R.layout.activity_settings_page);
        activity = this;
        // getTypeface serves the font from ThemeUtils' cache, so reopening settings loads the font
        // file only once per process.
        font = ThemeUtils.getTypeface(this);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        rowsContainer = findViewById(R.id.settings_rows);
        // The scroll view is only needed to register ScrollFadeListener below.
        ScrollView scrollView = findViewById(R.id.settings_scroll);
        TextView title = findViewById(R.id.settings_title);
        title.setTypeface(font);
        // The back button goes through the same delayed-click listener as the tiles, with index 1.
        findViewById(R.id.settings_back).setOnClickListener(new SettingsDelayedClickListener(this, 1));

        // Quick tiles: wallpapers, themes, icon packs and parallax wallpapers.
        findViewById(R.id.tile_wallpapers).setOnClickListener(new SettingsDelayedClickListener(this, 0));
        findViewById(R.id.tile_themes).setOnClickListener(new SettingsDelayedClickListener(this, 8));
        findViewById(R.id.tile_icons).setOnClickListener(new SettingsDelayedClickListener(this, 2));
        findViewById(R.id.tile_parallax).setOnClickListener(new SettingsDelayedClickListener(this, 3));

        // The upgrade banner is shown to users without prime; it fades from dark to light the first
        // time it scrolls into view.
        upgradeBanner = findViewById(R.id.upgrade_banner);
        TextView bannerText = findViewById(R.id.upgrade_text);
        ImageView bannerIcon = findViewById(R.id.upgrade_icon);
        bannerText.setTypeface(font);
        // A TransitionDrawable starts by showing its first layer, so the banner stays black until
        // the transition is started.
        TransitionDrawable transition = new TransitionDrawable(new Drawable[]{new ColorDrawable(Color.BLACK), new ColorDrawable(Color.WHITE)});
        upgradeBanner.setBackground(transition);
        upgradeBanner.setOnClickListener(new SettingsDelayedClickListener(this, 6));
        bannerText.setOnClickListener(new SettingsDelayedClickListener(this, 7));
        // Prime users never see the banner, and no scroll listener is registered for them.
        if (ThemeUtils.isPrimeApp(this)) {
            upgradeBanner.setVisibility(View.GONE);
        } else {
            // The listener gets the scroll view, the transition and both banner views so it can
            // tell when the banner comes into view and animate it.
            scrollView.getViewTreeObserver().addOnScrollChangedListener(new ScrollFadeListener(this, scrollView, transition, bannerText, bannerIcon));
        }

        // One preferences object supplies the starting state of every switch below.
        SharedPreferences prefs = MainActivity.getSharedPreferences(this);

        addSection(R.string.set_section_home);
        addRow(R.string.set_home_apps, new SettingsNavListener(this, 6));
        addRow(R.string.set_static_wallpapers, new SettingsNavListener(this, 9));
        addRow(R.string.set_live_wallpapers, new SettingsNavListener(this, 10));
        addRow(R.string.set_premium_themes, new SettingsNavListener(this, 3));
        addRow(R.string.set_icon_packs, new SettingsNavListener(this, 11));
        addRow(R.string.set_fonts, new SettingsNavListener(this, 12));
        addRow(R.string.return_animation, new SettingsNavListener(this, 14));
        addRow(R.string.home_screen_sliding, new SettingsNavListener(this, 15));
        // Defaults to true: with no stored value the switch shows on.
        addSwitch(R.string.set_arc_reactor, prefs.getBoolean("arc_reactor_enabled", true), new SettingsCheckedChangeListener(this, 0));
        // Read through ThemeUtils, whose default for line icons is true.
        addSwitch(R.string.set_line_icons, ThemeUtils.isLineIconsMode(this), new SettingsCheckedChangeListener(this, 1));

        addSection(R.string.set_section_apps);
        addRow(R.string.set_hidden_apps, new SettingsNavListener(this, 17));
        addRow(R.string.set_locked_apps, new SettingsNavListener(this, 16));
        addRow(R.string.set_locked_info, new SettingsNavListener(this, 28));
        addRow(R.string.set_notification_badges, new SettingsNavListener(this, 29));
        // This row runs an app action (SettingsAppActionListener 3) instead of opening a screen.
        addRow(R.string.set_contacts_permission, new SettingsAppActionListener(this, 3));
        addSwitch(R.string.set_contact_search, prefs.getBoolean("contact_search_enabled", false), new SettingsSwitchListener(this, 0));
        addSwitch(R.string.set_contact_recent_search, prefs.getBoolean("contact_recent_search_enabled", false), new SettingsSwitchListener(this, 1));
        addSwitch(R.string.set_recent_app_search, prefs.getBoolean("recent_app_search_enabled", true), new SettingsSwitchListener(this, 3));
        // Stored as the string "yes" rather than a boolean. A missing key counts as "yes"; any
        // other stored string shows the switch off.
        addSwitch(R.string.set_new_apps, "yes".equals(prefs.getString("isNewAppsEnabled", "yes")), new SettingsSwitchListener(this, 4));
        addSwitch(R.string.set_suggestions, prefs.getBoolean("auto_correct_suggestions_enabled", true), new SettingsSwitchListener(this, 5));

        addSection(R.string.set_section_system);
        // Defaults to false, unlike most switches here.
        addSwitch(R.string.set_double_tap_lock, prefs.getBoolean("double_tap_lock_enabled", false), new SettingsSwitchListener(this, 2));
        addRow(R.string.set_lock_permission, new SettingsNavListener(this, 18));
        // The default launcher and home chooser rows use the delayed-click listener, as the header
        // tiles do.
        addRow(R.string.set_default_launcher, new SettingsDelayedClickListener(this, 4));
        addRow(R.string.set_home_chooser, new SettingsDelayedClickListener(this, 5));
        addRow(R.string.set_assistant_app, new SettingsNavListener(this, 19));
        addRow(R.string.set_assistant_voice, new SettingsAppActionListener(this, 0));
        addRow(R.string.set_time_format, new SettingsAppActionListener(this, 1));
        addRow(R.string.set_click_sound, new SettingsNavListener(this, 26));
        addRow(R.string.set_util_sound, new SettingsNavListener(this, 27));
        // Navigation indices do not follow row order; each row's index is matched by
        // SettingsNavListener.
        addRow(R.string.set_language, new SettingsNavListener(this, 1));
        addRow(R.string.set_reload_icons, new SettingsNavListener(this, 2));
        addRow(R.string.set_restart_home, new SettingsNavListener(this, 5));
        addRow(R.string.set_reboot, new SettingsNavListener(this, 23));
        addRow(R.string.set_reset, new SettingsNavListener(this, 4));
        addRow(R.string.set_apply_close, new SettingsNavListener(this, 7));
        addRow(R.string.set_back_home, new SettingsNavListener(this, 8));
        addRow(R.string.set_close_settings, new SettingsNavListener(this, 13));

        addSection(R.string.set_section_about);
        addRow(R.string.set_share_setup, new SettingsNavListener(this, 24));
        addRow(R.string.set_feedback, new SettingsNavListener(this, 0));
        addRow(R.string.set_rate, new SettingsNavListener(this, 21));
        addRow(R.string.set_more_apps, new SettingsNavListener(this, 22));
        addRow(R.string.set_prime_store, new SettingsNavListener(this, 25));
        addRow(R.string.set_privacy, new SettingsNavListener(this, 20));

        // The notification permission is asked shortly after the page opens, once the rows are laid
        // out (see requestNotificationPermission).
        new Handler().postDelayed(new ActionRunnable(11, this), 500);
    }

    /** Adds a section title above the rows that follow it. */
    public final void addSection(int textRes) {
        // Titles are bold and drawn in the accent (theme colour 3). The bottom padding is a third
        // of the rest, which keeps a title close to its first row: 43 px on the sides and top, 43
        // / 3 = 14 px below.
        TextView section = new TextView(this);
        section.setText(textRes);
        section.setTypeface(font, Typeface.BOLD);
        section.setTextColor(ThemeUtils.getAccentColor(this));
        section.setTextSize(14.0f);
        int padding = screenWidth * 4 / 100;
        section.setPadding(padding, padding, padding, padding / 3);
        rowsContainer.addView(section);
    }

    /** Adds a clickable row; the listener decides what the row does. */
    public final TextView addRow(int textRes, View.OnClickListener listener) {
        // The row spans the full width (MATCH_PARENT), so the whole line answers clicks. The
        // returned view is ignored by the calls in onCreate.
        TextView row = new TextView(this);
        row.setText(textRes);
        row.setTypeface(font);
        row.setTextColor(Color.WHITE);
        row.setTextSize(16.0f);
        int padding = screenWidth * 4 / 100;
        row.setPadding(padding, padding, padding, padding);
        row.setBackgroundResource(R.drawable.set_row_background);
        row.setOnClickListener(listener);
        rowsContainer.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return row;
    }

    /**
     * Adds a switch row showing the stored value. The listener is attached after the value is
     * set, so restoring it writes nothing.
     */
    public final Switch addSwitch(int textRes, boolean checked, CompoundButton.OnCheckedChangeListener listener) {
        // Built like addRow but without the row background. Its state comes from the checked
        // argument, not from the view.
        Switch row = new Switch(this);
        row.setText(textRes);
        row.setTypeface(font);
        row.setTextColor(Color.WHITE);
        row.setTextSize(16.0f);
        int padding = screenWidth * 4 / 100;
        row.setPadding(padding, padding, padding, padding);
        row.setChecked(checked);
        row.setOnCheckedChangeListener(listener);
        rowsContainer.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return row;
    }

    /**
     * From API 33 posting notifications needs a runtime permission; it is asked once while it is
     * not granted. Earlier levels grant it at install.
     */
    public final void requestNotificationPermission() {
        // Below API 33 the permission check does not run at all. The result returns to the
        // activity under request code 113.
        if (Build.VERSION.SDK_INT >= 33 && ContextCompat.checkSelfPermission(this, "android.permission.POST_NOTIFICATIONS") != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.POST_NOTIFICATIONS"}, NOTIFICATION_REQUEST);
        }
    }
}
