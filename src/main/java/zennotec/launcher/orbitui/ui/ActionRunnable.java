/*
 * Runs one of several settings and navigation actions, picked by an integer type fixed at
 * construction, against a target object whose class depends on that type. Each case first casts
 * the target to the type it expects and usually takes the owning SettingsPage from it. That page's
 * activity is then used as the Context. The actions include opening home settings, rebuilding the
 * hidden-apps list, composing a feedback email, showing a language picker, launching other screens
 * and showing sound and time-format choice sheets. Any type outside 0 to 14 falls to the default
 * branch, which sends a search-page refresh.
 */
package zennotec.launcher.orbitui.ui;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.app.LocaleManager;
import android.os.LocaleList;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.core.os.LocaleListCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.activities.PremiumThemesActivity;
import zennotec.launcher.orbitui.ui.activities.WallpaperContainerActivity;
import zennotec.launcher.orbitui.ui.customs.AppHelpers;
import zennotec.launcher.orbitui.ui.homefrags.MultiAppPickerActivity;

import app.launcher.home.HomeFragment;

import java.util.ArrayList;
import broadcast.RefreshBroadcasts;

public final class ActionRunnable implements Runnable {
    /**
     * Chooses the case in run; values 0 to 14 have their own branch and every other value goes to
     * the default branch.
     */
    public final int type;
    /**
     * The runtime class must match what the chosen case casts to, or run throws
     * ClassCastException: type 1 expects a RemoveItemClickListener whose owner is a
     * HiddenAppsActivity, 11 a SettingsPage itself, 14 a SettingsAppActionListener, the default a
     * SettingsSwitchListener, and most others a SettingsNavListener.
     */
    public final Object target;

    public ActionRunnable(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void run() {
        String versionName;
        switch (this.type) {
            // Calls AppHelpers.openHomeSettings first, then closes the activity's dialog if one is open.
            // Both paths return, so nothing else runs.
            case 0:
                MainClickListener mainClickListener = (MainClickListener) this.target;
                AppHelpers.openHomeSettings(mainClickListener.activity.context);
                Dialog dialog = mainClickListener.activity.dialog;
                if (dialog != null && dialog.isShowing()) {
                    mainClickListener.activity.dialog.dismiss();
                    return;
                }
                return;
            case 1:
                ((HiddenAppsActivity) ((RemoveItemClickListener) this.target).owner).loadHiddenApps();
                return;
            case 2:
                SettingsPage settingsPage = ((SettingsNavListener) this.target).page;
                // Any exception during the package lookup leaves versionName as "Unknown", so the
                // email body is still built.
                try {
                    versionName = settingsPage.activity.getPackageManager().getPackageInfo(settingsPage.activity.getPackageName(), 0).versionName;
                } catch (Exception e) {
                    e.printStackTrace();
                    versionName = "Unknown";
                }
                // The body starts with two blank lines so the user can type above the device
                // section, which lists manufacturer, model, Android release and app version.
                String deviceInfo = "\n\n--------------------------------\nPlease do not delete this section:\nDevice: " + Build.MANUFACTURER + " " + Build.MODEL + "\nAndroid Version: " + Build.VERSION.RELEASE + "\nApp Version: " + versionName;
                // SENDTO with a bare mailto: URI limits the candidate apps to those handling
                // mailto links; the chooser lets the user pick one each time.
                Intent intent = new Intent("android.intent.action.SENDTO");
                intent.setData(Uri.parse("mailto:"));
                intent.putExtra("android.intent.extra.EMAIL", new String[]{"support@mail.example"});
                intent.putExtra("android.intent.extra.SUBJECT", "Feedback for Orbit Sci-Fi Launcher");
                intent.putExtra("android.intent.extra.TEXT", deviceInfo);
                try {
                    settingsPage.activity.startActivity(Intent.createChooser(intent, "Send Feedback via..."));
                    return;
                } catch (ActivityNotFoundException unused) {
                    Toast.makeText(settingsPage.activity, "No email client installed.", Toast.LENGTH_SHORT).show();
                    return;
                }
            case 3:
                SettingsPage settingsPage2 = ((SettingsNavListener) this.target).page;
                // The two arrays are parallel, so languageNames[i] labels languageCodes[i], and
                // index 0 is the system default with an empty code; the loop below uses a fixed
                // bound of 25, so both arrays must keep exactly that many entries.
                String[] languageNames = {"System Default", "English", "Espa\u00f1ol", "Euskara", "Fran\u00e7ais", "Italiano",
                        "Deutsch", "Portugu\u00eas", "P\u0443\u0441\u0441\u043a\u0438\u0439", "T\u00fcrk\u00e7e",
                        "\u0939\u093f\u0902\u0926\u0940", "\u4e2d\u6587 (Simplified)", "\u65e5\u672c\u8a9e",
                        "\ud55c\uad6d\uc5b4", "\u0627\u0644\u0639\u0631\u0628\u064a\u0629",
                        "\u0641\u0627\u0631\u0633\u06cc", "\u05e2\u05d1\u05e8\u05d9\u05ea", "Ti\u1ebfng Vi\u1ec7t",
                        "Bahasa Indonesia", "Polski", "Rom\u00e2n\u0103",
                        "\u0395\u03bb\u03bb\u03b7\u03bd\u03b9\u03ba\u03ac", "Magyar", "\u010ce\u0161tina",
                        "Svenska"};
                String[] languageCodes = {"", "en", "es", "eu", "fr", "it", "de", "pt", "ru", "tr", "hi", "zh", "ja", "ko", "ar", "fa", "iw", "vi", "in", "pl", "ro", "el", "hu", "cs", "sv"};
                ArrayList languageEntries = new ArrayList();
                LocaleListCompat appLocales;
                // On API 33 and above the app locales come from the platform. Below that the
                // stored language tag is used. Both paths fall back to an empty list when nothing
                // is available, so appLocales is never null.
                if (Build.VERSION.SDK_INT >= 33) {
                    LocaleManager localeManager = settingsPage2.activity.getSystemService(LocaleManager.class);
                    if (localeManager != null) {
                        LocaleList localeList = localeManager.getApplicationLocales();
                        appLocales = LocaleListCompat.wrap(localeList);
                    } else {
                        appLocales = LocaleListCompat.getEmptyLocaleList();
                    }
                } else {
                    appLocales = LocaleListCompat.forLanguageTags(MainActivity.getSharedPreferences(settingsPage2.activity).getString("app_language", ""));
                }
                // currentTag is the first app locale as a language tag, or an empty string when no
                // app locale is set.
                String currentTag = appLocales.isEmpty() ?  "" : appLocales.get(0).toLanguageTag();
                for(int index = 0; index < 25; index++) {
                    String code = languageCodes[index];
                    // The empty code is selected only when no app locale is set; any other code is
                    // selected when currentTag starts with it, so a tag such as "pt-BR" marks the
                    // "pt" entry.
                    boolean isSelected = code.isEmpty() ? appLocales.isEmpty() : !appLocales.isEmpty() && currentTag.startsWith(code);
                    LanguageEntry languageEntry = new LanguageEntry();
                    languageEntry.label = languageNames[index];
                    languageEntry.code = code;
                    languageEntry.selected = isSelected;
                    languageEntries.add(languageEntry);
                }
                // The adapter is handed the dialog along with the entries, and the dialog fills
                // the screen without a title bar.
                Dialog languageDialog = new Dialog(settingsPage2.activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                languageDialog.setContentView(R.layout.popup_list_page);
                ((TextView) languageDialog.findViewById(R.id.list_header_txt)).setTypeface(ThemeUtils.getTypeface(settingsPage2.activity));
                ((RelativeLayout) languageDialog.findViewById(R.id.data_cont)).setBackground(ThemeUtils.createCardBackground(settingsPage2.activity, settingsPage2.screenWidth * 4 / 100, false));
                RecyclerView recyclerView = (RecyclerView) languageDialog.findViewById(R.id.app_recycler);
                recyclerView.setLayoutManager(new LinearLayoutManager(settingsPage2.activity));
                recyclerView.setAdapter(new LanguageListAdapter(settingsPage2.activity, languageEntries, languageDialog));
                languageDialog.show();
                return;
            case 4:
                SettingsPage settingsPage4 = ((SettingsNavListener) this.target).page;
                settingsPage4.startActivity(new Intent(settingsPage4.activity, PremiumThemesActivity.class));
                return;
            case 5:
                // The toggle is broadcast only inside this process, with force_home set, before
                // the app picker opens and the settings page finishes.
                Intent intent2 = new Intent("toggle_weather");
                intent2.putExtra("force_home", true);
                SettingsPage settingsPage5 = ((SettingsNavListener) this.target).page;
                LocalBroadcastManager.getInstance(settingsPage5.activity).sendBroadcast(intent2);
                settingsPage5.startActivity(new Intent(settingsPage5.activity, MultiAppPickerActivity.class));
                settingsPage5.finish();
                return;
            case 6:
                // Cases 6 and 7 do the same thing: they set two static flags, which outlive the
                // page, and then finish the page.
                ThemeUtils.settingsChanged = true;
                HomeFragment.resumeAnimationPending = false;
                ((SettingsNavListener) this.target).page.finish();
                return;
            case 7:
                ThemeUtils.settingsChanged = true;
                HomeFragment.resumeAnimationPending = false;
                ((SettingsNavListener) this.target).page.finish();
                return;
            case 8:
                SettingsPage settingsPage6 = ((SettingsNavListener) this.target).page;
                Intent intent3 = new Intent(settingsPage6.activity, WallpaperContainerActivity.class);
                // Cases 8 and 9 open the same wallpaper screen and differ only in the start_tab
                // extra, 0 here and 1 there.
                intent3.putExtra("start_tab", 0);
                settingsPage6.startActivity(intent3);
                return;
            case 9:
                SettingsPage settingsPage7 = ((SettingsNavListener) this.target).page;
                Intent intent4 = new Intent(settingsPage7.activity, WallpaperContainerActivity.class);
                intent4.putExtra("start_tab", 1);
                settingsPage7.startActivity(intent4);
                return;
            case 10:
                SettingsPage settingsPage8 = ((SettingsNavListener) this.target).page;
                settingsPage8.startActivity(new Intent(settingsPage8.activity, HiddenAppsActivity.class));
                return;
            case 11:
                ((SettingsPage) this.target).requestNotificationPermission();
                return;
            case 12:
                SettingsPage settingsPage10 = ((SettingsNavListener) this.target).page;
                // The store entry looked up is this app's package name with ".prime" appended,
                // e.g. "a.b" becomes "a.b.prime".
                ThemeUtils.openPlayStore(settingsPage10.activity, settingsPage10.activity.getPackageName() + ".prime");
                return;
            case 13:
                SettingsPage settingsPage11 = ((SettingsNavListener) this.target).page;
                Context mContext = settingsPage11.activity;
                BottomSheetDialog soundDialog = new BottomSheetDialog(mContext);
                soundDialog.setContentView(R.layout.list_popup);
                soundDialog.show();
                // None of these lookups is null-checked, so list_popup must contain every one of
                // these IDs or the setters below throw.
                LinearLayout soundDialogContent = (LinearLayout) soundDialog.findViewById(R.id.data_cont);
                TextView soundHeader = (TextView) soundDialog.findViewById(R.id.header_txt);
                RadioGroup soundGroup = (RadioGroup) soundDialog.findViewById(R.id.temp);
                RadioButton soundOption1 = (RadioButton) soundDialog.findViewById(R.id.option1);
                RadioButton soundOption2 = (RadioButton) soundDialog.findViewById(R.id.option2);
                RadioButton soundOption3 = (RadioButton) soundDialog.findViewById(R.id.option3);
                RadioButton soundOption4 = (RadioButton) soundDialog.findViewById(R.id.option4);
                RadioButton soundOption5 = (RadioButton) soundDialog.findViewById(R.id.option5);
                RadioButton soundOption6 = (RadioButton) soundDialog.findViewById(R.id.option6);
                soundDialogContent.setBackground(ThemeUtils.createCardBackground(mContext, 0, false));
                soundHeader.setTypeface(settingsPage11.font);
                soundOption6.setTypeface(settingsPage11.font);
                soundOption1.setTypeface(settingsPage11.font);
                soundOption2.setTypeface(settingsPage11.font);
                soundOption3.setTypeface(settingsPage11.font);
                soundOption4.setTypeface(settingsPage11.font);
                soundOption5.setTypeface(settingsPage11.font);
                // An unset preference reads as 1, which checks option2. NO_SOUND_EFFECT is tested
                // first and checks option6. Values 0 to 4 check option1 to option5, and any other
                // value checks option1.
                int soundEffect = MainActivity.getSharedPreferences(mContext).getInt("util_sound_effect", 1);
                if (soundEffect == ThemeUtils.NO_SOUND_EFFECT) {
                    soundOption6.setChecked(true);
                } else if (soundEffect == 0) {
                    soundOption1.setChecked(true);
                } else if (soundEffect == 1) {
                    soundOption2.setChecked(true);
                } else if (soundEffect == 2) {
                    soundOption3.setChecked(true);
                } else if (soundEffect == 3) {
                    soundOption4.setChecked(true);
                } else if (soundEffect == 4) {
                    soundOption5.setChecked(true);
                } else {
                    soundOption1.setChecked(true);
                }
                // The listener is attached only after the initial check is set, so restoring the
                // saved choice does not fire it.
                soundGroup.setOnCheckedChangeListener(new SettingsRadioListener(1, settingsPage11));
                return;
            case 14:
                SettingsPage settingsPage13 = ((SettingsAppActionListener) this.target).page;
                BottomSheetDialog timeFormatDialog = new BottomSheetDialog(settingsPage13.activity);
                timeFormatDialog.setContentView(R.layout.list_popup_1);
                timeFormatDialog.show();
                LinearLayout timeFormatDialogContent = (LinearLayout) timeFormatDialog.findViewById(R.id.data_cont);
                TextView timeFormatHeader = (TextView) timeFormatDialog.findViewById(R.id.header_txt);
                RadioGroup timeFormatGroup = (RadioGroup) timeFormatDialog.findViewById(R.id.temp);
                RadioButton timeFormatOption1 = (RadioButton) timeFormatDialog.findViewById(R.id.option1);
                RadioButton timeFormatOption2 = (RadioButton) timeFormatDialog.findViewById(R.id.option2);
                timeFormatDialogContent.setBackground(ThemeUtils.createCardBackground(settingsPage13.activity, 0, false));
                timeFormatHeader.setTypeface(settingsPage13.font);
                timeFormatOption1.setTypeface(settingsPage13.font);
                timeFormatOption2.setTypeface(settingsPage13.font);
                // An unset or true "time_12_24" checks option1 and false checks option2; the
                // listener is attached afterwards for the same reason as in the sound sheet.
                if (MainActivity.getSharedPreferences(settingsPage13.activity).getBoolean("time_12_24", true)) {
                    timeFormatOption1.setChecked(true);
                } else {
                    timeFormatOption2.setChecked(true);
                }
                timeFormatGroup.setOnCheckedChangeListener(new SettingsRadioListener(3, this));
                return;
            default:
                // Every type without its own case ends here and expects a SettingsSwitchListener
                // as target.
                RefreshBroadcasts.applySearchPageChange(((SettingsSwitchListener) this.target).page.activity);
                return;
        }
    }
}
