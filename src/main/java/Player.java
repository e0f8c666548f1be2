/**
 * Player state held in one shared instance. getInstance always builds a PlayerCharacter, so
 * callers may cast it to reach speed, boost and update.
 */
public class Player {

    Player() {
    }

    public static Player getInstance() {
        if (instance == null) {
            instance = new PlayerCharacter();
        }
        return instance;
    }

    /**
     * Tests the player's flag bits; 8 is a running boost.
     */
    public static boolean hasFlag(int flag) {
        return (getInstance().flags & flag) != 0;
    }

    public void reset() {
        // 88 is the middle of the road: (24 + 152) / 2.
        posX = 88;
        posY = 170;
        trickActive = false;
        flags = 0;
    }

    private static Player instance;
    public int posX;
    public int posY;
    public boolean trickActive;
    int flags;
}
