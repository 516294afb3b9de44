/*
 * Holds a preview row's views. The constructor keeps only the root view, so whoever creates the
 * holder must assign image, title, subtitle, caption and badge before they are read.
 */
package zennotec.launcher.orbitui.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;

import androidx.recyclerview.widget.RecyclerView;

public final class PreviewViewHolder extends RecyclerView.ViewHolder {
    public RoundedImageView image;
    public TextView title;
    public TextView subtitle;
    public TextView caption;
    public ImageView badge;

    public PreviewViewHolder(View view) {
        super(view);
    }
}
