// Replacement for a guide (showcase) view; its library is not served here.
// It dims the screen except a circle around the target view and shows a title and text next to it.
// gravity places the text box (1 centres it on the screen, else it goes below or above the
// target), dismissType says what closes it (2: only a tap on the target, else any tap) and
// pointerType draws the pointer (2: no line from the box to the target). show() shows it over the
// activity.
package guide;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class GuideView extends FrameLayout {
    public int gravity;
    public int dismissType;
    public int pointerType;

    private final View target;
    private final TextView titleView;
    private final TextView textView;
    private final LinearLayout box;
    private final Paint dimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect targetRect = new Rect();
    private final float density;

    public GuideView(Context context, View target) {
        super(context);
        this.target = target;
        this.density = context.getResources().getDisplayMetrics().density;
        setWillNotDraw(false);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        dimPaint.setColor(Color.argb(190, 0, 0, 0));
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        linePaint.setColor(Color.WHITE);
        linePaint.setStrokeWidth(2f * density);

        box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (14 * density);
        box.setPadding(pad, pad, pad, pad);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(10 * density);
        box.setBackground(background);
        titleView = new TextView(context);
        titleView.setTextColor(Color.BLACK);
        titleView.setTextSize(17f);
        textView = new TextView(context);
        textView.setTextColor(Color.DKGRAY);
        textView.setTextSize(14f);
        textView.setVisibility(GONE);
        box.addView(titleView);
        box.addView(textView);
        LayoutParams params = new LayoutParams((int) (280 * density), ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(box, params);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setContentText(String text) {
        textView.setText(text);
        textView.setVisibility(text == null || text.isEmpty() ? GONE : VISIBLE);
    }

    /** Shows the guide over the activity's window; nothing happens outside an activity. */
    public void show() {
        if (!(getContext() instanceof Activity)) return;
        ViewGroup decor = (ViewGroup) ((Activity) getContext()).getWindow().getDecorView();
        decor.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void dismiss() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    private void locateTarget() {
        int[] own = new int[2];
        int[] at = new int[2];
        getLocationOnScreen(own);
        target.getLocationOnScreen(at);
        targetRect.set(at[0] - own[0], at[1] - own[1], at[0] - own[0] + target.getWidth(), at[1] - own[1] + target.getHeight());
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        locateTarget();
        int width = right - left;
        int height = bottom - top;
        int boxWidth = box.getMeasuredWidth();
        int boxHeight = box.getMeasuredHeight();
        int margin = (int) (24 * density);
        int x = Math.max(margin / 2, Math.min(targetRect.centerX() - boxWidth / 2, width - boxWidth - margin / 2));
        int y;
        if (gravity == 1) {
            x = (width - boxWidth) / 2;
            y = (height - boxHeight) / 2;
        } else if (targetRect.bottom + margin + boxHeight < height) {
            y = targetRect.bottom + margin;
        } else {
            y = Math.max(0, targetRect.top - margin - boxHeight);
        }
        box.layout(x, y, x + boxWidth, y + boxHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth(), getHeight(), dimPaint);
        float radius = Math.max(targetRect.width(), targetRect.height()) / 2f + 8 * density;
        canvas.drawCircle(targetRect.exactCenterX(), targetRect.exactCenterY(), radius, clearPaint);
        if (pointerType != 2) {
            float boxY = box.getTop() > targetRect.centerY() ? box.getTop() : box.getBottom();
            float fromY = box.getTop() > targetRect.centerY() ? targetRect.exactCenterY() + radius : targetRect.exactCenterY() - radius;
            canvas.drawLine(targetRect.exactCenterX(), fromY, targetRect.exactCenterX(), boxY, linePaint);
        }
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            boolean onTarget = targetRect.contains((int) event.getX(), (int) event.getY());
            if (dismissType != 2 || onTarget) {
                dismiss();
            }
        }
        return true;
    }
}
