/*
 * Holds the views of one widget row in a RecyclerView, plus a slot for its animator. The
 * constructor assigns none of these, so the adapter must set each before use.
 */
package app.launcher.home;

import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

public final class WidgetHolder extends RecyclerView.ViewHolder {
    public RelativeLayout container, root;
    public LinearLayout header;
    public ImageView previewIcon;
    public ImageView settingsIcon, removeIcon, moveIcon;
    public View divider;
    public LinearLayout actionsLayout;
    public ObjectAnimator animator;

    public WidgetHolder(View itemView) {
        super(itemView);
    }
}
