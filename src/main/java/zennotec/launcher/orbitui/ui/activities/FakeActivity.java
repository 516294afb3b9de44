/*
 * Finishes immediately after making both system bars transparent and setting the static
 * HomeFragment.resumeAnimationPending flag, so its only lasting effect is that flag.
 */
package zennotec.launcher.orbitui.ui.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.launcher.home.HomeFragment;

public class FakeActivity extends AppCompatActivity {
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getWindow().setStatusBarColor(0);
        getWindow().setNavigationBarColor(0);
        HomeFragment.resumeAnimationPending = true;
        finish();
    }
}
