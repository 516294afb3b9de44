/*
 * Shows a home-screen info widget with a clock, weekday and date, RAM, storage and battery gauges,
 * and a weather panel. Its view fields are static, so the static updateTime and updateDate can
 * refresh the text without an instance. onCreateView binds and styles the views, then shows the
 * cached weather or starts a fetch. onResume registers the two receivers, refreshes every reading
 * and restores the weather toggle, and onPause unregisters them. The city comes from
 * fetchLocation, which passes it to saveCity and then loadWeather, or falls back to
 * WeatherFallback through LookupTask when permission, location or geocoding fails.
 */
package widget;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CalendarView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.themes.ThemeManager;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.ThemeUtils;
import zennotec.launcher.orbitui.ui.customs.AppHelpers;

import com.bumptech.glide.Glide;
import com.marcinmoskala.arcseekbar.ArcSeekBar;

import callback.WeatherCallback;


import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import weather.WeatherFallback;

import app.launcher.home.DelayedTask;
import app.launcher.home.TaskRunnable;

import async.LookupTask;
import util.Prefs;


public class InfoWidgetFragment extends Fragment {

    /**
     * Static and assigned in onCreateView, so they point at the views of the most recently created
     * fragment view and stay null until then.
     */
    public static ConstraintLayout rootLayout;
    public static TextView timeText, amPmText, dayText, dateText, memoryText, batteryText, storageText, tempText,cityText,locationText,conditionText;
    public static ArcSeekBar batteryArc;
    /**
     * Recomputed on every updateTime call from the "time_12_24" preference, so it only reflects
     * the setting as of the last refresh.
     */
    public static boolean use24Hour;
    public Context context;
    public static Calendar calendar;
    public int screenWidth;
    public int screenHeight;
    /**
     * Main-looper handler that onResume uses to post updateRunnable after 500 ms; onPause removes
     * the callback from the same handler, so it must stay the same instance.
     */
    public final Handler uiHandler = new Handler(Looper.getMainLooper());
    public final DelayedTask updateRunnable = new DelayedTask(3,this);
    public ArcSeekBar memoryArc, storageArc;
    public Typeface typeface;
    /**
     * Both receivers share the InfoReceiver type and differ only in the second argument:
     * weatherReceiver is registered on the context for WEATHER_UPDATED, and themeReceiver on
     * LocalBroadcastManager for "top_widget_apply_change".
     */
    public final InfoReceiver weatherReceiver = new InfoReceiver(this,0);
    public final InfoReceiver themeReceiver = new InfoReceiver(this,1);
    public LinearLayout weatherPanel,clockPanel;
    public ImageView weatherIcon;
    public TextView subtitleText;
    public RelativeLayout calendarContainer;
    public EditText cityInput;
    /**
     * Counts resumes where the weather city did not change; onResume refetches weather once it
     * passes 10, then resets it to 0.
     */
    public int refreshCount = 0;
    public final int barMax = 20;
    /**
     * Delay in milliseconds before animateBar posts the first ArcFillStep.
     */
    public final int barStepDelay = 20;
    public final int barStep = 5;
    public InfoWidgetFragment() {
    }

    @Override
    public final void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
    }

    @NonNull
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.info_widget_fragment, container, false);
        rootLayout = view.findViewById(R.id.root_layout);
        clockPanel =  view.findViewById(R.id.clock_panel);
        LinearLayout ramPanel =view.findViewById(R.id.ram_panel);
        LinearLayout storagePanel =view.findViewById(R.id.storage_panel);
        LinearLayout batteryPanel =view.findViewById(R.id.battery_panel);
        weatherPanel =view.findViewById(R.id.weather_panel);
        timeText = view.findViewById(R.id.time);
        amPmText = view.findViewById(R.id.am_pm_text);
        dayText = view.findViewById(R.id.day_text);
        dateText = view.findViewById(R.id.date);
        memoryText = view.findViewById(R.id.ram);
        storageText = view.findViewById(R.id.storage_text);
        batteryText = view.findViewById(R.id.battery_text);
        tempText = view.findViewById(R.id.temp);
        cityText = view.findViewById(R.id.city);
        cityText.setEllipsize(TextUtils.TruncateAt.END);
        cityText.setMaxLines(1);
        locationText = view.findViewById(R.id.location);
        conditionText = view.findViewById(R.id.condition);
        weatherIcon =  view.findViewById(R.id.imageView);
        memoryArc = view.findViewById(R.id.ram_arc_seekbar);
        storageArc = view.findViewById(R.id.storage_arc_seekbar);
        batteryArc = view.findViewById(R.id.battery_arc_seekbar);
        // applyTextStyle reads the typeface again, so this first read only matters if that call is
        // removed.
        typeface = ThemeUtils.getTypeface(context);
        applyTextStyle();
        // Runs after applyTextStyle so that a custom theme overrides the default colours and
        // typeface; this overload also receives the freshly inflated view.
        if (ThemeManager.getInstance(context).isCustomThemeActive()) {
            ThemeManager.getInstance(context).applyTheme(this,view);
        }
        updateDate();
        locationText.setText(ThemeUtils.getWeatherCity(context));
        locationText.setMaxLines(1);
        // setMaxEms limits the width to about ten characters, and the ellipsis below cuts off
        // longer city names.
        locationText.setMaxEms(10); // max length
        locationText.setEllipsize(TextUtils.TruncateAt.END);

        // The cache holds "temperature//condition", so "24°C//Cloudy" splits into two parts and is
        // shown directly. The "!" default splits into one part, which sends a fresh install to the
        // fetch branch.
        String cachedWeather = MainActivity.getSharedPreferences(context).getString("weather_temp_text", "!");
        String[] weatherParts = cachedWeather.split("//");
        if (weatherParts.length>1){
            InfoWidgetFragment.tempText.setText(weatherParts[0]);
            InfoWidgetFragment.conditionText.setText(weatherParts[1]);
            // cityText shows the stored weather description, not the city; the city name is shown
            // in locationText.
            this.cityText.setText(ThemeUtils.getWeatherDescText(context));
            if (context!=null) {
                if (weatherIcon != null) {
                    // The icon is loaded by Glide from the string stored under "weather_icon", and
                    // only when cached weather text exists.
                    Glide.with(context).load(MainActivity.getSharedPreferences(context).getString("weather_icon", "!")).
                            into(weatherIcon);
                }
            }
        }else {
            // Shows "!" as a placeholder until the loadWeather callback supplies real data.
            InfoWidgetFragment.tempText.setText("!");
            loadWeather(context,ThemeUtils.getWeatherCity(context));
        }
        // Each of the four toggles reads "is_weather_showing", animates to the opposite state and
        // stores that inverse. onResume reads the same flag to restore the layout without
        // animation.
        weatherPanel.setOnClickListener(v->{
            boolean isShowing = MainActivity.getSharedPreferences(context).getBoolean("is_weather_showing",false);
            animateWeather(!isShowing);
            MainActivity.getSharedPreferences(context).edit().putBoolean("is_weather_showing",!isShowing).apply();
        });
        dayText.setOnClickListener(v->{
            boolean isShowing = MainActivity.getSharedPreferences(context).getBoolean("is_weather_showing",false);
            animateWeather(!isShowing);
            MainActivity.getSharedPreferences(context).edit().putBoolean("is_weather_showing",!isShowing).apply();
        });
        dateText.setOnClickListener(v->{
            boolean isShowing = MainActivity.getSharedPreferences(context).getBoolean("is_weather_showing",false);
            animateWeather(!isShowing);
            MainActivity.getSharedPreferences(context).edit().putBoolean("is_weather_showing",!isShowing).apply();
        });
        timeText.setOnClickListener(v->{
            boolean isShowing = MainActivity.getSharedPreferences(context).getBoolean("is_weather_showing",false);
            animateWeather(!isShowing);
            MainActivity.getSharedPreferences(context).edit().putBoolean("is_weather_showing",!isShowing).apply();
        });
        // Only shows a toast.
        memoryText.setOnClickListener(v -> {
            Toast.makeText(context, context.getString(R.string.cleared), Toast.LENGTH_SHORT).show();
        });
        batteryText.setOnClickListener(v -> {
            // FLAG_ACTIVITY_NEW_TASK lets the settings screen open as its own task from the
            // launcher.
            Intent intent = new Intent(Intent.ACTION_POWER_USAGE_SUMMARY);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        });
        storageText.setOnClickListener(v -> {
            Intent intent = new Intent(Settings.ACTION_INTERNAL_STORAGE_SETTINGS);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        });
        // saveCity sets "weather_city_fetch", and only after that does a new view stop starting
        // the location lookup.
        if (!MainActivity.getSharedPreferences(context).getBoolean("weather_city_fetch",false)){
            LocationRequester locationRequester = new LocationRequester(this);
            new LookupTask(2,locationRequester).execute();
        }
        return view;
    }

    /**
     * With show true, the weather panel fades out and drops 150 px, the clock moves down by the
     * offset, and the day and date fan out by ±50 px and ±25°. With show false, every value
     * returns to 0 over the same 400 ms. Nothing happens unless the fragment is added and has a
     * context.
     */
    public final void animateWeather(boolean show) {
        if (isAdded()&&context!=null) {
            // The offset scales with screen height; on a 2400 px screen offset is 72 px, and the day
            // and date texts move 0.8 of that, 57.6 px.
            float offset = screenHeight * 0.03f;
            if (show) {
                if (weatherPanel != null) weatherPanel.animate().alpha(0f).translationY(150f)
                        .setDuration(400).start();
                if (clockPanel != null) clockPanel.animate().translationY(offset)
                        .setDuration(400).start();
                if (dayText != null) dayText.animate().translationY(offset * 0.8f).translationX(-50f).rotation(-25f)
                        .setDuration(400)
                        .start();
                if (dateText != null) dateText.animate().translationY(offset * 0.8f).translationX(50f).rotation(25f)
                        .setDuration(400)
                        .start();
            } else {
                if (weatherPanel != null)
                    weatherPanel.animate().alpha(1f).setDuration(400).translationY(0f).start();
                if (clockPanel != null) clockPanel.animate().translationY(0).setDuration(400).start();
                if (dayText != null) dayText.animate().translationY(0).translationX(0).rotation(0)
                        .setDuration(400)
                        .start();
                if (dateText != null) dateText.animate().translationY(0).translationX(0).rotation(0)
                        .setDuration(400)
                        .start();
            }
        }
    }

    /**
     * Formats the weekday with the default locale (for example "Tuesday") and the date as "dd,
     * MMM" (for example "05, Mar"). dateText and dayText must already be bound, so it must not run
     * before onCreateView.
     */
    public static void updateDate() {
        Date date = Calendar.getInstance().getTime();
        SimpleDateFormat format = new SimpleDateFormat("EEEE");
        String weekday = format.format(date.getTime());
        String dayOfMonth =  (String) DateFormat.format("dd",date);
        String month =  (String) DateFormat.format("MMM",date);
        dateText.setText(dayOfMonth+", "+month);
        dayText.setText(weekday);

    }
    /**
     * Sets the theme text colour and typeface on every text view and colour 3 on the three arcs.
     * When a custom theme is active, it then applies that theme; otherwise it clears the custom
     * theme image so an older theme picture does not stay visible.
     */
    public final void applyTextStyle() {
        int textColor = ThemeUtils.getTextColor(context);
        typeface = ThemeUtils.getTypeface(context);
        // Apply to all relevant views
        timeText.setTypeface(typeface);
        timeText.setTextColor(textColor);
        amPmText.setTypeface(typeface);
        amPmText.setTextColor(textColor);
        dayText.setTypeface(typeface);
        dayText.setTextColor(textColor);
        dateText.setTypeface(typeface);
        dateText.setTextColor(textColor);
        memoryText.setTypeface(typeface);
        memoryText.setTextColor(textColor);
        batteryText.setTypeface(typeface);
        batteryText.setTextColor(textColor);
        storageText.setTypeface(typeface);
        storageText.setTextColor(textColor);
        tempText.setTypeface(typeface);
        tempText.setTextColor(textColor);
        cityText.setTypeface(typeface);
        cityText.setTextColor(textColor);
        locationText.setTypeface(typeface);
        locationText.setTextColor(textColor);
        conditionText.setTypeface(typeface);
        conditionText.setTextColor(textColor);
        batteryArc.setProgressColor(ThemeUtils.getColor3(context));
        memoryArc.setProgressColor(ThemeUtils.getColor3(context));
        storageArc.setProgressColor(ThemeUtils.getColor3(context));
        if (ThemeManager.getInstance(context).isCustomThemeActive()){
            ThemeManager.getInstance(context).applyTheme(this);
        }else {
            if (rootLayout!=null){
                ImageView imageView = rootLayout.findViewById(R.id.custom_theme_image);
                if (imageView!=null) imageView.setImageDrawable(null);
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Schedules updateRunnable 500 ms after resume; onPause cancels it if the fragment pauses
        // first.
        uiHandler.postDelayed(updateRunnable, 500);

        if (context != null) {
            IntentFilter filter = new IntentFilter("zennotec.launcher.orbitui.WEATHER_UPDATED");
            // RECEIVER_NOT_EXPORTED limits this receiver to broadcasts from inside the app.
            context.registerReceiver(weatherReceiver, filter,Context.RECEIVER_NOT_EXPORTED);
            LocalBroadcastManager.getInstance(context).registerReceiver(themeReceiver,new IntentFilter("top_widget_apply_change"));
        }
        // Refreshes the date and time right away, so the screen does not show stale values before
        // updateRunnable runs.
        updateDate();
        updateTime(context);
        String weatherCity = ThemeUtils.getWeatherCity(context);
        String currentCity = locationText.getText().toString();

        // The comparison trims and ignores case, so "london " and "London" count as the same city
        // and cause no fetch. A real change refetches and resets the counter.
        if (weatherCity != null && !weatherCity.trim().equalsIgnoreCase(currentCity.trim())) {
            locationText.setText(weatherCity);
            loadWeather(context,weatherCity);
            refreshCount = 0; // reset counter on change
        } else {
            refreshCount++;
            // After a change, the eleventh resume in a row without a change takes this branch and
            // triggers a refetch.
            if (refreshCount > 10) {
                refreshCount = 0;
                loadWeather(context,ThemeUtils.getWeatherCity(context));
            }
        }
        if (memoryText != null) {
            long availableRamMB = getMemoryMb(true);
            long totalRamMB = getMemoryMb(false);
            // Example: 2048 MB available of 8192 MB gives 6144 MB used. Then 6144 × 100 / 8192 =
            // 75 in long arithmetic, which truncates before the result is stored in the double.
            long usedRamMB = totalRamMB - availableRamMB;

            // ===== RAM Info =====
            ActivityManager.MemoryInfo ramInfo = new ActivityManager.MemoryInfo();
            ActivityManager activityManager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
            activityManager.getMemoryInfo(ramInfo);
            long totalRam = ramInfo.totalMem / (1024 * 1024);
            double usedRam = 0;
            // The check against zero keeps the division from failing when the device reports no
            // total memory.
            if (totalRam > 0) {
                usedRam = (usedRamMB * 100L) / totalRam;
            }
            memoryText.setText(getString(R.string.ram_percentage, getString(R.string.ram),(int) usedRam,context.getString(R.string.used)));

            // The arc gets its final value right away; animateBar then schedules ArcFillStep on
            // the main looper with the same target.
            memoryArc.setProgress((int) usedRam);
            memoryText.setAllCaps(false);
            animateBar(memoryArc, (int) usedRam);
        }
        // ===== Storage Info =====
        new Thread(new TaskRunnable(7,this)).start();


        // ===== Battery Info =====
        BatteryManager batteryManager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
        // BATTERY_PROPERTY_CAPACITY is the remaining charge as a percentage from 0 to 100, which
        // fits the arc and the label directly.
        int batteryLevel = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
        batteryArc.setProgress(batteryLevel);
        animateBar(batteryArc, batteryLevel);
        if (context!=null){
            batteryText.setText(context.getString(R.string.charge_remaining, context.getString(R.string.full_charge),batteryLevel));
        }
        // Capitalises the first letter only, so "paris" becomes "Paris". An empty label is skipped
        // because substring(0, 1) would throw on it.
        if (!locationText.getText().toString().equalsIgnoreCase("")){
            String firstCharUpper = locationText.getText().toString().substring(0, 1).toUpperCase(Locale.getDefault()) + locationText.getText().toString().substring(1);
            locationText.setText(firstCharUpper);
        }
        // Applies the alpha, clock offset and day/date fan directly, without animation, so a
        // resumed widget matches the stored weather toggle.
        if (MainActivity.getSharedPreferences(context).getBoolean("is_weather_showing",false)){
            if (weatherPanel!=null)weatherPanel.setAlpha(0f);
            float offset = screenHeight * 0.03f;
            if (clockPanel!=null)clockPanel.setTranslationY(offset);
            if (dayText!=null){
                dayText.setTranslationY(offset*0.8f);
                dayText.setTranslationX(-50f);
                dayText.setRotation(-25f);
            }
            if (dateText!=null){
                dateText.setTranslationY(offset*0.8f);
                dateText.setTranslationX(50f);
                dateText.setRotation(25f);
            }
        }
    }
    /**
     * The preference defaults to true, which means 12-hour, so use24Hour is its negation. The
     * method returns without change if the time view is not bound or the context is null.
     */
    public static void updateTime(Context context) {
        if (timeText == null) return;
        if (context!=null) {
            use24Hour =  !MainActivity.getSharedPreferences(context).getBoolean("time_12_24",true);
            if (timeText == null) return;
            calendar = Calendar.getInstance();
            int hour, minute, amPm;
            StringBuilder time = new StringBuilder("");
            if (use24Hour) {
                if (timeText != null) {
                    hour = calendar.get(Calendar.HOUR_OF_DAY);
                    minute = calendar.get(Calendar.MINUTE);
                    amPm = calendar.get(Calendar.AM_PM);
                    // Both branches pad to two digits, so 9:05 in 24-hour mode becomes "09:05".
                    // AM/PM is hidden because the hour already shows it.
                    if (hour < 10) time.append("0").append(hour);
                    else time.append(hour);
                    if (minute < 10) time.append(":0").append(minute);
                    else time.append(":").append(minute);
                    timeText.setText(time);
                    // Hide AM/PM on 24-hour view
                    if (amPmText != null) {
                        amPmText.setVisibility(View.GONE);
                    }
                }
            } else {
                if (timeText != null) {
                    hour = calendar.get(Calendar.HOUR);
                    // Calendar.HOUR reports 12 o'clock as 0
                    if (hour == 0) hour = 12;
                    minute = calendar.get(Calendar.MINUTE);
                    amPm = calendar.get(Calendar.AM_PM);
                    // Example: 13:07 gives HOUR 1 and PM, so the text reads "01:07" and the label
                    // reads the PM string.
                    if (hour < 10) time.append("0").append(hour);
                    else time.append(hour);
                    if (minute < 10) time.append(":0").append(minute);
                    else time.append(":").append(minute);
                    // Show and update AM/PM
                    if (amPmText != null) {
                        amPmText.setVisibility(View.VISIBLE);
                        if (amPm == Calendar.PM) {
                            amPmText.setText(context.getString(R.string.pm));
                        } else {
                            amPmText.setText(context.getString(R.string.am));
                        }
                    }
                    timeText.setText(time);
                }
            }
        }
    }
    /**
     * Converts ActivityManager byte counts to MiB by dividing by 1024 × 1024, so 8,589,934,592
     * bytes gives 8192. isFree selects availMem; otherwise totalMem is used.
     */
    public final long getMemoryMb(boolean isFree) {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(memoryInfo);
        if (isFree) {
            return memoryInfo.availMem / (1024 * 1024);
        }else {
            return memoryInfo.totalMem / (1024 * 1024);
        }
    }
    public final void animateBar(ArcSeekBar bar, int targetProgress) {
        // Each call creates its own main-looper handler and passes it to ArcFillStep, so later
        // steps can be posted on the same handler.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new ArcFillStep(this,targetProgress,bar,handler),barStepDelay);
    }
    /**
     * Divides by 1024 at most twice. 2048 KB gives 2 (MB), 3,145,728 KB gives 3 (GB), and values
     * below 1024 come back unchanged, so the unit of the result depends on its size.
     */
    public static long convertSize(long sizeInKb) {
        if (sizeInKb>=1024){
            sizeInKb = sizeInKb/1024;
            if (sizeInKb>=1024) {
                sizeInKb = sizeInKb/1024;
            }
        }
        return sizeInKb;
    }

    public final void loadWeather(Context context, String city) {
        // tempText is null until onCreateView runs, so a call made earlier is ignored. The result
        // arrives through WeatherCallback with code 9.
        if (tempText==null)return;
        if (context==null)return;
        AppHelpers.fetchWeather(context, city, new WeatherCallback(this, 9, context));
    }
    @Override
    public final void onPause() {
        super.onPause();
        // Removing the callback stops updateRunnable from running while paused; onResume posts it
        // again.
        uiHandler.removeCallbacks(updateRunnable);
        try {
            if (context!=null) {
                context.unregisterReceiver(weatherReceiver);
                LocalBroadcastManager.getInstance(context).unregisterReceiver(themeReceiver);
            }
        } catch (Exception ignored) {}
    }


    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // 1001 is the location request code. A grant continues with fetchLocation; a denial or
        // empty result uses WeatherFallback instead.
        if (requestCode == 1001) {
            if (grantResults.length > 0 && grantResults[0] == android.content.pm.PackageManager.PERMISSION_GRANTED) {
                // Permission granted
                fetchLocation();
            } else {
                // Permission denied
                WeatherFallback fallback = new WeatherFallback(this);
                new LookupTask(2,fallback).execute();
            }
        }
    }

    public final void fetchLocation() {
        if (context==null)return;
        try {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            // Without coarse location permission, the method returns silently and does not start
            // the fallback.
            if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_COARSE_LOCATION) != android.content.pm.PackageManager.PERMISSION_GRANTED) return;

            // Tries the network provider's last fix first and the GPS provider second. No new fix
            // is requested, so a device with no cached location goes to the fallback.
            Location lastLoc = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (lastLoc == null) lastLoc = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);

            if (lastLoc != null) {
                Geocoder geocoder = new Geocoder(context, Locale.getDefault());
                // Takes only the first geocoding result; a missing locality, an empty result or
                // any exception sends the lookup to WeatherFallback.
                List<Address> addresses = geocoder.getFromLocation(lastLoc.getLatitude(), lastLoc.getLongitude(), 1);
                if (addresses != null && !addresses.isEmpty()) {
                    String city = addresses.get(0).getLocality();
                    if (city != null) {
                        saveCity(city);
                    }else {
                        WeatherFallback fallback = new WeatherFallback(this);
                        new LookupTask(2,fallback).execute();
                    }
                }else {
                    WeatherFallback fallback = new WeatherFallback(this);
                    new LookupTask(2,fallback).execute();
                }
            }else {
                WeatherFallback fallback = new WeatherFallback(this);
                new LookupTask(2,fallback).execute();
            }

        } catch (Exception e) {
            e.printStackTrace();
            WeatherFallback fallback = new WeatherFallback(this);
            new LookupTask(2,fallback).execute();
        }
    }

    /**
     * Builds a circular popup around a CalendarView scaled to 0.85. On a 1080 px-wide screen the
     * square is 1188 px, 10% wider than the screen, and it sits at the start edge, raised by 1% of
     * the screen height.
     */
    public final void showCalendarPopup(View anchor) {
        RelativeLayout container = new RelativeLayout(context);

        CalendarView calendarView = new CalendarView(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        calendarView.setLayoutParams(params);
        calendarView.setScaleX(0.85f);
        calendarView.setScaleY(0.85f);

        container.addView(calendarView);

        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.OVAL);
        // Colour 1 is made fully opaque and then passed to adjustBrightness with 0.2.
        background.setColor(ThemeUtils.adjustBrightness(ThemeUtils.withAlpha(ThemeUtils.getColor1(context), 255),0.2f));

        container.setBackground(background);

        int size = screenWidth * 110 / 100;
        PopupWindow popupWindow = new PopupWindow(container, size, size, true);
        popupWindow.showAtLocation(anchor, Gravity.START | Gravity.CENTER_VERTICAL, 0, screenHeight / 100);

        // The container starts at scale 0 and shifted left by 5% of the width (54 px on 1080 px).
        // Both animate() calls set the same ViewPropertyAnimator, which grows it to 0.95 over 300
        // ms and starts by itself.
        container.setScaleY(0f);
        container.setScaleX(0f);
        container.setTranslationX(screenWidth * -5 / 100);
        container.animate().scaleX(0.95f).setDuration(300);
        container.animate().scaleY(0.95f).setDuration(300);
    }
    /**
     * Does nothing for a null city or a detached fragment. Otherwise it updates the label, stores
     * the city, reloads the weather from the stored value and sets "weather_city_fetch", so later
     * views skip the location lookup.
     */
    public final void saveCity(String city) {
        if (!isAdded()) return;
        if (context==null)return;
        if (city!=null) {
            locationText.setText(city);
            ThemeUtils.setWeatherCity(context, city);
            Toast.makeText(context, context.getString(R.string.success), Toast.LENGTH_SHORT).show();
            loadWeather(context,ThemeUtils.getWeatherCity(context));
            Prefs.putBoolean(context, "weather_city_fetch", true);

        }
    }

}
