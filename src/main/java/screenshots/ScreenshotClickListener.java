/*
 * A single callback that takes the index of the tapped screenshot in the adapter's list.
 */
package screenshots;

/**
 * Told which screenshot of a ScreenshotAdapter was tapped.
 */
public interface ScreenshotClickListener {
    void onScreenshotClick(int position);
}
