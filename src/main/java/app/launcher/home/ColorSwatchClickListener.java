/*
 * Builds a colour-picker dialog each time a swatch is tapped: a card holding a ColorPickerView
 * preset to this swatch's colour, plus a save button. The fragment, picker, slot id and dialog are
 * handed to DialogClickListener in mode 0, so the save step has everything it needs. All sizes
 * derive from the fragment's screenWidth, so that field must be set before the first tap.
 */
package app.launcher.home;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flask.colorpicker.ColorPickerView;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.ThemeUtils;

/**
 * A colour swatch of ColorSettingsFragment: opens the colour picker on the swatch's current colour;
 * its save button stores the picked colour in slot id (DialogClickListener mode 0).
 */
public final class ColorSwatchClickListener implements View.OnClickListener {
    public final ColorSettingsFragment fragment;
    public final int id;
    /**
     * Captured when the listener was made. If the slot's colour changes later, the dialog still
     * opens on this older value until a new listener is set.
     */
    public final int color;

    public ColorSwatchClickListener(ColorSettingsFragment fragment, int id, int color) {
        this.fragment = fragment;
        this.id = id;
        this.color = color;
    }

    @Override
    public void onClick(View view) {
        ColorSettingsFragment fragment = this.fragment;
        // The translucent, title-less theme lets the rounded card float on a clear window.
        Dialog dialog = new Dialog(fragment.context, android.R.style.Theme_Translucent_NoTitleBar);
        int width = fragment.screenWidth;
        // For example, a width of 1080 px gives 54 px of padding, a 32 px corner radius (3% of the
        // width), a picker 756 px tall and a window 918 px wide.
        int padding = width / 20;
        LinearLayout main = new LinearLayout(fragment.context);
        main.setOrientation(LinearLayout.VERTICAL);
        main.setPadding(padding, padding, padding, padding);
        main.setBackground(ThemeUtils.createCardBackground(fragment.context, (3 * width) / 100, true));
        ColorPickerView picker = new ColorPickerView(fragment.context);
        picker.setInitialColor(color, false);
        // -1 is MATCH_PARENT, so the picker fills the card's width.
        main.addView(picker, new LinearLayout.LayoutParams(-1, (int) (width * 0.7)));
        TextView save = new TextView(fragment.context);
        save.setText(R.string.home_save_color);
        save.setTypeface(fragment.typeface);
        save.setTextColor(Color.WHITE);
        save.setGravity(Gravity.CENTER);
        save.setPadding(0, padding / 2, 0, 0);
        save.setOnClickListener(new DialogClickListener(fragment, picker, id, dialog, 0));
        main.addView(save);
        dialog.setContentView(main);
        // getWindow can return null, and the transparent background and sizing are then skipped.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setLayout((int) (width * 0.85), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }
}
