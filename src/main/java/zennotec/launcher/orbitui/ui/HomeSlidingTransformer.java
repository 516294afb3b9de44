package zennotec.launcher.orbitui.ui;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * The main pager's sliding effect, chosen by name (one of MainActivity.homeSlidingEffectsName,
 * stored as "homesliding"). position is the page's offset from the centre: 0 on screen, -1 one
 * page to the left, 1 one page to the right.
 */
public final class HomeSlidingTransformer implements ViewPager.PageTransformer {
    public final String effect;

    public HomeSlidingTransformer(String effect) {
        this.effect = effect;
    }

    @Override
    public final void transformPage(View page, float position) {
        float width = page.getWidth();
        float offset = Math.abs(position);
        page.setTranslationX(0f);
        page.setAlpha(offset >= 1f ? 0f : 1f);
        page.setScaleX(1f);
        page.setScaleY(1f);
        page.setRotation(0f);
        page.setRotationY(0f);
        page.setPivotX(width * 0.5f);
        page.setPivotY(page.getHeight() * 0.5f);
        if (offset >= 1f) {
            return;
        }
        switch (effect) {
            case "ZoomOutTransformer": {
                float scale = 1f - offset * 0.15f;
                page.setScaleX(scale);
                page.setScaleY(scale);
                page.setAlpha(1f - offset * 0.5f);
                return;
            }
            case "DepthPageTransformer":
                // The page going right stays put under the incoming one and shrinks away.
                if (position > 0f) {
                    float scale = 1f - position * 0.25f;
                    page.setTranslationX(-width * position);
                    page.setScaleX(scale);
                    page.setScaleY(scale);
                    page.setAlpha(1f - position);
                }
                return;
            case "CubeOutTransformer":
                page.setPivotX(position < 0f ? width : 0f);
                page.setRotationY(90f * position);
                return;
            case "RotateUpTransformer":
                page.setPivotY(0f);
                page.setRotation(-15f * position);
                return;
            case "AccordionTransformer":
                page.setPivotX(position < 0f ? 0f : width);
                page.setScaleX(1f - offset);
                return;
            default:
                // DefaultTransformer: a plain slide.
                return;
        }
    }
}
