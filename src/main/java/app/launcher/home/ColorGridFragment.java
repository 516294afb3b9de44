/*
 * Fills a five-column grid of two-color circles, one for each color preset, that the user taps to
 * pick colors. populateColorGrid clears the grid and places the presets from
 * ThemeUtils.getUserColorPresets first. Each of those is wrapped with a red close badge that hands
 * its preset string to DispatchClickListener. A fixed list of built-in presets follows them. Every
 * preset is a string of hex colors joined by "//", read as background, action, stroke and an
 * optional fourth value, and the parts go to each circle's PresetClickListener. onAttach must run
 * first so context and screenWidth are set, and onCreateView finds the grid before filling it.
 */
package app.launcher.home;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.DispatchClickListener;
import zennotec.launcher.orbitui.ui.ThemeUtils;
import zennotec.launcher.orbitui.ui.customs.ColorCircleView;

import java.util.ArrayList;
import java.util.Iterator;

public class ColorGridFragment extends Fragment {

    /**
     * Grid that populateColorGrid empties and refills; it is assigned in onCreateView before the
     * first fill.
     */
    public GridLayout colorGrid;
    /**
     * Context saved in onAttach; it builds every circle and badge and is used to read the saved
     * presets.
     */
    public Context context;
    /**
     * Display width in pixels, read in onAttach; every size in the grid is a fraction of it.
     */
    public int screenWidth;

    /**
     * Rebuilds the grid from scratch, so calling it again leaves no stale cells. One running index
     * places saved and built-in presets in a single sequence of cells, at row index / 5 and column
     * index % 5.
     */
    public final void populateColorGrid() {
        colorGrid.removeAllViews();
        ArrayList fivePresets = ThemeUtils.getUserColorPresets(context);
        // Five cells leave six gaps across the width. At 1080 px, circleGap = 21, cellSize = (1080
        // - 126) / 5 = 190 after integer division, and columnMargin = 10.
        int circleGap = screenWidth/50;
        int cellSize = (screenWidth-(circleGap*6))/5;
        int columnMargin = screenWidth/100;
        // Shared by both loops, so built-ins continue where saved presets end. With 3 saved
        // presets the first built-in lands at index 3 (row 0, column 3), and index 7 is row 1,
        // column 2.
        int index = 0;
        Iterator presetIterator = fivePresets.iterator();
        // Saved presets first, each with a delete badge; built-in presets follow
        while(true) {
            String preset;
            String id;
            String strokeAndAction;
            String extraColor;
            String[] colors;
            // Skips any saved preset with fewer than two parts. Once the saved presets run out,
            // the built-in list is drawn and the method returns.
            do {
                if (!presetIterator.hasNext()) {
                    // Built-in presets have two, three or four parts; the parsing below fills in
                    // whatever part is absent.
                    ArrayList allPresets = new ArrayList();

                    allPresets.add("#292828//#39FF14//#39FF14//#39FF14");
                    allPresets.add("#292828//#00FFFF//#00FFFF//#00FFFF");
                    allPresets.add("#292828//#A855F7//#A855F7//#A855F7");
                    allPresets.add("#292828//#F59E0B//#F59E0B//#F59E0B");
                    allPresets.add("#292828//#EC4899//#EC4899//#EC4899");

                    allPresets.add("#4BA1D0//#A9BDEB//#cf5813");
                    allPresets.add("#F24A59//#93DCC6//#93DCC6");
                    allPresets.add("#CDFEF4//#FF9E5D//#FF9E5D");
                    allPresets.add("#4BA1D0//#A9BDEB//#A9BDEB");
                    allPresets.add("#2242FF//#FFEB65//#FFE979");
                    allPresets.add("#5D565B//#FF8E00//#FF8235");
                    allPresets.add("#5D565B//#FFF67F//#FFF67F");
                    allPresets.add("#6E6EE3//#FF0A00//#FF0A00");

                    allPresets.add("#1976D2//#E3F2FD//#FF7043//#efefef");
                    allPresets.add("#FF9800//#FFF3E0//#7B1FA2//#efefef");
                    allPresets.add("#43A047//#E8F5E9//#E91E63//#efefef");
                    allPresets.add("#9C27B0//#F3E5F5//#00BCD4//#efefef");
                    allPresets.add("#FFC107//#FFF8E1//#2196F3//#efefef");

                    allPresets.add("#00FF00//#FFD749//#00FF00");
                    allPresets.add("#CFFFFC//#8FFFFA//#233435");
                    allPresets.add("#FF4666//#07FFFF//#012013");
                    allPresets.add("#ABD9FF//#FF4666//#131B32");
                    allPresets.add("#6075FF//#FFFFFF//#202563");
                    allPresets.add("#16F37F//#FFFFFF//#084E27");
                    allPresets.add("#FCFF2B//#FFFFFF//#353805");
                    allPresets.add("#69D3C7//#D33E62//#2B2B2B");

                    allPresets.add("#FF8F03//#33FFFF");
                    allPresets.add("#7B33FF//#FF0F12");
                    allPresets.add("#87EDFF//#FF487F//#302037");
                    allPresets.add("#89AEB7//#FF3B1A//#FF3B1A");
                    allPresets.add("#FFFFFF//#FFFFFF//#616466");
                    allPresets.add("#F6EEFF//#FFFFFF//#1C0A44");
                    allPresets.add("#33FFFF//#FF8F03");
                    allPresets.add("#30302F//#B83B17");
                    allPresets.add("#14BB0E//#FF8F03");
                    allPresets.add("#595959//#818181");
                    allPresets.add("#65B8E6//#E20A0D");
                    allPresets.add("#09B6FF//#E72AFD");
                    allPresets.add("#70FF2B//#B2FFDA");
                    allPresets.add("#E79B3F//#11FFFF");
                    allPresets.add("#2A54C5//#46FF5B");
                    allPresets.add("#689AFB//#2313FF");
                    allPresets.add("#B82301//#827A43");

                    // These give the same values as at the top, since screenWidth has not changed.
                    cellSize = (screenWidth - (circleGap*6)) / 5;
                    columnMargin = screenWidth / 100;
                    for (int presetIndex = 0; presetIndex < allPresets.size(); presetIndex++) {
                        String preset2 = (String) allPresets.get(presetIndex);
                        colors = preset2.split("//");
                        // Missing parts become null, so each color falls back: the background to
                        // white and the action to the background color.
                        String backgroundHex = colors.length > 0 ? colors[0] : null;
                        String actionHex = colors.length > 1 ? colors[1] : null;
                        String strokeHex = colors.length >= 3 ? colors[2] : null;
                        String label = colors.length >= 4 ? colors[3] : null;
                        int backgroundColor = ThemeUtils.parseColorOr(Color.WHITE, backgroundHex);
                        int actionColor = ThemeUtils.parseColorOr(backgroundColor, actionHex);
                        // A non-blank third part is parsed with a contrast-adjusted background as
                        // the other argument. Otherwise the stroke is a contrast-adjusted action
                        // color, as for two-part entries such as "#FF8F03//#33FFFF".
                        int strokeColor = (strokeHex != null && !strokeHex.trim().isEmpty())
                                ? ThemeUtils.parseColorOr(ThemeUtils.adjustHueForContrast(backgroundColor), strokeHex)
                                : ThemeUtils.adjustHueForContrast(actionColor);
                        ColorCircleView presetCircle = new ColorCircleView(context);
                        presetCircle.setColors(backgroundColor, strokeColor);
                        GridLayout.LayoutParams params = new GridLayout.LayoutParams();
                        params.width = cellSize;
                        params.height = cellSize;
                        params.setMargins(columnMargin, columnMargin, columnMargin, columnMargin);
                        params.rowSpec = GridLayout.spec(index / 5);
                        params.columnSpec = GridLayout.spec(index % 5);
                        presetCircle.setLayoutParams(params);
                        // Scaling draws the circle at 80% inside its cell without changing the
                        // layout size, leaving visible space between neighbours.
                        presetCircle.setScaleX(0.8f);
                        presetCircle.setScaleY(0.8f);
                        // Passes the raw parts, nulls included, with 0 as the last argument; saved
                        // presets pass 1 instead.
                        presetCircle.setOnClickListener(new PresetClickListener(this, backgroundHex, actionHex, strokeHex, label, 0));
                        colorGrid.addView(presetCircle);
                        index++;
                    }
                    // This return is the only exit from the outer while(true) loop.
                    return;
                }
                preset = (String) presetIterator.next();
                id = preset;

                colors = id.split("//");
            } while (colors.length < 2);

            String backgroundHex = colors[0];
            String actionHex = colors[1];
            // Without a third part the action color doubles as the stroke value, so a two-part
            // preset still hands PresetClickListener three colors.
            strokeAndAction = colors.length > 2 ? colors[2] : actionHex;
            extraColor = colors.length > 3 ? colors[3] : null;

            int colorA = Color.parseColor(backgroundHex);
            int colorB = ThemeUtils.parseColorOr(ThemeUtils.adjustHueForContrast(Color.parseColor(actionHex)), strokeAndAction);
            // Saved presets get a FrameLayout cell that holds the circle and a close badge. The
            // grid layout params go on the cell, and the circle fills it with MATCH_PARENT (-1).
            FrameLayout cell = new FrameLayout(context);
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = cellSize;
            params.height = cellSize;
            params.setMargins(columnMargin, columnMargin, columnMargin, columnMargin);
            params.rowSpec = GridLayout.spec(index / 5);
            params.columnSpec = GridLayout.spec(index % 5);
            cell.setLayoutParams(params);
            ColorCircleView circle = new ColorCircleView(context);
            circle.setColors(colorA, colorB);
            circle.setScaleX(0.8f);
            circle.setScaleY(0.8f);
            circle.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
            ImageView closeIcon = new ImageView(context);
            // The badge is 5% of the screen width (54 px at 1080) and sits at the top-end corner
            // (8388661 is Gravity.TOP | Gravity.END). Negative margins of a quarter of its size
            // (13 px) push it up and outward so it overlaps the cell edge.
            int iconSize = (screenWidth * 5) / 100;
            FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(iconSize, iconSize);
            iconParams.gravity = 8388661;
            iconParams.setMargins(0, -iconSize/4, -iconSize/4, 0);
            closeIcon.setLayoutParams(iconParams);
            closeIcon.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
            closeIcon.setColorFilter(Color.WHITE);
            closeIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            int iconPadding = screenWidth/100;
            closeIcon.setPadding(iconPadding, iconPadding, iconPadding, iconPadding);
            GradientDrawable iconBackground = new GradientDrawable();
            // Shape 1 is GradientDrawable.OVAL, which makes the red badge round.
            iconBackground.setShape(1);
            iconBackground.setColor(Color.parseColor("#CC3333"));
            closeIcon.setBackground(iconBackground);
            // The delete action receives the whole preset string as it was stored, not a single
            // color.
            final String deleteId = id;
            closeIcon.setOnClickListener(new DispatchClickListener(this, 11, deleteId));
            circle.setOnClickListener(new PresetClickListener(this, backgroundHex, actionHex, strokeAndAction, extraColor, 1));
            // The circle is added before the badge so that the badge draws on top of it.
            cell.addView(circle);
            cell.addView(closeIcon);
            colorGrid.addView(cell);
            index++;
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // Must be set before populateColorGrid, which onCreateView calls after onAttach has run.
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Inflated with attachToRoot false; the fragment framework attaches the returned view
        // itself.
        View inflate = layoutInflater.inflate(R.layout.custom_colors, viewGroup, false);
        ThemeUtils.getTypeface(context);
        // colorGrid has to be assigned here before populateColorGrid touches it.
        colorGrid = inflate.findViewById(R.id.gridLayout1);
        populateColorGrid();
        return inflate;
    }
}
