package zennotec.launcher.orbitui.ui;

import S.q0_2;

import android.view.View;

/**
 * Insets listener that adds the system bar insets to a fixed base padding.
 */
public final class WindowInsetsPadding implements S.t_2 {
    public final int start;
    public final int top;
    public final int end;
    public final int bottom;

    public WindowInsetsPadding(int start, int top, int end, int bottom) {
        this.start = start;
        this.top = top;
        this.end = end;
        this.bottom = bottom;
    }

    @Override // S.t_2
    public final q0_2 i(View view, q0_2 windowInsets) {
        // 7 selects the system bar insets
        K.c_2 insets = windowInsets.a.f(7);
        // Each side is the base value plus its inset field, in order. Padding is relative, so
        // start and end swap in right-to-left layouts.
        view.setPaddingRelative(this.start + insets.a, this.top + insets.b, this.end + insets.c, this.bottom + insets.d);
        // The insets are passed on unchanged.
        return windowInsets;
    }
}
