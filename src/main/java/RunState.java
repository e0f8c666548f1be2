/**
 * Holds the loop thread in slots[0], which GameLoop sets, and the pause hook, which opens the race
 * menu only in the racing phase, hud.state 1.
 */
public final class RunState {

    private RunState() {
    }

    /**
     * The host calls this through pauseApp: a running race waits in its pause menu.
     */
    public static void pause() {
        GameScreen hud = GameScreen.getInstance();
        if (GameState.instance.screenState == 12 && hud.state == 1) {
            hud.menuOpen = true;
        }
    }

    public static int threadCount;
    public static Thread[] slots = new Thread[1];
}
