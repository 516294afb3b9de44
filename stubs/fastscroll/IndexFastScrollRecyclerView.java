// Replacement for an index fast-scroll list, IndexFastScrollRecyclerView (its library is not
// served here): a RecyclerView that draws its adapter's sections (SectionIndexer)
// as a letter bar along the right edge and jumps to a section when the bar is touched.
package fastscroll;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SectionIndexer;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Unlike the library's view, this one draws no enlarged preview of the touched section while the
 * bar is being dragged; only the bar and its letters are drawn.
 */
public class IndexFastScrollRecyclerView extends RecyclerView {
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF barRect = new RectF();
    private final float density;
    private boolean strokeVisible = true;
    private boolean touchingBar;

    public IndexFastScrollRecyclerView(Context context) {
        this(context, null);
    }

    public IndexFastScrollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        barPaint.setColor(Color.BLACK);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(Color.WHITE);
        strokePaint.setStrokeWidth(density);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        setIndexTextSize(12);
    }

    public void setIndexTextSize(int sp) {
        textPaint.setTextSize(sp * getResources().getDisplayMetrics().scaledDensity);
        invalidate();
    }

    public void setIndexBarColor(String color) {
        barPaint.setColor(Color.parseColor(color));
        invalidate();
    }

    public void setIndexBarTextColor(String color) {
        textPaint.setColor(Color.parseColor(color));
        invalidate();
    }

    public void setIndexBarStrokeVisibility(boolean visible) {
        strokeVisible = visible;
        invalidate();
    }

    private Object[] sections() {
        Adapter<?> adapter = getAdapter();
        if (!(adapter instanceof SectionIndexer)) return null;
        Object[] sections = ((SectionIndexer) adapter).getSections();
        return sections == null || sections.length == 0 ? null : sections;
    }

    private void layoutBar(int count) {
        float width = textPaint.getTextSize() + 12 * density;
        float height = Math.min(getHeight() - 16 * density, count * (textPaint.getTextSize() + 6 * density));
        float top = (getHeight() - height) / 2f;
        barRect.set(getWidth() - width - 4 * density, top, getWidth() - 4 * density, top + height);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        Object[] sections = sections();
        if (sections == null) return;
        layoutBar(sections.length);
        float radius = barRect.width() / 2f;
        canvas.drawRoundRect(barRect, radius, radius, barPaint);
        if (strokeVisible) canvas.drawRoundRect(barRect, radius, radius, strokePaint);
        float step = barRect.height() / sections.length;
        for (int i = 0; i < sections.length; i++) {
            float y = barRect.top + step * i + step / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
            canvas.drawText(String.valueOf(sections[i]), barRect.centerX(), y, textPaint);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        Object[] sections = sections();
        if (sections != null && event.getAction() == MotionEvent.ACTION_DOWN) {
            layoutBar(sections.length);
            if (barRect.contains(event.getX(), event.getY())) return true;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Object[] sections = sections();
        if (sections != null) {
            layoutBar(sections.length);
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                touchingBar = barRect.contains(event.getX(), event.getY());
            }
            if (touchingBar) {
                int section = (int) ((event.getY() - barRect.top) / barRect.height() * sections.length);
                section = Math.max(0, Math.min(section, sections.length - 1));
                int position = ((SectionIndexer) getAdapter()).getPositionForSection(section);
                LayoutManager manager = getLayoutManager();
                if (manager instanceof LinearLayoutManager) {
                    ((LinearLayoutManager) manager).scrollToPositionWithOffset(position, 0);
                } else {
                    scrollToPosition(position);
                }
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    touchingBar = false;
                }
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
