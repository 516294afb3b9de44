/*
 * Runs the launcher home screen. It inflates the home layout and stores its views in static
 * fields, so static helpers elsewhere can animate, tint and hide them. It fills three child slots
 * (the center container, the top widget and the bottom widget) through child fragment
 * transactions. The center slot switches between a WeatherFragment and a HomeAppsController, and
 * that choice is saved under "is_weather_showing" so onCreateView can restore it. Lifecycle order
 * matters: onAttach records the context and screen size, onCreate registers three local broadcast
 * receivers, onCreateView builds and sizes the views, and onResume plays a return animation that
 * onStop arms.
 */
package app.launcher.home;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import util.Prefs;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.themes.ThemeManager;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.ThemeUtils;
import zennotec.launcher.orbitui.ui.customs.ManagerRunnable;
import zennotec.launcher.orbitui.ui.customs.PulsatorLayout;

import anim.ViewAnimations;

import actions.ActionRunnable;
import tasks.DelayedAction;
import listeners.LongClickListener;
import tasks.LayoutRunnable;
import widget.InfoWidgetFragment;

import java.util.ArrayList;

/**
 * Most view fields below are static and are reassigned by every onCreateView, so the static
 * helpers act on the views of whichever instance last built its view. They are null until then,
 * which is why most helpers check them first.
 */
public class HomeFragment extends Fragment {

    /**
     * Display size in pixels, taken in onAttach. Every percentage-based size and offset in this
     * class is computed from these, so they read 0 before the first attach.
     */
    public static int screenWidth;
    public static int screenHeight;
    /**
     * Static so a return animation can be requested without an instance. onResume reads it to
     * choose a branch and sets it back to false at the end of every resume, whether or not
     * anything played.
     */
    public static boolean resumeAnimationPending;
    /**
     * Instance fields, unlike the static views below; they are set in onCreateView and used only
     * by this instance.
     */
    public ConstraintLayout constraintContainer;
    public RelativeLayout bottomCenterContainer;
    public static ImageView logoImage;
    public static ImageView ringImage;
    public static FrameLayout settingsLayer ;
    public static ImageView dialImage;
    public static ImageView leftIcon;
    public static ImageView rightIcon;
    public static ImageView bottomLeftIcon;
    public static ImageView bottomRightIcon;
    public static ImageView spinnerIcon;
    public static ImageView tintedIcon;
    public static RelativeLayout homeContainer;
    public static ImageView menuIcon;
    public static ImageView weatherIcon;
    public static ImageView searchIcon;
    public static ImageView mailIcon;
    public static ImageView cameraIcon;
    public static ImageView phoneIcon;
    public static ImageView vaultIcon;
    public static View vaultDoor;
    public static ImageView overlayImage1;
    public static ImageView overlayImage2;
    public static ImageView overlayImage3;
    public static ImageView overlayImage4;
    public static View rootView;


    public static RelativeLayout topWidgetContainer;
    public static RelativeLayout bottomWidgetContainer;
    /**
     * The same views under the names the widget-restore step (customs ActionRunnable 25) and the
     * torch step (26, MenuClickListener 4 on the second util icon) use; set with them.
     */
    public static View slidePanel, bottomPanel, centerIcon, dimmedView;
    public static View firstFadeView, secondFadeView, thirdFadeView, fourthFadeView, fifthFadeView;
    public static ImageView torchIcon;
    /**
     * Holds the ObjectAnimators started by setIconPulse, two per icon (scaleX and scaleY), so a
     * later setIconPulse(false) can cancel every one. With all six icons present it holds 12
     * entries.
     */
    public static final ArrayList animators = new ArrayList<ObjectAnimator>();
    /**
     * Each setter below overwrites its field with the transaction it just committed; nothing in
     * this class reads them back.
     */
    public FragmentTransaction homeTransaction, topWidgetTransaction, bottomWidgetTransaction;
    /**
     * Set in onAttach and used by onCreate and onDestroy to reach LocalBroadcastManager, and by
     * the theme and preference lookups in onCreateView.
     */
    public Context context;
    public FrameLayout overlayLayout;
    public View overlayView;
    /**
     * pulseContainer hosts the pulsator and the circle view that setupPulse builds. pulsator is
     * replaced on each setupPulse call and is stopped and cleared in onDestroyView.
     */
    public static RelativeLayout pulseContainer;
    public static PulsatorLayout pulsator ;
    public long lastPauseTime = 0;
    /**
     * When true, onResume treats the resume as exempt from the vault door animation; onResume
     * resets it to false each time.
     */
    public boolean widgetsSetup = false;
    public CameraManager cameraManager;
    /** First camera id, null without a camera; torchOn is the torch state MenuClickListener 4 toggles. */
    public String camera;
    public boolean torchOn;
    /**
     * Guards playVaultDoorAnimation against overlapping runs. It is set there, and within this
     * class only finishVaultAnimation clears it.
     */
    public boolean vaultAnimating = false;
    /**
     * Becomes true at the end of the first onResume. onStop arms shouldPlayReturnAnimation only
     * after that, so a stop before the first resume requests no animation.
     */
    public boolean hasResumedOnce = false;
    /**
     * Set by onStop and consumed by the next onResume, which resets it whether or not the vault
     * door played.
     */
    public boolean shouldPlayReturnAnimation = false;
    /**
     * Set by setWeatherShowing to ignore further toggles while one is in progress. Within this
     * class only resetToHome sets it back to false.
     */
    public boolean weatherTransitioning = false;
    public boolean pendingRefresh = false;

    public HomeFragment() {
        new Handler();
    }

    /**
     * onAttach runs before onCreate, so context is already set when onCreate registers the
     * receivers. Example: a 1080 x 2400 pixel display gives screenWidth 1080 and screenHeight
     * 2400, the figures used in the worked examples below.
     */
    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }


    /**
     * Each receiver is registered in onCreate for one action: index 0 for "toggle_weather", 1 for
     * "load_home_icons" and 2 for "load_top_bottom".
     */
    public final ToggleReceiver weatherReceiver = new ToggleReceiver(this, 0);
    public final ToggleReceiver iconsReceiver = new ToggleReceiver(this, 1);
    public final ToggleReceiver topBottomReceiver = new ToggleReceiver(this, 2);



    /**
     * The receivers live from onCreate to onDestroy rather than with the view, so they stay
     * registered while the view is destroyed and rebuilt.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocalBroadcastManager.getInstance(context).registerReceiver(
                iconsReceiver,
                new IntentFilter("load_home_icons")
        );
        LocalBroadcastManager.getInstance(context).registerReceiver(
                topBottomReceiver,
                new IntentFilter("load_top_bottom")
        );
        LocalBroadcastManager.getInstance(context).registerReceiver(
                weatherReceiver,
                new IntentFilter("toggle_weather")
        );
    }

    /**
     * The steps run in this order: fill the static view fields and aliases, size the containers,
     * wire listeners, look up a camera id, restore the weather or apps content, add both widgets
     * and the pulse, then tint and theme. The custom theme is applied last so it can override the
     * default tints set just before it.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        // Published statically along with the views below; each call replaces the previous
        // instance's references.
        rootView = view;
        logoImage = view.findViewById(R.id.home_logo);
        ringImage = view.findViewById(R.id.home_ring);
        dialImage = view.findViewById(R.id.home_dial);
        leftIcon = view.findViewById(R.id.home_side_left);
        rightIcon = view.findViewById(R.id.home_side_right);
        bottomLeftIcon = view.findViewById(R.id.home_corner_left);
        bottomRightIcon = view.findViewById(R.id.home_corner_right);
        spinnerIcon = view.findViewById(R.id.home_spinner);
        settingsLayer = view.findViewById(R.id.settingsLayer);
        tintedIcon = view.findViewById(R.id.home_tinted_icon);
        homeContainer = view.findViewById(R.id.homeContainer);
        menuIcon = view.findViewById(R.id.home_menu_icon);
        weatherIcon = view.findViewById(R.id.home_util_1);
        searchIcon = view.findViewById(R.id.home_util_2);
        mailIcon = view.findViewById(R.id.home_util_3);
        cameraIcon = view.findViewById(R.id.home_util_4);
        phoneIcon = view.findViewById(R.id.home_util_6);
        vaultIcon = view.findViewById(R.id.home_util_7);
        // createOverlayViews returns early unless the fragment is added, which holds during
        // onCreateView. It attaches the overlay to the activity window, not to this layout.
        createOverlayViews();
        // Posting defers the runnable until after onCreateView returns, so every field assigned
        // below is already set when it runs.
        view.post(new VaultDoorRunnable(this, 7));
        vaultDoor = view.findViewById(R.id.home_vault_door);
        constraintContainer = view.findViewById(R.id.home_constraint);
        topWidgetContainer = view.findViewById(R.id.topWidgetContainer);
        bottomWidgetContainer = view.findViewById(R.id.bottomWidgetContainer);
        bottomCenterContainer = view.findViewById(R.id.home_bottom_center);
        pulseContainer = view.findViewById(R.id.home_pulse_container);
        // These aliases point at the same view objects, so a transform or visibility change made
        // through one name shows through the other.
        slidePanel = topWidgetContainer;
        bottomPanel = bottomWidgetContainer;
        centerIcon = homeContainer;
        firstFadeView = leftIcon;
        secondFadeView = rightIcon;
        thirdFadeView = bottomLeftIcon;
        fourthFadeView = bottomRightIcon;
        dimmedView = spinnerIcon;
        fifthFadeView = tintedIcon;
        torchIcon = searchIcon;
        // The pulse is drawn at 30% opacity; setHomeUiVisible later changes only its scale, not
        // this alpha.
        pulseContainer.setAlpha(0.3f);
        setTouchFeedback(weatherIcon);
        setTouchFeedback(searchIcon);
        setTouchFeedback(mailIcon);
        setTouchFeedback(cameraIcon);
        setTouchFeedback(phoneIcon);
        setTouchFeedback(vaultIcon);
        if (constraintContainer != null) {
            // Posted so it runs after onCreateView returns, once the container has been handed
            // back to the fragment.
            constraintContainer.post(new LayoutRunnable(this, constraintContainer, 25, false));
        }

        // Height is 20% of the screen: on a 2400 px tall display the bottom widget slot is 480 px
        // high and spans the full width.
        RelativeLayout.LayoutParams bottomParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, screenHeight * 20 / 100);
        bottomParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        bottomWidgetContainer.setLayoutParams(bottomParams);

        // The center slot is 45% of the width by 15% of the height, with a 5% top margin. At 1080
        // x 2400 that is 486 x 360 px with 120 px above it.
        RelativeLayout.LayoutParams centerParams = new RelativeLayout.LayoutParams(
                screenWidth * 45 / 100, screenHeight * 15 / 100);
        centerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        centerParams.setMargins(0, screenHeight * 5 / 100, 0, 0);
        bottomCenterContainer.setLayoutParams(centerParams);

        vaultDoor.setOnClickListener(new ViewClickListener(1));
        constraintContainer.setOnLongClickListener(new LongClickListener(this, 1));
        weatherIcon.setOnClickListener(new MenuClickListener(this, 3));

        // getSystemService with "camera" returns the CameraManager. The first listed id is kept
        // for the torch. camera stays null when the list is empty or the lookup throws, and
        // onCreateView carries on either way.
        CameraManager manager = cameraManager = (CameraManager) context.getSystemService("camera");
        try {
            String[] cameraIdList = manager.getCameraIdList();
            if (cameraIdList != null && cameraIdList.length > 0) {
                camera = cameraIdList[0];
            } else {
                Log.w("HomeFragment", "No camera IDs returned by CameraManager on this device.");
            }
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }

        searchIcon.setOnClickListener(new MenuClickListener(this, 4));
        mailIcon.setOnClickListener(new MenuClickListener(this, 5));
        cameraIcon.setOnClickListener(new MenuClickListener(this, 0));
        phoneIcon.setOnClickListener(new MenuClickListener(this, 1));
        // A view keeps a single touch listener, so this replaces the ScaleTouchListener that
        // setTouchFeedback put on vaultIcon above.
        vaultIcon.setOnTouchListener(new VaultTouchListener());
        vaultIcon.setOnClickListener(new MenuClickListener(this, 2));

        // Rests the bottom widget 3% of the height below its layout position, 72 px at 2400 px.
        // setHomeUiVisible(true) and the return animations put it back to this same offset.
        bottomWidgetContainer.setTranslationY(screenHeight * 3 / 100);

        // Restores the center content saved by setWeatherShowing. The spinner is hidden only while
        // weather shows. Without a custom theme the toggle icon gets home_out while weather shows
        // and weather otherwise.
        if (MainActivity.getSharedPreferences(context).getBoolean("is_weather_showing", false)) {
            replaceContent(new WeatherFragment(), "WEATHER_FRAGMENT");
            if (spinnerIcon != null) {
                spinnerIcon.setVisibility(View.GONE);
            }
            if (weatherIcon != null) {
                if (ThemeManager.getInstance(context).isCustomThemeActive()) {
                    ThemeManager.getInstance(context).applyUtil1Icon(context, weatherIcon, true);
                } else {
                    weatherIcon.setImageResource(R.drawable.home_out);
                }
            }
        } else {
            replaceContent(new HomeAppsController(), "HOME_CONTAINER");
            if (spinnerIcon != null) {
                spinnerIcon.setVisibility(View.VISIBLE);
            }
            if (weatherIcon != null) {
                if (ThemeManager.getInstance(context).isCustomThemeActive()) {
                    ThemeManager.getInstance(context).applyUtil1Icon(context, weatherIcon, false);
                } else {
                    weatherIcon.setImageResource(R.drawable.weather);
                }
            }
        }

        // The tags given by these setters are what setWeatherShowing and resetToHome look up to
        // reach the top widget.
        setTopWidget(new InfoWidgetFragment());
        setBottomWidget(new BottomWidgetFragment());
        // setupPulse reads its settings from preferences and does nothing when pulseContainer is
        // null.
        setupPulse(context);
        settingsLayer.setOnClickListener(new ViewClickListener(0));
        // applyIconTint returns at once when a custom theme is active, and applyTheme then styles
        // the views instead. Without a custom theme the default tints stay.
        applyIconTint(context);
        if (ThemeManager.getInstance(context).isCustomThemeActive()) {
            ThemeManager.getInstance(context).applyTheme(this, view);
        }
        return view;
    }

    /**
     * Stops the pulse together with the view; setupPulse builds a new one on the next
     * onCreateView.
     */
    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        if (pulsator != null) {
            pulsator.stop();
            pulsator = null;
        }
    }

    /**
     * Unregisters the three receivers registered in onCreate, using the context kept from
     * onAttach.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(context).unregisterReceiver(iconsReceiver);
        LocalBroadcastManager.getInstance(context).unregisterReceiver(topBottomReceiver);
        LocalBroadcastManager.getInstance(context).unregisterReceiver(weatherReceiver);
    }

    /**
     * Switches the center slot between weather and the apps grid. It saves the choice first,
     * updates the toggle icon and tells the top widget. It then hands over to an end action once
     * homeContainer has shrunk (towards weather) or grown (back to apps) to transparent over 200
     * ms. Calls are ignored while weatherTransitioning is set or the fragment is not added.
     */
    public final void setWeatherShowing(boolean showingWeather) {

        if (!isAdded() || weatherTransitioning) {
            return;
        }

        // Set before any other work, so a second tap during the 200 ms animation returns early at
        // the guard above.
        weatherTransitioning = true;
        // Persist state
        Prefs.putBoolean(context, "is_weather_showing", showingWeather);

        if (weatherIcon != null) {
            if (ThemeManager.getInstance(context).isCustomThemeActive()) {
                ThemeManager.getInstance(context).applyUtil1Icon(context, weatherIcon, showingWeather);
            } else {
                if (showingWeather) {
                    weatherIcon.setImageResource(R.drawable.home_out);
                } else {
                    weatherIcon.setImageResource(R.drawable.weather);
                }
                // The filter goes on the drawable just loaded by setImageResource, so the new
                // image is tinted with color 2 like the other side icons.
                Drawable drawable = weatherIcon.getDrawable();
                if (drawable != null) {
                    drawable.setColorFilter(ThemeUtils.getColor2(context), PorterDuff.Mode.MULTIPLY);
                }
            }
        }

        // Animate the widget weather icon
        Fragment topWidgetFragment = getChildFragmentManager().findFragmentByTag("TOP_WIDGET");
        // instanceof also covers a missing fragment, since findFragmentByTag returns null then.
        if (topWidgetFragment instanceof InfoWidgetFragment) {
            ((InfoWidgetFragment) topWidgetFragment).animateWeather(showingWeather);
        }

        if (showingWeather) {
            // Open Weather Fragment
            if (spinnerIcon != null) {
                spinnerIcon.animate()
                        .scaleX(1.1f).scaleY(1.1f)
                        .alpha(0.5f)
                        .setDuration(200)
                        .start();
            }
            
            // Opening: the spinner grows to 1.1x at half opacity while homeContainer shrinks to
            // 0.8x and fades out. The end action runs only if this animation finishes without
            // being cancelled, which resetToHome relies on.
            homeContainer.animate()
                    .alpha(0f)
                    .scaleX(0.8f)
                    .scaleY(0.8f)
                    .setDuration(200)
                    .withEndAction(new VaultDoorRunnable(this, 0))
                    .start();
        } else {
            // Close Weather Fragment
           if (spinnerIcon != null) {
                spinnerIcon.animate()
                        .scaleX(1f).scaleY(1f)
                        .alpha(0.8f)
                        .setDuration(200)
                        .start();
            }

            // Closing mirrors opening: the spinner returns to 1x at 0.8 opacity, and homeContainer
            // grows to 1.2x while fading before its own end action.
            homeContainer.animate()
                    .alpha(0f)
                    .scaleX(1.2f)
                    .scaleY(1.2f)
                    .setDuration(200)
                    .withEndAction(new VaultDoorRunnable(this, 1))
                    .start();
        }
    }

// ---------- HOME UI ANIMATION ----------
    public static void setHomeUiVisible(boolean visible) {
        // Shows or hides the home chrome by sliding and fading. Hiding moves the top group (top
        // widget, ring, side icons) up and the lower group (dial, corner icons, bottom widget)
        // down by a quarter of the screen height. It also stretches the pulse, fades the utility
        // icons and shrinks homeContainer; showing returns each to its resting value. Nothing
        // happens before homeContainer is set.
        if (homeContainer == null) return;
        // At 2400 px height this is 600 px, so hidden views sit 600 px away from their layout
        // positions.
        float moveDistance = screenHeight * 0.25f;
    
        if (visible) {
            if (topWidgetContainer != null)
                topWidgetContainer.animate().translationY(0).setDuration(300);
                
            if (ringImage != null)
                ringImage.animate().translationY(0).setDuration(300);
                
            if (leftIcon != null)
                leftIcon.animate().translationY(0).setDuration(300);
                
            if (rightIcon != null)
                 rightIcon.animate().translationY(0).setDuration(300);
    
            if (dialImage != null)
                dialImage.animate().translationY(0).setDuration(300);
    
            if (bottomLeftIcon != null)
                bottomLeftIcon.animate().translationY(0).setDuration(300);
            if (bottomRightIcon != null)
                bottomRightIcon.animate().translationY(0).setDuration(300);
            // Returns to the 3% resting offset set in onCreateView, not to 0.
            if (bottomWidgetContainer != null)
                bottomWidgetContainer.animate().translationY(3 * HomeFragment.screenHeight / 100).setDuration(300);
    
            if (pulseContainer != null)
                pulseContainer.animate().scaleY(1f).scaleX(1f).setDuration(300);
    
            // Fade in other icons
            if (logoImage != null) {
                logoImage.animate().alpha(1f).setDuration(300).withStartAction(new ActionRunnable(17));
            }
            if (weatherIcon != null) {
                weatherIcon.animate().alpha(1f).setDuration(300).withStartAction(new ActionRunnable(23));
            }
            if (searchIcon != null) {
                searchIcon.animate().alpha(1f).setDuration(300).withStartAction(new ActionRunnable(9));
            }
            if (mailIcon != null) {
                mailIcon.animate().alpha(1f).setDuration(300).withStartAction(new ActionRunnable(10));
            }
            if (cameraIcon != null) {
                cameraIcon.animate().alpha(1f).setDuration(300).withStartAction(new ActionRunnable(11));
            }
            if (phoneIcon != null) {
                phoneIcon.animate().alpha(1f).setDuration(300).withStartAction(new ActionRunnable(12));
            }
            if (vaultIcon != null) {
                vaultIcon.animate().alpha(1f).setDuration(300).withStartAction(new ActionRunnable(13));
            }
            
            // The container fade restarts only when the container is hidden or partly transparent,
            // so a container that is already fully shown is left untouched.
            if (homeContainer.getVisibility() != View.VISIBLE || homeContainer.getAlpha() < 1f) {
                homeContainer.setVisibility(View.VISIBLE);
                homeContainer.animate()
                        .alpha(1f)
                        .scaleX(1f)
                        .scaleY(1f)
                        .setDuration(300);
            }
            
            // Center Icon Fade In (0.8f)
            if (spinnerIcon != null) {
                ViewAnimations.fadeTo(spinnerIcon, 0.8f, 300);
                // The spinner is made visible right away, because the hide branch sets it to GONE
                // once its fade ends.
                spinnerIcon.setVisibility(View.VISIBLE);
            }
    
    
        } else {
            if (topWidgetContainer != null)
                topWidgetContainer.animate().translationY(-moveDistance).setDuration(300);
                
            if (ringImage != null)
                ringImage.animate().translationY(-moveDistance).setDuration(300);
                
            if (leftIcon != null)
                leftIcon.animate().translationY(-moveDistance).setDuration(300);
                
            if (rightIcon != null)
                rightIcon.animate().translationY(-moveDistance).setDuration(300);
    
            if (dialImage != null)
                dialImage.animate().translationY(moveDistance).setDuration(300);
    
            if (bottomLeftIcon != null)
                bottomLeftIcon.animate().translationY(moveDistance).setDuration(300);
            if (bottomRightIcon != null)
                bottomRightIcon.animate().translationY(moveDistance).setDuration(300);
    
            // While hidden, the pulse is stretched to 1.2x wide and 2.2x tall; the show branch
            // brings both axes back to 1x.
            if (pulseContainer != null)
                pulseContainer.animate().scaleY(2.2f).scaleX(1.2f).setDuration(300);
    
            if (bottomWidgetContainer != null)
                bottomWidgetContainer.animate().translationY(moveDistance).setDuration(300);
    
            // Fade out other icons
            if (logoImage != null) {
                logoImage.animate().alpha(0f).setDuration(300).withEndAction(new ActionRunnable(14));
            }
            if (weatherIcon != null) {
                weatherIcon.animate().alpha(0f).setDuration(300).withEndAction(new ActionRunnable(15));
            }
            if (searchIcon != null) {
                searchIcon.animate().alpha(0f).setDuration(300).withEndAction(new ActionRunnable(16));
            }
            if (mailIcon != null) {
                mailIcon.animate().alpha(0f).setDuration(300).withEndAction(new ActionRunnable(18));
            }
            if (cameraIcon != null) {
                cameraIcon.animate().alpha(0f).setDuration(300).withEndAction(new ActionRunnable(19));
            }
            if (phoneIcon != null) {
                phoneIcon.animate().alpha(0f).setDuration(300).withEndAction(new ActionRunnable(20));
            }
            if (vaultIcon != null) {
                vaultIcon.animate().alpha(0f).setDuration(300).withEndAction(new ActionRunnable(21));
            }

            // homeContainer shrinks to half size as it fades out over the same 300 ms as the other
            // views.
            homeContainer.animate()
                    .alpha(0f)
                    .scaleX(0.5f)
                    .scaleY(0.5f)
                    .setDuration(300)
                    .withEndAction(new ActionRunnable(22));
                    
             // Center Icon Fade Out (0.0f)
            if (spinnerIcon != null) {
                ViewAnimations.fadeTo(spinnerIcon, 0.0f, 200);
                // Hidden once the fade has run; a fade-in started meanwhile cancels this.
                spinnerIcon.animate().withEndAction(() -> spinnerIcon.setVisibility(View.GONE));
            }
         }

    }
    /**
     * Starts or stops an endless breathing scale on the six utility icons. Disabling cancels and
     * forgets every stored animator and eases the icons back.
     */
    public static void setIconPulse(boolean enabled) {
        if (!enabled) {
            // Stop all scale pulse animations and clear, then reset icons
            for (Object animatorObj : animators) {
                Animator animator = (Animator) animatorObj;
                if (animator != null) animator.cancel();
            }
            // Cleared after cancelling, so the list holds only animators started by the latest
            // enable.
            animators.clear();

            // The icons are then eased back to scale 1 and full opacity over 200 ms, from wherever
            // the cancelled pulse left them.
            ImageView[] allIcons = {
                    weatherIcon, searchIcon, mailIcon,
                    cameraIcon, phoneIcon, vaultIcon
            };

            for (ImageView icon : allIcons) {
                if (icon != null) {
                    icon.animate()
                            .scaleX(1f)
                            .scaleY(1f)
                            .alpha(1f)
                            .setDuration(200)
                            .start();
                }
            }
            return;
        }

        // Start scale animations for all icons
        setIconPulse(false);
        
        // The disabling call just above runs first, so enabling twice never stacks a second set of
        // animators on the same icons.
        ImageView[] allIcons = {
                weatherIcon, searchIcon, mailIcon,
                cameraIcon, phoneIcon, vaultIcon
        };

        for (ImageView icon : allIcons) {
            if (icon != null) {
                // Each animator runs 1 -> 1.2 -> 1 over 1000 ms and repeats forever in REVERSE
                // mode. The keyframes are symmetric, so each repeat plays the same curve and the
                // icon breathes with no jump.
                ObjectAnimator scaleX = ObjectAnimator.ofFloat(icon, "scaleX", 1f, 1.2f, 1f);
                ObjectAnimator scaleY = ObjectAnimator.ofFloat(icon, "scaleY", 1f, 1.2f, 1f);

                scaleX.setDuration(1000);
                scaleX.setRepeatCount(ObjectAnimator.INFINITE);
                scaleX.setRepeatMode(ObjectAnimator.REVERSE);

                scaleY.setDuration(1000);
                scaleY.setRepeatCount(ObjectAnimator.INFINITE);
                scaleY.setRepeatMode(ObjectAnimator.REVERSE);

                animators.add(scaleX);
                animators.add(scaleY);

                scaleX.start();
                scaleY.start();
            }
        }
    }

    /**
     * Tints the default (non-themed) home images with MULTIPLY filters from the theme colors. It
     * reloads the six utility icons from their default drawables and tints each with color 2. Does
     * nothing when context is null.
     */
    public static void applyIconTint(Context context) {
        // A custom theme styles these views itself, so the defaults are left alone.
        if (context != null && ThemeManager.getInstance(context).isCustomThemeActive()) return;
        
        if (context != null) {
             if (ringImage != null) {
                 Drawable d = ringImage.getDrawable();
                 if (d != null) d.setColorFilter(ThemeUtils.getColor1(context), PorterDuff.Mode.MULTIPLY);
             }
             if (dialImage != null) {
                 Drawable d = dialImage.getDrawable();
                 if (d != null) d.setColorFilter(ThemeUtils.getColor1(context), PorterDuff.Mode.MULTIPLY);
             }
             if (spinnerIcon != null) {
                 Drawable d = spinnerIcon.getDrawable();
                 if (d != null) d.setColorFilter(Color.parseColor("#50efefef"), PorterDuff.Mode.MULTIPLY);
             }
             if (tintedIcon != null) {
                 Drawable d = tintedIcon.getDrawable();
                 if (d != null) d.setColorFilter(ThemeUtils.getColor2(context), PorterDuff.Mode.MULTIPLY);
             }
             if (logoImage != null) {
                 // The logo is tinted through its background, not its image drawable.
                 Drawable d = logoImage.getBackground();
                 if (d != null) d.setColorFilter(ThemeUtils.getColor3(context), PorterDuff.Mode.MULTIPLY);
             }
             applyButtonTint(context);
         }

         // Apply color tint to the six side icons
         if (context != null) {
             // The weather toggle picks its drawable from the saved state, the same way
             // onCreateView and setWeatherShowing do.
             boolean isWeatherShowing = MainActivity.getSharedPreferences(context).getBoolean("is_weather_showing", false);
             
             int color2 = ThemeUtils.getColor2(context);
    
             if (weatherIcon != null) {
                 // setImageResource runs before getDrawable, so the filter lands on the freshly
                 // loaded drawable rather than the one it replaces.
                 weatherIcon.setImageResource(isWeatherShowing ? R.drawable.home_out : R.drawable.weather);
                 Drawable d = weatherIcon.getDrawable();
                 if (d != null) d.setColorFilter(color2, android.graphics.PorterDuff.Mode.MULTIPLY);
             }
    
             if (searchIcon != null) {
                 searchIcon.setImageResource(R.drawable.search);
                 Drawable d = searchIcon.getDrawable();
                 if (d != null) d.setColorFilter(color2, android.graphics.PorterDuff.Mode.MULTIPLY);
             }
             if (mailIcon != null) {
                 mailIcon.setImageResource(R.drawable.mail);
                 Drawable d = mailIcon.getDrawable();
                 if (d != null) d.setColorFilter(color2, android.graphics.PorterDuff.Mode.MULTIPLY);
             }
             if (cameraIcon != null) {
                 cameraIcon.setImageResource(R.drawable.camera);
                 Drawable d = cameraIcon.getDrawable();
                 if (d != null) d.setColorFilter(color2, android.graphics.PorterDuff.Mode.MULTIPLY);
             }
             if (phoneIcon != null) {
                 phoneIcon.setImageResource(R.drawable.phone);
                 Drawable d = phoneIcon.getDrawable();
                 if (d != null) d.setColorFilter(color2, android.graphics.PorterDuff.Mode.MULTIPLY);
             }
             if (vaultIcon != null) {
                 vaultIcon.setImageResource(R.drawable.vault);
                 Drawable d = vaultIcon.getDrawable();
                 if (d != null) d.setColorFilter(color2, android.graphics.PorterDuff.Mode.MULTIPLY);
             }
             if (menuIcon != null) {
                 // The menu icon is reset to its default image but is not tinted.
                 menuIcon.setImageResource(R.drawable.ic_stroke_heart_settings);
             }
         }
    }

    /**
     * Tints the four vault door overlay images with color 3; the images are null until
     * createOverlayViews has run, and those are skipped.
     */
    public static void applyButtonTint(Context context) {
        if (context == null) return;

        int baseColor = ThemeUtils.getColor3(context);
        
        // Force full opacity before applying the MULTIPLY filter
        int solidColor = baseColor | 0xff000000;

        // Example of the mask above: 0x80336699 | 0xFF000000 = 0xFF336699, so only the alpha byte
        // changes. The filter is set on the ImageView rather than on a drawable, so it also
        // applies to images assigned to these views later.
        if (overlayImage1 != null) overlayImage1.setColorFilter(solidColor, PorterDuff.Mode.MULTIPLY);
        if (overlayImage2 != null) overlayImage2.setColorFilter(solidColor, PorterDuff.Mode.MULTIPLY);
        if (overlayImage3 != null) overlayImage3.setColorFilter(solidColor, PorterDuff.Mode.MULTIPLY);
        if (overlayImage4 != null) overlayImage4.setColorFilter(solidColor, PorterDuff.Mode.MULTIPLY);
    }

    /**
     * Shows the home chrome, then decides whether and how to animate the return. The vault door
     * plays when the style is 6, onStop or resumeAnimationPending asked for a return, and no
     * exemption applies. Other styles play only when resumeAnimationPending is set. The flags are
     * reset at the end, so each request lasts one resume.
     */
    @Override
    public final void onResume() {
        super.onResume();
        setHomeUiVisible(true);

        // Style 6, the vault door, is the default when no style was saved.
        int returnAnimation = MainActivity.getSharedPreferences(context)
                .getInt("which_return_anim", 6);
        
        // Check if vault animation should be skipped for this resume
        boolean skipVaultOnce = MainActivity.getSharedPreferences(context)
                .getBoolean("skip_vault_once", false);
        if (skipVaultOnce) {
            // Consume the flag so subsequent resumes can animate normally
            Prefs.putBoolean(context, "skip_vault_once", false);
        }

        // Determine if we are in a context where the vault animation should be skipped
        boolean shouldSkipVaultAnimationNow = false;
        // An exemption applies outright when widgetsSetup or the one-shot skip flag is set.
        // Otherwise the resume is exempt when the notification drawer view, checked first, or the
        // apps drawer view is visible. A missing view, a lookup that throws or a fragment that is
        // not added leaves it not exempt.
        if (!widgetsSetup && !skipVaultOnce) {
            // Skip while the notification drawer or apps drawer is visible
            if (isAdded()) {
                try {
                    // Check Notification Drawer (Top)
                    View notificationTop = requireActivity().findViewById(R.id.notificationBarTop);
                    if (notificationTop != null && notificationTop.getVisibility() == View.VISIBLE) {
                        shouldSkipVaultAnimationNow = true;
                    } else {
                        // Check Apps Drawer (Bottom)
                        View appsDrawerBottom = requireActivity().findViewById(R.id.applicationsDrawerBottom);
                        if (appsDrawerBottom != null && appsDrawerBottom.getVisibility() == View.VISIBLE) {
                            shouldSkipVaultAnimationNow = true;
                        }
                    }
                } catch (Exception e) {
                    // Ignore if views not found or other issues
                }
            }
        } else {
            shouldSkipVaultAnimationNow = true;
        }

        Log.d("VaultDoorAnim",
                "onResume: whichOne=" + returnAnimation
                        + ", hasResumedOnce=" + hasResumedOnce
                        + ", onResumeAnimationAfterClick=" + resumeAnimationPending
                        + ", shouldPlayReturnAnimationOnNextResume=" + shouldPlayReturnAnimation
                        + ", shouldSkipVaultNow=" + shouldSkipVaultAnimationNow);

        // Example: style 6 after the user comes back from another app (onStop set
        // shouldPlayReturnAnimation) with both drawers hidden takes the first branch and schedules
        // the vault door. With the apps drawer visible it takes the second branch and plays
        // nothing, even when resumeAnimationPending is set.
        if (returnAnimation == 6 && (shouldPlayReturnAnimation || resumeAnimationPending) && !shouldSkipVaultAnimationNow) {
            Log.d("VaultDoorAnim", "onResume: triggering vault animation from normal resume");
            scheduleVaultDoorAnimation();
        } else if (returnAnimation == 6 && shouldSkipVaultAnimationNow) {
            Log.d("VaultDoorAnim", "onResume: skipping vault animation for exempt flow");
        } else if (resumeAnimationPending) {
            Log.d("VaultDoorAnim", "onResume: triggering animation from preview/click flow");
            // Style 1: setY places each widget at an absolute position 10% of the height above or
            // below the parent top, 240 px at 2400 px. The animation then moves the top widget's
            // translation back to 0 and the bottom widget's to its 3% resting offset over 500 ms.
            // Ring and dial fade in over 1000 ms.
            if (returnAnimation == 1) {
                // Top Slide Down
                topWidgetContainer.setY(-10 * HomeFragment.screenHeight / 100); // Start from top
                topWidgetContainer.animate().translationY(0).setDuration(500);
                
                bottomWidgetContainer.setY(10 * HomeFragment.screenHeight / 100); // Start from bottom
                bottomWidgetContainer.animate().translationY(3 * HomeFragment.screenHeight / 100).setDuration(500);
                
                // Ring Fade
                ringImage.setAlpha(0);
                ringImage.animate().alpha(1).setDuration(1000);
                
                // Dial Fade
                dialImage.setAlpha(0);
                ViewAnimations.fadeTo(dialImage, 1, 1000);
            }
            else if (returnAnimation == 2) {
                // Tap
                spinnerIcon.animate().rotation(360).setDuration(1000).withEndAction(new DelayedAction(14));

                // Style 2: each icon gets its own random fade length between 400 and 3000 ms, so
                // the icons finish appearing one after another in an unpredictable order.
                weatherIcon.setAlpha(0);
                int weatherDelay = ThemeUtils.randomInRange(400, 3000);
                weatherIcon.animate().alpha(1).setDuration(weatherDelay);

                searchIcon.setAlpha(0);
                int searchDelay = ThemeUtils.randomInRange(400, 3000);
                searchIcon.animate().alpha(1).setDuration(searchDelay);

                mailIcon.setAlpha(0);
                int mailDelay = ThemeUtils.randomInRange(400, 3000);
                mailIcon.animate().alpha(1).setDuration(mailDelay);

                cameraIcon.setAlpha(0);
                int cameraDelay = ThemeUtils.randomInRange(400, 3000);
                cameraIcon.animate().alpha(1).setDuration(cameraDelay);

                phoneIcon.setAlpha(0);
                int phoneDelay = ThemeUtils.randomInRange(400, 3000);
                phoneIcon.animate().alpha(1).setDuration(phoneDelay);

                vaultIcon.setAlpha(0);
                int vaultDelay = ThemeUtils.randomInRange(400, 3000);
                vaultIcon.animate().alpha(1).setDuration(vaultDelay);

            }
            else if (returnAnimation == 3) {
                // Up
                if (HomeAppsController.container != null) {
                    // Style 3: each RelativeLayout child of the apps grid grows from scale 0 over
                    // its own random length between 300 and 600 ms. Other child types and a
                    // missing grid are skipped.
                    ViewGroup viewGroup = HomeAppsController.getContainer();
                    if (viewGroup != null) {
                        for (int i = 0; i < viewGroup.getChildCount(); i++) {
                            View child = viewGroup.getChildAt(i);
                            if (child instanceof RelativeLayout) {
                                RelativeLayout relativeLayout = (RelativeLayout) child;
                                int randomDelay = ThemeUtils.randomInRange(300, 600);
                                relativeLayout.setScaleX(0);
                                relativeLayout.setScaleY(0);
                                // Both calls use the same ViewPropertyAnimator, so the second
                                // setDuration also governs the scaleX set just before and the two
                                // axes stay in step.
                                relativeLayout.animate().scaleX(1).setDuration(randomDelay);
                                relativeLayout.animate().scaleY(1).setDuration(randomDelay);
                            }
                        }
                    }
                }
            }
            else if (returnAnimation == 4) {
                // Pop effect for icons
                if (HomeAppsController.container != null) {
                    ViewGroup viewGroup = HomeAppsController.getContainer();
                    if (viewGroup != null) {
                        for (int i = 0; i < viewGroup.getChildCount(); i++) {
                            View child = viewGroup.getChildAt(i);
                            if (child instanceof RelativeLayout) {
                                RelativeLayout relativeLayout = (RelativeLayout) child;
                                // Style 4: children start at 1.4x and settle to 1x over a random
                                // 300 to 1000 ms, then widgets, ring and dial return as in style
                                // 1. All of it is skipped when the grid is missing.
                                int delay = ThemeUtils.randomInRange(300, 1000);
                                relativeLayout.setScaleX(1.4f);
                                relativeLayout.setScaleY(1.4f);
                                relativeLayout.animate().scaleX(1).setDuration(delay);
                                relativeLayout.animate().scaleY(1).setDuration(delay);
                            }
                        }
                        
                        // Widgets Slide Down
                        topWidgetContainer.setY(-10 * HomeFragment.screenHeight / 100);
                        topWidgetContainer.animate().translationY(0).setDuration(500);
                        
                        bottomWidgetContainer.setY(10 * HomeFragment.screenHeight / 100);
                        bottomWidgetContainer.animate().translationY(3 * HomeFragment.screenHeight / 100).setDuration(500);
                        
                        // Ring Fade
                        ringImage.setAlpha(0);
                        ringImage.animate().alpha(1).setDuration(1000);
                        
                        // Dial Fade
                        dialImage.setAlpha(0);
                        ViewAnimations.fadeTo(dialImage, 1, 1000);
                    }
                }
            }
            else if (returnAnimation == 5) {
                // Center
                if (HomeAppsController.container != null) {
                    ViewGroup viewGroup = HomeAppsController.getContainer();
                    if (viewGroup != null) {
                        for (int i = 0; i < viewGroup.getChildCount(); i++) {
                            View child = viewGroup.getChildAt(i);
                            if (child instanceof RelativeLayout) {
                                RelativeLayout relativeLayout = (RelativeLayout) child;
                                ThemeUtils.randomInRange(300, 1500);
                                relativeLayout.setRotation(0);
                                relativeLayout.setScaleX(0.1f);
                                relativeLayout.setScaleY(0.1f);
                                // Style 5: each child spins from 0 to -360 degrees while growing
                                // from 0.1x to 1x over 500 ms. The side icons then fade in as in
                                // style 2, the widgets slide as in style 1 and the spinner turns a
                                // further 25 degrees.
                                relativeLayout.animate().rotation(-360).setDuration(500);
                                relativeLayout.animate().scaleX(1).setDuration(500);
                                relativeLayout.animate().scaleY(1).setDuration(500);
                            }
                        }
                        
                        // Side Icons Pop
                        weatherIcon.setAlpha(0);
                        int weatherDelay = ThemeUtils.randomInRange(400, 3000);
                        weatherIcon.animate().alpha(1).setDuration(weatherDelay);

                        searchIcon.setAlpha(0);
                        int searchDelay = ThemeUtils.randomInRange(400, 3000);
                        searchIcon.animate().alpha(1).setDuration(searchDelay);

                        mailIcon.setAlpha(0);
                        int mailDelay = ThemeUtils.randomInRange(400, 3000);
                        mailIcon.animate().alpha(1).setDuration(mailDelay);

                        cameraIcon.setAlpha(0);
                        int cameraDelay = ThemeUtils.randomInRange(400, 3000);
                        cameraIcon.animate().alpha(1).setDuration(cameraDelay);

                        phoneIcon.setAlpha(0);
                        int phoneDelay = ThemeUtils.randomInRange(400, 3000);
                        phoneIcon.animate().alpha(1).setDuration(phoneDelay);

                        vaultIcon.setAlpha(0);
                        int vaultDelay = ThemeUtils.randomInRange(400, 3000);
                        vaultIcon.animate().alpha(1).setDuration(vaultDelay);
                        
                        // Widgets Slide Down
                        topWidgetContainer.setY(-10 * HomeFragment.screenHeight / 100);
                        topWidgetContainer.animate().translationY(0).setDuration(500);
                        
                        bottomWidgetContainer.setY(10 * HomeFragment.screenHeight / 100);
                        bottomWidgetContainer.animate().translationY(3 * HomeFragment.screenHeight / 100).setDuration(500);
                        
                        // Center Spinner
                        spinnerIcon.animate().rotationBy(25).setDuration(1000);
                    }
                }
            }
            else if (returnAnimation == 6) {
                Log.d("VaultDoorAnim", "onResume: preview flow requested vault animation");
                scheduleVaultDoorAnimation();
            }
        }

        // Reset flags
        resumeAnimationPending = false;
        // Cleared even when no branch ran, so a request that was exempt or unmatched is dropped
        // rather than carried to a later resume.
        shouldPlayReturnAnimation = false;
        widgetsSetup = false;
        hasResumedOnce = true;
    }

    /**
     * Arms the return animation for the next onResume, but only once the fragment has resumed at
     * least once.
     */
    @Override
    public final void onStop() {
        super.onStop();
        // Mark that when we next resume, we should play the open animation
        // Only do this if we have been on screen at least once
        if (hasResumedOnce) {
            shouldPlayReturnAnimation = true;
            Log.d("VaultDoorAnim", "onStop: set shouldPlayReturnAnimationOnNextResume=true");
        }
    }

    /**
     * Creates the full-screen overlay views for the vault door animation.
     */
    public final void createOverlayViews() {
        // Builds a full-window FrameLayout: a black backdrop view followed by four full-size image
        // views for the door pieces. They are added in that order, so the images draw above the
        // backdrop. The overlay starts GONE and non-clickable until playVaultDoorAnimation reveals
        // it.
        if (!isAdded()) return;

        // An overlay already attached to a parent is reused, so repeated onCreateView calls do not
        // stack overlays.
        if (overlayLayout != null && overlayLayout.getParent() != null) return; // Already exists

        // Added to the decor view, the root of the window, so the overlay sits above the
        // activity's content view rather than inside this fragment's layout.
        ViewGroup decor = (ViewGroup) requireActivity().getWindow().getDecorView();

        // Create Overlay Layout
        overlayLayout = new FrameLayout(requireContext());
        overlayLayout.setVisibility(View.GONE);
        overlayLayout.setClickable(false);
        overlayLayout.setFocusable(false);
        
        // Create Solid Overlay View
        overlayView = new View(requireContext());
        overlayView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        overlayView.setBackgroundColor(Color.BLACK);
        overlayView.setAlpha(0f);
        overlayView.setVisibility(View.GONE);

        overlayImage1 = new ImageView(requireContext());
        overlayImage1.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // FIT_XY stretches each door image to the overlay's full size, whatever the image's aspect
        // ratio.
        overlayImage1.setScaleType(ImageView.ScaleType.FIT_XY);

        overlayImage2 = new ImageView(requireContext());
        overlayImage2.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        overlayImage2.setScaleType(ImageView.ScaleType.FIT_XY);

        overlayImage3 = new ImageView(requireContext());
        overlayImage3.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        overlayImage3.setScaleType(ImageView.ScaleType.FIT_XY);

        overlayImage4 = new ImageView(requireContext());
        overlayImage4.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        overlayImage4.setScaleType(ImageView.ScaleType.FIT_XY);

        // Background first, then the four door images
        overlayLayout.addView(overlayView);
        overlayLayout.addView(overlayImage1);
        overlayLayout.addView(overlayImage2);
        overlayLayout.addView(overlayImage3);
        overlayLayout.addView(overlayImage4);
        
        decor.addView(overlayLayout, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Opens the vault door. It resets the door images, shows the overlay with the black backdrop
     * fully opaque and posts a runnable that gets the Y duration, interpolator and both travel
     * distances. A second posted runnable does the cleanup. Returns early when any overlay view is
     * missing or a run is already in progress.
     */
    public final void playVaultDoorAnimation() {
        if (overlayLayout == null || overlayImage1 == null || overlayImage2 == null || overlayImage3 == null || overlayImage4 == null) {
            Log.d("VaultDoorAnim", "playVaultDoorAnimation: required views are null");
            return;
        }
        if (vaultAnimating) {
            Log.d("VaultDoorAnim", "playVaultDoorAnimation: skipped because animation already running");
            return;
        }

        // Set before anything else, so a second call before cleanup returns at the check above.
        vaultAnimating = true;

        // Reset stale state
        resetIconTransforms();

        // SETUP
        final int duration = 680;
        
        overlayLayout.setVisibility(View.VISIBLE);
        // bringToFront moves the overlay above any decor children added after it.
        overlayLayout.bringToFront();
        overlayLayout.setClickable(false);
        overlayLayout.setFocusable(false);

        if (overlayView != null) {
            overlayView.setVisibility(View.VISIBLE);
            overlayView.setAlpha(1f); // Start fully hiding
        }

        // Travel distances based on overlay and screen dimensions
        float slideDistX = Math.max(overlayLayout.getWidth(), screenWidth);
        // Before the first layout the overlay may measure 0, so the screen size is the lower
        // bound. At 1080 x 2400 with an unmeasured overlay, the travel is 1080 px across and 2400
        // px down.
        float slideDistY = Math.max(overlayLayout.getHeight(), screenHeight);

        // Proportional duration for the Y axis
        int durationY = (int) ((slideDistY / Math.max(1f, slideDistX)) * duration);
        // The Y duration scales with the ratio of the two distances, so both axes move at the same
        // speed: 2400 / 1080 x 680 gives 1511 ms. Math.max(1f, ...) keeps the divisor from being
        // zero. The longer duration plus 340 ms, here 1851 ms, is when cleanup fires.
        int opacityDuration = Math.max(duration, durationY);
        int totalAnimTime = opacityDuration + 340;
        
        Log.d("VaultDoorAnim", "playVaultDoorAnimation: starting, overlaySize="
                + overlayLayout.getWidth() + "x" + overlayLayout.getHeight() 
                + ", travelX=" + slideDistX + ", travelY=" + slideDistY
                + ", durationX=" + duration + ", durationY=" + durationY);

        // Ease-out slide
        DecelerateInterpolator glideInterpolator = new DecelerateInterpolator(1.6f);

        // Both delays count from this call: the slide starts 280 ms in, and cleanup fires at
        // totalAnimTime, 1851 ms in the example above.
        overlayLayout.postDelayed(new VaultDoorAnimRunnable(this, durationY, glideInterpolator, slideDistY, slideDistX), 280);

        // Cleanup after the slide finishes
        overlayLayout.postDelayed(new VaultDoorRunnable(this, 3), totalAnimTime);
    }

    /**
     * Replaces whatever fragment sits in homeContainer, removing stale child views first.
     * commitAllowingStateLoss lets the swap go through even after the activity has saved its
     * state; the change is then not part of that saved state.
     */
    public final void replaceContent(Fragment fragment, String tag) {
        homeContainer.removeAllViews();
        homeTransaction = getChildFragmentManager().beginTransaction();
        homeTransaction.replace(R.id.homeContainer, fragment, tag);
        homeTransaction.commitAllowingStateLoss();
    }

    /**
     * Same pattern for the top slot; the TOP_WIDGET tag is how other methods find this widget
     * again.
     */
    public final void setTopWidget(InfoWidgetFragment infoWidgetFragment) {
        topWidgetContainer.removeAllViews();
        topWidgetTransaction = getChildFragmentManager().beginTransaction();
        topWidgetTransaction.replace(R.id.topWidgetContainer, infoWidgetFragment, "TOP_WIDGET");
        topWidgetTransaction.commitAllowingStateLoss();
    }

    /**
     * Same pattern for the bottom slot, tagged BOTTOM_WIDGET.
     */
    public final void setBottomWidget(BottomWidgetFragment bottomWidget) {
        bottomWidgetContainer.removeAllViews();
        bottomWidgetTransaction = getChildFragmentManager().beginTransaction();
        bottomWidgetTransaction.replace(R.id.bottomWidgetContainer, bottomWidget, "BOTTOM_WIDGET");
        bottomWidgetTransaction.commitAllowingStateLoss();
    }

    /**
     * Undoes playVaultDoorAnimation. It hides the overlay and backdrop, cancels any backdrop fade,
     * resets the door images and the vault door's scale, then clears vaultAnimating. A call while
     * no run is active does nothing, so an extra cleanup has no effect.
     */
    public final void finishVaultAnimation() {
        if (!vaultAnimating) {
            return;
        }

        if (overlayLayout != null) {
            overlayLayout.setVisibility(View.GONE);
            overlayLayout.setClickable(false);
            overlayLayout.setFocusable(false);
        }
        if (overlayView != null) {
            overlayView.animate().cancel();
            overlayView.setAlpha(0f);
            overlayView.setVisibility(View.GONE);
        }

        // Full reset of all animated properties at the end of the sequence
        resetIconTransforms();
        if (vaultDoor != null) {
            vaultDoor.setScaleX(1f);
            vaultDoor.setScaleY(1f);
        }

        vaultAnimating = false;
        Log.d("VaultDoorAnim", "playVaultDoorAnimation: finished and touch restored");
    }


    /**
     * Returns a bitmap the size of original in which only destRect holds pixels. The srcRect area
     * of original is scaled into destRect, and the rest stays transparent because a freshly
     * created ARGB_8888 bitmap starts fully transparent. Example: for a 200 x 100 original with
     * both rects (0,0,100,100), the left half is copied and the right half is empty.
     */
    public static Bitmap cropBitmap(Bitmap original, Rect srcRect, Rect destRect) {
        // Create a new bitmap with the full original size
        Bitmap transparentBitmap = Bitmap.createBitmap(
                original.getWidth(),
                original.getHeight(),
                Bitmap.Config.ARGB_8888
        );

        // Draw the cropped part onto the transparent bitmap at destRect
        Canvas canvas = new Canvas(transparentBitmap);
        // A null Paint draws with default settings. When srcRect and destRect differ in size, the
        // source area is scaled to fill destRect.
        canvas.drawBitmap(original, srcRect, destRect, null);

        return transparentBitmap;
    }

    /**
     * Fades the center icon out or back to its resting alpha.
     */
    public static void setCenterIconAlpha(boolean makeTransparent) {
        if (spinnerIcon == null) return;
        // 0.8 is the spinner's resting opacity, the same value that setHomeUiVisible,
        // setSettingsMode and resetToHome restore.
        float targetAlpha = makeTransparent ? 0f : 0.8f;
        ViewAnimations.fadeTo(spinnerIcon, targetAlpha, 300);
    }

    /**
     * Hides or shows the widgets and home decorations, recording the state in
     * ThemeUtils.widgetsHidden. Hiding slides the widgets out, fades the corner and center images
     * and shrinks homeContainer to nothing. Showing makes the pulse visible and runs a 300 ms
     * phoneIcon translation back to 0 with its own end action. Views other than topWidgetContainer
     * are used unchecked, so this needs onCreateView to have run.
     */
    public static void setWidgetsHidden(boolean hide) {
        if (topWidgetContainer == null) return;
        
        if (hide) {
            if (pulseContainer != null) {
                pulseContainer.setVisibility(View.GONE);
            }
            ThemeUtils.widgetsHidden = true;
            // Hide with upward slide animation
            topWidgetContainer.animate().translationY(-25 * HomeFragment.screenHeight / 100).setDuration(300);
            // At 2400 px height each widget moves 600 px: the top one up, the bottom one down.
            bottomWidgetContainer.animate().translationY(25 * HomeFragment.screenHeight / 100).setDuration(300);
            ViewAnimations.fadeTo(leftIcon, 0f, 300);
            ViewAnimations.fadeTo(rightIcon, 0f, 300);
            ViewAnimations.fadeTo(bottomLeftIcon, 0f, 300);
            ViewAnimations.fadeTo(bottomRightIcon, 0f, 300);
            ViewAnimations.fadeTo(spinnerIcon, 0f, 300);
            ViewAnimations.fadeTo(tintedIcon, 0f, 300);
            logoImage.animate().alpha(0f).setDuration(500);
            // animate() returns the same ViewPropertyAnimator for a view, so this scaleX and the
            // scaleY below run as one 300 ms animation. The end action fires once, when both end.
            homeContainer.animate().scaleX(0f).setDuration(300);
            homeContainer.animate()
                    .scaleY(0f)
                    .withEndAction(new DelayedAction(12))
                    .setDuration(300);
        } else {
            ThemeUtils.widgetsHidden = false;
            if (pulseContainer != null) {
                pulseContainer.setVisibility(View.VISIBLE);
            }
    
            phoneIcon.animate().translationX(0).withEndAction(new DelayedAction(13)).setDuration(300);
        }
    }


    
    /**
     * Rebuilds the pulse effect from preferences. With "pulse_on_off" off, any running pulse is
     * stopped and the container emptied. Otherwise the old pulse is stopped and replaced by a new
     * PulsatorLayout, with a transparent oval view added over it.
     */
    public static void setupPulse(Context context) {
        if (pulseContainer != null) {
            // The pulse counts as on when the key was never saved.
            if (!MainActivity.getSharedPreferences(context).getBoolean("pulse_on_off", true)) {
                if (pulsator != null) {
                    pulsator.stop();
                }
                pulseContainer.removeAllViews();
                return;
            }

            // Ensure clean state
            pulseContainer.removeAllViews();
            // Clearing first means a repeated call never leaves two pulses in the container.
            if (pulsator != null) {
                pulsator.stop();
                pulsator = null;
            }
            
            // New Plain Pulsator
            pulsator = new PulsatorLayout(context);
            // The pulse is a centered square as wide as the screen, 1080 x 1080 px at the example
            // width.
            RelativeLayout.LayoutParams pulsatorParams = new RelativeLayout.LayoutParams(screenWidth, screenWidth);
            pulsatorParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            pulsator.setLayoutParams(pulsatorParams);
            
            // Apply Settings
            int sizeX = MainActivity.getSharedPreferences(context).getInt("pulse_size", 0);
            // pulse_size 0 gives 1.8x, 1 gives 2.0x and any other value 2.2x, on both axes. At
            // 1080 px wide, size 0 draws the pulse about 1944 px across.
            pulsator.setScaleX(sizeX == 0 ? 1.8f : sizeX == 1 ? 2.0f : 2.2f);
            int sizeY = MainActivity.getSharedPreferences(context).getInt("pulse_size", 0);
            pulsator.setScaleY(sizeY == 0 ? 1.8f : sizeY == 1 ? 2.0f : 2.2f);
            
            pulsator.setColor(ThemeUtils.getPulseColor(context));
            // When unset, pulse_duration defaults to 5000 and pulse_count to 3.
            pulsator.setDuration(MainActivity.getSharedPreferences(context).getInt("pulse_duration", 5000));
            pulsator.setCount(MainActivity.getSharedPreferences(context).getInt("pulse_count", 3));
            
            pulsator.setRingWidthDp(40f);
            pulsator.setStartOffsetDp(100f);

            pulsator.start();

            // Transparent circle on top of the pulsator
            View blocking = new android.widget.ImageView(context);
            RelativeLayout.LayoutParams blockingParams = new RelativeLayout.LayoutParams(screenWidth, screenWidth);
            blockingParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            blocking.setLayoutParams(blockingParams);

            android.graphics.drawable.GradientDrawable drawable = new android.graphics.drawable.GradientDrawable();
            drawable.setShape(android.graphics.drawable.GradientDrawable.OVAL);

            drawable.setColor(android.graphics.Color.parseColor("#00000000"));
            blocking.setBackground(drawable);

            // Added after the pulsator, the circle view draws on top of it with the same size and
            // centering.
            pulseContainer.addView(pulsator);
            pulseContainer.addView(blocking);
        }
    }

    /**
     * Shows either homeContainer or settingsLayer, never both. overlayVisible mirrors the state.
     */
    public static void setOverlayVisible(boolean visible) {
        // homeContainer, settingsLayer and logoImage are used without null checks, so this needs
        // onCreateView to have run. Hiding the layer also animates the logo back to rotation 0.
        if (visible) {
            ThemeUtils.overlayVisible = true;
            homeContainer.setVisibility(View.GONE);
            settingsLayer.setVisibility(View.VISIBLE);
        } else {
            ThemeUtils.overlayVisible = false;
            settingsLayer.setVisibility(View.GONE);
            homeContainer.setVisibility(View.VISIBLE);
            logoImage.animate().rotation(0);
        }
    }


    /**
     * Puts the four door images back at their layout position and full opacity.
     * playVaultDoorAnimation calls it before a run and finishVaultAnimation after, so each run
     * starts from the same place. Images not created yet are skipped.
     */
    public static void resetIconTransforms() {
        if (overlayImage1 != null) {
            overlayImage1.setTranslationX(0f);
            overlayImage1.setTranslationY(0f);
            overlayImage1.setAlpha(1f);
        }
        if (overlayImage2 != null) {
            overlayImage2.setTranslationX(0f);
            overlayImage2.setTranslationY(0f);
            overlayImage2.setAlpha(1f);
        }
        if (overlayImage3 != null) {
            overlayImage3.setTranslationX(0f);
            overlayImage3.setTranslationY(0f);
            overlayImage3.setAlpha(1f);
        }
        if (overlayImage4 != null) {
            overlayImage4.setTranslationX(0f);
            overlayImage4.setTranslationY(0f);
            overlayImage4.setAlpha(1f);
        }
    }

    /**
     * Fades the home screen back for the settings menu, or restores it, tracking the state in
     * ThemeUtils.settingsMenuOpen. Opening takes 350 ms and posts the ManagerRunnable with the
     * given FragmentManager 400 ms later, after those fades have ended. Closing takes 500 ms and
     * first calls ThemeUtils.rotateViews(0f).
     */
    public static void setSettingsMode(FragmentManager fragmentManager, boolean openMenu) {
        if (topWidgetContainer == null) return;


        if (openMenu) {
            ThemeUtils.settingsMenuOpen = true;

            // At 2400 px height the top widget rises 216 px (9%). Merged with the alpha call
            // below, it moves and fades to 0.2 in one animation.
            topWidgetContainer.animate().translationY(-9 * HomeFragment.screenHeight / 100).setDuration(350);
            topWidgetContainer.animate().alpha(0.2f).setDuration(350);
            bottomWidgetContainer.animate().alpha(0.2f).setDuration(350);
            homeContainer.animate().alpha(0f).setDuration(350).setDuration(350);

            ViewAnimations.fadeTo(weatherIcon, 0.1f, 350);
            ViewAnimations.fadeTo(searchIcon, 0.1f, 350);
            ViewAnimations.fadeTo(mailIcon, 0.1f, 350);
            ViewAnimations.fadeTo(cameraIcon, 0.1f, 350);
            ViewAnimations.fadeTo(phoneIcon, 0.1f, 350);
            ViewAnimations.fadeTo(vaultIcon, 0.1f, 350);
            ViewAnimations.fadeTo(tintedIcon, 0.0f, 350);

            spinnerIcon.animate().alpha(0.05f).setDuration(350);
            
            // A fresh Handler made on this thread posts the runnable; the 400 ms delay is longer
            // than the 350 ms fades above.
            new Handler().postDelayed(new ManagerRunnable(24, fragmentManager), 400);
        } else {
            ThemeUtils.settingsMenuOpen = false;
            ThemeUtils.rotateViews(0f);
            topWidgetContainer.animate().translationY(0).setDuration(500);
            topWidgetContainer.animate().alpha(1f).setDuration(500);
            bottomWidgetContainer.animate().alpha(1f).setDuration(500);
            homeContainer.animate().alpha(1f).setDuration(500);

            ViewAnimations.fadeTo(weatherIcon, 1f, 500);
            ViewAnimations.fadeTo(searchIcon, 1f, 500);
            ViewAnimations.fadeTo(mailIcon, 1f, 500);
            ViewAnimations.fadeTo(cameraIcon, 1f, 500);
            ViewAnimations.fadeTo(phoneIcon, 1f, 500);
            ViewAnimations.fadeTo(vaultIcon, 1f, 500);
            ViewAnimations.fadeTo(tintedIcon, 1f, 500);

            // Brings the spinner back to its resting opacity of 0.8 rather than full opacity.
            ViewAnimations.fadeTo(spinnerIcon, 0.8f, 500);
        }
    }


    /**
     * Gives a utility icon the scale touch response. A later setOnTouchListener on the same view
     * replaces it, as happens for vaultIcon.
     */
    public static void setTouchFeedback(final ImageView view) {
        if (view == null) return;

        view.setOnTouchListener(new ScaleTouchListener(4));
    }



    /**
     * Puts the home apps grid back at once, without the animated path of setWeatherShowing. It
     * acts only when the fragment is added, has a context, homeContainer exists and the center
     * slot holds a WeatherFragment; otherwise it does nothing. It clears weatherTransitioning, so
     * toggling works again afterwards.
     */
    public static void resetToHome(HomeFragment homeFragment) {
       if (homeFragment.isAdded() && homeFragment.context != null && homeContainer != null
               && homeFragment.getChildFragmentManager().findFragmentById(R.id.homeContainer) instanceof WeatherFragment) {
            // Reset transition lock
            homeFragment.weatherTransitioning = false;

            // Clear any in-progress animations and reset floating icons/container immediately
            homeContainer.clearAnimation();
            // Cancelling drops the pending end action of the setWeatherShowing animation, since
            // end actions run only when an animation ends normally.
            homeContainer.animate().cancel();
            if (spinnerIcon != null) {
                spinnerIcon.clearAnimation();
                spinnerIcon.animate().cancel();
                spinnerIcon.setScaleX(1f);
                spinnerIcon.setScaleY(1f);
                spinnerIcon.setAlpha(0.8f);
                spinnerIcon.setVisibility(View.VISIBLE);
            }
            // Update prefs
            Prefs.putBoolean(homeFragment.context, "is_weather_showing", false);
            // Update icon
             if (weatherIcon != null) {
                if (ThemeManager.getInstance(homeFragment.context).isCustomThemeActive()) {
                    ThemeManager.getInstance(homeFragment.context).applyUtil1Icon(homeFragment.context, weatherIcon, false);
                } else {
                    weatherIcon.setImageResource(R.drawable.weather);
                    Drawable drawable = weatherIcon.getDrawable();
                    if (drawable != null) {
                        drawable.setColorFilter(ThemeUtils.getColor2(homeFragment.context), PorterDuff.Mode.MULTIPLY);
                    }
                }
            }
            // Update widget icon
            Fragment topWidgetFragment = homeFragment.getChildFragmentManager().findFragmentByTag("TOP_WIDGET");
            if (topWidgetFragment instanceof InfoWidgetFragment) {
                ((InfoWidgetFragment) topWidgetFragment).animateWeather(false);
            }
            // Back to home apps immediately (no animation)
            homeContainer.setAlpha(1f);
            homeContainer.setScaleX(1f);
            homeContainer.setScaleY(1f);
            homeContainer.setVisibility(View.VISIBLE);
            // The container's alpha, scale and visibility are reset by hand above, since the
            // cancelled animation no longer brings them back. Then the apps grid replaces the
            // weather fragment.
            homeFragment.replaceContent(new HomeAppsController(), "HOME_CONTAINER");
        }
    }

    /**
     * Defers the vault door to a later main-thread turn through vaultDoor, or through the root
     * view when vaultDoor is not set. It plays immediately when neither exists.
     */
    public final void scheduleVaultDoorAnimation() {
        View anchor = vaultDoor;
        if (anchor == null) {
            anchor = getView();
        }
        if (anchor == null) {
            Log.d("VaultDoorAnim", "scheduleVaultDoorAnimation: no anchor view, playing immediately");
            playVaultDoorAnimation();
            return;
        }
        anchor.post(new VaultDoorRunnable(this, 2));
    }
}
