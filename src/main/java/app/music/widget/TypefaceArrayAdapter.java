/*
 * Shows strings in the stock simple_list_item_1 row and restyles each row's text with the optional
 * typeface, opaque white colour and size 16.
 */
package app.music.widget;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import zennotec.launcher.orbitui.ui.homefrags.music.MediaWidgetActivity;

import java.util.ArrayList;

public final class TypefaceArrayAdapter extends ArrayAdapter {
    public final Typeface typeface;

    public TypefaceArrayAdapter(MediaWidgetActivity mediaWidgetActivity, ArrayList arrayList, Typeface typeface2) {
        super(mediaWidgetActivity, android.R.layout.simple_list_item_1, arrayList);
        this.typeface = typeface2;
    }

    @Override // android.widget.ArrayAdapter, android.widget.Adapter
    public final View getView(int i, View view, ViewGroup viewGroup) {
        // super.getView reuses the recycled view when one is given, so the styling is reapplied on
        // every call, not only when a row is first inflated.
        View rowView = super.getView(i, view, viewGroup);
        TextView textView = (TextView) rowView.findViewById(android.R.id.text1);
        Typeface typeface2 = this.typeface;
        if (typeface2 != null) {
            textView.setTypeface(typeface2);
        }
        // -1 is 0xFFFFFFFF, opaque white; 16 is in scaled pixels, the unit setTextSize(float)
        // uses.
        textView.setTextColor(-1);
        textView.setTextSize(16.0f);
        return rowView;
    }
}
