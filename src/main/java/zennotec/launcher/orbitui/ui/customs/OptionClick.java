package zennotec.launcher.orbitui.ui.customs;

import android.view.View;

/**
 * A switch row in an app's options: turns item on (ActionRunnable 2) or off (3), see
 * TimeWidgetHelper.applyOption.
 */
public final class OptionClick implements View.OnClickListener {
    public final Object item;
    public final boolean turnOn;

    public OptionClick(Object item, boolean turnOn) {
        this.item = item;
        this.turnOn = turnOn;
    }

    @Override
    public void onClick(View view) {
        new ActionRunnable(turnOn ? 2 : 3, this).run();
    }
}
