/*
 * A drag shadow that, when constructed, snapshots the dragged layout into a bitmap if the layout
 * already has a size. It reports a shadow half again as large as the view, with the touch point at
 * its centre. It draws the snapshot scaled to that size, or the live view when no snapshot exists.
 * onDrawShadow reads shadowSize, so onProvideShadowMetrics has to run first.
 */
package app.launcher.home;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.view.View;
import android.widget.RelativeLayout;

public final class IconDragShadowBuilder extends View.DragShadowBuilder {

    public Bitmap shadowBitmap;
    public Point shadowSize;
    public IconDragShadowBuilder(RelativeLayout rl) {
        super(rl);
        View v = getView();
        int w = v.getWidth();
        int h = v.getHeight();
        // A view that has not been laid out has zero size, so no bitmap is made and onDrawShadow
        // falls back to drawing the live view.
        if (w > 0 && h > 0) {
            try {
                shadowBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                Canvas bmpCanvas = new Canvas(shadowBitmap);
                v.draw(bmpCanvas);
            } catch (Exception e) {
                shadowBitmap = null;
            }
        }
    }

    @Override
    public void onDrawShadow(Canvas canvas) {

        if (shadowBitmap == null || shadowBitmap.isRecycled()) {
            // The scale maps the view's size onto the reported shadow size, e.g. 150 / 100 = 1.5.
            canvas.scale((float) shadowSize.x / getView().getWidth(),
                    (float) shadowSize.y / getView().getHeight());
            getView().draw(canvas);
        } else {
            canvas.scale((float) shadowSize.x / getView().getWidth(),
                    (float) shadowSize.y / getView().getHeight());
            canvas.drawBitmap(shadowBitmap, 0, 0, null);
        }
    }

    @Override
    public void onProvideShadowMetrics(Point size, Point touch) {
        int width = getView().getWidth() + getView().getWidth() / 2;
        // Both dimensions add half the view's width, e.g. a 100 x 60 view gives a 150 x 110 shadow
        // touched at (75, 55).
        int height = getView().getHeight() + getView().getWidth() / 2;
        size.set(width, height);
        shadowSize = size;
        touch.set(width / 2, height / 2);
    }
}
