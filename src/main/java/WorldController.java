/*
 * Runs the world's frame in a fixed order and owns the sound and vibration settings. refreshData
 * moves the player first, so rivals, items and course all see this frame's speed and position.
 * CourseManager comes last because it may reset every other manager or end the race.
 */
import javax.microedition.media.Manager;

public final class WorldController {

    private WorldController() {
    }

    public static WorldController getInstance() {
        if (instance == null) {
            instance = new WorldController();
        }
        return instance;
    }

    /**
     * The world's step: the player, the rivals, the items and the course.
     */
    public final void refreshData() {
        ((PlayerCharacter) Player.getInstance()).update();
        RivalManager.getInstance().update();
        ItemManager.getInstance().update();
        // Must stay last: its finish handling resets or ends everything that the calls before it
        // updated.
        CourseManager.getInstance().update();
    }

    public final void refreshView() {
        EffectManager.getInstance().update();
    }

    /**
     * Starts the looping music when sound is on, and stops it when off.
     */
    public final void applySound() {
        try {
            if (soundEnabled) {
                // The Player is created once and reused; stopping keeps it for a later start.
                if (music == null) {
                    music = Manager.createPlayer(getClass().getResourceAsStream("/music.mid"), "audio/midi");
                    // A loop count of -1 repeats the music without end.
                    music.setLoopCount(-1);
                }
                music.start();
            } else if (music != null) {
                music.stop();
            }
        } catch (Exception e) {
            // Any failure, including creating the Player, is only printed; if creation failed,
            // music stays null and the next call tries again.
            e.printStackTrace();
        }
    }

    public final void applyVibration() {
        if (vibrationEnabled) {
            // Vibrates for 300 ms, and only when the setting is on.
            Game_TST_2P.display.vibrate(300);
        }
    }

    private static WorldController instance;
    private javax.microedition.media.Player music;
    public boolean soundEnabled = true;
    public boolean vibrationEnabled = true;
}
