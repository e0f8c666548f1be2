/**
 * One in-memory record of the player count and which of the four units are open; CourseManager
 * opens the next unit after a win.
 */
public final class SaveData {

    private SaveData() {
    }

    public static SaveData getInstance() {
        if (instance == null) {
            instance = new SaveData();
        }
        return instance;
    }

    private static SaveData instance;
    public int playerCount = 1;
    public boolean[] unlocked = {true, true, false, false};
}
