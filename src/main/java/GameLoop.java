/**
 * Drives the fixed frame rate on the calling thread. Each pass stamps the shared clock, latches
 * keys and paints synchronously through serviceRepaints, then sleeps out the rest of 60 ms. A
 * frame that takes 70 ms gets no sleep.
 */
public final class GameLoop {

    private GameLoop() {
    }

    /**
     * Runs 60 ms frames until GameState.instance.active is cleared.
     */
    public static void runLoop() throws InterruptedException {
        RunState.slots[0] = Thread.currentThread();
        GameState state = GameState.instance;
        while (state.active) {
            long start = System.currentTimeMillis();
            RandomUtil.currentTime = start;
            InputKeys.latch();
            state.repaint();
            state.serviceRepaints();
            long rest = FRAME_TIME - (System.currentTimeMillis() - start);
            if (rest > 0L) {
                Thread.sleep(rest);
            }
        }
    }

    static final long FRAME_TIME = 60L;
}
