/*
 * Holds an icon and a label view for one RecyclerView row; the constructor leaves both null, so
 * they must be assigned before use.
 */
package app.launcher.home;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class SimpleViewHolder extends RecyclerView.ViewHolder {
   public ImageView iconImage;
   public TextView label;

   public SimpleViewHolder(View view) {
      super(view);
   }
   
}
