/*
 * Concatenates the given strings in one StringBuilder pass; a null element is appended as the text
 * null.
 */
package util;

/**
 * The app's string joining helper.
 */
public final class MathUtils {

    private MathUtils() {
    }

    /** Joins the parts in order with nothing between them. */
    public static String join(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            sb.append(part);
        }
        return sb.toString();
    }
}
