/*
 * Closes the widget picker dialog by resetting its list, side index and progress view before
 * dismissing it; BackKeyListener calls the same onClick with a null view.
 */
package home;

import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import zennotec.launcher.orbitui.ui.CustomsAdapter;

/**
 * Closes the widget picker: the list is detached and the dialog dismissed.
 */
public final class WidgetDialogCloser implements View.OnClickListener {
    public final WidgetPageFragment fragment;
    public final RecyclerView list;
    public final TextView title;
    public final CustomsAdapter adapter;
    public final LinearLayout sideIndexBar;
    public final Dialog dialog;

    public WidgetDialogCloser(WidgetPageFragment fragment, RecyclerView list, TextView title, CustomsAdapter adapter, LinearLayout sideIndexBar, Dialog dialog) {
        this.fragment = fragment;
        this.list = list;
        this.title = title;
        this.adapter = adapter;
        this.sideIndexBar = sideIndexBar;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Detaching the adapter lets the list drop its bound rows before the dialog goes away.
        list.setAdapter(null);
        sideIndexBar.removeAllViews();
        // Hides the page's spinner in case the picker is closed while it is still showing.
        fragment.progressView.setVisibility(View.GONE);
        dialog.dismiss();
    }
}
