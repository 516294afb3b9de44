/*
 * Draws a swatch sized to the view's smaller side. A stroked ring an eighth of the radius wide has
 * its outer edge on the view's edge, and a filled disc sits inside it with a gap of half the ring
 * width.
 */
package zennotec.launcher.orbitui.ui.customs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A colour swatch: a filled circle in fillColor inside a ring in ringColor.
 */
public class ColorCircleView extends View {
    /**
     * Both colours start at 0, which is fully transparent, so nothing shows until setColors is
     * called.
     */
    public int fillColor;
    public int ringColor;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ColorCircleView(Context context) {
        super(context);
    }

    public ColorCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColors(int fillColor, int ringColor) {
        this.fillColor = fillColor;
        this.ringColor = ringColor;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        // For an 80 px view: radius 40 and ring 5, so the stroke is centred at 37.5 and covers 35
        // to 40, and the fill radius is 32.5.
        float ring = radius / 8f;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(fillColor);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius - ring * 1.5f, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(ring);
        paint.setColor(ringColor);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius - ring / 2f, paint);
    }
}
