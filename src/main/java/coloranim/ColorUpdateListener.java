/*
 * Bridges a colour ValueAnimator to views: every frame's colour goes straight to the text and, for
 * kind 1, to the icon as well.
 */
package coloranim;

import android.animation.ValueAnimator;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Applies an animated colour to a text and an icon on every frame. Kind 1 sets both the text
 * colour and the icon tint; any other kind only the text colour.
 */
public final class ColorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final TextView textView;
    public final ImageView imageView;
    public final int kind;

    public ColorUpdateListener(TextView textView, ImageView imageView, int kind) {
        this.textView = textView;
        this.imageView = imageView;
        this.kind = kind;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // The animated value must be an Integer colour, for example from ValueAnimator.ofArgb; any
        // other type throws ClassCastException here.
        int color = (Integer) animation.getAnimatedValue();
        textView.setTextColor(color);
        // A null imageView is allowed even for kind 1; only the text is coloured then.
        if (kind == 1 && imageView != null) {
            imageView.setColorFilter(color);
        }
    }
}
