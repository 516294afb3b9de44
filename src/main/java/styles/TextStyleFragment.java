/*
 * Makes a single EditText its whole view and keeps it in a static field, the handle through which
 * code outside the fragment reaches it. onDestroyView clears that field, so the static field does
 * not keep the destroyed view.
 */
package styles;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import holders.FragmentRef;
import zennotec.launcher.orbitui.ui.ThemeUtils;
import zennotec.launcher.orbitui.ui.customs.ActionRunnable;

/**
 * A field to try the launcher's font on any text. Once its view is laid out, ActionRunnable 15
 * sets the font on previewInput and starts watching what is typed.
 */
public class TextStyleFragment extends Fragment {
    public static EditText previewInput;
    public Typeface typeface;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read before the runnable is posted, so typeface is already set when the runnable runs.
        typeface = ThemeUtils.getTypeface(requireContext());
        previewInput = new EditText(requireContext());
        previewInput.setTextSize(22f);
        // Posted to the view, so it runs later on the main thread from the view's queue rather
        // than during onCreateView.
        previewInput.post(new ActionRunnable(15, new FragmentRef(this)));
        return previewInput;
    }

    @Override
    public void onDestroyView() {
        // Cleared before the superclass call, while the fragment is still tearing down its view.
        previewInput = null;
        super.onDestroyView();
    }
}
