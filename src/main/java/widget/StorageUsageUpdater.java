/*
 * Posted to the main thread with the percentage already computed. It truncates the value to an int
 * for the text and the arc, then hands the same value to animateBar.
 */
package widget;

import zennotec.launcher.orbitui.R;

/**
 * Shows the storage share TaskRunnable 7 measured off the main thread: the storage text and arc
 * of the info widget, in the same form as its RAM line.
 */
public final class StorageUsageUpdater implements Runnable {
    public final InfoWidgetFragment fragment;
    public final double percent;

    public StorageUsageUpdater(InfoWidgetFragment fragment, double percent) {
        this.fragment = fragment;
        this.percent = percent;
    }

    @Override
    public void run() {
        // storageText is static while storageArc belongs to this fragment; a detached fragment or
        // either view missing drops the update.
        if (!fragment.isAdded() || InfoWidgetFragment.storageText == null || fragment.storageArc == null) {
            return;
        }
        // The cast truncates rather than rounds, so 67.9 percent shows as 67.
        InfoWidgetFragment.storageText.setText(fragment.getString(R.string.ram_percentage,
                fragment.getString(R.string.home_storage), (int) percent, fragment.getString(R.string.used)));
        InfoWidgetFragment.storageText.setAllCaps(false);
        fragment.storageArc.setProgress((int) percent);
        fragment.animateBar(fragment.storageArc, (int) percent);
    }
}
