package tasks;

import accent.AccentColorLoader;

/**
 * A value handed back to the main thread. Kind 7 gives a loaded accent colour to its loader's
 * listener.
 */
public final class DelayedUiTask implements Runnable {
    public final int value;
    public final int kind;
    public final Object target;

    public DelayedUiTask(int value, int kind, Object target) {
        this.value = value;
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            case 7: {
                AccentColorLoader loader = (AccentColorLoader) target;
                if (loader.listener != null) {
                    loader.listener.onAccentColor(value);
                }
                return;
            }
            default:
                return;
        }
    }
}
