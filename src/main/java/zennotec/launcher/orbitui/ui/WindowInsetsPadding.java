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
        // Each side is the base value plus its inset field, in order. Padding is relative, so
        // start and end swap in right-to-left layouts.
        view.setPaddingRelative(this.start + insets.left, this.top + insets.top, this.end + insets.right, this.bottom + insets.bottom);
        // The insets are passed on unchanged.
        return windowInsets;
    }
}
