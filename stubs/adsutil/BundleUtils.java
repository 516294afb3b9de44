// Stand-in for the ads SDK's small helpers used by its parcels and loaders: deep Bundle comparison,
// logging, and the module loader that creates SDK classes by name (none is on board here).
package adsutil;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.Objects;

public final class BundleUtils {
    private final Context context;

    private BundleUtils(Context context) {
        this.context = context;
    }

    /** True when both bundles hold the same keys with equal values (nested bundles compared too). */
    public static boolean bundlesEqual(Bundle first, Bundle second) {
        if (first == null || second == null) return first == second;
        if (first.size() != second.size()) return false;
        for (String key : first.keySet()) {
            if (!second.containsKey(key)) return false;
            Object firstValue = first.get(key);
            Object secondValue = second.get(key);
            if (firstValue instanceof Bundle && secondValue instanceof Bundle) {
                if (!bundlesEqual((Bundle) firstValue, (Bundle) secondValue)) return false;
            } else if (!Objects.equals(firstValue, secondValue)) {
                return false;
            }
        }
        return true;
    }

    public static void log(String message, Throwable error) {
        Log.w("Ads", message, error);
    }

    public static BundleUtils forContext(Context context) {
        return new BundleUtils(context);
    }

    /** Creates an SDK class by name; the ads SDK's modules are not on board, so this fails. */
    public Object instantiate(String className) throws LoadException {
        try {
            return Class.forName(className, true, context.getClassLoader()).newInstance();
        } catch (ReflectiveOperationException | RuntimeException e) {
            throw new LoadException(e);
        }
    }
}
