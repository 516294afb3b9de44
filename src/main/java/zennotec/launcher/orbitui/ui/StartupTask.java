package zennotec.launcher.orbitui.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.LocaleList;
import android.util.Log;
import android.widget.Toast;

import zennotec.launcher.orbitui.themes.ThemeManager;

import background.BackgroundDefaults;
import background.BackgroundTask;
import compat.LocaleStorage;
import executors.DirectExecutor;
import localelist.LocaleListHolder;
import localelist.PlatformLocaleList;
import localesync.LocaleDelegate;
import localesync.LocaleManagerAccess;
import localesync.LocaleTags;
import profile.ProfileWriter;
import service.ThreadChecks;
import shared.Handle;

import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs exactly one startup job, picked by taskId. Id 8 has no case of its own, so it takes the
 * default branch and writes the profile, as does any other unlisted id.
 */
public final class StartupTask implements Runnable {
    public final Context context;
    public final int taskId;

    public StartupTask(Context context, int taskId) {
        this.taskId = taskId;
        this.context = context;
    }

    @Override
    public final void run() {
        Context context = this.context;
        switch (taskId) {
            case 0: {
                String defaultFont = "ibm_medium.ttf";
                try {
                    String savedFont = MainActivity.getSharedPreferences(context).getString(Constants.FONT_PREF_KEY, "ibm_medium.ttf");
                    // A null or empty saved font name falls back to ibm_medium.ttf.
                    String fontName = savedFont != null && !savedFont.isEmpty() ? savedFont : defaultFont;
                    // The typeface is loaded only the first time this name is requested; later
                    // runs reuse the cached entry. Selector 0 loads with this context as given.
                    Constants.typefaceCache.computeIfAbsent(fontName, new TypefaceLoader(context, 0));
                } catch (Exception e) {
                    Log.w("Constants", "preloadTypeface failed", e);
                }
                break;
            }
            case 1:
                try {
                    SharedPreferences prefs = MainActivity.getSharedPreferences(context);
                    int color1 = prefs.getInt("COLOR_1", Color.parseColor(Constants.DEFAULT_COLOR_1));
                    int color2 = prefs.getInt("COLOR_2", Color.parseColor(Constants.DEFAULT_COLOR_2));
                    int color3 = prefs.getInt("COLOR_3", Color.parseColor(Constants.DEFAULT_COLOR_3));
                    int color4 = prefs.getInt("COLOR_4_TEXT", Color.parseColor(Constants.DEFAULT_WHITE));
                    // The pulse default is derived from the stored or default COLOR_1 at 0.95
                    // brightness, so COLOR_1 must be read first.
                    int pulseColor = prefs.getInt("pulse_color", Constants.adjustBrightness(color1, 0.95f));

                    Constants.colorCache.put("COLOR_1", color1);
                    Constants.colorCache.put("COLOR_2", color2);
                    Constants.colorCache.put("COLOR_3", color3);
                    Constants.colorCache.put("COLOR_4_TEXT", color4);
                    Constants.colorCache.put("pulse_color", pulseColor);
                    
                    // Also store the accent color in a private file
                    try {
                        FileOutputStream fos = context.openFileOutput("neural_accent_color", Context.MODE_PRIVATE);
                        // The packed ARGB int is written as decimal text, so opaque white
                        // (0xFFFFFFFF) is stored as "-1".
                        fos.write(String.valueOf(color1).getBytes(StandardCharsets.US_ASCII));
                        fos.close();
                    } catch (Exception ignored) {}
                } catch (Exception e) {
                    Log.w("Constants", "preloadColors failed", e);
                }
                break;
            case 2:
                MainActivity.instance.diyModeOnOff(context, true);
                Toast.makeText(context, context.getString(R.string.diy_mode_toast), Toast.LENGTH_SHORT).show();
                break;
            case 3: {
                MultiCallback callback = new MultiCallback();
                Handle defaultHandle = BackgroundDefaults.defaultHandle;
                // This job must be started from the UI thread.
                ThreadChecks.checkMainThread("Must be called on the UI thread");
                new BackgroundTask(context, callback).execute(new Void[0]);
                break;
            }
            // Also covers id 8, which task 7 schedules.
            default:
                ProfileWriter.writeProfile(context, new DirectExecutor(1), ProfileWriter.defaultCallback, false);
                break;
            case 5:
                LocaleDelegate.syncLocales(context);
                break;
            case 6:
                ThemeManager.init(context);
                break;
            case 7:
                // Core size 0, maximum 1 and an unbounded queue: queued jobs run one at a time on
                // one worker, which ends when the queue drains.
                ThreadPoolExecutor executor = new ThreadPoolExecutor(0, 1, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue());
                // Id 8 runs the default branch on the executor's thread rather than the caller's.
                Runnable detectionTask = new StartupTask(context, 8);
                executor.execute(detectionTask);
                break;
            case 4: {
                int sdkInt = Build.VERSION.SDK_INT;
                // Application locales on LocaleManager exist only from API 33.
                if (sdkInt >= 33) {
                    ComponentName n = new ComponentName(context,
                            "androidx.appcompat.app.AppLocalesMetadataHolderService");
                    PackageManager pm = context.getPackageManager();
                    // An enabled component marks the migration as done, so this block runs at most
                    // once per install.
                    if (pm.getComponentEnabledSetting(n) != PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
                        LocaleListHolder locale;
                        if (sdkInt >= 33) {
                            Object o = LocaleDelegate.getLocaleManager();
                            if (o != null) {
                                LocaleList a = LocaleManagerAccess.getApplicationLocales(o);
                                locale = new LocaleListHolder(new PlatformLocaleList(a));
                            } else {
                                locale = LocaleListHolder.EMPTY;
                            }
                        } else {
                            locale = LocaleDelegate.storedLocales;
                            if (locale == null) {
                                locale = LocaleListHolder.EMPTY;
                            }
                        }

                        // Hand the stored locales to the framework when it has none
                        if (locale.isEmpty()) {
                            // The stored tags go through forLanguageTags before being handed to
                            // the framework.
                            String localeTags = LocaleStorage.readLocales(context);
                            Object localeManager = context.getSystemService(
                                    Context.LOCALE_SERVICE);
                            // getSystemService can return null; the migration is then skipped, but
                            // the component is still enabled below.
                            if (localeManager != null) {
                                LocaleManagerAccess.setApplicationLocales(localeManager,
                                        LocaleTags.forLanguageTags(localeTags));
                            }
                        }
                        // Enable the component so the migration of locales runs only once.
                        context.getPackageManager().setComponentEnabledSetting(n,
                                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
                    }
                }

                // Set on every SDK level, whether or not the migration ran.
                LocaleDelegate.frameworkSyncChecked = true;
                break;
            }
        }
    }
}
