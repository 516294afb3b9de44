/*
 * Builds a grid of quick-setting tiles in code and routes each tap by the tile's index. Most tiles
 * open a system settings screen, the torch tile toggles the first camera's flash, and the last
 * opens the launcher settings page and closes the panel. Touches on the root go to a gesture
 * detector first and fall back to the view's normal handling, so the root's click listener can
 * still close the panel.
 */
package zennotec.launcher.orbitui.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.camera2.CameraManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.GestureDetector;
import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.GestureHandler;
import zennotec.launcher.orbitui.ui.SettingsPage;
import zennotec.launcher.orbitui.ui.ThemeUtils;

/**
 * Quick settings panel opened by a long press on the home screen: tiles for Wi-Fi, Bluetooth,
 * torch, display, sound and the launcher settings. A swipe up (GestureHandler 1) opens the full
 * settings page; a tap outside the tiles closes the panel.
 */
public class QuickSettingsActivity extends AppCompatActivity {
    public static final int NONE = 0;
    /** Tile labels, in the order of their actions in openTile. */
    public static final int[] TILES = {R.string.qs_wifi, R.string.qs_bluetooth, R.string.qs_torch, R.string.qs_display, R.string.qs_sound, R.string.set_settings_title};

    public Context context;
    public GestureDetector gestureDetector;
    /**
     * The last state this activity requested. It starts false on every launch and is never read
     * back from the camera, so a torch turned on elsewhere counts as off.
     */
    public boolean torchOn;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        // Kept so openTile can build the launcher settings intent from this activity.
        context = this;
        setContentView(R.layout.activity_quick_settings);
        View root = findViewById(R.id.qs_root);
        gestureDetector = new GestureDetector(this, new GestureHandler(1, this));
        // When the detector doesn't consume the event, v.onTouchEvent still runs, which is what
        // lets the click listener below close the panel.
        root.setOnTouchListener((v, event) -> gestureDetector.onTouchEvent(event) || v.onTouchEvent(event));
        root.setOnClickListener(v -> close());
        GridLayout tiles = findViewById(R.id.qs_tiles);
        // Tile size is 28% of screen width. On a 1080 px wide screen each tile is 302 px wide and
        // 201 px tall, with 15 px margins and a corner value of 37.
        int size = getResources().getDisplayMetrics().widthPixels * 28 / 100;
        for (int i = 0; i < TILES.length; i++) {
            TextView tile = new TextView(this);
            tile.setText(TILES[i]);
            tile.setTextColor(Color.WHITE);
            tile.setTypeface(ThemeUtils.getTypeface(this));
            tile.setGravity(android.view.Gravity.CENTER);
            tile.setBackground(ThemeUtils.createCardBackground(this, size / 8, false));
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = size;
            params.height = size * 2 / 3;
            params.setMargins(size / 20, size / 20, size / 20, size / 20);
            tile.setLayoutParams(params);
            // The index is stored as the tag so the shared click lambda can recover which tile was
            // tapped.
            tile.setTag(i);
            tile.setOnClickListener(v -> openTile((Integer) v.getTag()));
            tiles.addView(tile);
        }
    }

    public final void openTile(int index) {
        // Indices 0 to 4 follow the first five TILES entries; index 5 and any other value reach
        // default.
        switch (index) {
            case 0:
                startSettings(Settings.ACTION_WIFI_SETTINGS);
                return;
            case 1:
                startSettings(Settings.ACTION_BLUETOOTH_SETTINGS);
                return;
            case 2:
                toggleTorch();
                return;
            case 3:
                startSettings(Settings.ACTION_DISPLAY_SETTINGS);
                return;
            case 4:
                startSettings(Settings.ACTION_SOUND_SETTINGS);
                return;
            // The launcher settings tile lands here, and it is the only case that also closes the
            // panel.
            default:
                startActivity(new Intent(context, SettingsPage.class));
                close();
        }
    }

    public final void startSettings(String action) {
        // When no activity handles the settings action, startActivity throws and a toast is shown
        // instead of a crash.
        try {
            startActivity(new Intent(action));
        } catch (Exception e) {
            Toast.makeText(this, R.string.common_google_play_services_network_error_text, Toast.LENGTH_SHORT).show();
        }
    }

    public final void toggleTorch() {
        try {
            CameraManager cameraManager = (CameraManager) getSystemService(CAMERA_SERVICE);
            // Uses the first camera id; on a device with no cameras the index throws, and the
            // catch shows the no-torch toast.
            String cameraId = cameraManager.getCameraIdList()[0];
            // The flag is flipped before the call and reset in the catch, so a failed call leaves
            // it false.
            torchOn = !torchOn;
            cameraManager.setTorchMode(cameraId, torchOn);
        } catch (Exception e) {
            torchOn = false;
            Toast.makeText(this, R.string.qs_no_torch, Toast.LENGTH_SHORT).show();
        }
    }

    /** Closes the panel with a fade, back to the home screen. */
    public final void close() {
        finish();
        // Called right after finish, this sets the exit animation: no enter animation, and this
        // panel fades out.
        overridePendingTransition(0, android.R.anim.fade_out);
    }
}
