/*
 * Clears the field's focus when the back key is released while the field is focused, catching the
 * key in onKeyPreIme before the input method sees it.
 */
package zennotec.launcher.orbitui.ui.customs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The search page's input: the back key closes the keyboard and drops the focus instead of
 * leaving the page.
 */
public class CustomEditText extends AppCompatEditText {

    public CustomEditText(Context context) {
        super(context);
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && hasFocus()) {
            clearFocus();
        }
        // The default result is returned, so the key still goes through its usual handling rather
        // than being consumed here.
        return super.onKeyPreIme(keyCode, event);
    }
}
