/*
 * Wraps one Fragment in a single final field so it can be passed as one object.
 */
package holders;

import androidx.fragment.app.Fragment;

/**
 * A fragment handed to a posted step, which checks it is still added before touching its views.
 */
public final class FragmentRef {
    public final Fragment fragment;

    public FragmentRef(Fragment fragment) {
        this.fragment = fragment;
    }
}
