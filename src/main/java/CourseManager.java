/**
 * Tracks how far the player has come along the course and decides what happens at its end. Each
 * update adds the player's current speed to progress. Once progress reaches length(), the HUD slot
 * moves on. In two-player mode 0 that rebuilds every manager for the second player's run.
 * Otherwise the HUD switches to its end state, and a first place opens the lowest unit that is
 * still locked.
 */
public final class CourseManager {

    private CourseManager() {
    }

    public static CourseManager getInstance() {
        if (instance == null) {
            instance = new CourseManager();
        }
        return instance;
    }

    public final void reset() {
        progress = 0.0F;
    }

    /**
     * The course is 12000 long, 3000 in the 10 s sprint of mode 3.
     */
    final int length() {
        return GameState.current.mode == 3 ? 3000 : 12000;
    }

    /**
     * The player moves on by its speed. At the end the time slot moves on: in mode 0 with two
     * players the second player races next, otherwise the race is over.
     */
    final void update() {
        progress += ((PlayerCharacter) Player.getInstance()).speed;
        // Example: at the top speed of 27, the 12000 course takes 445 frames, since 12000 / 27 =
        // 444.4.
        if (progress < length()) {
            return;
        }
        GameScreen hud = GameScreen.getInstance();
        hud.slot++;
        // slot is 1 only just after the first run ends, so only that run hands over; the second
        // run's end reaches slot 2 and finishes the race.
        if (GameState.current.mode == 0 && SaveData.getInstance().playerCount == 2 && hud.slot == 1) {
            Player.getInstance().reset();
            RivalManager.getInstance().reset();
            ItemManager.getInstance().reset();
            reset();
            EffectManager.getInstance().reset();
            // State 0 with fresh intro and countdown times makes GameState.race replay the start
            // sequence for the second player.
            hud.state = 0;
            hud.introDelay = 2000L;
            hud.countdown = 3000L;
            hud.totalTicks = 0L;
            hud.timerActive = false;
            return;
        }
        hud.state = 2;
        hud.faceTimer = 2000L;
        hud.faceStage = 0;
        hud.faceTime = RandomUtil.currentTime;
        if (GameScreen.place == 1) {
            // Opens one unit per win, the lowest locked index; when all are open nothing changes.
            boolean[] unlocked = SaveData.getInstance().unlocked;
            for (int i = 0; i < unlocked.length; i++) {
                if (!unlocked[i]) {
                    unlocked[i] = true;
                    break;
                }
            }
        }
    }

    private static CourseManager instance;
    public float progress;
}
