package ads;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import widget.InfoWidgetFragment;

/**
 * The info widget's first city lookup (LookupTask 2): with location permission it reads the city
 * from the last known location (fetchLocation), otherwise it asks for the permission; the answer
 * comes back to InfoWidgetFragment.onRequestPermissionsResult under request code 1001.
 */
public final class AdManager {
    public final InfoWidgetFragment fragment;

    public AdManager(InfoWidgetFragment fragment) {
        this.fragment = fragment;
    }

    public final void requestLocation() {
        if (!fragment.isAdded() || fragment.context == null) return;
        if (ContextCompat.checkSelfPermission(fragment.context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            fragment.fetchLocation();
        } else {
            fragment.requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 1001);
        }
    }
}
