/*
 * Shows a full-screen notice that cannot be dismissed normally. The layout is drawn without window
 * limits, with system bars hidden, back presses swallowed, and one action button styled and wired
 * to ActionClickListener with code 5. Leaving by any other route ends the app: onPause calls
 * finishAffinity, and onDestroy then terminates the whole process with System.exit.
 */
package zennotec.launcher.orbitui.ui.activities;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.ActionClickListener;
import zennotec.launcher.orbitui.ui.ThemeUtils;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

public class IllegalInstallBlockerActivity extends AppCompatActivity {
    public static final int DEFAULT_FLAG = 0;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_illegal_install_blocker);
        // 512 is WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, letting the window extend past
        // the screen decorations under the gradient background.
        getWindow().setFlags(512, 512);
        Window window = getWindow();
        View decorView = getWindow().getDecorView();
        int sdkInt = Build.VERSION.SDK_INT;
        WindowInsetsControllerCompat insetsController = new WindowInsetsControllerCompat(window, decorView);
        insetsController.hide(WindowInsetsCompat.Type.systemBars());
        // An edge swipe reveals the bars only temporarily; they hide again on their own.
        insetsController.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
        // Back is swallowed: the screen is left only through its button.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
            }
        });
        View viewFindViewById = findViewById(R.id.main);
        TextView textView = findViewById(R.id.ibmBadgeTitle);
        TextView textView2 = findViewById(R.id.ibmBadgeDesc);
        TextView textView3 = findViewById(R.id.ibmActionBtn);
        textView.setTypeface(ThemeUtils.getTypeface(this));
        textView2.setTypeface(ThemeUtils.getTypeface(this));
        textView3.setTypeface(ThemeUtils.getTypeface(this));
        viewFindViewById.setBackground(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{Color.parseColor("#0D0D0D"), Color.parseColor("#1A1A2E")}));
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(50.0f);
        gradientDrawable.setColor(Color.parseColor("#00C9FF"));
        textView3.setBackground(gradientDrawable);
        // -16777216 is opaque black (0xFF000000), set against the cyan button colour.
        textView3.setTextColor(-16777216);
        textView3.setOnClickListener(new ActionClickListener(5, this));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Runs after the activity is torn down, so the process ends and no other screen of the app
        // survives.
        System.exit(0);
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Any pause, such as switching to another app, finishes this activity and every one below
        // it in the task, which leads to onDestroy and the process exit.
        finishAffinity();
    }
}
