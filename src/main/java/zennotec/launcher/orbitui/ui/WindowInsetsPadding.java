package zennotec.launcher.orbitui.ui;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

/**
 * Insets listener that adds the system bar insets to a fixed base padding.
 */
public final class WindowInsetsPadding implements OnApplyWindowInsetsListener {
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

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsets) {
        // 7 selects the system bar insets
        Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
        // Each side is the base value plus its inset. Padding is relative, so in right-to-left
        // layouts start takes the right inset and end the left one.
        boolean rtl = view.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        view.setPaddingRelative(this.start + (rtl ? insets.right : insets.left), this.top + insets.top,
                this.end + (rtl ? insets.left : insets.right), this.bottom + insets.bottom);
        // The insets are passed on unchanged.
        return windowInsets;
    }
}
