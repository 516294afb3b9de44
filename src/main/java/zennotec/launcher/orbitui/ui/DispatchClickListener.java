package zennotec.launcher.orbitui.ui;

import android.app.AlertDialog;
import android.view.View;

import app.launcher.home.ColorGridFragment;
import app.launcher.home.RemovePresetListener;
import zennotec.launcher.orbitui.R;

/**
 * Click listener whose kind picks the action on target with arg:
 * 11 a saved colour preset's delete badge (ColorGridFragment, the stored preset): asks to confirm,
 * then RemovePresetListener deletes the preset and rebuilds the grid.
 */
public final class DispatchClickListener implements View.OnClickListener {

    public final Object target;
    public final int kind;
    public final Object arg;

    public DispatchClickListener(Object target, int kind, Object arg) {
        this.target = target;
        this.kind = kind;
        this.arg = arg;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 11: {
                ColorGridFragment fragment = (ColorGridFragment) this.target;
                new AlertDialog.Builder(fragment.context)
                        .setTitle(R.string.delete_preset_title)
                        .setMessage(R.string.delete_preset_message)
                        .setPositiveButton(R.string.delete_preset_confirm, new RemovePresetListener(fragment, (String) this.arg))
                        .setNegativeButton(R.string.delete_preset_cancel, null)
                        .show();
                return;
            }
            default:
                return;
        }
    }
}
