// Stand-in for Play services' Objects helper (common.ObjectsUtil in the ads SDK copy): m is its
// null-safe equality, as java.util.Objects.equals.
package common;

import java.util.Objects;

public final class ObjectsUtil {
    public static boolean m(Object a, Object b) {
        return Objects.equals(a, b);
    }
}
