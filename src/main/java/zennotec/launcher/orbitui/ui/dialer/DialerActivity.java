/*
 * Builds a twelve-key pad in code from KEYS and keeps the dialled number only as numberView's
 * text. onCreate wires every listener. onClick serves only the generated keys. call reads whatever
 * numberView holds at that moment and sends it as an explicit DIAL intent to another app.
 */
package zennotec.launcher.orbitui.ui.dialer;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.ThemeUtils;

/**
 * The launcher's dial pad, also the answer to DIAL (the home phone action; a "tel:" number comes
 * shown). Keys add to the number shown, the erase key removes its last character (a long press
 * clears it), and the call key hands the number to another phone app.
 */
public class DialerActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Key labels in the order they are added to the grid; each character becomes one key and is
     * also the exact text onClick appends.
     */
    public static final String KEYS = "123456789*0#";
    public TextView numberView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        getWindow().setStatusBarColor(Color.BLACK);
        setContentView(R.layout.activity_dialer);
        numberView = findViewById(R.id.dial_number);
        numberView.setTypeface(ThemeUtils.getTypeface(this));
        // For a "tel:" intent the scheme-specific part is the already decoded number, e.g.
        // "tel:0123%23" shows as "0123#".
        if (getIntent().getData() != null) {
            numberView.setText(getIntent().getData().getSchemeSpecificPart());
        }
        GridLayout keypad = findViewById(R.id.dial_keypad);
        // Keys are a quarter of the screen wide and three quarters of that tall: on a 1080 px
        // screen each is 270 × 202 px (270 * 3 / 4 = 202.5, truncated).
        int keySize = getResources().getDisplayMetrics().widthPixels / 4;
        for (int i = 0; i < KEYS.length(); i++) {
            TextView key = new TextView(this);
            key.setText(String.valueOf(KEYS.charAt(i)));
            key.setTextSize(28.0f);
            key.setTextColor(Color.WHITE);
            key.setGravity(android.view.Gravity.CENTER);
            key.setTypeface(ThemeUtils.getTypeface(this));
            key.setBackgroundResource(R.drawable.set_row_background);
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = keySize;
            params.height = keySize * 3 / 4;
            key.setLayoutParams(params);
            key.setOnClickListener(this);
            keypad.addView(key);
        }
        View erase = findViewById(R.id.dial_erase);
        erase.setOnClickListener(v -> {
            CharSequence number = numberView.getText();
            if (number.length() > 0) {
                numberView.setText(number.subSequence(0, number.length() - 1));
            }
        });
        erase.setOnLongClickListener(v -> {
            numberView.setText("");
            return true;
        });
        findViewById(R.id.dial_call).setOnClickListener(v -> call());
    }

    @Override
    public final void onClick(View view) {
        numberView.append(((TextView) view).getText());
    }

    public final void call() {
        String number = numberView.getText().toString();
        if (number.isEmpty()) {
            return;
        }
        // Uri.encode escapes '#' as %23, which would otherwise start a URI fragment and drop out
        // of the number; '*' passes unchanged.
        Intent dial = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + Uri.encode(number)));
        // This screen answers DIAL too, so the number goes to the first other app that does.
        for (ResolveInfo info : getPackageManager().queryIntentActivities(dial, 0)) {
            if (!info.activityInfo.packageName.equals(getPackageName())) {
                // setClassName makes the intent explicit, so no chooser appears and this activity
                // cannot receive it again.
                startActivity(dial.setClassName(info.activityInfo.packageName, info.activityInfo.name));
                return;
            }
        }
        // Reached only when no installed app besides this one answers DIAL.
        Toast.makeText(this, R.string.dial_no_phone_app, Toast.LENGTH_SHORT).show();
    }
}
