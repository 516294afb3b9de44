/*
 * Opens the owning bottom widget's item menu for one fixed position on a long press, and every
 * mode value takes that same path.
 */
package app.launcher.home;

import android.view.View;

public final class ItemLongClickListener implements View.OnLongClickListener {

    public final int mode;

    public final BottomWidgetFragment owner;
    public final int position;

    public ItemLongClickListener(BottomWidgetFragment bottomWidget, int position, int mode) {
        this.mode = mode;
        this.owner = bottomWidget;
        this.position = position;
    }

    @Override
    public final boolean onLongClick(View view) {
        switch (this.mode) {
            case 0:
                this.owner.showItemMenu(this.position);
                // Returning true marks the long press as handled, so no ordinary click follows it.
                return true;
            default:
                this.owner.showItemMenu(this.position);
                return true;
        }
    }
}
