/*
 * Runs one of several actions for the launcher's settings screens, choosing the action from the
 * integer kind given at construction. What target and extra must hold depends on kind: kind 0
 * needs a MainActivity with its SharedPreferences, kinds 1 to 15 need a SettingsNavListener (kind
 * 7 also takes a View as extra), and any other kind needs a SettingsAppActionListener. Most
 * branches either start another activity or build a dialog whose radio buttons are pre-checked
 * from stored preferences, with the change listener attached afterwards. Other branches set static
 * flags, show a toast, or send a local broadcast and close the page.
 */
package zennotec.launcher.orbitui.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.activities.UnreadNotificationBadge;
import zennotec.launcher.orbitui.ui.customs.LockedAppsActivity;
import zennotec.launcher.orbitui.ui.homefrags.FontsActivity;
import home.DialogShowListener;
import app.launcher.home.HomeFragment;
import settings.SortChoiceListener;
import settings.ThemeChoiceListener;
import util.DimensUtil;

import java.util.List;

/**
 * run() does all of its work in one call and keeps no state between runs, so an instance can be
 * posted to a Handler or run directly.
 */
public final class SettingsActionRunnable implements Runnable {

    /**
     * Picks the branch in run(); 0 to 15 are explicit cases and every other value takes the
     * default branch.
     */
    public final int kind;
    /**
     * Cast in each branch to the type that branch expects, so a target of the wrong type for its
     * kind throws ClassCastException when run() starts.
     */
    public final Object target;
    /**
     * Used only by kind 0, as SharedPreferences, and kind 7, as the View that gets the ripple;
     * other kinds ignore it.
     */
    public final Object extra;

    public SettingsActionRunnable(Object target, int kind, Object extra) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                MainActivity mainActivity = (MainActivity) target;
                SharedPreferences sharedPreferences = (SharedPreferences) extra;
                // When a tutorial is already running, neither the prompt nor the flag write
                // happens, so the flag stays as it was.
                if (!MainActivity.isTutorialMode) {
                    MainActivity.showTutorialPrompt(mainActivity);
                    // The flag is set right after the prompt is shown, not when the user answers
                    // it.
                    sharedPreferences.edit().putBoolean("tutorial_shown_v1", true).apply();
                }
                return;
            }
            case 1: {
                SettingsNavListener navListener = (SettingsNavListener) target;
                // The activity is started from the page, with the page's activity field as the
                // Intent context.
                navListener.page.startActivity(new Intent(navListener.page.activity, IconPackActivity2.class));
                return;
            }
            case 2: {
                SettingsNavListener navListener = (SettingsNavListener) target;
                navListener.page.getClass();
                navListener.page.startActivity(new Intent(navListener.page, FontsActivity.class));
                return;
            }
            case 3: {
                SettingsNavListener navListener = (SettingsNavListener) target;
                navListener.page.getClass();
                // Both static flags are changed before finish() is called, so they already hold
                // their new values when the page closes.
                ThemeUtils.settingsPageClosed = true;
                HomeFragment.resumeAnimationPending = false;
                navListener.page.finish();
                return;
            }
            case 4: {
                SettingsNavListener navListener = (SettingsNavListener) target;
                // Holds the seven labels in order: index 0 means no animation and indices 1 to 6
                // the numbered animations, matching the stored index.
                String[] animNames = new String[7];
                SettingsPage settingsPage = navListener.page;
                SettingsPage context = settingsPage.activity;
                BottomSheetDialog settingsDialog = new BottomSheetDialog(context);
                LayoutInflater inflater = LayoutInflater.from(context);
                View dialogView = inflater.inflate(R.layout.home_setting_dialog, null);
                settingsDialog.setContentView(dialogView);
                // The inflated root gets a black background, with white text and tints on the
                // options added below.
                dialogView.setBackgroundColor(Color.BLACK);
                settingsDialog.setOnShowListener(new DialogShowListener(settingsDialog, 1));
                Typeface font = ThemeUtils.getTypeface(context);
                TextView heading = (TextView) dialogView.findViewById(R.id.settingsName);
                RadioGroup animChoosers = (RadioGroup) dialogView.findViewById(R.id.choosers);
                heading.setText(R.string.return_animation);
                heading.setTypeface(font);
                animNames[0] = context.getString(R.string.no_animation);
                animNames[1] = context.getString(R.string.anim1);
                animNames[2] = context.getString(R.string.anim2);
                animNames[3] = context.getString(R.string.anim3);
                animNames[4] = context.getString(R.string.anim4);
                animNames[5] = context.getString(R.string.anim5);
                animNames[6] = context.getString(R.string.anim6);
                SharedPreferences prefs = MainActivity.getSharedPreferences(context);
                // With nothing stored, index 6, the last option, starts checked.
                int selectedAnim = prefs.getInt("which_return_anim", 6);
                // One button per index 0 to 6; each button's tag is its index as an Integer, for
                // listeners that read the choice back from the tag.
                for(int i = 0; i< 7; i++) {
                    RadioButton animOption = new RadioButton(context);
                    animOption.setText(animNames[i]);
                    animOption.setTag(Integer.valueOf(i));
                    animOption.setTypeface(font);
                    animOption.setTextColor(android.graphics.Color.WHITE);
                    // Checked buttons get solid white and unchecked ones #80FFFFFF, which is white
                    // at alpha 0x80 (128 of 255, about half opacity).
                    int[][] states = new int[][]{new int[]{android.R.attr.state_checked},new int[]{-android.R.attr.state_checked}};
                    int[]colors = new int[]{android.graphics.Color.WHITE, Color.parseColor("#80FFFFFF")};
                    animOption.setButtonTintList(new android.content.res.ColorStateList(states, colors));
                    // Padding is 12 dp left and right and 10 dp top and bottom; dpToPx scales by
                    // density, so on a 3x screen that would be 36 px and 30 px.
                    int paddingHorizontal = DimensUtil.dpToPx(context, 12);
                    int paddingVertical = DimensUtil.dpToPx(context, 10);
                    animOption.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
                    RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // A 4 dp margin above and below each option keeps 8 dp between neighbours.
                    layoutParams.bottomMargin = layoutParams.topMargin = DimensUtil.dpToPx(context, 4);
                    animOption.setLayoutParams(layoutParams);
                    animChoosers.addView(animOption);
                    // Only the button whose index equals the stored value is checked, so a stored
                    // value outside 0 to 6 leaves all seven unchecked.
                    if (selectedAnim == i) {
                        animOption.setChecked(true);
                    }
                }
                // The listener is attached only after the loop, so the setChecked call above does
                // not fire it while the dialog is being filled.
                animChoosers.setOnCheckedChangeListener(new ThemeChoiceListener(context,settingsDialog));
                settingsDialog.show();
                return;
            }
            case 5: {
                SettingsNavListener navListener = (SettingsNavListener) target;
                SettingsPage settingsPage = navListener.page;
                SettingsPage context = settingsPage.activity;
                BottomSheetDialog settingsDialog = new BottomSheetDialog(context);
                LayoutInflater inflater = LayoutInflater.from(context);
                View dialogView = inflater.inflate(R.layout.home_setting_dialog, null);
                settingsDialog.setContentView(dialogView);
                dialogView.setBackgroundColor(Color.BLACK);
                settingsDialog.setOnShowListener(new DialogShowListener(settingsDialog, 1));
                Typeface tf = ThemeUtils.getTypeface(context);
                TextView headingScreenEffect = (TextView) dialogView.findViewById(R.id.settingsName);
                RadioGroup effectChoosers = (RadioGroup) dialogView.findViewById(R.id.choosers);
                headingScreenEffect.setText(R.string.home_screen_sliding);
                headingScreenEffect.setTypeface(tf);
                // Unlike the other branches, this one reads the private "Mypref" file directly and
                // hands the same object to the listener below.
                SharedPreferences preferences = context.getSharedPreferences("Mypref", Context.MODE_PRIVATE);
                // With nothing stored, the choice is "ZoomOutTransformer".
                String chosenEffect = preferences.getString("homesliding", "ZoomOutTransformer");
                // Buttons appear in the order of MainActivity.homeSlidingEffectsName; each
                // button's tag is the effect name itself, not an index.
                for (String effectName : MainActivity.homeSlidingEffectsName) {
                    RadioButton effectRadioButton = new RadioButton(context);
                    effectRadioButton.setText(effectName);
                    effectRadioButton.setTag(effectName);
                    effectRadioButton.setTypeface(tf);
                    effectRadioButton.setTextColor(android.graphics.Color.WHITE);
                    int[][] states = new int[][]{
                            new int[]{android.R.attr.state_checked},
                            new int[]{-android.R.attr.state_checked}
                    };
                    int[] colors = new int[]{
                            android.graphics.Color.WHITE,
                            Color.parseColor("#80FFFFFF")
                    };
                    effectRadioButton.setButtonTintList(new android.content.res.ColorStateList(states, colors));
                    int paddingHorizontal = DimensUtil.dpToPx(context, 12);
                    int paddingVertical = DimensUtil.dpToPx(context, 10);
                    effectRadioButton.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
                    RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.bottomMargin = params.topMargin = DimensUtil.dpToPx(context, 4);
                    effectRadioButton.setLayoutParams(params);
                    effectChoosers.addView(effectRadioButton);
                    // The stored name is compared ignoring case; a name that matches no entry
                    // leaves every button unchecked.
                    if (effectName.equalsIgnoreCase(chosenEffect)) {
                        effectRadioButton.setChecked(true);
                    }
                }
                // As in the animation picker, the listener is attached after pre-checking so that
                // the initial selection is not treated as a change.
                effectChoosers.setOnCheckedChangeListener(new SortChoiceListener(preferences,context,settingsDialog));
                settingsDialog.show();
                return;
            }
            case 6: {
                SettingsNavListener navListener = (SettingsNavListener) target;
                navListener.page.startActivity(new Intent(navListener.page.activity, LockedAppsActivity.class));
                return;
            }
            case 7: {
                SettingsNavListener navListener = (SettingsNavListener) target;
                // The ripple is applied to the View passed as extra, so kind 7 needs a View there.
                ThemeUtils.applyRippleToView((View) extra);
                SettingsPage settingsPage = navListener.page;
                SettingsPage context = settingsPage.activity;
                Intent voiceIntent = new Intent("android.intent.action.VOICE_COMMAND");
                PackageManager pm1 = context.getPackageManager();
                // Activities for the voice-command action come first in the list, followed by
                // those for the assist action.
                List<ResolveInfo> packages = pm1.queryIntentActivities(voiceIntent, PackageManager.MATCH_DEFAULT_ONLY);
                List<ResolveInfo> assistPackages = pm1.queryIntentActivities(new Intent("android.intent.action.ASSIST"), PackageManager.MATCH_DEFAULT_ONLY);
                // The lists are joined without removing duplicates, so an app handling both
                // actions gets two options.
                packages.addAll(assistPackages);
                Dialog dialog = new Dialog(context);
                dialog.setContentView(R.layout.select_assistant_dialog);
                Typeface font = ThemeUtils.getTypeface(context);
                TextView infoText = (TextView) dialog.findViewById(R.id.infoText);
                RadioGroup options = (RadioGroup) dialog.findViewById(R.id.options);
                Button okButton = (Button) dialog.findViewById(R.id.ok);
                Button cancelButton = (Button) dialog.findViewById(R.id.cancel);
                LinearLayout dialogLayout = (LinearLayout) dialog.findViewById(R.id.acitivityDialog);
                // The card background is built with 20 as its first numeric argument and true as
                // the flag; the reboot sheet below uses 0 and false.
                dialogLayout.setBackground(ThemeUtils.createCardBackground(context, 20,true));
                infoText.setTypeface(font);
                okButton.setTypeface(font);
                okButton.setBackground(ThemeUtils.createAccentDrawable(context));
                cancelButton.setBackground(ThemeUtils.createDarkButtonBackground(context));
                cancelButton.setTypeface(font);
                PackageManager pm = context.getPackageManager();
                SharedPreferences pref = MainActivity.getSharedPreferences(context);
                String chosenAssistant = pref.getString("assistant_pkg", "");
                for(int i = 0; i < packages.size(); i++) {
                    ResolveInfo resolveInfo = packages.get(i);
                    RadioButton assistantOption = new RadioButton(context);
                    // Each button's id is its index in packages, the same list handed to the OK
                    // listener, so a checked id can be mapped back to its ResolveInfo.
                    assistantOption.setId(i);
                    assistantOption.setText(resolveInfo.loadLabel(pm).toString());
                    assistantOption.setTypeface(font);
                    assistantOption.setTextColor(android.graphics.Color.WHITE);
                    // The colour filter is set on the button drawable itself, tinting the radio
                    // circle white.
                    assistantOption.getButtonDrawable().setColorFilter(android.graphics.Color.WHITE, PorterDuff.Mode.SRC_ATOP);
                    // An option starts checked when its activity's package equals the one stored
                    // under "assistant_pkg".
                    if (chosenAssistant != null && chosenAssistant.equals(resolveInfo.activityInfo.packageName)) {
                        assistantOption.setChecked(true);
                    }
                    options.addView(assistantOption);
                }
                okButton.setOnClickListener(new AssistantPickerClickListener(options, packages, context, pm, dialog,0));
                // Cancel is handled by DialogButtonClickListener kind 2, which receives only the
                // dialog.
                cancelButton.setOnClickListener(new DialogButtonClickListener(dialog, 2));
                ThemeUtils.setSecureWindow(dialog.getWindow());
                // The width is changed only after show() has been called on the dialog.
                dialog.show();
                Window window = dialog.getWindow();
                if (window != null) {
                    // Set the layout parameters to set the dialog's width to 90% of the screen width
                    WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                    // Starting from a copy of the current attributes means only width and height
                    // change; all other window settings stay as they were.
                    layoutParams.copyFrom(window.getAttributes());
                    Resources res1 = context.getResources();
                    int screenWidth = res1.getDisplayMetrics().widthPixels;
                    // The cast truncates; for example, a 1080 px wide display gives 972 px and a
                    // 1079 px one gives 971 px.
                    layoutParams.width = (int) (screenWidth * 0.90);  // Set to 90% of the screen width
                    layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    window.setAttributes(layoutParams);
                }
                return;
            }
            case 8: {
                SettingsNavListener navListener = (SettingsNavListener) target;
                navListener.page.getClass();
                // Any exception from building or starting the intent, such as
                // ActivityNotFoundException when nothing can open the URI, is caught and ignored,
                // so the tap then does nothing.
                try {
                    Intent privacyPolicyIntent = new Intent(Intent.ACTION_VIEW);
                    privacyPolicyIntent.setData(Uri.parse("https://vendor.example/privacypolicy.html"));
                    navListener.page.startActivity(privacyPolicyIntent);
                } catch (Exception e) {
                }
                return;
            }
            case 9: {
                SettingsNavListener navListener = (SettingsNavListener) target;
                // Uses the launcher's own package name, so ThemeUtils.openPlayStore is pointed at
                // this app.
                ThemeUtils.openPlayStore(navListener.page.activity, navListener.page.activity.getPackageName());
                return;
            }
            case 10: {
                SettingsNavListener navListener = (SettingsNavListener) target;
                try {
                    // If starting this view intent throws, the catch opens the store through
                    // ThemeUtils.openPlayStore for a different package instead.
                    navListener.page.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/dev?id=YOUR_DEVELOPER_ID")));
                } catch (Exception e) {
                    ThemeUtils.openPlayStore(navListener.page.activity, "com.example.otherapp");
                }
                return;
            }
            case 11: {
                SettingsNavListener navListener = (SettingsNavListener) target;
                SettingsPage settingsPage = navListener.page;
                SettingsPage context = settingsPage.activity;
                BottomSheetDialog dialog = new BottomSheetDialog(context);
                dialog.setContentView(R.layout.reboot_layout);
                // The sheet is shown before its views are looked up and styled.
                dialog.show();
                ConstraintLayout rebootLayout = (ConstraintLayout) dialog.findViewById(R.id.reboot_layout);
                rebootLayout.setBackground(ThemeUtils.createCardBackground(context, 0,false));
                TextView content = (TextView) dialog.findViewById(R.id.rebootContent);
                TextView okButton = (TextView) dialog.findViewById(R.id.okButton);
                content.setTypeface(navListener.page.font);
                okButton.setTypeface(navListener.page.font);
                okButton.setBackground(ThemeUtils.createAccentDrawable(navListener.page.activity));
                // The OK button runs SettingsAppActionListener kind 2 for the page; this branch
                // sets up nothing else on close.
                okButton.setOnClickListener(new SettingsAppActionListener(navListener.page, 2));
                return;
            }
            case 12: {
                SettingsNavListener navListener = (SettingsNavListener) target;
                Intent shareSetupIntent = new Intent("zennotec.launcher.orbitui.SHARE_SETUP");
                // Sends the share-setup intent as a local broadcast and then closes the settings page.
                // The intent is built before finish().
                LocalBroadcastManager.getInstance(navListener.page.activity).sendBroadcast(shareSetupIntent);
                navListener.page.finish();
                return;
            }
            case 13: {
                SettingsNavListener navListener = (SettingsNavListener) target;
                SettingsPage settingsPage = navListener.page;
                SettingsPage context = settingsPage.activity;
                BottomSheetDialog dialog = new BottomSheetDialog(context);
                dialog.setContentView(R.layout.click_sound_dialog);
                dialog.show();
                TextView title = (TextView) dialog.findViewById(R.id.heading);
                RadioGroup clickEffectGrp = (RadioGroup) dialog.findViewById(R.id.click_effect_rg);
                RadioButton noclickEffect = (RadioButton) dialog.findViewById(R.id.noclickeffect);
                RadioButton clickEffect1 = (RadioButton) dialog.findViewById(R.id.clickeffect1);
                RadioButton clickEffect2 = (RadioButton) dialog.findViewById(R.id.clickeffect2);
                RadioButton clickEffect3 = (RadioButton) dialog.findViewById(R.id.clickeffect3);
                RadioButton clickEffect4 = (RadioButton) dialog.findViewById(R.id.clickeffect4);
                RadioButton clickEffect5 = (RadioButton) dialog.findViewById(R.id.clickeffect5);
                title.setTypeface(navListener.page.font);
                noclickEffect.setTypeface(navListener.page.font);
                clickEffect1.setTypeface(navListener.page.font);
                clickEffect2.setTypeface(navListener.page.font);
                clickEffect3.setTypeface(navListener.page.font);
                clickEffect4.setTypeface(navListener.page.font);
                clickEffect5.setTypeface(navListener.page.font);
                // The click-sound value is read with a default of 1, so the first effect starts
                // checked when nothing is stored.
                int soundEffectValue = MainActivity.getSharedPreferences(navListener.page.activity).getInt("click_sound_effect", 1);
                // NO_SOUND_EFFECT is tested first, so if that constant equals one of 0 to 4 it
                // checks clickEffect5 instead of the matching button. The value 0 and any unknown
                // value, such as 9, both check noclickEffect.
                if (soundEffectValue == ThemeUtils.NO_SOUND_EFFECT) {
                    clickEffect5.setChecked(true);
                } else if (soundEffectValue == 0) {
                    noclickEffect.setChecked(true);
                } else if (soundEffectValue == 1) {
                    clickEffect1.setChecked(true);
                } else if (soundEffectValue == 2) {
                    clickEffect2.setChecked(true);
                } else if (soundEffectValue == 3) {
                    clickEffect3.setChecked(true);
                } else if (soundEffectValue == 4) {
                    clickEffect4.setChecked(true);
                } else {
                    noclickEffect.setChecked(true);
                }
                // SettingsRadioListener kind 2 is attached after the initial check, so opening the
                // sheet does not count as a change.
                clickEffectGrp.setOnCheckedChangeListener(new SettingsRadioListener(2,navListener.page));
                return;
            }
            case 14: {
                SettingsNavListener navListener = (SettingsNavListener) target;
                // A short toast whose text comes from the page's resources.
                Toast.makeText(navListener.page.activity, navListener.page.getString(R.string.locked_toast_msg), Toast.LENGTH_SHORT).show();
                return;
            }
            case 15: {
                SettingsNavListener navListener = (SettingsNavListener) target;
                navListener.page.startActivity(new Intent(navListener.page.activity, UnreadNotificationBadge.class));
                return;
            }
            default: {
                // Every kind outside 0 to 15 lands here, so target must then be a
                // SettingsAppActionListener rather than a SettingsNavListener.
                SettingsAppActionListener settingsAppActionListener = (SettingsAppActionListener) target;
                SettingsPage settingsPage = settingsAppActionListener.page;
                SettingsPage context = settingsPage.activity;
                BottomSheetDialog settingsDialog = new BottomSheetDialog(context);
                settingsDialog.setContentView(R.layout.assistance_setting_dialog);
                // The sheet is shown first, and the views are looked up in it afterwards.
                settingsDialog.show();
                Typeface font = ThemeUtils.getTypeface(context);
                TextView infoText = (TextView) settingsDialog.findViewById(R.id.infoText);
                Switch assistantSoundSwitch = (Switch) settingsDialog.findViewById(R.id.assistant_sound_switch);
                RadioGroup options = (RadioGroup) settingsDialog.findViewById(R.id.options);
                RadioButton male = (RadioButton) settingsDialog.findViewById(R.id.male);
                RadioButton female = (RadioButton) settingsDialog.findViewById(R.id.female);
                infoText.setTypeface(font);
                assistantSoundSwitch.setTypeface(font);
                male.setTypeface(font);
                female.setTypeface(font);
                SharedPreferences pref = MainActivity.getSharedPreferences(context);
                // Sound defaults to on, and the voice choice group is visible only while the
                // switch is on.
                boolean isAssistantSoundOn = pref.getBoolean("isVoiceAssistantSoundOn", true);
                if (isAssistantSoundOn) {
                    assistantSoundSwitch.setChecked(true);
                    options.setVisibility(View.VISIBLE);
                } else {
                    assistantSoundSwitch.setChecked(false);
                    options.setVisibility(View.GONE);
                }
                // The toggle listener gets the options group along with the context, and is
                // attached after the switch's initial state is set so that setup does not fire it.
                assistantSoundSwitch.setOnCheckedChangeListener(new VoiceSoundToggleListener(context,options));
                // The male option is checked when the stored flag is true or missing; otherwise
                // the female option is checked.
                boolean isMale = pref.getBoolean("isVoiceAssistantMale", true);
                if (isMale) {
                    male.setChecked(true);
                } else {
                    female.setChecked(true);
                }
                // SettingsRadioListener kind 0 is attached last, after one option has been
                // checked, so the initial check does not fire it.
                options.setOnCheckedChangeListener(new SettingsRadioListener(0,context));
                return;
            }
        }
    }
}
