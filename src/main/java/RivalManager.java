/**
 * Moves the rivals along the course and ranks the player among them. reset makes fresh arrays, so
 * every rival starts again at 0. update counts the rivals ahead, then adds each rival's speed, and
 * writes the resulting place into GameScreen.place.
 */
public final class RivalManager {

    private RivalManager() {
    }

    public static RivalManager getInstance() {
        if (instance == null) {
            instance = new RivalManager();
        }
        return instance;
    }

    /**
     * 3 rivals in modes 0 and 1, 2 in mode 2 and 1 in mode 3, each at a steady speed from 16 to 24.
     */
    public final void reset() {
        int count = GameState.current.mode == 3 ? 1 : GameState.current.mode == 2 ? 2 : 3;
        progress = new int[count];
        speeds = new int[count];
        for (int i = 0; i < count; i++) {
            // nextInt(9) gives 0 to 8, so speeds stay below the player's top speed of 27.
            speeds[i] = 16 + RandomUtil.nextInt(9);
        }
    }

    /**
     * The place is 1 + the rivals ahead of the player before this frame's moves; losing a place
     * raises the warning.
     */
    final void update() {
        float player = CourseManager.getInstance().progress;
        int ahead = 0;
        for (int i = 0; i < progress.length; i++) {
            // Counting before the rival moves compares the rival's previous position with the
            // player's progress before CourseManager adds this frame's speed.
            if (progress[i] > player) {
                ahead++;
            }
            progress[i] += speeds[i];
        }
        // Example: the place was 1 and a rival gets ahead, so ahead is 1; 2 > 1, so the warning
        // shows for 2 ticks.
        if (ahead + 1 > GameScreen.place) {
            GameScreen.getInstance().warnTicks = 2L;
        }
        GameScreen.place = (byte) (ahead + 1);
    }

    private static RivalManager instance;
    int[] progress = new int[0];
    int[] speeds = new int[0];
}
