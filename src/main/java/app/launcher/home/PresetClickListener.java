/*
 * Applies a preset color palette when its view is clicked, deriving any colors the preset leaves
 * out, storing them all through ThemeUtils, then refreshing the search cache and broadcasting
 * search_fragment_apply_change. Type 0 stores the background fully opaque; every other type stores
 * it at alpha 180 and derives the third color by a fixed hue turn.
 */
package app.launcher.home;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import zennotec.launcher.orbitui.ui.ThemeUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import search.SearchCacheRefresher;

public final class PresetClickListener implements View.OnClickListener {
    public final int type;
    public final ColorGridFragment owner;
    public final String backColor;
    public final String secondColor;
    public final String thirdColor;
    public final String textColor;

    public PresetClickListener(ColorGridFragment owner, String backColor, String secondColor, String thirdColor, String textColor, int type) {
        this.type = type;
        this.owner = owner;
        this.backColor = backColor;
        this.secondColor = secondColor;
        this.thirdColor = thirdColor;
        this.textColor = textColor;
    }

    @Override
    public final void onClick(View view) {
        // Both branches store the colors in the same order and only refresh and broadcast once
        // every color is saved.
        switch (this.type) {
            case 0:
                ColorGridFragment fragment = this.owner;
                // Each later parse is handed an earlier color as its alternative, so the second
                // color leans on the first.
                int color1 = ThemeUtils.parseColorOr(Color.WHITE, this.backColor);
                int color2 = ThemeUtils.parseColorOr(color1, this.secondColor);
                int color3;
                String third = this.thirdColor;
                // A null or blank third color is derived from the second color's contrast hue; a
                // given third string is parsed with the first color's contrast hue as its
                // alternative instead.
                if (third != null && !third.trim().isEmpty()) {
                    color3 = ThemeUtils.parseColorOr(ThemeUtils.adjustHueForContrast(color1), third);
                } else {
                    color3 = ThemeUtils.adjustHueForContrast(color2);
                }
                int color4;
                String s = this.textColor;
                // Text color is #efefef when the string is null or blank.
                if (s != null && !s.trim().isEmpty()) {
                    color4 = ThemeUtils.parseColorOr(Color.parseColor("#efefef"), s);
                } else {
                    color4 = Color.parseColor("#efefef");
                }
                // withAlpha 255 stores the primary opaque whatever alpha the preset string
                // carried.
                ThemeUtils.setColor1(fragment.context, ThemeUtils.withAlpha(color1, 255));
                ThemeUtils.setColor2(fragment.context, color2);
                ThemeUtils.setColor3(fragment.context, color3);
                ThemeUtils.setColor4Text(fragment.context, color4);
                ThemeUtils.setPulseColor(fragment.context, ThemeUtils.shiftHueForAccent(color3));
                ThemeUtils.setWallpaperOrBack(fragment.context, false);
                ThemeUtils.setBackColor(fragment.context, color1);
                SearchCacheRefresher.refresh(fragment.context);
                LocalBroadcastManager.getInstance(fragment.context).sendBroadcast(new Intent("search_fragment_apply_change"));
                break;
            default:
                ColorGridFragment fragment1 = this.owner;
                int color5 = ThemeUtils.parseColorOr(Color.WHITE, this.backColor);
                int color6 = ThemeUtils.parseColorOr(color5, this.secondColor);

                // The default third color turns the background's hue by 40 degrees and keeps its
                // alpha, saturation and value; a hue of 340 becomes (340 + 40) % 360 = 20.
                float[] contrastHsv = new float[3];
                Color.colorToHSV(color5, contrastHsv);
                contrastHsv[0] = (contrastHsv[0] + 40) % 360;
                int color7 = Color.HSVToColor(Color.alpha(color5), contrastHsv);
                // Unlike type 0, a null or blank third string goes straight to parseColorOr, with
                // the shifted hue as its alternative.
                color7 = ThemeUtils.parseColorOr(color7, this.thirdColor);

                int color8;
                String text = this.textColor;
                if (text != null && !text.trim().isEmpty()) {
                    color8 = ThemeUtils.parseColorOr(Color.parseColor("#efefef"), text);
                } else {
                    color8 = Color.parseColor("#efefef");
                }
                // Alpha 180 of 255 stores the primary about 70% opaque.
                ThemeUtils.setColor1(fragment1.context, ThemeUtils.withAlpha(color5, 180));
                ThemeUtils.setColor2(fragment1.context, color6);
                ThemeUtils.setColor3(fragment1.context, color7);
                ThemeUtils.setColor4Text(fragment1.context, color8);
                ThemeUtils.setPulseColor(fragment1.context, ThemeUtils.shiftHueForAccent(color7));
                ThemeUtils.setWallpaperOrBack(fragment1.context, false);
                ThemeUtils.setBackColor(fragment1.context, color5);
                SearchCacheRefresher.refresh(fragment1.context);
                LocalBroadcastManager.getInstance(fragment1.context).sendBroadcast(new Intent("search_fragment_apply_change"));
                break;
        }
    }
}
