package zennotec.launcher.orbitui.ui.fragments;

import android.view.View;

import recycler.BaseViewHolder;

/**
 * Holds a view with no bound children and adds nothing to BaseViewHolder.
 */
public final class EmptyViewHolder extends BaseViewHolder {
    public EmptyViewHolder(View view) {
        super(view);
    }
}
