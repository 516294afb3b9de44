package com.google.android.gms.internal.measurement;

import android.view.View;

/**
 * The app's string joining and fade helpers.
 */
public final class H0_2 {

    private H0_2() {
    }

    /** a + b. */
    public static String g(String a, String b) {
        return a + b;
    }

    /** a + b + c. */
    public static String h(String a, String b, String c) {
        return a + b + c;
    }

    /** a + b + c. */
    public static String m(String a, String b, String c) {
        return a + b + c;
    }

    /** Fades the view to alpha over ms milliseconds. */
    public static void q(View view, float alpha, long ms) {
        view.animate().alpha(alpha).setDuration(ms);
    }
}
