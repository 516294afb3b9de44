/*
 * Builds every cell in code as a centre-cropped ImageView sized from the screen height. Each bound
 * cell gets a SelectionClickListener carrying its position, the number 1 and this adapter.
 * listener is a public, non-final field, so it can be replaced after construction.
 */
package screenshots;

import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import zennotec.launcher.orbitui.ui.fragments.SelectionClickListener;

/**
 * A row of screenshots (image URIs); a tap is reported to listener with the screenshot's position.
 */
public final class ScreenshotAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final List<Uri> screenshots;
    public ScreenshotClickListener listener;

    public ScreenshotAdapter(List<Uri> screenshots, ScreenshotClickListener listener) {
        this.screenshots = screenshots;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return screenshots.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView image = new ImageView(parent.getContext());
        // Example: on a 2400 px tall screen each cell is 800 px tall and 400 px wide, whatever the
        // parent's size.
        int height = parent.getResources().getDisplayMetrics().heightPixels / 3;
        image.setLayoutParams(new RecyclerView.LayoutParams(height / 2, height));
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // An anonymous subclass is used because RecyclerView.ViewHolder is abstract and there is
        // nothing else to hold.
        return new RecyclerView.ViewHolder(image) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ImageView) holder.itemView).setImageURI(screenshots.get(position));
        // A new listener on every bind, because a recycled view shows a different position each
        // time.
        holder.itemView.setOnClickListener(new SelectionClickListener(position, 1, this));
    }
}
