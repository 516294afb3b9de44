/*
 * Asks for the device lock-screen credential before opening another app. onCreate reads the target
 * package from the extras, then takes one of two paths: it starts the keyguard confirmation, or,
 * with no secure lock, it calls onActivityResult directly with a success result. Both paths end in
 * onActivityResult, which launches the package on success, toasts on failure, and finishes the
 * screen either way.
 */
package zennotec.launcher.orbitui.ui.activities;

import android.app.KeyguardManager;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import zennotec.launcher.orbitui.R;

import androidx.appcompat.app.AppCompatActivity;

public class AppLockerPass extends AppCompatActivity {
    public String targetPackage;
    public final int confirmRequestCode = 122;

    public AppLockerPass() {
        this.targetPackage = "";
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Matches confirmRequestCode; results for any other code leave the screen open.
        if (requestCode == 122) {
            // -1 is RESULT_OK; any other result, including a cancelled prompt, counts as failure.
            if (resultCode == -1) {
                try {
                    // Any exception from the launch is swallowed, so the screen still finishes.
                    startActivity(getPackageManager().getLaunchIntentForPackage(this.targetPackage));
                } catch (Exception unused) {
                }
                finish();
                return;
            }
            finish();
            Toast.makeText(this, R.string.biometric_failed, 0).show();
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        Bundle extras = getIntent().getExtras();
        // Without extras nothing is started and the screen stays open with an empty target.
        if (extras != null) {
            this.targetPackage = extras.getString("package_name");
            KeyguardManager keyguardManager = (KeyguardManager) getSystemService("keyguard");
            // Without a secure lock screen there is no check to pass, so the target opens at once,
            // as the hidden and locked app lists open without one.
            if (keyguardManager.isKeyguardSecure()) {
                startActivityForResult(keyguardManager.createConfirmDeviceCredentialIntent("", ""), 122);
            } else {
                onActivityResult(122, -1, null);
            }
        }
    }
}
