package app.receivers;

import java.util.function.BiFunction;

// Adds two Integer counts; used with Map.merge
public final class SumCounts implements BiFunction {
    @Override
    public final Object apply(Object count, Object other) {
        // Both arguments must be non-null Integer values, or the cast or the unboxing throws.
        return Integer.valueOf(Integer.sum(((Integer) count).intValue(), ((Integer) other).intValue()));
    }
}
