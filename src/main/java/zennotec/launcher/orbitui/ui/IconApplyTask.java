/*
 * Applies an already loaded icon to an ImageView once posted, but only while the view still
 * carries the tag the load started with and is attached to a window; shapeable views also get
 * their corner shape set.
 */
package zennotec.launcher.orbitui.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.google.android.material.imageview.ShapeableImageView;

public final class IconApplyTask implements Runnable {
    public final String tag;
    public final ImageView imageView;
    public final Drawable drawable;
    public final boolean isShapeable;
    public final float shapeRadius;
    public final Context context;

    public IconApplyTask(String tag, ImageView imageView, Drawable drawable, boolean isShapeable,
                         float shapeRadius, Context context) {
        this.tag = tag;
        this.imageView = imageView;
        this.drawable = drawable;
        this.isShapeable = isShapeable;
        this.shapeRadius = shapeRadius;
        this.context = context;
    }

    @Override
    public final void run() {
        // The tag field must be non-null; a changed view tag or a null window token (view
        // detached) turns run() into a no-op.
        if (tag.equals(imageView.getTag()) &&
                imageView.getWindowToken() != null) {
            imageView.setImageDrawable(drawable);
            if (isShapeable) {
                ShapeableImageView shapeView = (ShapeableImageView) imageView;
                // 1.0f is the value IconLoadTask passes when the view has no Float radius tag, so
                // it selects the default shape.
                if (shapeRadius != 1.0f) {
                    ThemeUtils.applyShapeRadius(context, shapeView, shapeRadius);
                } else {
                    ThemeUtils.applyDefaultShape(context, shapeView);
                }
            }
        }
    }
}
