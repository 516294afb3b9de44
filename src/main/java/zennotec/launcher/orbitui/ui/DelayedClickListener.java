package zennotec.launcher.orbitui.ui;

import android.app.Activity;
import android.app.LocaleManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.os.UserHandle;
import android.view.View;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.Locale;

import app.categories.grid.CategoryApp;
import app.categories.grid.CategoryViewHolder;
import app.launcher.home.AppGridAdapter;
import app.launcher.home.AppPickerListAdapter;
import app.launcher.home.WeatherFragment;
import app.launcher.home.WidgetInfo;
import app.music.widget.MusicAppsTask;
import launch.AppLauncher;
import zennotec.launcher.orbitui.ui.activities.PremiumThemesActivity;
import zennotec.launcher.orbitui.ui.homefrags.AppPickerActivity;
import zennotec.launcher.orbitui.ui.homefrags.music.MediaWidgetActivity;

/**
 * Click listener whose kind picks the action. target is the object that built it and arg the
 * item the click is about:
 * 1 language row (LanguageListAdapter, LanguageEntry): sets the app language and closes the dialog;
 * 5 theme category chip (PremiumThemesActivity, name): selects the category and filters;
 * 7 an app slot of a category card (CategoryViewHolder, CategoryApp): launches the app;
 * 9 app picker row (AppPickerListAdapter, AppEntry): returns the picked app to the caller;
 * 14 weather city clear button (WeatherFragment, EditText): empties the input;
 * 15 weather refresh button (WeatherFragment, the button): fetches the stored city's weather again;
 * 16 widget provider row (AppGridAdapter, WidgetInfo): hands the pick to the adapter's callback;
 * 18 music apps button (MusicAppsTask, list): opens the music app picker.
 */
public final class DelayedClickListener implements View.OnClickListener {

    public final Object target;
    public final int kind;
    public final Object arg;

    public DelayedClickListener(Object target, int kind, Object arg) {
        this.target = target;
        this.kind = kind;
        this.arg = arg;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 1: {
                LanguageListAdapter adapter = (LanguageListAdapter) this.target;
                // The code is a language tag; the empty code is "System Default".
                String code = ((LanguageEntry) this.arg).code;
                adapter.dialog.dismiss();
                if (Build.VERSION.SDK_INT >= 33) {
                    // The platform keeps the choice and recreates the activities itself.
                    LocaleManager localeManager = adapter.page.getSystemService(LocaleManager.class);
                    localeManager.setApplicationLocales(code.isEmpty() ? LocaleList.getEmptyLocaleList() : LocaleList.forLanguageTags(code));
                } else {
                    // Below 33 the choice applies to this process's resources.
                    Locale locale = code.isEmpty() ? Resources.getSystem().getConfiguration().getLocales().get(0) : Locale.forLanguageTag(code);
                    Locale.setDefault(locale);
                    Resources resources = adapter.page.getApplicationContext().getResources();
                    Configuration configuration = new Configuration(resources.getConfiguration());
                    configuration.setLocale(locale);
                    resources.updateConfiguration(configuration, resources.getDisplayMetrics());
                    adapter.page.recreate();
                }
                return;
            }
            case 5: {
                PremiumThemesActivity activity = (PremiumThemesActivity) this.target;
                activity.selectedCategory = (String) this.arg;
                activity.buildCategoryChips();
                activity.filterThemes();
                return;
            }
            case 7: {
                CategoryViewHolder holder = (CategoryViewHolder) this.target;
                // As with the card's other taps, edit mode leaves taps to the remove buttons.
                if (holder.adapter.editMode) return;
                CategoryApp app = (CategoryApp) this.arg;
                Context context = holder.adapter.context;
                UserHandle userHandle = app.userSerial != null ? ThemeUtils.findUserHandleSafe(context, app.userSerial) : null;
                AppLauncher.launchApp(context, app.packageName, app.className, userHandle, view);
                return;
            }
            case 9: {
                AppPickerListAdapter adapter = (AppPickerListAdapter) this.target;
                AppPickerActivity activity = (AppPickerActivity) adapter.host;
                AppEntry entry = (AppEntry) this.arg;
                // The slot that asked for an app reads these from the result.
                Intent data = new Intent();
                data.putExtra("package_name", entry.packageName);
                data.putExtra("class_name", entry.className);
                data.putExtra("user_handle", entry.userHandle);
                activity.setResult(Activity.RESULT_OK, data);
                activity.finish();
                return;
            }
            case 14:
                ((EditText) this.arg).setText("");
                return;
            case 15: {
                WeatherFragment fragment = (WeatherFragment) this.target;
                // The button turns once while the stored city's weather is fetched again.
                view.animate().rotationBy(360f).setDuration(600L);
                fragment.loadWeather(ThemeUtils.getWeatherCity(fragment.getContext()));
                return;
            }
            case 16: {
                AppGridAdapter adapter = (AppGridAdapter) this.target;
                adapter.callback.onItemPicked((WidgetInfo) this.arg);
                return;
            }
            case 18: {
                MediaWidgetActivity activity = (MediaWidgetActivity) ((MusicAppsTask) this.target).source;
                activity.showMusicAppsDialog(activity.context, (ArrayList) this.arg);
                return;
            }
            default:
                return;
        }
    }
}
