/*
 * Splits its height into 27 equal cells and uses the same cells both to draw the labels and to
 * read touches. A letter is reported only when the finger moves into a different cell, so sliding
 * within one letter sends it once. Lifting or cancelling resets the last cell, so touching the
 * same letter again reports it anew.
 */
package sidebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A vertical A-Z bar beside an app list: touching or sliding over a letter reports it.
 */
public class AlphabetSideBar extends View {

    /** Receives the letter under the finger. */
    public interface OnAlphabetListener {
        void onLetterSelected(String letter);
    }

    /**
     * Index 0 is "#", so "A" is cell 1 and "Z" is cell 26.
     */
    public static final String[] LETTERS = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    public OnAlphabetListener listener;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * -1 means no cell has been reported since the last lift.
     */
    public int lastIndex = -1;

    public AlphabetSideBar(Context context) {
        super(context);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnAlphabetListener(OnAlphabetListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cell = getHeight() / (float) LETTERS.length;
        // The smaller of 80% of the cell height and 80% of the width, so the letters fit both
        // ways.
        paint.setTextSize(Math.min(cell * 0.8f, getWidth() * 0.8f));
        for (int i = 0; i < LETTERS.length; i++) {
            // The baseline sits 80% down each cell. Example: a 540 px bar has 20 px cells, so "A"
            // (i = 1) is drawn at y = 36.
            canvas.drawText(LETTERS[i], getWidth() / 2f, cell * i + cell * 0.8f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            lastIndex = -1;
            return true;
        }
        // Example: on a 540 px bar, y = 100 gives 100 / 540 * 27 = 5, which is "E". The clamp
        // below covers a finger that slides above or below the view.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        index = Math.max(0, Math.min(LETTERS.length - 1, index));
        if (index != lastIndex) {
            lastIndex = index;
            if (listener != null) {
                listener.onLetterSelected(LETTERS[index]);
            }
        }
        // Returning true for every event keeps the gesture's later move events coming to this
        // view.
        return true;
    }
}
