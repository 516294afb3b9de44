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
 * Runs one settings action chosen by kind. The type of target depends on kind: 0 needs a
 * MainActivity, 1 to 15 need a SettingsNavListener, and any other kind needs a
 * SettingsAppActionListener. A mismatch throws ClassCastException inside run().
 */
public final class SettingsActionRunnable implements Runnable {

    /**
     * Fixed at construction; run() can be posted repeatedly and always does the same action.
     */
    public final int kind;
    public final Object target;
    /**
     * Only kind 0 (the SharedPreferences to write) and kind 7 (the View that gets the ripple) read
     * this.
     */
    public final Object extra;

    public SettingsActionRunnable(Object target, int kind, Object extra) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final void run() {
        Object obj = this.target;
        Object obj2 = this.extra;
        switch (this.kind) {
            case 0: {
                MainActivity mainActivity = (MainActivity) obj;
                SharedPreferences sharedPreferences = (SharedPreferences) obj2;
                // The prompt is skipped while the tutorial is running. The flag is written only
                // when the prompt was actually shown.
                if (!MainActivity.isTutorialMode) {
                    MainActivity.showTutorialPrompt(mainActivity);
                    sharedPreferences.edit().putBoolean("tutorial_shown_v1", true).apply();
                }
                return;
            }
            case 1: {
                SettingsNavListener navListener = (SettingsNavListener) obj;
                navListener.page.startActivity(new Intent(navListener.page.activity, IconPackActivity2.class));
                return;
            }
            case 2: {
                SettingsNavListener navListener = (SettingsNavListener) obj;
                // Throws NullPointerException here if page is null, before any activity is
                // started.
                navListener.page.getClass();
                navListener.page.startActivity(new Intent(navListener.page, FontsActivity.class));
                return;
            }
            case 3: {
                SettingsNavListener navListener = (SettingsNavListener) obj;
                navListener.page.getClass();
                // Both static flags are set before finish(), so they are already in place when the
                // next screen resumes.
                ThemeUtils.hasFlagA = true;
                HomeFragment.resumeAnimationPending = false;
                navListener.page.finish();
                return;
            }
            case 4: {
                SettingsNavListener navListener = (SettingsNavListener) obj;
                // The size must match the loop bound below and the number of names filled in. Each
                // button's tag is its index into this array.
                String[] animNames = new String[7];
                SettingsPage settingsPage = navListener.page;
                SettingsPage context = settingsPage.activity;
                BottomSheetDialog settingsDialog = new BottomSheetDialog(context);
                LayoutInflater inflater = LayoutInflater.from(context);
                View fragment = inflater.inflate(R.layout.home_setting_dialog, null);
                settingsDialog.setContentView(fragment);
                fragment.setBackgroundColor(-16777216);
                settingsDialog.setOnShowListener(new DialogShowListener(settingsDialog, 1));
                Typeface font = ThemeUtils.getTypeface(context);
                TextView headingFont = (TextView) fragment.findViewById(R.id.settingsName);
                RadioGroup sortingChoosers = (RadioGroup) fragment.findViewById(R.id.choosers);
                headingFont.setText(R.string.return_animation);
                headingFont.setTypeface(font);
                animNames[0] = context.getString(R.string.no_animation);
                animNames[1] = context.getString(R.string.anim1);
                animNames[2] = context.getString(R.string.anim2);
                animNames[3] = context.getString(R.string.anim3);
                animNames[4] = context.getString(R.string.anim4);
                animNames[5] = context.getString(R.string.anim5);
                animNames[6] = context.getString(R.string.anim6);
                SharedPreferences prefs = MainActivity.getSharedPreferences(context);
                // Defaults to 6, the last entry, when nothing is stored. A stored value outside 0
                // to 6 leaves no button checked.
                int selectedFont = prefs.getInt("which_return_anim", 6);
                for(int i = 0; i< 7; i++) {
                    RadioButton sortingOption = new RadioButton(context);
                    sortingOption.setText(animNames[i]);
                    sortingOption.setTag(Integer.valueOf(i));
                    sortingOption.setTypeface(font);
                    sortingOption.setTextColor(android.graphics.Color.WHITE);
                    int[][] states = new int[][]{new int[]{android.R.attr.state_checked},new int[]{-android.R.attr.state_checked}};
                    int[]colors = new int[]{android.graphics.Color.WHITE, Color.parseColor("#80FFFFFF")};
                    sortingOption.setButtonTintList(new android.content.res.ColorStateList(states, colors));
                    int paddingHorizontal = DimensUtil.dpToPx(context, 12);
                    int paddingVertical = DimensUtil.dpToPx(context, 10);
                    sortingOption.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
                    RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.bottomMargin = layoutParams.topMargin = DimensUtil.dpToPx(context, 4);
                    sortingOption.setLayoutParams(layoutParams);
                    sortingChoosers.addView(sortingOption);
                    // The initial check is made before the listener is attached, so restoring the
                    // saved choice does not count as a new selection.
                    if (selectedFont == i) {
                        sortingOption.setChecked(true);
                    }
                }
                sortingChoosers.setOnCheckedChangeListener(new ThemeChoiceListener(context,settingsDialog));
                settingsDialog.show();
                return;
            }
            case 5: {
                SettingsNavListener navListener = (SettingsNavListener) obj;
                SettingsPage settingsPage = navListener.page;
                SettingsPage context2 = settingsPage.activity;
                BottomSheetDialog settingsDialog2 = new BottomSheetDialog(context2);
                LayoutInflater inflater2 = LayoutInflater.from(context2);
                View fragment2 = inflater2.inflate(R.layout.home_setting_dialog, null);
                settingsDialog2.setContentView(fragment2);
                fragment2.setBackgroundColor(-16777216);
                settingsDialog2.setOnShowListener(new DialogShowListener(settingsDialog2, 1));
                Typeface tf = ThemeUtils.getTypeface(context2);
                TextView headingScreenEffect = (TextView) fragment2.findViewById(R.id.settingsName);
                RadioGroup screeneffectRadioGroup = (RadioGroup) fragment2.findViewById(R.id.choosers);
                headingScreenEffect.setText(R.string.home_screen_sliding);
                headingScreenEffect.setTypeface(tf);
                // Reads the "Mypref" file directly, and the listener below is given this same
                // instance.
                SharedPreferences preferences = context2.getSharedPreferences("Mypref", Context.MODE_PRIVATE);
                // The tag is the effect name itself rather than an index. Matching ignores case,
                // and a stored name not in the list leaves nothing checked.
                String choosedEffect = preferences.getString("homesliding", "ZoomOutTransformer");
                for (String effect_name : MainActivity.homeSlidingEffectsName) {
                    RadioButton effectRadioButton = new RadioButton(context2);
                    effectRadioButton.setText(effect_name);
                    effectRadioButton.setTag(effect_name);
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
                    int paddingHorizontal = DimensUtil.dpToPx(context2, 12);
                    int paddingVertical = DimensUtil.dpToPx(context2, 10);
                    effectRadioButton.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
                    RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.bottomMargin = params.topMargin = DimensUtil.dpToPx(context2, 4);
                    effectRadioButton.setLayoutParams(params);
                    screeneffectRadioGroup.addView(effectRadioButton);
                    if (effect_name.equalsIgnoreCase(choosedEffect)) {
                        effectRadioButton.setChecked(true);
                    }
                }
                // Attached only after the loop, so checking the saved effect above does not fire
                // it.
                screeneffectRadioGroup.setOnCheckedChangeListener(new SortChoiceListener(preferences,context2,settingsDialog2));
                settingsDialog2.show();
                return;
            }
            case 6: {
                SettingsNavListener navListener = (SettingsNavListener) obj;
                navListener.page.startActivity(new Intent(navListener.page.activity, LockedAppsActivity.class));
                return;
            }
            case 7: {
                SettingsNavListener navListener = (SettingsNavListener) obj;
                ThemeUtils.applyRippleToView((View) obj2);
                SettingsPage settingsPage = navListener.page;
                SettingsPage context3 = settingsPage.activity;
                Intent voiceIntent = new Intent("android.intent.action.VOICE_COMMAND");
                PackageManager pm1 = context3.getPackageManager();
                List<ResolveInfo> packages = pm1.queryIntentActivities(voiceIntent, PackageManager.MATCH_DEFAULT_ONLY);
                // Both result lists are merged without removing duplicates. An app that handles
                // both actions shows up twice. If neither action resolves, the group is empty.
                List<ResolveInfo> packages1 = pm1.queryIntentActivities(new Intent("android.intent.action.ASSIST"), PackageManager.MATCH_DEFAULT_ONLY);
                packages.addAll(packages1);
                Dialog dialog = new Dialog(context3);
                dialog.setContentView(R.layout.select_assistant_dialog);
                Typeface font1 = ThemeUtils.getTypeface(context3);
                TextView infoText = (TextView) dialog.findViewById(R.id.infoText);
                RadioGroup options = (RadioGroup) dialog.findViewById(R.id.options);
                Button okButton = (Button) dialog.findViewById(R.id.ok);
                Button cancelbutton = (Button) dialog.findViewById(R.id.cancel);
                LinearLayout dialoglayout = (LinearLayout) dialog.findViewById(R.id.acitivityDialog);
                dialoglayout.setBackground(ThemeUtils.createCardBackground(context3, 20,true));
                infoText.setTypeface(font1);
                okButton.setTypeface(font1);
                okButton.setBackground(ThemeUtils.createAccentDrawable(context3));
                cancelbutton.setBackground(ThemeUtils.createDarkButtonBackground(context3));
                cancelbutton.setTypeface(font1);
                PackageManager pm = context3.getPackageManager();
                SharedPreferences pref = MainActivity.getSharedPreferences(context3);
                String choosedAssistant = pref.getString("assistant_pkg", "");
                for(int i = 0; i < packages.size(); i++) {
                    ResolveInfo resolveInfo = packages.get(i);
                    RadioButton selectingAsssistants = new RadioButton(context3);
                    // The view id equals the position in packages, so a checked id is also an
                    // index into that list.
                    selectingAsssistants.setId(i);
                    selectingAsssistants.setText(resolveInfo.loadLabel(pm).toString());
                    selectingAsssistants.setTypeface(font1);
                    selectingAsssistants.setTextColor(android.graphics.Color.WHITE);
                    selectingAsssistants.getButtonDrawable().setColorFilter(android.graphics.Color.WHITE, PorterDuff.Mode.SRC_ATOP);
                    // Compared by package name only. When the same package appears twice, both
                    // rows match.
                    if (choosedAssistant != null && choosedAssistant.equals(resolveInfo.activityInfo.packageName)) {
                        selectingAsssistants.setChecked(true);
                    }
                    options.addView(selectingAsssistants);
                }
                okButton.setOnClickListener(new AssistantPickerClickListener(options, packages, context3, pm, dialog,0));
                cancelbutton.setOnClickListener(new DialogButtonClickListener(dialog, 2));
                ThemeUtils.setSecureWindow(dialog.getWindow());
                dialog.show();
                // The width is set after show(). For example, a 1080 px wide screen gives a 972 px
                // dialog, and the height follows the content.
                Window window = dialog.getWindow();
                if (window != null) {
                    // Set the layout parameters to set the dialog's width to 90% of the screen width
                    WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                    layoutParams.copyFrom(window.getAttributes());
                    Resources res1 = context3.getResources();
                    int screenWidth = res1.getDisplayMetrics().widthPixels;
                    layoutParams.width = (int) (screenWidth * 0.90);  // Set to 90% of the screen width
                    layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    window.setAttributes(layoutParams);
                }
                return;
            }
            case 8: {
                SettingsNavListener navListener = (SettingsNavListener) obj;
                navListener.page.getClass();
                // If no activity can open the link, the exception is caught and nothing else
                // happens.
                try {
                    Intent privacyPolicyIntent = new Intent(Intent.ACTION_VIEW);
                    privacyPolicyIntent.setData(Uri.parse("https://vendor.example/privacypolicy.html"));
                    navListener.page.startActivity(privacyPolicyIntent);
                } catch (Exception e) {
                }
                return;
            }
            case 9: {
                SettingsNavListener navListener = (SettingsNavListener) obj;
                ThemeUtils.openPlayStore(navListener.page.activity, navListener.page.activity.getPackageName());
                return;
            }
            case 10: {
                SettingsNavListener navListener = (SettingsNavListener) obj;
                // If nothing can view the store link, it falls back to opening a single store
                // listing.
                try {
                    navListener.page.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/dev?id=YOUR_DEVELOPER_ID")));
                } catch (Exception e) {
                    ThemeUtils.openPlayStore(navListener.page.activity, "com.example.otherapp");
                }
                return;
            }
            case 11: {
                SettingsNavListener navListener = (SettingsNavListener) obj;
                SettingsPage settingsPage = navListener.page;
                SettingsPage context4 = settingsPage.activity;
                BottomSheetDialog dialog2 = new BottomSheetDialog(context4);
                dialog2.setContentView(R.layout.reboot_layout);
                dialog2.show();
                ConstraintLayout layout1 = (ConstraintLayout) dialog2.findViewById(R.id.reboot_layout);
                layout1.setBackground(ThemeUtils.createCardBackground(context4, 0,false));
                TextView content = (TextView) dialog2.findViewById(R.id.rebootContent);
                TextView okButton = (TextView) dialog2.findViewById(R.id.okButton);
                content.setTypeface(navListener.page.font);
                okButton.setTypeface(navListener.page.font);
                okButton.setBackground(ThemeUtils.createAccentDrawable(navListener.page.activity));
                // The OK button hands control back to the page through SettingsAppActionListener
                // with kind 2.
                okButton.setOnClickListener(new SettingsAppActionListener(navListener.page, 2));
                return;
            }
            case 12: {
                SettingsNavListener navListener = (SettingsNavListener) obj;
                Intent shareSetupIntent = new Intent("zennotec.launcher.orbitui.SHARE_SETUP");
                // Sends the share-setup intent as a local broadcast and then closes the settings page.
                // The intent is built before finish().
                LocalBroadcastManager.getInstance(navListener.page.activity).sendBroadcast(shareSetupIntent);
                navListener.page.finish();
                return;
            }
            case 13: {
                SettingsNavListener navListener = (SettingsNavListener) obj;
                SettingsPage settingsPage = navListener.page;
                SettingsPage context5 = settingsPage.activity;
                BottomSheetDialog dialog3 = new BottomSheetDialog(context5);
                dialog3.setContentView(R.layout.click_sound_dialog);
                dialog3.show();
                TextView title = (TextView) dialog3.findViewById(R.id.heading);
                RadioGroup clickEffectGrp = (RadioGroup) dialog3.findViewById(R.id.click_effect_rg);
                RadioButton noclickEffect = (RadioButton) dialog3.findViewById(R.id.noclickeffect);
                RadioButton clickEffect1 = (RadioButton) dialog3.findViewById(R.id.clickeffect1);
                RadioButton clickEffect2 = (RadioButton) dialog3.findViewById(R.id.clickeffect2);
                RadioButton clickEffect3 = (RadioButton) dialog3.findViewById(R.id.clickeffect3);
                RadioButton clickEffect4 = (RadioButton) dialog3.findViewById(R.id.clickeffect4);
                RadioButton clickEffect5 = (RadioButton) dialog3.findViewById(R.id.clickeffect5);
                title.setTypeface(navListener.page.font);
                noclickEffect.setTypeface(navListener.page.font);
                clickEffect1.setTypeface(navListener.page.font);
                clickEffect2.setTypeface(navListener.page.font);
                clickEffect3.setTypeface(navListener.page.font);
                clickEffect4.setTypeface(navListener.page.font);
                clickEffect5.setTypeface(navListener.page.font);
                // Defaults to 1 when nothing is stored.
                int soundEffectValue = MainActivity.getSharedPreferences(navListener.page.activity).getInt("click_sound_effect", 1);
                // NO_SOUND_EFFECT is tested first, so if it equals any of 0 to 4 it takes that
                // slot. Values 1 to 4 map to clickEffect1 to clickEffect4. Both 0 and any unknown
                // value select noclickEffect.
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
                // Set after the saved value is checked, so restoring the selection does not
                // trigger a change.
                clickEffectGrp.setOnCheckedChangeListener(new SettingsRadioListener(2,navListener.page));
                return;
            }
            case 14: {
                SettingsNavListener navListener = (SettingsNavListener) obj;
                Toast.makeText(navListener.page.activity, navListener.page.getString(R.string.locked_toast_msg), Toast.LENGTH_SHORT).show();
                return;
            }
            case 15: {
                SettingsNavListener navListener = (SettingsNavListener) obj;
                navListener.page.startActivity(new Intent(navListener.page.activity, UnreadNotificationBadge.class));
                return;
            }
            default: {
                // This is the only branch that takes a SettingsAppActionListener. Every kind
                // outside 0 to 15 ends up here.
                SettingsAppActionListener settingsAppActionListener = (SettingsAppActionListener) obj;
                SettingsPage settingsPage = settingsAppActionListener.page;
                SettingsPage context = settingsPage.activity;
                boolean hasFlagA = ThemeUtils.hasFlagA;
                BottomSheetDialog settingsDialog = new BottomSheetDialog(context);
                settingsDialog.setContentView(R.layout.assistance_setting_dialog);
                settingsDialog.show();
                Typeface font = ThemeUtils.getTypeface(context);
                TextView infoText = (TextView) settingsDialog.findViewById(R.id.infoText);
                Switch assistant_sound_switch = (Switch) settingsDialog.findViewById(R.id.assistant_sound_switch);
                RadioGroup options = (RadioGroup) settingsDialog.findViewById(R.id.options);
                RadioButton male = (RadioButton) settingsDialog.findViewById(R.id.male);
                RadioButton female = (RadioButton) settingsDialog.findViewById(R.id.female);
                infoText.setTypeface(font);
                assistant_sound_switch.setTypeface(font);
                male.setTypeface(font);
                female.setTypeface(font);
                SharedPreferences pref = MainActivity.getSharedPreferences(context);
                // Both preferences default to true. The voice choice row is visible only while the
                // sound switch is on, and VoiceSoundToggleListener gets the same group so it can
                // keep doing this.
                boolean is_assistant_on = pref.getBoolean("isVoiceAssistantSoundOn", true);
                if (is_assistant_on) {
                    assistant_sound_switch.setChecked(true);
                    options.setVisibility(View.VISIBLE);
                } else {
                    assistant_sound_switch.setChecked(false);
                    options.setVisibility(View.GONE);
                }
                assistant_sound_switch.setOnCheckedChangeListener(new VoiceSoundToggleListener(context,options));
                boolean is_male = pref.getBoolean("isVoiceAssistantMale", true);
                if (is_male) {
                    male.setChecked(true);
                } else {
                    female.setChecked(true);
                }
                // Attached after the stored voice is checked, so the initial selection is not
                // reported.
                options.setOnCheckedChangeListener(new SettingsRadioListener(0,context));
                return;
            }
        }
    }
}
