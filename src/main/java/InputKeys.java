/**
 * Key bits: up 256 (key 2 262144), down 128 (key 8 4096), left 64 (key 4 65536), right 32 (key 6
 * 16384), fire 16 (key 5 32768), left soft key 16777216, right soft key 8388608.
 */
public final class InputKeys {

    private InputKeys() {
    }

    /**
     * Sets both held and pending, so latch reports the press even if the key is released first.
     */
    static synchronized void press(int bit) {
        held |= bit;
        pending |= bit;
    }

    /**
     * Clears only held: a key pressed and released between two frames stays pending, and the next
     * latch still reports it.
     */
    static synchronized void release(int bit) {
        held &= ~bit;
    }

    /**
     * Called once a frame: the keys pressed since the last frame become that frame's presses.
     */
    static synchronized void latch() {
        // Runs under the same lock as press, so a key pressed during latch lands in this frame or
        // the next and is never lost.
        pressed = pending;
        pending = 0;
    }

    /**
     * The key went down since the last frame.
     */
    public static boolean isPressed(int bit) {
        return (pressed & bit) != 0;
    }

    public static boolean wasPressed(int bit) {
        return isPressed(bit);
    }

    /**
     * The key is down now.
     */
    public static boolean isHeld(int bit) {
        return (held & bit) != 0;
    }

    private static int held;
    private static int pending;
    private static int pressed;
}
