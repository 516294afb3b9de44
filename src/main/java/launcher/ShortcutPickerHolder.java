package launcher;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;

/** One app row of the shortcut picker: its icon and label. */
public final class ShortcutPickerHolder extends RecyclerView.ViewHolder {
    public final ShapeableImageView iconView;
    public final TextView labelView;

    public ShortcutPickerHolder(View view, ShapeableImageView iconView, TextView labelView) {
        super(view);
        this.iconView = iconView;
        this.labelView = labelView;
    }
}
