/*
 * Runs the launcher's home screen and coordinates everything layered over it. onCreate wires the
 * main ViewPager through MainPagesAdapter and registers the local "main_activity_changes" receiver
 * and the battery and power receivers. It binds the buttons to MainClickListener codes, then
 * applies first-run state, background mode and sliding effect, and schedules the tutorial offer.
 * Static helpers read and write the "Mypref" and "orbit_background_prefs" files and act on a
 * MainActivity passed to them; the static instance and viewPager fields are set in onCreate and
 * cleared in onDestroy. onResume chooses between the rate-me dialog and the default-launcher
 * prompt. The tutorial advances through tutorialStep as onPageVisited sees the user reach each
 * page.
 */
package zennotec.launcher.orbitui.ui;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import app.launcher.home.AppRegistry;
import app.receivers.BatteryLevelReceiver;
import app.receivers.PowerStateReceiver;
import com.google.firebase.messaging.FirebaseMessaging;
import zennotec.launcher.orbitui.ui.customs.AppListener;
import app.launcher.home.DiyFragment;
import app.launcher.home.SearchFragment;
import home.TutorialPageFragment;
import home.WidgetPageFragment;
import zennotec.launcher.orbitui.R;
import broadcast.RefreshBroadcasts;

/**
 * The launcher's main and HOME activity: its main ViewPager holds the app's pages. Page 1 hosts
 * an inner pager of search, home and categories. The activity also runs the tutorial, the
 * first-run setup, the background mode and the app's prompts.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Set in onCreate and again on every resume; onDestroy clears it only while it still refers to
     * that activity, so an older activity's destroy never clears a newer one.
     */
    public static MainActivity instance;
    /**
     * Static, so the helpers and tutorial handlers reach it without an activity; they check it for
     * null because onDestroy clears it.
     */
    public static ViewPager viewPager;
    /** True while the tutorial overlay runs. */
    public static boolean isTutorialMode;
    /** The main pager's sliding effects, by name; "homesliding" stores the chosen one. */
    public static final String[] homeSlidingEffectsName = {"DefaultTransformer", "ZoomOutTransformer", "DepthPageTransformer", "CubeOutTransformer", "RotateUpTransformer", "AccordionTransformer"};

    // ---- The pages. Page 1 must stay TutorialPageFragment and its inner page 0 search, 2
    // categories: the tutorial and the "android:switcher:<id>:1" lookups rely on it.
    public static final int PAGE_COUNT = 3;
    /**
     * Kept as fields because onDestroy must unregister the same objects that onCreate registered.
     */
    private final BatteryLevelReceiver batteryReceiver = new BatteryLevelReceiver();
    private final PowerStateReceiver powerReceiver = new PowerStateReceiver();
    /**
     * Matches the three cases of createHomePage.
     */
    public static final int HOME_PAGE_COUNT = 3;

    /** Main pager: 0 widget page, 1 search / home / categories, 2 app drawer. */
    public static Fragment createPage(int position) {
        // Any position other than 0 or 1 falls to default and builds AppRegistry; getCount keeps
        // positions at 0 to 2, so only page 2 gets there.
        switch (position) {
            case 0:
                return new WidgetPageFragment();
            case 1:
                return new TutorialPageFragment();
            default:
                return new AppRegistry();
        }
    }

    /** Inner pager of page 1: 0 search, 1 home, 2 categories. */
    public static Fragment createHomePage(int position) {
        // As in createPage, every position above 1 builds the categories HomeFragment.
        switch (position) {
            case 0:
                return new SearchFragment();
            case 1:
                return new app.launcher.home.HomeFragment();
            default:
                return new app.categories.grid.HomeFragment();
        }
    }

    /** The DIY screen shown over the pager by diyModeOnOff. */
    public static Fragment createDiyPage() {
        return new DiyFragment();
    }
    // ---- End of the pages.

    public Context context;
    /** The prompt on screen (default launcher, tutorial), or null. */
    public Dialog dialog;
    public View tutorialOverlay;
    public TextView tutorialText;
    public View tutorialHand;
    public Button testTutorialButton;
    public Button tutorialNextButton;
    /**
     * The running hint animation, or null; because it repeats forever, it is cancelled before each
     * new step, at the tutorial's end and in onDestroy.
     */
    public ValueAnimator swipeAnimator;
    /**
     * 0 when no tutorial runs and 1 to 6 during one; updateTutorialStep ignores any other value.
     */
    public int tutorialStep;
    public boolean step1VisitedSearch;
    public boolean step2VisitedCategories;
    public View rootView;
    public View overlayContainer;
    public View firstTimeLayout;
    /**
     * Built around this activity; registered for "main_activity_changes" in onCreate and removed
     * in onDestroy.
     */
    public final MainCallback changesReceiver = new MainCallback(this);
    /** Double tap on home locks the screen (GestureHandler 0). */
    public GestureDetector homeGestures;

    /** The app's own preferences file, "Mypref". */
    public static SharedPreferences getSharedPreferences(Context context) {
        // Every static helper here reads the same private file through this method, so keys such
        // as "homesliding" and "rate_me_launch_count" share one store.
        return context.getSharedPreferences("Mypref", Context.MODE_PRIVATE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first, so the static field already points to this activity while the rest of setup
        // runs.
        instance = this;
        context = this;
        setContentView(R.layout.activity_main);
        rootView = findViewById(R.id.main_root);
        overlayContainer = findViewById(R.id.main_overlay_container);
        firstTimeLayout = findViewById(R.id.first_time_layout);
        tutorialOverlay = findViewById(R.id.tutorial_overlay);
        tutorialText = findViewById(R.id.tutorial_text);
        tutorialHand = findViewById(R.id.tutorial_hand);
        testTutorialButton = findViewById(R.id.test_tutorial_button);
        tutorialNextButton = findViewById(R.id.tutorial_next_button);
        // Assigned to the static field, so a newly created activity replaces the pager of any
        // earlier one.
        viewPager = findViewById(R.id.mainviewpager);
        // A limit of PAGE_COUNT - 1 = 2 keeps all three pages created and attached, whichever one
        // is shown.
        viewPager.setOffscreenPageLimit(PAGE_COUNT - 1);
        viewPager.setAdapter(new MainPagesAdapter(getSupportFragmentManager()));
        // Starts on page 1, the search, home and categories host, without animation, so the
        // launcher opens on home.
        viewPager.setCurrentItem(1, false);
        // Page changes are reported only while isTutorialMode is set; the inner page is read from
        // the host so each step can check both levels.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (isTutorialMode) {
                    onPageVisited(position, currentHomePage());
                }
            }
        });
        // Local broadcasts stay inside the app's process; the same receiver object is unregistered
        // in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(changesReceiver, new IntentFilter("main_activity_changes"));
        // Battery and power broadcasts reach only receivers registered at run time.
        registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        IntentFilter powerFilter = new IntentFilter(Intent.ACTION_POWER_CONNECTED);
        powerFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        registerReceiver(powerReceiver, powerFilter);
        AppListener.register(this);
        // The token request completes asynchronously, and TokenLogCallback receives the finished
        // task.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new TokenLogCallback());
        // The number picks the MainClickListener action: 2 the tutorial button, 8 Next, 5
        // customise and 6 skip on the first-run screen.
        testTutorialButton.setOnClickListener(new MainClickListener(this, 2));
        tutorialNextButton.setOnClickListener(new MainClickListener(this, 8));
        findViewById(R.id.first_time_customise).setOnClickListener(new MainClickListener(this, 5));
        findViewById(R.id.first_time_skip).setOnClickListener(new MainClickListener(this, 6));
        homeGestures = new GestureDetector(this, new GestureHandler(0, this));
        SharedPreferences prefs = getSharedPreferences(this);
        // Defaults to true, so a fresh install shows the first-run screen until firstTime(false)
        // stores false.
        firstTime(prefs.getBoolean("first_time_app_launch", true));
        // Must run after rootView is looked up, since applyBackgroundMode paints it.
        applyBackgroundMode(this, this);
        // Runs after viewPager is set above; applyPreferences does nothing while viewPager is
        // null.
        applyPreferences(this, prefs);
        new AppEntry().reload(this, false);
        // The tour is offered once, shortly after the first start.
        if (!prefs.getBoolean("tutorial_shown_v1", false)) {
            // Posted to the pager's queue, so the offer runs on the main thread 1500 ms later
            // rather than inside onCreate.
            viewPager.postDelayed(new SettingsActionRunnable(this, 0, prefs), 1500L);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set again on each resume, so instance points to the activity now in front.
        instance = this;
        SharedPreferences prefs = getSharedPreferences(this);
        // Reapplied on every resume, so a stored sliding-effect change shows without recreating
        // the activity.
        applyPreferences(this, prefs);
        // Each return home counts; after 20 the rate-me dialog asks once, unless answered before.
        int launches = prefs.getInt("rate_me_launch_count", 0) + 1;
        prefs.edit().putInt("rate_me_launch_count", launches).apply();
        // True while the tutorial runs, the first-run screen shows, or the last stored dialog is
        // still open; both prompts below wait while it is true.
        boolean prompting = isTutorialMode || firstTimeLayout.getVisibility() == View.VISIBLE || (dialog != null && dialog.isShowing());
        // Example: on the 20th resume, with no earlier answer and nothing on screen, the rate
        // dialog opens and the default-launcher check is skipped this time. The count keeps rising
        // past 20, so every resume asks again until an answer is stored.
        if (launches >= 20 && !prefs.getBoolean("is_rate_me_shown", false) && !prefs.getBoolean("in_app_review_completed", false) && !prompting) {
            showRateDialog();
            return;
        }
        // Not the default launcher: asked again at most every three days.
        long lastPrompt = getSharedPreferences("app_data", Context.MODE_PRIVATE).getLong("last_default_launcher_prompt", 0L);
        // 3 * 24 * 60 * 60 * 1000 = 259,200,000 ms; with no stored time lastPrompt is 0, so the
        // first check always passes the time test.
        if (!prompting && !isDefaultLauncher() && System.currentTimeMillis() - lastPrompt > 3L * 24 * 60 * 60 * 1000) {
            showDefaultLauncherPrompt();
        }
    }

    /** Set as default (MainClickListener 3), later (0) and why (1). */
    public final void showDefaultLauncherPrompt() {
        Dialog prompt = new Dialog(this);
        prompt.setContentView(R.layout.dialog_default_launcher);
        prompt.findViewById(R.id.default_launcher_set).setOnClickListener(new MainClickListener(this, 3));
        prompt.findViewById(R.id.default_launcher_later).setOnClickListener(new MainClickListener(this, 0));
        prompt.findViewById(R.id.default_launcher_why).setOnClickListener(new MainClickListener(this, 1));
        styleDialog(prompt);
        prompt.show();
        // Stored in dialog so that onResume's prompting check sees it while it stays open.
        dialog = prompt;
    }

    /** Rate now, send feedback, no thanks or later (DialogClickListener 0, 1, 2, 3). */
    public final void showRateDialog() {
        Dialog rateDialog = new Dialog(this);
        rateDialog.setContentView(R.layout.dialog_rate_me);
        rateDialog.findViewById(R.id.rate_now).setOnClickListener(new DialogClickListener(this, rateDialog, 0));
        rateDialog.findViewById(R.id.rate_feedback).setOnClickListener(new DialogClickListener(this, rateDialog, 1));
        rateDialog.findViewById(R.id.rate_no_thanks).setOnClickListener(new DialogClickListener(this, rateDialog, 2));
        rateDialog.findViewById(R.id.rate_later).setOnClickListener(new DialogClickListener(this, rateDialog, 3));
        styleDialog(rateDialog);
        rateDialog.show();
    }

    @Override
    protected void onDestroy() {
        // Mirrors onCreate: the local receiver and both system receivers are removed using the
        // same objects that were registered.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(changesReceiver);
        unregisterReceiver(batteryReceiver);
        unregisterReceiver(powerReceiver);
        // The animator repeats forever, so it is cancelled here to stop it moving the hand view
        // after the activity is gone.
        if (swipeAnimator != null) {
            swipeAnimator.cancel();
            swipeAnimator = null;
        }
        if (instance == this) {
            instance = null;
            viewPager = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Gestures are fed only while main page 1 shows inner page 1, so a double tap on search,
        // categories, widgets or the drawer never locks. The event goes on to super in every case,
        // so the pagers still swipe.
        if (viewPager != null && viewPager.getCurrentItem() == 1 && currentHomePage() == 1) {
            homeGestures.onTouchEvent(event);
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onBackPressed() {
        // A launcher is never closed by back: an open overlay closes, else the pager returns home.
        if (overlayContainer.getVisibility() == View.VISIBLE && firstTimeLayout.getVisibility() != View.VISIBLE) {
            // diyModeOnOff(false) removes only a "diy_fragment" fragment, but closeOverlay hides
            // the container whatever it held.
            diyModeOnOff(this, false);
            return;
        }
        // The outer pager returns to page 1 first; the inner pager is reset only if page 1's
        // fragment and its inner pager exist yet.
        viewPager.setCurrentItem(1, true);
        TutorialPageFragment host = hostPage();
        if (host != null && host.innerPager != null) {
            host.innerPager.setCurrentItem(1, true);
        }
    }

    /**
     * Builds main pages on demand through createPage; FragmentPagerAdapter tags each one with the
     * pager id and position, which hostPage depends on.
     */
    public static final class MainPagesAdapter extends FragmentPagerAdapter {
        public MainPagesAdapter(FragmentManager fragmentManager) {
            // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the shown page reaches resumed, and
            // its neighbours stay at started.
            super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public Fragment getItem(int position) {
            return createPage(position);
        }

        @Override
        public int getCount() {
            return PAGE_COUNT;
        }
    }

    /** Page 1 of the main pager, found by the tag FragmentPagerAdapter gives it. */
    public final TutorialPageFragment hostPage() {
        // Example: with pager id N the tag is "android:switcher:N:1"; null is returned before the
        // adapter has made that page or if another fragment type holds the tag.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.mainviewpager + ":" + 1);
        return fragment instanceof TutorialPageFragment ? (TutorialPageFragment) fragment : null;
    }

    public final int currentHomePage() {
        TutorialPageFragment host = hostPage();
        // Falls back to 1, home, when page 1 or its inner pager is not ready, so callers treat an
        // unknown state as home.
        return host == null || host.innerPager == null ? 1 : host.innerPager.getCurrentItem();
    }

    // ---- Background mode ("orbit_background_prefs"): 0 black, 1 dimmed wallpaper, 2 wallpaper;
    // the neural (3) and aurora (4) flags are live wallpapers shown as mode 2.

    public static int getBackgroundMode(Context context) {
        // 0 is Context.MODE_PRIVATE; a missing key gives mode 0, black.
        SharedPreferences sharedPreferences = context.getSharedPreferences("orbit_background_prefs", 0);
        // The neural and aurora flags outrank the stored mode, as in the background picker.
        if (sharedPreferences.getBoolean("key_neural_background", false)) return 3;
        // Neural is checked first, so with both flags set the result is 3.
        if (sharedPreferences.getBoolean("key_aurora_background", false)) return 4;
        return sharedPreferences.getInt("key_background_mode", 0);
    }

    public static void setBackgroundMode(Context context, int mode) {
        // Only the stored mode changes; the neural and aurora flags are left alone, so
        // getBackgroundMode still returns 3 or 4 while either is set.
        context.getSharedPreferences("orbit_background_prefs", 0).edit().putInt("key_background_mode", mode).apply();
    }

    /**
     * Draws an aurora (green and violet glows over a night sky) at screen size, sets it as the
     * system wallpaper and shows the wallpaper behind the launcher.
     */
    public static void applyAuroraWallpaperStatic(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Clamped to at least 1 because createBitmap throws for a zero width or height.
        int width = Math.max(1, metrics.widthPixels);
        int height = Math.max(1, metrics.heightPixels);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.parseColor("#050814"));
        // Three translucent colours; each gradient fades from its colour at the centre to
        // transparent at the radius.
        int[] glowColors = {Color.parseColor("#8033FF99"), Color.parseColor("#6633CCFF"), Color.parseColor("#669966FF")};
        // Centres are fractions of width and height; for example, on 1080 x 2400 the first glow
        // sits at 324, 600.
        float[][] glowCentres = {{0.3f, 0.25f}, {0.65f, 0.35f}, {0.5f, 0.15f}};
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        for (int i = 0; i < glowColors.length; i++) {
            float cx = width * glowCentres[i][0];
            float cy = height * glowCentres[i][1];
            // The radius is 70% of the width for every glow, 756 px at 1080 wide, so the three
            // glows overlap and blend.
            float radius = width * 0.7f;
            // With CLAMP, everything beyond the radius takes the transparent end colour, so no
            // circle edge shows.
            paint.setShader(new RadialGradient(cx, cy, radius, glowColors[i], Color.TRANSPARENT, Shader.TileMode.CLAMP));
            canvas.drawCircle(cx, cy, radius, paint);
        }
        // A failure here is only logged; the mode below is still set, so the current system
        // wallpaper shows instead.
        try {
            WallpaperManager.getInstance(context).setBitmap(bitmap);
        } catch (Exception e) {
            Log.e("MainActivity", "Cannot set the aurora wallpaper", e);
        }
        // Mode 2 shows the system wallpaper as it is, which is the aurora when setBitmap
        // succeeded.
        setBackgroundMode(context, 2);
        RefreshBroadcasts.applyMainActivityChanges(context);
    }

    /**
     * Applies the background mode to the activity's window: the system wallpaper shows through
     * for the wallpaper modes, dimmed for mode 1; mode 0 is plain black.
     */
    public static void applyBackgroundMode(MainActivity activity, Context context) {
        // Every mode other than 0 takes the else branch; only mode 1 differs there, with a
        // translucent root laid over the wallpaper.
        int mode = getBackgroundMode(context);
        if (mode == 0) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER);
            // Window and root are both painted black, so no wallpaper and no transparent gap shows
            // through.
            activity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
            activity.rootView.setBackgroundColor(Color.BLACK);
        } else {
            // FLAG_SHOW_WALLPAPER draws the system wallpaper behind the window, but it is visible
            // only because the next line makes the window background transparent.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER);
            activity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            activity.rootView.setBackgroundColor(mode == 1 ? Color.parseColor("#99000000") : Color.TRANSPARENT);
        }
    }

    /** Applies the "Mypref" settings the main screen reads: the pager's sliding effect. */
    public static void applyPreferences(MainActivity activity, SharedPreferences preferences) {
        // ZoomOutTransformer is used when nothing is stored; the name goes to
        // HomeSlidingTransformer as it stands.
        String effect = preferences.getString("homesliding", "ZoomOutTransformer");
        if (viewPager != null) {
            // false keeps the pages drawn in their normal order.
            viewPager.setPageTransformer(false, new HomeSlidingTransformer(effect));
        }
    }

    /** After a background or main-screen change: background again and the pages redrawn. */
    public static void refreshHome(MainActivity activity) {
        // A finishing activity is skipped, because its views are about to be torn down.
        if (activity.isFinishing()) {
            return;
        }
        applyBackgroundMode(activity, activity);
        applyPreferences(activity, getSharedPreferences(activity));
        if (viewPager != null && viewPager.getAdapter() != null) {
            viewPager.getAdapter().notifyDataSetChanged();
        }
    }

    // ---- First run, DIY and overlays.

    /**
     * Shows (true) or ends (false) the first-run setup: a welcome that leads to the home layout
     * choice. Ending it also closes the choice.
     */
    public final void firstTime(boolean show) {
        // Showing stores nothing, so the welcome returns on every start until firstTime(false)
        // runs.
        if (show) {
            firstTimeLayout.setVisibility(View.VISIBLE);
            return;
        }
        firstTimeLayout.setVisibility(View.GONE);
        // closeOverlay hides the overlay container even if no "home_apps_customise" fragment was
        // ever added.
        closeOverlay("home_apps_customise");
        // Once false is stored, onCreate passes false on the next start and the welcome stays
        // hidden.
        getSharedPreferences(this).edit().putBoolean("first_time_app_launch", false).apply();
    }

    /** Shows fragment over the pager under tag, replacing whatever the overlay held. */
    public final void showOverlay(Fragment fragment, String tag) {
        // The welcome is hidden first, so the overlay is what the user sees.
        firstTimeLayout.setVisibility(View.GONE);
        overlayContainer.setVisibility(View.VISIBLE);
        // replace drops any fragment already in the container; commitAllowingStateLoss lets this
        // run even after state is saved, though the change is lost if the activity is then
        // restored.
        getSupportFragmentManager().beginTransaction().replace(R.id.main_overlay_container, fragment, tag).commitAllowingStateLoss();
    }

    public final void closeOverlay(String tag) {
        // Null when nothing was added under that tag; the container is hidden either way.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
        overlayContainer.setVisibility(View.GONE);
    }

    /** DIY mode on shows the DIY screen over the pager; off closes it. */
    public final void diyModeOnOff(Context context, boolean on) {
        if (on) {
            showOverlay(createDiyPage(), "diy_fragment");
        } else {
            closeOverlay("diy_fragment");
        }
    }

    // ---- Lock screen.

    /**
     * Double tap on home. With double-tap lock on and the accessibility service running, the
     * service locks the screen ("do_stuff"); otherwise a dialog offers what is missing.
     */
    public final void lockScreen() {
        // Example: with the setting off, the first dialog offers to enable it and the method
        // returns; the accessibility check runs only once the setting is on.
        if (!getSharedPreferences(this).getBoolean("double_tap_lock_enabled", false)) {
            Dialog offer = showMessageDialog(R.string.lock_enable_message, R.string.lock_enable_confirm, R.string.dialog_cancel);
            offer.findViewById(R.id.dialog_button_1).setOnClickListener(new DialogButtonClickListener(offer, 4));
            offer.findViewById(R.id.dialog_button_2).setOnClickListener(new DialogButtonClickListener(offer, 5));
            return;
        }
        if (!ThemeUtils.isAccessibilityServiceEnabled(this)) {
            Dialog notice = showMessageDialog(R.string.lock_accessibility_message, R.string.dialog_continue, R.string.dialog_close);
            notice.findViewById(R.id.dialog_button_1).setOnClickListener(new DialogButtonClickListener(notice, 7));
            notice.findViewById(R.id.dialog_button_2).setOnClickListener(new DialogButtonClickListener(notice, 6));
            return;
        }
        // Sent through LocalBroadcastManager, so only receivers registered in this process receive
        // "do_stuff".
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("do_stuff"));
    }

    /** A message dialog with two buttons; the caller sets the listeners of dialog_button_1/2. */
    public final Dialog showMessageDialog(int message, int firstButton, int secondButton) {
        // The dialog is shown before it is returned, so its buttons do nothing until the caller
        // sets their listeners.
        Dialog messageDialog = new Dialog(this);
        messageDialog.setContentView(R.layout.dialog_main_message);
        ((TextView) messageDialog.findViewById(R.id.dialog_message)).setText(message);
        ((TextView) messageDialog.findViewById(R.id.dialog_button_1)).setText(firstButton);
        ((TextView) messageDialog.findViewById(R.id.dialog_button_2)).setText(secondButton);
        styleDialog(messageDialog);
        messageDialog.show();
        return messageDialog;
    }

    /** The app's card look on a dimmed window. */
    public final void styleDialog(Dialog dialog) {
        // Passes 4% of the screen width, for example 1080 * 4 / 100 = 43 px, to
        // createCardBackground along with true.
        dialog.getWindow().setBackgroundDrawable(ThemeUtils.createCardBackground(this, getResources().getDisplayMetrics().widthPixels * 4 / 100, true));
        ThemeUtils.styleDialogWindow(dialog.getWindow());
    }

    // ---- Dialog buttons. Confirm/cancel answer the double-tap lock offer, continue/close the
    // accessibility notice; positive/negative/neutral the rate-me dialog.

    public static void onDialogConfirmClick(Dialog dialog, View view) {
        // Only the setting is stored; the next double tap then reaches the accessibility check in
        // lockScreen.
        getSharedPreferences(view.getContext()).edit().putBoolean("double_tap_lock_enabled", true).apply();
        dialog.dismiss();
    }

    public static void onDialogCancelClick(Dialog dialog, View view) {
        dialog.dismiss();
    }

    public static void onDialogCloseClick(Dialog dialog, View view) {
        dialog.dismiss();
    }

    public static void onDialogContinueClick(Dialog dialog, View view) {
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when the view's context is not an
        // activity.
        dialog.dismiss();
        Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        view.getContext().startActivity(intent);
    }

    /** Rate-me "Send feedback": no more asking, and the mail app opens. */
    public static void onDialogPositiveClick(MainActivity activity, Dialog dialog, View view) {
        // Stored before the mail app is opened, so even with no mail app the prompt is not shown
        // again.
        getSharedPreferences(activity).edit().putBoolean("is_rate_me_shown", true).apply();
        dialog.dismiss();
        // A bare "mailto:" leaves the address to the user, and ACTION_SENDTO limits the handlers
        // to email apps.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.rate_feedback_subject));
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            Log.w("MainActivity", "No mail app", e);
        }
    }

    /** Rate-me "No thanks": never asked again. */
    public static void onDialogNegativeClick(MainActivity activity, Dialog dialog, View view) {
        getSharedPreferences(activity).edit().putBoolean("is_rate_me_shown", true).apply();
        dialog.dismiss();
    }

    /** Rate-me "Later": the launch count starts again. */
    public static void onDialogNeutralClick(MainActivity activity, Dialog dialog, View view) {
        // With the count at 0, onResume adds 1 per resume and asks at 20, so the next ask comes 20
        // resumes later.
        getSharedPreferences(activity).edit().putInt("rate_me_launch_count", 0).apply();
        dialog.dismiss();
    }

    /** Tutorial prompt "Start": the prompt closes and the tutorial starts. */
    public static void onQuickActionClick(MainActivity activity) {
        if (activity.dialog != null) {
            activity.dialog.dismiss();
        }
        // The tutorial is started through the tutorial button's own listener, and only if the
        // overlay is not already showing, so it never starts twice.
        if (activity.tutorialOverlay.getVisibility() != View.VISIBLE) {
            activity.testTutorialButton.performClick();
        }
    }

    /** Tutorial prompt "Not now". */
    public static void onSecondaryActionClick(MainActivity activity) {
        if (activity.dialog != null) {
            activity.dialog.dismiss();
        }
    }

    /** Is this launcher the device's default home app? */
    public final boolean isDefaultLauncher() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        // With no default set, resolveActivity returns the system chooser, whose package differs,
        // so that case counts as not default.
        ResolveInfo resolveInfo = getPackageManager().resolveActivity(intent, 0);
        return resolveInfo != null && resolveInfo.activityInfo != null && getPackageName().equals(resolveInfo.activityInfo.packageName);
    }

    // ---- Tutorial: 1 search, 2 categories, 3 app drawer, 4 back home, 5 double-tap lock,
    // 6 widget page. Reaching each step's place moves on; the Next button shows the way.

    public static void showTutorialPrompt(MainActivity activity) {
        Dialog prompt = activity.showMessageDialog(R.string.tutorial_prompt_message, R.string.tutorial_prompt_start, R.string.tutorial_prompt_later);
        prompt.findViewById(R.id.dialog_button_1).setOnClickListener(new MainClickListener(activity, 4));
        prompt.findViewById(R.id.dialog_button_2).setOnClickListener(new MainClickListener(activity, 7));
        // Stored so that onQuickActionClick and onSecondaryActionClick can dismiss it, and so that
        // onResume's prompting check sees it.
        activity.dialog = prompt;
    }

    /** Called when the user reaches mainPage (and innerPage of page 1) during the tutorial. */
    public final void onPageVisited(int mainPage, int innerPage) {
        // Each branch fires only for its own step and place, so pages visited out of order change
        // nothing; for example, at step 2, reaching main 1, inner 0 falls to the final else and
        // returns.
        if (tutorialStep == 1 && mainPage == 1 && innerPage == 0) {
            step1VisitedSearch = true;
            tutorialStep = 2;
        } else if (tutorialStep == 2 && mainPage == 1 && innerPage == 2) {
            step2VisitedCategories = true;
            tutorialStep = 3;
        } else if (tutorialStep == 3 && mainPage == 2) {
            tutorialStep = 4;
        } else if (tutorialStep == 4 && mainPage == 1 && innerPage == 1) {
            // Step 5 has no page to reach; handleTutorialStep5 moves it on to 6.
            tutorialStep = 5;
        } else if (tutorialStep == 6 && mainPage == 0) {
            // Step 6 ends at the widget page, page 0, and returns without showing another step.
            endTutorial(this);
            return;
        } else {
            return;
        }
        // Reached only after a step change, to show the new step's text and hint.
        updateTutorialStep(this);
    }

    /** Step 3: on to the app drawer, the page after categories. */
    public static void handleTutorialStep3(MainActivity activity) {
        if (viewPager != null) {
            // While isTutorialMode is set, reaching page 2 fires onPageSelected, which moves step
            // 3 on to 4.
            viewPager.setCurrentItem(2, true);
        }
    }

    /** Step 4: back to home, the middle of page 1. */
    public static void handleTutorialStep4(MainActivity activity) {
        TutorialPageFragment host = activity.hostPage();
        if (host != null && host.innerPager != null) {
            // The inner pager jumps to home without animation while page 1 is off screen, so the
            // outer swipe lands directly on home.
            host.innerPager.setCurrentItem(1, false);
        }
        if (viewPager != null) {
            // Landing on page 1 reports currentHomePage, now 1, which moves step 4 on to 5.
            viewPager.setCurrentItem(1, true);
        }
    }

    /** Step 5 only explains the double tap; Next moves on to step 6. */
    public static void handleTutorialStep5(MainActivity activity) {
        activity.tutorialStep = 6;
        updateTutorialStep(activity);
    }

    /** Shows the current step's text and starts its swipe hint. */
    public static void updateTutorialStep(MainActivity activity) {
        int[] texts = {R.string.tutorial_step1, R.string.tutorial_step2, R.string.tutorial_step3, R.string.tutorial_step4, R.string.tutorial_step5, R.string.tutorial_step6};
        // The hint slides the way the finger goes: right for pages to the left, left for pages to
        // the right, none for the double tap.
        float[] directions = {1f, -1f, -1f, 1f, 0f, 1f};
        int step = activity.tutorialStep;
        // Step 0 after endTutorial, or any value above 6, leaves the overlay as it is.
        if (step < 1 || step > texts.length) {
            return;
        }
        activity.tutorialText.setText(texts[step - 1]);
        // The previous hint is cancelled first, so only one animator moves the hand at a time.
        if (activity.swipeAnimator != null) {
            activity.swipeAnimator.cancel();
            activity.swipeAnimator = null;
        }
        View hand = activity.tutorialHand;
        // Reset to 0 so that a step without motion shows the hand at rest.
        hand.setTranslationX(0f);
        // Example: on a 1080 px screen at step 1, 1 * 1080 * 0.3 = 324, so the hand swings from
        // -162 to 162 px.
        float distance = directions[step - 1] * activity.getResources().getDisplayMetrics().widthPixels * 0.3f;
        if (distance == 0f) {
            return;
        }
        ValueAnimator animator = ValueAnimator.ofFloat(-distance / 2f, distance / 2f);
        animator.setDuration(1200L);
        // An infinite repeat in the default restart mode jumps back to the start after each pass,
        // so it reads as repeated swipes.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(a -> hand.setTranslationX((Float) a.getAnimatedValue()));
        animator.start();
        activity.swipeAnimator = animator;
    }

    /** The tutorial's end once the last step is reached. */
    public static void endTutorial(MainActivity activity) {
        // The static flag is cleared first, so the pager listener stops reporting pages.
        isTutorialMode = false;
        activity.tutorialStep = 0;
        activity.tutorialOverlay.setVisibility(View.GONE);
        activity.testTutorialButton.setText("Start Tutorial");
        if (activity.swipeAnimator != null) {
            activity.swipeAnimator.cancel();
            activity.swipeAnimator = null;
        }
        // Once stored, onCreate no longer schedules the tutorial offer.
        getSharedPreferences(activity).edit().putBoolean("tutorial_shown_v1", true).apply();
    }
}
