package zennotec.launcher.orbitui.ui.customs;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import zennotec.launcher.orbitui.R;
import broadcast.RefreshBroadcasts;

/**
 * Asks the system to uninstall the app named by the "package_name" extra, then closes. When the
 * app is gone the launcher's lists are reloaded.
 */
public class UninstallOtherAppsActivity extends AppCompatActivity {
    public static final int UNINSTALL_REQUEST = 131;
    public String targetPackage;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        targetPackage = getIntent().getStringExtra("package_name");
        if (targetPackage == null || targetPackage.isEmpty()) {
            finish();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + targetPackage));
        intent.putExtra(Intent.EXTRA_RETURN_RESULT, true);
        try {
            startActivityForResult(intent, UNINSTALL_REQUEST);
        } catch (Exception e) {
            Toast.makeText(this, R.string.uninstall_failed, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != UNINSTALL_REQUEST) {
            return;
        }
        if (!isInstalled(targetPackage)) {
            RefreshBroadcasts.loadHomeIconsAndApps(this);
        } else if (resultCode != RESULT_CANCELED) {
            Toast.makeText(this, R.string.uninstall_failed, Toast.LENGTH_SHORT).show();
        }
        finish();
    }

    public final boolean isInstalled(String packageName) {
        try {
            getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
