/*
 * Click handler for the preset picker with two modes. Mode 0 builds a theme from the wallpaper's
 * primary color. Any other mode makes a random palette of three nearby hues. Both modes write
 * color 1–3, the back color, the pulse color and the text color through ThemeUtils. Mode 0 then
 * hides owner.secondButton and posts TaskRunnable 0 after 500 ms. The random mode instead
 * refreshes the search cache and broadcasts search_fragment_apply_change itself.
 */
package app.launcher.home;

import android.app.WallpaperColors;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;

import zennotec.launcher.orbitui.ui.ThemeUtils;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import search.SearchCacheRefresher;
import wallpaper.WallpaperHelper;

import java.util.Random;

public final class PaletteClickListener implements View.OnClickListener {
    public final int mode;
    public final PresetPickerFragment owner;

    public PaletteClickListener(PresetPickerFragment colorThemeFragment, int mode) {
        this.mode = mode;
        this.owner = colorThemeFragment;
    }

    @Override
    public final void onClick(View view) {
        PresetPickerFragment colorThemeFragment = this.owner;
        switch (mode) {
            case 0 :
                WallpaperColors colors = WallpaperHelper.getColors(WallpaperManager.getInstance(colorThemeFragment.context));
                // If there are no wallpaper colors or no primary color, nothing is stored.
                if (colors != null && colors.getPrimaryColor() != null) {
                    int wallpaperColor = colors.getPrimaryColor().toArgb();
                    float[] hsv = new float[3];
                    Color.colorToHSV(wallpaperColor, hsv);
                    // Saturation is multiplied by 1.3 and clamped to [0.75, 1]. Value is
                    // multiplied by 1.2 and clamped to [0.9, 1]. For example, s 0.4 becomes 0.52
                    // and then 0.75, and v 0.8 becomes 0.96.
                    hsv[1] = Math.max(0.75f, Math.min(1.0f, hsv[1] * 1.3f));
                    hsv[2] = Math.max(0.9f, Math.min(1.0f, hsv[2] * 1.2f));
                    int finalColor = Color.HSVToColor(hsv);
                    // The second color starts as a copy of the first and turns the hue 30° with
                    // wrap-around, so 350 becomes 20. Its value is multiplied by 0.95 and clamped
                    // to [0.88, 1].
                    float[] t = (float[]) hsv.clone();
                    t[0] = (t[0] + 30.0f) % 360.0f;
                    t[2] = Math.max(0.88f, Math.min(1.0f, t[2] * 0.95f));
                    int finalColor2 = Color.HSVToColor(t);
                    // Color 1 is the main color with alpha 200. The back color is the same color
                    // fully opaque.
                    ThemeUtils.setColor1(colorThemeFragment.context, ThemeUtils.withAlpha(finalColor, 200));
                    ThemeUtils.setPulseColor(colorThemeFragment.context, ThemeUtils.shiftHueForAccent(finalColor2));
                    ThemeUtils.setBackColor(colorThemeFragment.context, ThemeUtils.withAlpha(finalColor, 255));
                    ThemeUtils.setColor2(colorThemeFragment.context, finalColor2);
                    Context context = colorThemeFragment.context;
                    ThemeUtils.setColor3(context, finalColor);
                    ThemeUtils.setColor4Text(context, Color.parseColor("#efefef"));
                    // The value 8 is View.GONE.
                    colorThemeFragment.secondButton.setVisibility(8);
                    // A Handler created without a Looper uses the looper of the current thread,
                    // which is the click's UI thread.
                    new Handler().postDelayed(new TaskRunnable(0, colorThemeFragment), 500L);
                }
                break;
            default :
                Random random = new Random();
                // The base hue is 0–359, saturation is in [0.88, 1) and value is in [0.95, 1).
                float[] c = {(float) random.nextInt(360), (random.nextFloat() * 0.12f) + 0.88f, (random.nextFloat() * 0.05f) + 0.95f};
                // The second hue is the base plus 20–34 and the third is the base plus 40–54, both
                // wrapped at 360. For example, base 340 plus 20 plus 5 gives 365 % 360 = 5.
                float[] c2 = {(c[0] + 20 + random.nextInt(15)) % 360, (random.nextFloat() * 0.15f) + 0.85f, (random.nextFloat() * 0.08f) + 0.92f};
                float[] c3 = {(c[0] + 40 + random.nextInt(15)) % 360, (random.nextFloat() * 0.15f) + 0.8f, (random.nextFloat() * 0.08f) + 0.9f};
                int[] colors2 = {Color.HSVToColor(c), Color.HSVToColor(c2), Color.HSVToColor(c3)};
                int primaryColor = colors2[0];
                int secondaryColor = colors2[1];
                // Despite its name, textColor is stored as color 3. The text color itself is fixed
                // at #efefef below.
                int textColor = colors2[2];

                ThemeUtils.setColor1(colorThemeFragment.context, ThemeUtils.withAlpha(primaryColor, 220));
                ThemeUtils.setPulseColor(colorThemeFragment.context, ThemeUtils.shiftHueForAccent(textColor));
                ThemeUtils.setColor3(colorThemeFragment.context, textColor);
                ThemeUtils.setBackColor(colorThemeFragment.context, ThemeUtils.withAlpha(primaryColor, 255));
                ThemeUtils.setColor2(colorThemeFragment.context, secondaryColor);
                ThemeUtils.setColor4Text(colorThemeFragment.context, Color.parseColor("#efefef"));
                SearchCacheRefresher.refresh(colorThemeFragment.context);
                LocalBroadcastManager.getInstance(colorThemeFragment.context).sendBroadcast(new Intent("search_fragment_apply_change"));
        }
    }
}
