/*
 * Shows a prebuilt LayerDrawable in an ImageView once posted, provided the view still holds
 * originalTag and is attached to a window; shapeable views then get the default shape, with no
 * radius option.
 */
package zennotec.launcher.orbitui.ui;

import android.content.Context;
import android.graphics.drawable.LayerDrawable;
import android.widget.ImageView;

import com.google.android.material.imageview.ShapeableImageView;

public final class LayerIconApplyTask implements Runnable {
    public final String originalTag;
    public final ImageView imageView;
    public final LayerDrawable layerDrawable;
    public final boolean isShapeable;
    public final Context context;

    public LayerIconApplyTask(String originalTag, ImageView imageView, LayerDrawable layerDrawable,
                              boolean isShapeable, Context context) {
        this.originalTag = originalTag;
        this.imageView = imageView;
        this.layerDrawable = layerDrawable;
        this.isShapeable = isShapeable;
        this.context = context;
    }

    @Override
    public void run() {
        // A null originalTag would throw here; a mismatched tag or a null window token makes the
        // run a no-op.
        if (originalTag.equals(imageView.getTag()) &&
                imageView.getWindowToken() != null) {
            imageView.setImageDrawable(layerDrawable);
            if (isShapeable) {
                ThemeUtils.applyDefaultShape(context, (ShapeableImageView) imageView);
            }
        }
    }
}
