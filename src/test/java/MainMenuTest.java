/*
 * Drives the real main menu through the emulator. Loading must end on screen 8 with 7 options, and
 * up must wrap from option 0 to 6. Number keys 8 and 2 must step like down and up. Select or fire
 * on options 0 to 5 must open the expected screen and set gameMode and entryMode.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MainMenuTest {

    @Test
    public void startPassesLoadingToTheMainMenu() {
        GameState state = Emulator.mainMenu();
        assertEquals(8, state.screenState);
        assertEquals(7, MenuScreen.getInstance().optionLabels.length);
    }

    @Test
    public void arrowsAndNumberKeysMoveTheHighlightAndWrap() {
        Emulator.mainMenu();
        MenuScreen menu = MenuScreen.getInstance();
        Emulator.tap(Emulator.UP);
        assertEquals(6, menu.menuIndex);
        Emulator.tap(Emulator.DOWN);
        assertEquals(0, menu.menuIndex);
        // The char '8' is key code 56, Canvas.KEY_NUM8, which keyBit turns into bit 4096.
        Emulator.tap('8');
        assertEquals(1, menu.menuIndex);
        Emulator.tap('2');
        assertEquals(0, menu.menuIndex);
    }

    @Test
    public void selectOpensThePickedScreen() {
        int[] screens = {9, 9, 14, 14, 10, 11};
        for (int i = 0; i < screens.length; i++) {
            GameState state = Emulator.mainMenu();
            MenuScreen.getInstance().menuIndex = i;
            // Alternates SELECT and FIRE, so both confirm keys are exercised.
            Emulator.tap(i % 2 == 0 ? Emulator.SELECT : Emulator.FIRE);
            assertEquals(screens[i], state.screenState);
            if (i < 4) {
                assertEquals(i, state.gameMode);
                // Modes 0 and 1 set entryMode 1, so their races end at the main menu; modes 2 and
                // 3 set 0 and end at unit select.
                assertEquals(i < 2 ? 1 : 0, GameState.entryMode);
            }
        }
    }
}
