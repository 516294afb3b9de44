/*
 * The icon load sets its own shape, so this run has to come after it. The radius is taken from the
 * holder's adapter context, using the fraction given at construction.
 */
package app.categories.grid;

import com.google.android.material.imageview.ShapeableImageView;

import zennotec.launcher.orbitui.ui.ThemeUtils;

/**
 * Posted after a mini-grid icon is loaded: applies the scaled corner radius again, so the shape
 * set by the icon load does not replace it.
 */
public final class IconPostRunnable implements Runnable {
    public final CategoryViewHolder holder;
    public final ShapeableImageView icon;
    public final float radiusFraction;

    public IconPostRunnable(CategoryViewHolder holder, ShapeableImageView icon, float radiusFraction) {
        this.holder = holder;
        this.icon = icon;
        this.radiusFraction = radiusFraction;
    }

    @Override
    public final void run() {
        ThemeUtils.applyShapeRadius(holder.adapter.context, icon, radiusFraction);
    }
}
