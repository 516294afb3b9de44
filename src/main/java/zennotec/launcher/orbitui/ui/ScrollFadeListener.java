/*
 * Watches scroll changes and, the first time page.upgradeBanner is at least partly on screen,
 * starts a 1500 ms background transition and a white-to-black color animation on the given text
 * and image views.
 */
package zennotec.launcher.orbitui.ui;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.TransitionDrawable;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import coloranim.ColorUpdateListener;

public final class ScrollFadeListener implements ViewTreeObserver.OnScrollChangedListener {
    public final SettingsPage page;
    public final ScrollView scrollView;
    public final TransitionDrawable transition;
    public final TextView textView;
    public final ImageView imageView;
    /**
     * Set once the animation starts and never cleared in this class, so the effect runs at most
     * once per listener.
     */
    public boolean animating = false;

    public ScrollFadeListener(SettingsPage page, ScrollView scrollView, TransitionDrawable transition, TextView textView, ImageView imageView) {
        this.page = page;
        this.scrollView = scrollView;
        this.transition = transition;
        this.textView = textView;
        this.imageView = imageView;
    }

    @Override
    public void onScrollChanged() {
        if (animating) return;
        Rect scrollBounds = new Rect();
        scrollView.getHitRect(scrollBounds);

        // getLocalVisibleRect overwrites the rect with the banner's own visible area; its boolean
        // result, true when any part shows, decides whether to fade.
        if (page.upgradeBanner.getLocalVisibleRect(scrollBounds)) {
            transition.startTransition(1500);
            ValueAnimator anim = ValueAnimator.ofObject(new ArgbEvaluator(), Color.WHITE, Color.BLACK);
            anim.setDuration(1500);
            anim.addUpdateListener(new ColorUpdateListener(textView, imageView, 1));
            anim.start();
            animating = true;
        }
    }
}
