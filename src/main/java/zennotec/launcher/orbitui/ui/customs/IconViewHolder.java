/*
 * RecyclerView holder whose imageView field the constructor leaves null; the code creating it must
 * assign it.
 */
package zennotec.launcher.orbitui.ui.customs;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

public final class IconViewHolder extends RecyclerView.ViewHolder {
    public IconViewHolder(View view) {
        super(view);
    }

    public ImageView imageView;
}
