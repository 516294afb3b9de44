/*
 * Performs one of several app-start jobs on whatever thread runs it: warming the typeface cache
 * for the saved font, loading theme colors into ThemeUtils.colorCache and a private file, calling
 * diyModeOnOff with a toast, or initialising ThemeManager. Ids 0, 1, 2 and 6 do work; any other id
 * returns without effect.
 */
package zennotec.launcher.orbitui.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.Log;
import android.widget.Toast;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.themes.ThemeManager;

import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Runs exactly one startup job, picked by taskId.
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
                    String savedFont = MainActivity.getSharedPreferences(context).getString(ThemeUtils.FONT_PREF_KEY, "ibm_medium.ttf");
                    // A null or empty saved font falls back to the default file; computeIfAbsent
                    // loads through TypefaceLoader only when the name is not cached yet, and
                    // stores nothing if the loader returns null.
                    String fontName = savedFont != null && !savedFont.isEmpty() ? savedFont : defaultFont;
                    ThemeUtils.typefaceCache.computeIfAbsent(fontName, new TypefaceLoader(context, 0));
                } catch (Exception e) {
                    Log.w("Constants", "preloadTypeface failed", e);
                }
                break;
            }
            case 1:
                try {
                    SharedPreferences prefs = MainActivity.getSharedPreferences(context);
                    int color1 = prefs.getInt("COLOR_1", Color.parseColor(ThemeUtils.DEFAULT_COLOR_1));
                    int color2 = prefs.getInt("COLOR_2", Color.parseColor(ThemeUtils.DEFAULT_COLOR_2));
                    int color3 = prefs.getInt("COLOR_3", Color.parseColor(ThemeUtils.DEFAULT_COLOR_3));
                    int color4 = prefs.getInt("COLOR_4_TEXT", Color.parseColor(ThemeUtils.DEFAULT_WHITE));
                    // pulse_color defaults to COLOR_1 passed through ThemeUtils.adjustBrightness
                    // with 0.95, so it follows COLOR_1 until a value is saved under that key.
                    int pulseColor = prefs.getInt("pulse_color", ThemeUtils.adjustBrightness(color1, 0.95f));

                    // All reads finish before the first put, so a read failure leaves colorCache
                    // unchanged.
                    ThemeUtils.colorCache.put("COLOR_1", color1);
                    ThemeUtils.colorCache.put("COLOR_2", color2);
                    ThemeUtils.colorCache.put("COLOR_3", color3);
                    ThemeUtils.colorCache.put("COLOR_4_TEXT", color4);
                    ThemeUtils.colorCache.put("pulse_color", pulseColor);
                    
                    // Also store the accent color in a private file
                    try {
                        FileOutputStream fos = context.openFileOutput("neural_accent_color", Context.MODE_PRIVATE);
                        // COLOR_1 is written as its signed decimal int in ASCII, replacing earlier
                        // contents; opaque black (0xFF000000) becomes the text -16777216. A failed
                        // write is ignored.
                        fos.write(String.valueOf(color1).getBytes(StandardCharsets.US_ASCII));
                        fos.close();
                    } catch (Exception ignored) {}
                } catch (Exception e) {
                    Log.w("Constants", "preloadColors failed", e);
                }
                break;
            case 2:
                // Needs MainActivity.instance to be set already; a null instance throws, and
                // nothing here catches it.
                MainActivity.instance.diyModeOnOff(context, true);
                Toast.makeText(context, context.getString(R.string.diy_mode_toast), Toast.LENGTH_SHORT).show();
                break;
            case 6:
                ThemeManager.init(context);
                break;
        }
    }
}
