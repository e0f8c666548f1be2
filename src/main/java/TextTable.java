/**
 * The game's texts, one array per label indexed by GameState.language; only English (0) is here.
 */
public final class TextTable {

    private TextTable() {
    }

    /**
     * Every array is read with GameState.language as the index; each holds one entry, so only
     * index 0 works.
     */
    public static final String[] loadingText = {"LOADING"};
    /**
     * The four mode titles, in menu order: GameState.load puts them first in optionLabels, and
     * gameMode picks one of them for the item menu and the unit screen.
     */
    public static final String[] firstModeTitle = {"GRAND PRIX"};
    public static final String[] secondModeTitle = {"QUICK RACE"};
    public static final String[] thirdModeTitle = {"CHALLENGE"};
    public static final String[] fourthModeTitle = {"SPRINT"};
    /**
     * helpTitle and textPageTitle become options 4 and 5; MainMenuTest shows that selecting them
     * opens screens 10 and 11.
     */
    public static final String[] helpTitle = {"RULES"};
    public static final String[] textPageTitle = {"HOW TO PLAY"};
    public static final String[] menuHeading = {"SELECT"};
    public static final String[] onePlayerLabel = {"1 PLAYER"};
    public static final String[] twoPlayerLabel = {"2 PLAYERS"};
    public static final String[] unitCaption = {"CHOOSE YOUR UNIT"};
    public static final String[] firstTimeLabel = {"1P"};
    public static final String[] secondTimeLabel = {"2P"};
    public static final String[] pauseTitle = {"PAUSE"};
    public static final String[] resumeText = {"Resume"};
    public static final String[] restartText = {"Restart"};
    public static final String[] soundText = {"Sound"};
    public static final String[] vibrationText = {"Vibration"};
    public static final String[] helpText = {"Help"};
    /**
     * Option 6, the last entry in optionLabels; MainMenuTest shows that moving up from option 0
     * wraps to it.
     */
    public static final String[] quitText = {"Quit"};
    public static final String[] onText = {"On"};
    public static final String[] offText = {"Off"};
    /**
     * Yes and No follow this question as its answers.
     */
    public static final String[] confirmText = {"Are you sure?"};
    public static final String[] yesText = {"Yes"};
    public static final String[] noText = {"No"};

    /**
     * How to play: the keys and the modes. Lines that start with a tab are headings.
     */
    public static final String[] howToPlayText = {
        "\tKEYS\nUp or 2: speed up\nDown or 8: brake\nLeft or 4, right or 6: steer\n"
        + "Fire or 5: trick\nLeft soft key: select\nRight soft key: back or pause\n\n"
        + "\tMODES\nGRAND PRIX: one or two players race three rivals over the full course, "
        + "one player after the other.\nQUICK RACE: one player against three rivals.\n"
        + "CHALLENGE: pick a unit and beat two rivals.\n"
        + "SPRINT: pick a unit and beat one rival over a short course within 10 seconds."};

    /**
     * The rules: scoring, tricks, side holds and boosts.
     */
    public static final String[] rulesText = {
        "\tSCORING\nFinish first to open the next locked unit. Points raise your badge at 1000, "
        + "3000 and 6000.\n\n\tTRICKS\nHold fire while moving. Let go after 1 second for 100 "
        + "points, after 3 for 300, after 5 for 800.\n\n\tSIDE HOLDS\nHold left or right while "
        + "moving: each whole second counts, and the same table pays on release.\n\n"
        + "\tBOOSTS\nDrive over a boost on the road to reach speed 34 for 3 seconds."};
}
