/*
 * Holds the views for one grid cell, either an ad slot or a wallpaper. When the flag is true, only
 * container is looked up and the wallpaper fields stay null. When it is false, image, badge, title
 * and subtitle are looked up and container stays null, which is how WallpaperGridAdapter's ad
 * binding detects a cell that cannot take the ad.
 */
package zennotec.launcher.orbitui.ui.fragments;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;

import androidx.recyclerview.widget.RecyclerView;
import zennotec.launcher.orbitui.R;

public final class WallpaperViewHolder extends RecyclerView.ViewHolder {
    public ImageView badge;
    public ViewGroup container;
    public RoundedImageView image;
    public TextView subtitle;
    public TextView title;

    public WallpaperViewHolder(View view, boolean z) {
        super(view);
        if (z) {
            this.container = (ViewGroup) view.findViewById(R.id.native_ad_container);
            return;
        }
        this.image = (RoundedImageView) view.findViewById(R.id.wall_image);
        this.badge = (ImageView) view.findViewById(R.id.wall_lock);
        this.title = (TextView) view.findViewById(R.id.wall_title);
        this.subtitle = (TextView) view.findViewById(R.id.wall_downloads);
    }
}
