package app.launcher.home;

import android.view.View;

/**
 * Both modes do the same thing: open the item menu for the captured position. Returning true
 * consumes the long press.
 */
public final class ItemLongClickListener implements View.OnLongClickListener {

    public final int mode;

    public final AdManager owner;
    /**
     * The position is fixed when the listener is created.
     */
    public final int position;

    public ItemLongClickListener(AdManager adManager, int position, int mode) {
        this.mode = mode;
        this.owner = adManager;
        this.position = position;
    }

    @Override
    public final boolean onLongClick(View view) {
        int adapterPosition;
        AdManager adManager;
        switch (this.mode) {
            case 0:
                adapterPosition = this.position;
                adManager = this.owner;
                AdManager adManager2 = AdManager.instance;
                adManager.showItemMenu(adapterPosition);
                return true;
            default:
                adapterPosition = this.position;
                adManager = this.owner;
                AdManager adManager3 = AdManager.instance;
                adManager.showItemMenu(adapterPosition);
                return true;
        }
    }
}
