/*
 * Lays out up to 19 square children in five centred rows of 3, 4, 5, 4 and 3 cells, like a
 * diamond. onMeasure derives the cell size from the width so the widest row of 5 fits between the
 * paddings, measures each child at exactly that size and reserves height for all five rows.
 * onLayout then walks the children in order, filling each row from the left of its centred span
 * and skipping GONE children. Any child past the placed ones gets an empty frame.
 */
package zennotec.launcher.orbitui.ui.customs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public final class PyramidLayout extends ViewGroup {
    /**
     * The order sets the row shapes, and the sum (19) caps how many children can be shown.
     */
    public static final int[] rowCounts = {3, 4, 5, 4, 3};
    public int cellSize;
    public final int gap;
    public final int rowSpacing;

    public PyramidLayout(Context context) {
        super(context, (AttributeSet) null, 0);
        float density = getResources().getDisplayMetrics().density;
        int widthPixels = getResources().getDisplayMetrics().widthPixels;
        int heightPixels = getResources().getDisplayMetrics().heightPixels;
        // These 64 dp and 12 dp sizes hold until onMeasure runs, which replaces cellSize with a
        // width-based value; gap stays fixed.
        this.cellSize = (int) (density * 64.0f);
        this.gap = (int) (density * 12.0f);
        // Row spacing is a whole-pixel fraction of screen height, for example 2400 / 500 = 4 px.
        this.rowSpacing = heightPixels / 500;
        setClipToPadding(false);
    }

    @Override
    public final boolean checkLayoutParams(ViewGroup.LayoutParams layoutParams) {
        return layoutParams instanceof ViewGroup.MarginLayoutParams;
    }

    /**
     * Defaults use the current cellSize for both sides, which depends on whether a measure pass
     * has run.
     */
    @Override
    public final ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new ViewGroup.MarginLayoutParams(this.cellSize, this.cellSize);
    }

    @Override
    public final ViewGroup.LayoutParams generateLayoutParams(AttributeSet attributeSet) {
        return new ViewGroup.MarginLayoutParams(getContext(), attributeSet);
    }

    @Override
    public final ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams layoutParams) {
        return new ViewGroup.MarginLayoutParams(layoutParams);
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int[] rows = rowCounts;
        int maxCount = rows[0];
        for (int count : rows) {
            maxCount = Math.max(maxCount, count);
        }
        // width of the widest row, used to center every row
        int rowWidth = (this.cellSize * maxCount) + (this.gap * (maxCount - 1));
        // The widest row is centred inside the padded width; for a width of 1080, no padding, gap
        // 36 and cell 187, rowWidth is 1079 and startLeft is 0.
        int startLeft = ((((getMeasuredWidth() - getPaddingLeft()) - getPaddingRight()) - rowWidth) / 2) + getPaddingLeft();
        int rowTop = getPaddingTop();
        int childCount = getChildCount();
        int total = 0;
        for (int count : rows) {
            total += count;
        }
        // Only the first 19 children by index are considered, and GONE ones among them still use
        // up an index, so fewer than 19 may be placed.
        int min = Math.min(childCount, total);
        int childIndex = 0;
        for (int count : rows) {
            // Each row is centred within the widest row's span; for a row of 3 with cell 187 and
            // gap 36, childLeft is (1079 - 633) / 2 = 223 past startLeft.
            int childLeft = ((rowWidth - (((count - 1) * this.gap) + (this.cellSize * count))) / 2) + startLeft;
            int placed = 0;
            while (placed < count && childIndex < min) {
                View childAt = getChildAt(childIndex);
                // 8 is View.GONE; such a child takes no slot and does not advance placed.
                if (childAt.getVisibility() == 8) {
                    childIndex++;
                    continue;
                }
                int size = this.cellSize;
                childAt.layout(childLeft, rowTop, childLeft + size, rowTop + size);
                childLeft += this.cellSize + this.gap;
                childIndex++;
                placed++;
            }
            // rowTop advances even when a row got no children, so empty rows keep their space.
            rowTop += this.cellSize + this.rowSpacing;
        }
        // Children left over, including those past 19, get a zero-size frame at the origin so they
        // draw nothing.
        while (childIndex < getChildCount()) {
            getChildAt(childIndex).layout(0, 0, 0, 0);
            childIndex++;
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int[] rows = rowCounts;
        int maxCount = rows[0];
        for (int count : rows) {
            maxCount = Math.max(maxCount, count);
        }
        // For example, a width of 1080 with no padding and gap 36 gives (1080 - 4 * 36) / 5 = 187
        // after integer division.
        this.cellSize = (((View.MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft()) - getPaddingRight()) - ((maxCount - 1) * this.gap)) / maxCount;
        // 1073741824 is MeasureSpec.EXACTLY, so every child is forced to a cellSize square.
        int makeMeasureSpec = View.MeasureSpec.makeMeasureSpec(this.cellSize, 1073741824);
        int makeMeasureSpec2 = View.MeasureSpec.makeMeasureSpec(this.cellSize, 1073741824);
        int childCount = getChildCount();
        int total = 0;
        for (int count : rows) {
            total += count;
        }
        int min = Math.min(childCount, total);
        // Children past the first 19 and GONE children are not measured, matching what onLayout
        // places.
        for (int index = 0; index < min; index++) {
            View childAt = getChildAt(index);
            if (childAt.getVisibility() != 8) {
                measureChild(childAt, makeMeasureSpec, makeMeasureSpec2);
            }
        }
        // Width is taken as given, and height asks for five cells plus four spacings plus padding;
        // resolveSize then fits that to the parent's limit. With cell 187 and spacing 4 it asks
        // for 951 px.
        setMeasuredDimension(View.MeasureSpec.getSize(widthMeasureSpec), View.resolveSize(getPaddingBottom() + getPaddingTop() + (this.cellSize * rows.length) + (this.rowSpacing * (rows.length - 1)), heightMeasureSpec));
    }

    @Override
    public final void onViewAdded(View view) {
        super.onViewAdded(view);
        requestLayout();
    }

    @Override
    public final void onViewRemoved(View view) {
        super.onViewRemoved(view);
        requestLayout();
    }

    /**
     * The dp value is converted with the screen density, and the next onMeasure recomputes
     * cellSize from the width.
     */
    public void setCellSizeDp(int dp) {
        this.cellSize = (int) (getResources().getDisplayMetrics().density * ((float) dp));
        requestLayout();
    }
}
