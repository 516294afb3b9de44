package zennotec.launcher.orbitui.ui.fragments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds a view with no bound children and adds nothing to RecyclerView.ViewHolder.
 */
public final class EmptyViewHolder extends RecyclerView.ViewHolder {
    public EmptyViewHolder(View view) {
        super(view);
    }
}
