/*
 * Acts only while the fragment is attached with a context. With permission already granted it goes
 * straight to fetchLocation. Otherwise a keyed registration launches the system dialog and turns
 * the boolean answer into the array form the fragment's permission handler takes.
 */
package widget;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;


/**
 * The info widget's first city lookup (LookupTask 2): with location permission it reads the city
 * from the last known location (fetchLocation), otherwise it asks for the permission; the answer
 * comes back to InfoWidgetFragment.onRequestPermissionsResult under request code 1001. It is asked
 * through the activity's result registry under a key of its own: the fragment manager keeps one
 * queue for its fragments' permission requests and activity results, so a request still open there
 * took the next result of the home page's other fragments (the bottom slots' pickers, 101-114).
 */
public final class LocationRequester {
    public final InfoWidgetFragment fragment;

    public LocationRequester(InfoWidgetFragment fragment) {
        this.fragment = fragment;
    }

    public final void requestLocation() {
        if (!fragment.isAdded() || fragment.context == null) return;
        if (ContextCompat.checkSelfPermission(fragment.context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            fragment.fetchLocation();
        } else {
            String permission = Manifest.permission.ACCESS_COARSE_LOCATION;
            // Registering by key, without a LifecycleOwner, is allowed at any time but is not
            // unregistered automatically when the fragment goes away; each call registers under
            // the same key before launching.
            fragment.requireActivity().getActivityResultRegistry().register("info_widget_location",
                    new ActivityResultContracts.RequestPermission(), granted -> fragment.onRequestPermissionsResult(1001,
                            new String[]{permission}, new int[]{granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED}))
                    .launch(permission);
        }
    }
}
