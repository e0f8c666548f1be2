/**
 * Absolute value of a long; Long.MIN_VALUE stays negative because its negation overflows.
 */
public final class MathUtil {

    private MathUtil() {
    }

    public static long abs(long value) {
        return value < 0L ? -value : value;
    }
}
