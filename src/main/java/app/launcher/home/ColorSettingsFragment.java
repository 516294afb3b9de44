/*
 * Builds the color settings screen in code: four tappable color swatches, two per row, followed by
 * a reset button, all placed inside the list_container of an inflated layout. onAttach stores the
 * context and screen width, and onCreateView inflates the layout, keeps the container and
 * typeface, then builds the screen. onResume builds it again so that colors saved elsewhere show
 * up. Every size is a share of screenWidth, so the layout scales with the display. A swatch click
 * passes its slot number and color to ColorSwatchClickListener. The reset button passes code 16 to
 * ActionClickListener.
 */
package app.launcher.home;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.ActionClickListener;
import zennotec.launcher.orbitui.ui.ThemeUtils;
import zennotec.launcher.orbitui.ui.customs.ColorCircleView;

public class ColorSettingsFragment extends Fragment {

    public LinearLayout listContainer;
    /**
     * Set in onAttach. Other classes read it directly, for example DialogClickListener when it
     * saves a picked color.
     */
    public Context context;
    public Typeface typeface;
    /**
     * Display width in pixels, captured in onAttach. Every size and padding below is a fraction of
     * it.
     */
    public int screenWidth;

    @Override
    public final void onAttach(Context ctx) {
        super.onAttach(ctx);
        this.context = ctx;
        this.screenWidth = getResources().getDisplayMetrics().widthPixels;
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.color_settings_layout, container, false);
        this.typeface = ThemeUtils.getTypeface(context);
        this.listContainer = rootView.findViewById(R.id.list_container);
        // This is the first build, because listContainer has only just been found.
        rebuildLayout();
        return rootView;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // rebuildLayout clears the container first, so this extra build after onCreateView
        // replaces the views rather than stacking a second copy.
        if (listContainer != null) {
            rebuildLayout();
        }
    }

    public final void rebuildLayout() {
        // DialogClickListener also calls this method after a pick. The fragment may already be
        // detached by then, or the view may not exist yet, so the method does nothing in those
        // cases.
        if (!isAdded() || context == null || listContainer == null) return;
        // Clearing first makes each call a full replacement of the screen.
        listContainer.removeAllViews();
        // The swatch diameter is 12% of the width and the padding is 1%. On a 1080 px screen that
        // gives 12960/100 = 129 px and 10 px.
        int size = this.screenWidth * 12 / 100;
        int padding = this.screenWidth / 100;
        LinearLayout row1 = new LinearLayout(context);
        row1.setOrientation(LinearLayout.VERTICAL);
        // The values -1 and -2 are MATCH_PARENT and WRAP_CONTENT. Slots 1 and 2 go in the top row,
        // and slot 3 and the text color (slot 4) go in the bottom row.
        LinearLayout.LayoutParams wrapParams = new LinearLayout.LayoutParams(-1, -2);
        wrapParams.setMargins(0, 0, 0, padding);
        row1.setLayoutParams(wrapParams);
        row1.setPadding(0, padding, 0, padding);
        LinearLayout rowHorizontal1 = new LinearLayout(context);
        rowHorizontal1.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams wrapParams2 = new LinearLayout.LayoutParams(-1, -2);
        rowHorizontal1.setLayoutParams(wrapParams2);
        addOption(rowHorizontal1, context.getString(R.string.color_option_1), ThemeUtils.getColor1(context), size, padding, 1);
        addOption(rowHorizontal1, context.getString(R.string.color_option_2), ThemeUtils.getColor2(context), size, padding, 2);
        LinearLayout rowHorizontal2 = new LinearLayout(context);
        rowHorizontal2.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams wrapParams32 = new LinearLayout.LayoutParams(-1, -2);
        rowHorizontal2.setLayoutParams(wrapParams32);
        addOption(rowHorizontal2, context.getString(R.string.color_option_3), ThemeUtils.getColor3(context), size, padding, 3);
        addOption(rowHorizontal2, context.getString(R.string.text_color), ThemeUtils.getTextColor(context), size, padding, 4);
        row1.addView(rowHorizontal1);
        row1.addView(rowHorizontal2);
        listContainer.addView(row1);
        LinearLayout resetBtn = new LinearLayout(context);
        resetBtn.setOrientation(LinearLayout.HORIZONTAL);
        resetBtn.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(-2, -2);
        btnParams.gravity = Gravity.CENTER_HORIZONTAL;
        btnParams.setMargins(0, padding, 0, 0);
        resetBtn.setLayoutParams(btnParams);
        // Horizontal padding is 3/50 of the width, which is 64 px at 1080. Vertical padding is 4
        // dp converted to pixels.
        int pH = (this.screenWidth * 3) / 50;
        int pV = (int) (context.getResources().getDisplayMetrics().density * 4.0f);
        resetBtn.setPadding(pH, pV, pH, pV);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor("#4D000000"));
        // The corner radius is width/40 and the stroke is width/300, using integer division. At
        // 1080 px that is 27 and 3. The stroke is drawn in the current color 2.
        bg.setCornerRadius(this.screenWidth / 40);
        bg.setStroke(this.screenWidth / 300, ThemeUtils.getColor2(context));
        resetBtn.setBackground(bg);
        TextView resetText = new TextView(context);
        resetText.setText(context.getString(R.string.reset_settings));
        resetText.setTypeface(typeface);
        resetText.setTextColor(Color.parseColor("#efefef"));
        resetText.setTextSize(14.0f);
        resetText.setGravity(Gravity.CENTER);
        resetText.setIncludeFontPadding(false);
        resetBtn.addView(resetText);
        // The click is handed to ActionClickListener with code 16 and this fragment.
        resetBtn.setOnClickListener(new ActionClickListener(16, this));
        listContainer.addView(resetBtn);
    }

    /**
     * Adds one column to parent: a circle of size×size and its label below it. Weight 1 with zero
     * width makes the two columns in a row share the width equally.
     */
    public final void addOption(LinearLayout parent, String label, int color, int size, int padding, int id) {
        LinearLayout colVertical = new LinearLayout(context);
        colVertical.setOrientation(LinearLayout.VERTICAL);
        colVertical.setGravity(Gravity.CENTER);
        colVertical.setPadding(padding, padding, padding, padding);
        ColorCircleView circle = new ColorCircleView(context);
        LinearLayout.LayoutParams cp = new LinearLayout.LayoutParams(size, size);
        cp.setMargins(0, 0, 0, padding / 2);
        circle.setLayoutParams(cp);
        // Both colors of the circle are set to the same stored color, so the swatch is a single
        // solid color.
        circle.setColors(color, color);
        TextView title = new TextView(context);
        title.setText(label);
        title.setTypeface(typeface);
        title.setTextColor(Color.parseColor("#efefef"));
        title.setTextSize(12);
        title.setGravity(Gravity.CENTER);
        colVertical.addView(circle);
        colVertical.addView(title);
        // Reads the stored color again for ids 1–3. Any other id, including 4, gets the text
        // color. For the ids that rebuildLayout passes, this is the same value as the color
        // argument.
        int highlight = (id == 1) ? ThemeUtils.getColor1(context) :
                (id == 2) ? ThemeUtils.getColor2(context) :
                        (id == 3) ? ThemeUtils.getColor3(context) :
                                ThemeUtils.getTextColor(context);
        colVertical.setOnClickListener(new ColorSwatchClickListener(this, id, highlight));
        // A width of 0 with weight 1.0 lets the weight alone decide the column's width.
        LinearLayout.LayoutParams colParams = new LinearLayout.LayoutParams(0, -2, 1.0f);
        parent.addView(colVertical, colParams);
    }
}
