/*
 * Checks the two text screens opened from the main menu, the manually scrolled page on screen 11
 * and the self-scrolling help on screen 10, plus MenuScreen.wrapText.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TextPageTest {

    static void open(int menuIndex, int screen) {
        Emulator.mainMenu();
        MenuScreen.getInstance().menuIndex = menuIndex;
        Emulator.tap(Emulator.SELECT);
        assertEquals(screen, GameState.instance.screenState);
    }

    @Test
    public void textPageScrollsWithinItsEndsAndLeavesWithSelect() {
        open(5, 11);
        MenuScreen menu = MenuScreen.getInstance();
        // Ten lines fit on the page, so the last scroll position is the line count minus ten; UP
        // at the top and one extra DOWN at the bottom both stay clamped.
        int last = menu.textLines.length - 10;
        assertTrue(last > 0);
        Emulator.tap(Emulator.UP);
        assertEquals(0, menu.scrollPos);
        for (int i = 0; i <= last; i++) {
            Emulator.tap(Emulator.DOWN);
        }
        assertEquals(last, menu.scrollPos);
        // Key '2' also moves one line up.
        Emulator.tap('2');
        assertEquals(last - 1, menu.scrollPos);
        Emulator.tap(Emulator.SELECT);
        assertEquals(8, GameState.instance.screenState);
    }

    @Test
    public void helpScrollMovesUpEachFrameAndWrapsBackToTheBottom() {
        open(4, 10);
        MenuScreen menu = MenuScreen.getInstance();
        int y = menu.scrollY;
        Emulator.frames(3);
        assertTrue(menu.scrollY < y);
        // At 13 pixels a line this puts the end of the help text at y 50, and three frames later
        // scrollY must have wrapped to below y 170.
        menu.scrollY = 50 - menu.helpLines.length * 13;
        Emulator.frames(3);
        assertTrue(menu.scrollY > 170);
        Emulator.tap(Emulator.FIRE);
        assertEquals(8, GameState.instance.screenState);
    }

    @Test
    public void wrapTextBreaksAtNewLinesAndTheFirstSpacePastTheWidth() {
        // With a width of 20, "cd ef" stays on one line but "gh" starts a new one; the empty line
        // between two newlines is kept and the trailing newlines add none.
        int[][] metrics = GameState.grid(94, 5, 8);
        assertArrayEquals(new String[] {"ab", "cd ef", "gh", "", "ij"},
                MenuScreen.wrapText("ab\ncd ef gh\n\nij\n\n", metrics, 20));
    }
}
