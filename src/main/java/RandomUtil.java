/*
 * Shares one java.util.Random and the frame clock. GameLoop overwrites currentTime at the start of
 * every frame, so all code in a frame sees the same time.
 */
import java.util.Random;

/**
 * The game's random numbers and its clock: currentTime is set by the loop once per frame.
 */
public final class RandomUtil {

    private RandomUtil() {
    }

    /**
     * A value from 0 to n - 1.
     */
    public static int nextInt(int n) {
        return random.nextInt(n);
    }

    /**
     * A value from 0 to n, both ends included.
     */
    public static int nextRange(int n) {
        // Example: nextRange(128) yields 129 possible values, 0 to 128.
        return random.nextInt(n + 1);
    }

    /**
     * A value from 0 to Integer.MAX_VALUE.
     */
    public static int next() {
        // The shift clears the sign bit, so negative draws also land in range.
        return random.nextInt() >>> 1;
    }

    public static long currentTime = System.currentTimeMillis();
    private static final Random random = new Random();
}
