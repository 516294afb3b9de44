package mathutils;

/**
 * The app's interpolation helper.
 */
public final class MathUtils {

    private MathUtils() {
    }

    /** (a - b) * t + c: with c = b this moves b the fraction t of the way to a. */
    public static float interpolate(float a, float b, float t, float c) {
        return (a - b) * t + c;
    }
}
