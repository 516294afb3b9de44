/*
 * Builds a full-screen black charging view in code. A particle layer fills the screen; the ring is
 * 60% of the width and its centre sits on the particles' target line; the level and status text
 * lie over the ring. The battery level is read once, in onCreate. Two animators drive the views: a
 * 1.2-second decelerating fill of the ring up to the level, and an endless one-second linear cycle
 * for the dots. Both are cancelled in onDestroy.
 */
package zennotec.launcher.orbitui.ui.charging;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.ThemeUtils;
import zennotec.launcher.orbitui.ui.customs.AnimationUpdateListener;

import java.lang.ref.WeakReference;

/**
 * The charging screen PowerStateReceiver opens when power connects: the battery level as a ring
 * (AnimationUpdateListener 2) fed by rising energy dots (AnimationUpdateListener 3). A tap, back,
 * or power disconnecting (PowerStateReceiver) closes it and the launcher shows again.
 */
public class ChargingActivity extends AppCompatActivity {
    /** The running instance, held weakly; PowerStateReceiver finishes it on disconnect. */
    public static WeakReference<ChargingActivity> instanceRef;

    public ChargingProgressArcView arcView;
    public EnergyFlowView flowView;
    public TextView levelText;
    public TextView statusText;
    public ValueAnimator arcAnimator;
    public ValueAnimator flowAnimator;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instanceRef = new WeakReference<>(this);
        if (getSupportActionBar() != null) getSupportActionBar().hide();
        // setShowWhenLocked and setTurnScreenOn exist from API 27; on earlier versions neither is
        // called.
        if (Build.VERSION.SDK_INT >= 27) {
            setShowWhenLocked(true);
            setTurnScreenOn(true);
        }
        int accent = ThemeUtils.getColor1(this);
        int size = (int) (getResources().getDisplayMetrics().widthPixels * 0.6);

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        flowView = new EnergyFlowView(this);
        flowView.setParticleColor(accent);
        root.addView(flowView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        arcView = new ChargingProgressArcView(this);
        arcView.setArcColor(accent);
        FrameLayout.LayoutParams arcParams = new FrameLayout.LayoutParams(size, size);
        arcParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        // Centres the ring on the dots' target line. With a 2000-pixel screen, a 0.4 fraction and
        // a 600-pixel ring, the top margin is 800 - 300 = 500. It reads the field's default,
        // because the flow view has no size yet.
        arcParams.topMargin = (int) (screenHeight * flowView.targetFraction) - size / 2;
        root.addView(arcView, arcParams);

        LinearLayout texts = new LinearLayout(this);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setGravity(Gravity.CENTER);
        levelText = new TextView(this);
        levelText.setTextColor(Color.WHITE);
        levelText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 40);
        levelText.setTypeface(ThemeUtils.getTypeface(this));
        texts.addView(levelText);
        statusText = new TextView(this);
        statusText.setTextColor(Color.LTGRAY);
        statusText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        statusText.setText(R.string.charging);
        statusText.setTypeface(ThemeUtils.getTypeface(this));
        texts.addView(statusText);
        // Copying arcParams gives the text block the ring's size, gravity and margin, so its
        // centred text sits inside the ring.
        root.addView(texts, new FrameLayout.LayoutParams(arcParams));

        // Enter animation 0 means the screen coming back gets none; only this one fades out.
        root.setOnClickListener(v -> {
            finish();
            overridePendingTransition(0, android.R.anim.fade_out);
        });
        setContentView(root);

        int level = batteryLevel();
        levelText.setText(level + "%");
        // The ring fills from empty to the level as a fraction, so 73% animates to 0.73.
        arcAnimator = ValueAnimator.ofFloat(0f, level / 100f);
        arcAnimator.setDuration(1200);
        arcAnimator.setInterpolator(new DecelerateInterpolator());
        arcAnimator.addUpdateListener(new AnimationUpdateListener(2, arcView));
        flowAnimator = ValueAnimator.ofFloat(0f, 1f);
        flowAnimator.setDuration(1000);
        // An INFINITE repeat runs until the cancel in onDestroy.
        flowAnimator.setRepeatCount(ValueAnimator.INFINITE);
        flowAnimator.setInterpolator(new LinearInterpolator());
        flowAnimator.addUpdateListener(new AnimationUpdateListener(3, flowView));
        arcAnimator.start();
        flowAnimator.start();
    }

    /** The level from the sticky battery broadcast, 0 to 100. */
    public final int batteryLevel() {
        // Passing a null receiver only returns the last sticky ACTION_BATTERY_CHANGED intent and
        // registers nothing, so there is nothing to unregister.
        Intent battery = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery == null) return 0;
        int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        // Converts to a percentage with integer division: level 150 on a scale of 200 gives 75,
        // and 199 on 200 gives 99. A zero or negative scale returns the raw level.
        return scale > 0 ? level * 100 / scale : level;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (arcAnimator != null) arcAnimator.cancel();
        if (flowAnimator != null) flowAnimator.cancel();
        // Each new instance overwrites the reference. The reference is cleared only if it still
        // points here, so an older instance being destroyed late does not drop a newer one.
        if (instanceRef != null && instanceRef.get() == this) instanceRef = null;
    }
}
