/*
 * Runs one of many small launcher actions, picking the branch by the integer action code given at
 * construction and treating the target object as whatever type that branch expects. Most branches
 * are one-shot UI steps on shared static views and helper state: dismissing or showing option
 * popups, starting app-details, uninstall, dialer or settings-page activities, and resetting
 * home-screen animations. Two branches carry real logic: a flashlight toggle that finds a back
 * camera with a flash and recolours the torch icon, and a search refresh that rebuilds app matches
 * and requests suggestions. Any code without a case falls through to a voice-assistant launcher
 * that tries a chain of intents in order.
 */
package zennotec.launcher.orbitui.ui.customs;

import intents.TaskUtils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.provider.Settings;
import android.speech.RecognizerIntent;
import android.text.TextUtils;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager2.widget.ViewPager2;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.themes.ThemeManager;
import zennotec.launcher.orbitui.ui.AppEntry;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.SettingsPage;
import zennotec.launcher.orbitui.ui.ThemeUtils;
import zennotec.launcher.orbitui.ui.dialer.DialerActivity;

import app.launcher.home.ActionClickListener;
import app.launcher.home.AppRegistry;
import app.launcher.home.HomeAppsController;
import app.launcher.home.HomeFragment;
import app.launcher.home.MenuClickListener;
import home.TutorialPageFragment;
import app.launcher.home.SearchFragment;
import app.launcher.home.RefreshTimerTask;

import app.wallpaper.preview.SearchTextWatcher;

import tasks.DelayedAction;



import holders.FragmentRef;

import styles.TextStyleFragment;

import tasks.BackgroundTask;


import java.util.ArrayList;
import broadcast.RefreshBroadcasts;


/**
 * Runs one of several small UI and background actions, chosen by the action code.
 */
public final class ActionRunnable implements Runnable {
    /**
     * Selects the branch in run(); codes without a case, such as 6 to 14, 16 to 18, negatives or
     * anything above 28, go to the voice-assistant default.
     */
    public final int action;
    /**
     * Cast in each branch to the type that branch needs, so a mismatch between action and target
     * type throws ClassCastException when run() executes; only code 22 checks it for null.
     */
    public final Object target;
    public ActionRunnable(int action, Object target) {
        this.action = action;
        this.target = target;
    }
    @Override
    public final void run() {
        // Both locals sit at method scope because the switch body is one scope; cameraId is filled
        // by the torch search in case 26 and defaultActivity by the assistant lookup in the
        // default branch.
        String cameraId = null;
        ComponentName defaultActivity = null;
        switch (action) {
        case 0:
            final AppInfoClick appDetails = (AppInfoClick) target;
            // An open popup is dismissed before leaving for settings; null means none was created.
            if (TimeWidgetHelper.popupWindow != null) TimeWidgetHelper.popupWindow.dismiss();
            try {
                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.parse("package:" + appDetails.packageName));
                ((Activity) appDetails.activity).startActivity(intent);
                return;
            } catch (ActivityNotFoundException e3) {
                Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
                ((Activity) appDetails.activity).startActivity(intent);
                return;
            }
        case 1: {
            final UninstallClick uninstallClick = (UninstallClick) target;
            ((LinearLayout) uninstallClick.itemLayout).setBackgroundColor(Color.TRANSPARENT);
            TimeWidgetHelper.closeOptions();
            Context context = uninstallClick.context;
            Intent intent = new Intent(context, UninstallOtherAppsActivity.class);
            // The package to remove is passed under the package_name extra.
            intent.putExtra("package_name", (String) uninstallClick.packageName);
            context.startActivity(intent);
            return;
        }
        case 2:
            if (TimeWidgetHelper.popupWindow != null) TimeWidgetHelper.popupWindow.dismiss();
            // Codes 2 and 3 differ only in the boolean passed to applyOption for the chosen item.
            TimeWidgetHelper.applyOption(((OptionClick) target).item, true);
            return;
        case 3:
            if (TimeWidgetHelper.popupWindow != null) TimeWidgetHelper.popupWindow.dismiss();
            TimeWidgetHelper.applyOption(((OptionClick) target).item, false);
            return;
        case 4:
            final AddHomeAppClick addClick = (AddHomeAppClick) target;
            AppPickerAdapter adapter = (AppPickerAdapter) addClick.adapter;
            // The user handle is turned into a string by concatenation and the app goes to the
            // slot position held by the adapter; the broadcast afterwards reloads the home icons
            // so the new entry appears.
            ThemeUtils.addHomeApp(adapter.context, addClick.packageName, addClick.className, addClick.user + "", true, adapter.position);
            RefreshBroadcasts.loadHomeIconsAndApps(adapter.context);
            // The picker dialog is only dismissed when it exists and is showing.
            if(TimeWidgetHelper.dialog != null && TimeWidgetHelper.dialog.isShowing()) {
                TimeWidgetHelper.dialog.dismiss();
            }
            return;
        case 5:
            final RecentAppsFragment recentApps = (RecentAppsFragment) target;
            // Options are shown only while the fragment is attached, but the haptic pulse below
            // runs either way on the static anchor view.
            if(recentApps.getActivity() != null) {
                TimeWidgetHelper.showOptions(
                recentApps.getActivity(),
                RecentAppsFragment.optionsAnchor,
                RecentAppsFragment.optionsOverlay,
                RecentAppsFragment.optionsPanel,
                RecentAppsFragment.optionsContainer,
                RecentAppsFragment.optionsTitle,
                RecentAppsFragment.optionsIcon,
                RecentAppsFragment.optionsBackground,
                false, false, false, null
                );
            }
            RecentAppsFragment.optionsAnchor.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
            return;
        case 15:
            // The typeface and the text watcher, built with code 2 and this fragment, are applied
            // only while the fragment is added to its activity.
            TextStyleFragment styleFragment = (TextStyleFragment) ((FragmentRef) target).fragment;
            if (styleFragment.isAdded()) {
                TextStyleFragment.previewInput.setTypeface(styleFragment.typeface);
                TextStyleFragment.previewInput.addTextChangedListener(new SearchTextWatcher(2, styleFragment));
            }
            return;
        case 19:
            final AppRegistry registry = (AppRegistry) target;
            // Unlike code 5, a detached fragment skips both the haptic pulse and the popup.
            if(registry.getActivity() == null) return;
            AppRegistry.optionsAnchor.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
            TimeWidgetHelper.showOptions(
            registry.getActivity(),
            AppRegistry.optionsAnchor,
            AppRegistry.optionsOverlay,
            AppRegistry.optionsPanel,
            AppRegistry.optionsContainer,
            AppRegistry.optionsTitle,
            AppRegistry.optionsIcon,
            AppRegistry.optionsBackground,
            false, false, false, null
            );
            return;
        case 20:
            final Fragment pageFragment = ((FragmentRef) target).fragment;
            // A page without a parent fragment is ignored, so the parent manager lookup below only
            // runs for nested pages.
            if(pageFragment.getParentFragment() == null) return;

            FragmentManager fragmentManager = pageFragment.getParentFragmentManager();
            
            // The sibling page is found by a fixed tag ending in index 1; anything other than a
            // tutorial page with a built inner pager is left alone.
            Fragment fragment = fragmentManager.findFragmentByTag("android:switcher:2131363170:" + 1);

           if(fragment instanceof TutorialPageFragment) {
               final ViewPager2 pager = ((TutorialPageFragment) fragment).innerPager;
               if(pager == null) return;
               ((TutorialPageFragment) fragment).innerPager.setCurrentItem(0, true);
           }
           return;
        case 21:
            ((HomeAppsController) target).overlayView.setVisibility(View.GONE);
            return;
        case 22:
            final View view = (View) target;
            // Null targets are ignored; otherwise the view is shown and marked with a fixed tag
            // string.
            if(view != null) {
               view.setVisibility(View.VISIBLE);
               view.setTag("HOME_APPS_STILL_TAG");
            }
            return;
        case 23:
            final MenuClickListener menuClickListener = (MenuClickListener) target;
            menuClickListener.host.startActivity(new Intent(menuClickListener.host.context, SettingsPage.class));
            // After opening the settings page, a DelayedAction with code 10 is posted one second
            // later on a Handler bound to the current thread's looper.
            new Handler().postDelayed(new DelayedAction(10), 1000);
            return;
        case 24:
            // The target must be a FragmentActivity; any other type fails at this cast.
            final Activity activity = (FragmentActivity) target;
            Intent phoneIntent = new Intent(activity, DialerActivity.class);
            activity.startActivity(phoneIntent);
            return;
        case 25:
            // Every view animates over 300 ms back to its resting state: panel at zero offset,
            // icon at full scale, fade views opaque and the dimmed view at 0.8 alpha.
            HomeFragment.slidePanel.animate().translationY(0).setDuration(300);
            // The bottom panel rests at three percent of the screen height in integer math: a
            // 2400-pixel screen gives 2400*3/100 = 72 pixels, and 1050 gives 31 because the
            // division truncates.
            HomeFragment.bottomPanel.animate().translationY(((HomeFragment.screenHeight*3)/100)).setDuration(300);
            HomeFragment.centerIcon.animate().scaleX(1).setDuration(300);
            HomeFragment.centerIcon.animate().scaleY(1).setDuration(300);
            HomeFragment.firstFadeView.animate().alpha(1).setDuration(300);
            HomeFragment.secondFadeView.animate().alpha(1).setDuration(300);
            HomeFragment.thirdFadeView.animate().alpha(1).setDuration(300);
            HomeFragment.fourthFadeView.animate().alpha(1).setDuration(300);
            HomeFragment.dimmedView.animate().alpha(0.8f).setDuration(300);
            HomeFragment.fifthFadeView.animate().alpha(1).setDuration(300);
            // View rotation is reset to zero alongside the animations.
            ThemeUtils.rotateViews(0);
            return;
        case 26:
            ThemeUtils.rotateViews(0);
            final HomeFragment homeFragment = ((MenuClickListener) target).host;
            // Without a camera reference the user is told and no torch call is made.
            if(homeFragment.camera == null) {
                Toast.makeText(homeFragment.context, "No camera available", Toast.LENGTH_SHORT).show();
            } else {
               // An open popup is dismissed instead of toggling, so this tap only closes it.
               if (TimeWidgetHelper.popupWindow != null && TimeWidgetHelper.popupWindow.isShowing()) {
                    TimeWidgetHelper.popupWindow.dismiss();
                    return;
               } 

               CameraManager cameraManager = (CameraManager) homeFragment.context.getSystemService(Context.CAMERA_SERVICE);
            try {
                // Find the back camera (typically the one facing away from the user)
                for (String id : cameraManager.getCameraIdList()) {
                    android.hardware.camera2.CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(id);
                     // Some devices may not have a flash unit, so check for its availability
                     Boolean flashAvailable = characteristics.get(android.hardware.camera2.CameraCharacteristics.FLASH_INFO_AVAILABLE);
                    Integer lensFacing = characteristics.get(android.hardware.camera2.CameraCharacteristics.LENS_FACING);
                    // Only a back-facing camera with a flash qualifies; the first match wins, and
                    // a null from either characteristic counts as no match.
                    if (flashAvailable != null && flashAvailable && lensFacing != null && lensFacing == android.hardware.camera2.CameraCharacteristics.LENS_FACING_BACK) {
                        cameraId = id;
                        break;
                    }
                }

                // With no qualifying camera the else branch shows the cant_use_flash message.
                if (cameraId != null) {
                    // Toggle torch state (set to true for ON, false for OFF)
                    homeFragment.torchOn = !homeFragment.torchOn;


                        // Set the torch mode.
                        try {
                         // setTorchMode receives the already flipped flag as the requested state.
                         cameraManager.setTorchMode(cameraId, homeFragment.torchOn);
                         // With no icon to recolour, the torch change still stands and only the
                         // styling is skipped.
                         if (HomeFragment.torchIcon == null) {
                                return;
                            }
                            ThemeManager themeManager = ThemeManager.getInstance(homeFragment.context);
                            // Custom themes keep the icon's own colours, so filters are cleared on
                            // both the view and its drawable.
                            if (themeManager.isCustomThemeActive()) {
                                HomeFragment.torchIcon.clearColorFilter();

                                final Drawable drawableTorch = HomeFragment.torchIcon.getDrawable();
                                if (drawableTorch != null) {
                                    drawableTorch.clearColorFilter();
                                }
                            } else {

                                Drawable drawableTorch = HomeFragment.torchIcon.getDrawable();
                                if (drawableTorch == null) {
                                    return;
                                }
                                // Mutating and setting the drawable back makes the colour filter
                                // apply to this instance only, not to other drawables sharing its
                                // state.
                                drawableTorch = drawableTorch.mutate();
        
                                HomeFragment.torchIcon.setImageDrawable(drawableTorch);
        
                                // Torch on uses getColor3 and torch off uses getColor2, blended
                                // with MULTIPLY.
                                final int iconColor = homeFragment.torchOn ? ThemeUtils.getColor3(homeFragment.context) : ThemeUtils.getColor2(homeFragment.context);
        
                                drawableTorch.setColorFilter(iconColor, PorterDuff.Mode.MULTIPLY);
                            }
   
                         } catch (CameraAccessException | IllegalArgumentException e) {
                           e.printStackTrace();
                           // The torch did not change, so the stored state goes back as well.
                           homeFragment.torchOn = !homeFragment.torchOn;
                           Toast.makeText(homeFragment.context, "Unable to toggle flashlight", Toast.LENGTH_SHORT).show();
                       }

                    


                    
                } else {
                    Toast.makeText(homeFragment.context , homeFragment.context .getString(R.string.cant_use_flash), Toast.LENGTH_LONG).show();
                }
            } catch (CameraAccessException e) {
                e.printStackTrace();
                Toast.makeText(homeFragment.context, "Camera access error", Toast.LENGTH_SHORT).show();
            }

            }
            return;
        case 27: {
            // The search fragment is reached through the timer task's fragment reference.
            final SearchFragment searchFragment = (SearchFragment) ((RefreshTimerTask) target).fragment.host;
            // Only the trimmed length decides whether to search; the untrimmed text becomes the
            // query.
            int length = SearchFragment.searchInput.getText().toString().trim().length();
            // All three result lists are emptied on every run, so an empty query leaves them empty
            // with no view changes.
            searchFragment.searchResults.clear();
            ArrayList matches = searchFragment.matchedApps;
            matches.clear();
            searchFragment.extraResults.clear();
            if (length > 0) {
                String query = SearchFragment.searchInput.getText().toString();
                if (searchFragment.searchEnabled) {
                    // Apps whose label starts with the query come first
                    for (AppEntry entry : (ArrayList<AppEntry>) searchFragment.allApps) {
                        // The result view is hidden while no match has been found yet; it is shown
                        // again below only if matches exist.
                        if (matches.size() == 0) {
                            searchFragment.appResultsView.setVisibility(View.GONE);
                        }
                        if (entry.label.toLowerCase().startsWith(query.toLowerCase())) {
                            matches.add(entry);
                        }
                    }
                    // Few prefix hits: also take labels that merely contain the query
                    if (matches.size() < 4) {
                        for (AppEntry entry : (ArrayList<AppEntry>) searchFragment.allApps) {
                            if (entry.label.toLowerCase().contains(query.toLowerCase()) && !matches.contains(entry)) {
                                matches.add(entry);
                            }
                        }
                    }
                    // resultMode is set before updateResults, which runs even when no app matched.
                    searchFragment.resultMode = 3;
                    searchFragment.updateResults();
                    if (matches.size() > 0) {
                        searchFragment.appResultsView.setVisibility(View.VISIBLE);
                    }
                }
                // Suggestions need a context and run even when app search is disabled.
                if (searchFragment.context != null && !TextUtils.isEmpty(query.trim())) {
                    Context context = searchFragment.context;
                    // The preference defaults to enabled; when off, existing suggestions are
                    // cleared and their view hidden.
                    if (!MainActivity.getSharedPreferences(context).getBoolean("auto_correct_suggestions_enabled", true)) {
                        searchFragment.suggestionsView.setVisibility(View.GONE);
                        searchFragment.suggestions.clear();
                        searchFragment.suggestionsAdapter.notifyDataSetChanged();
                    } else {
                        // Each request takes a fresh, higher id from the fragment's counter and
                        // runs off the main thread as BackgroundTask code 4 with the query.
                        int requestId = ++searchFragment.suggestionRequestId;
                        AsyncTask.execute(new BackgroundTask(requestId, 4, searchFragment, query));
                    }
                } else {
                    searchFragment.suggestionsView.setVisibility(View.GONE);
                }
            }
            return;
        }
        case 28:
            final SearchFragment searchFragment = (SearchFragment) target;
            // As with code 5, the haptic pulse below fires even when the popup is skipped.
            if (searchFragment.context != null && searchFragment.getActivity() != null) {
                TimeWidgetHelper.showOptions(
                    searchFragment.getActivity(),
                    SearchFragment.optionsAnchor,
                    SearchFragment.optionsOverlay,
                    SearchFragment.optionsPanel,
                    SearchFragment.optionsContainer,
                    SearchFragment.optionsTitle,
                    SearchFragment.optionsIcon,
                    SearchFragment.optionsBackground,
                    false,
                    false,
                    false,
                    null
                );
            }
            SearchFragment.optionsAnchor.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
            return;
       default:
       final ActionClickListener actionClickListener = (ActionClickListener) target;
       // The voice button's scale is restored to 1 before any launch attempt.
       actionClickListener.fragment.voiceButton.animate().scaleY(1);
       actionClickListener.fragment.voiceButton.animate().scaleX(1);

       Context context  = actionClickListener.fragment.context;
       // Launch attempts run in fixed order and stop at the first one reported as started; the
       // voice-assist and assist intents come first.
       if (
           TaskUtils.tryStartActivity(context, new Intent("android.intent.action.VOICE_ASSIST")) ||
           TaskUtils.tryStartActivity(context, new Intent(Intent.ACTION_ASSIST))
       ) return;

       try {
           // Otherwise the assistant component is read from the secure setting assistant, falling
           // back to voice_interaction_service; any failure while reading or parsing is swallowed
           // and leaves defaultActivity null.
           String current = Settings.Secure.getString(context.getContentResolver(), "assistant");
           ComponentName assistantComponent = TextUtils.isEmpty(current) ? null : ComponentName.unflattenFromString(current);
           if (assistantComponent == null) {
               current = Settings.Secure.getString(context.getContentResolver(), "voice_interaction_service");
               if (!TextUtils.isEmpty(current)) {
                   assistantComponent = ComponentName.unflattenFromString(current);
               }
           }
           if (assistantComponent != null) defaultActivity = assistantComponent;
       } catch (Throwable ignored) {}

       // A found component is started as a main entry in a new task.
       if (defaultActivity != null &&
               TaskUtils.tryStartActivity(context, new Intent(Intent.ACTION_MAIN).setComponent(defaultActivity).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))) {
           return;
       }
       // Next, four fixed assistant packages are tried in the listed order.
       if (TaskUtils.tryLaunchPackage(context, "com.google.android.googlequicksearchbox")
               || TaskUtils.tryLaunchPackage(context, "com.samsung.android.bixby.agent")
               || TaskUtils.tryLaunchPackage(context, "com.samsung.android.app.spage")
               || TaskUtils.tryLaunchPackage(context, "com.huawei.intelligent")) {
           return;
       }

       // Then a free-form speech recogniser is tried, and after it a web search.
       Intent voice = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
               .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
       if (!TextUtils.isEmpty("")) {
         voice.putExtra(RecognizerIntent.EXTRA_PROMPT, "");
       }
       if (TaskUtils.tryStartActivity(context, voice)) {
           return;
       }

       if (TaskUtils.tryStartActivity(context, new Intent(Intent.ACTION_WEB_SEARCH))) {
           return;
       }

       // When every attempt fails the user gets a toast and the voice input settings are opened,
       // with that attempt's result ignored.
       Toast.makeText(context, "No voice assistant available on this device.", Toast.LENGTH_SHORT).show();
       Intent voiceInput = new Intent(Settings.ACTION_VOICE_INPUT_SETTINGS);
       TaskUtils.tryStartActivity(context, voiceInput);
            return;
        }
    }
}
