/*
 * Shows each string in data as a plain white text row. Every row's click listener gets that row's
 * label along with the dialogs, home slot index and home-app list this adapter was built with. A
 * tap on a label therefore hands all of these to AppListClickListener in mode 0.
 */
package app.launcher.home;

import android.app.Dialog;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import zennotec.launcher.orbitui.ui.fragments.EmptyViewHolder;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public final class AppListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final HomeAppsController host;
    /**
     * Every element must be a String, because onBindViewHolder casts it.
     */
    public final List data;
    public final Dialog dialog;
    /**
     * The home slot index, passed unchanged to every row's listener; it is not the row position
     * used in onBindViewHolder.
     */
    public final int position;
    public final ArrayList list;
    public final Dialog previousDialog;

    public AppListAdapter(HomeAppsController host, List data, Dialog dialog, int position, ArrayList list, Dialog previousDialog) {
        this.host = host;
        this.data = data;
        this.dialog = dialog;
        this.position = position;
        this.list = list;
        this.previousDialog = previousDialog;
    }

    @Override
    public final int getItemCount() {
        return this.data.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        String val = (String) data.get(position);
        TextView tv = (TextView) holder.itemView;
        tv.setText(val);
        tv.setOnClickListener(new AppListClickListener(this, this.dialog, this.position, this.list, this.previousDialog, val));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int viewType) {
        TextView tv = new TextView(host.context);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: each row spans the width and is as tall as
        // its text.
        tv.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        tv.setPadding(30, 30, 30, 30);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(16f);
        tv.setTypeface(host.typeface);
        return new EmptyViewHolder(tv);
    }
}
