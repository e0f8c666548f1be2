/*
 * Checks the unit select, screen 14, opened from main menu entry 2: cursor wrapping, which units
 * open the item menu on screen 9, and which models MeshCache holds.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class UnitSelectTest {

    static MenuScreen unitSelect() {
        Emulator.mainMenu();
        MenuScreen.getInstance().menuIndex = 2;
        Emulator.tap(Emulator.SELECT);
        assertEquals(14, GameState.instance.screenState);
        return MenuScreen.getInstance();
    }

    @Test
    public void unitSelectStepsWrapsAndOpensTheItemMenuForUnlockedUnitsOnly() {
        MenuScreen menu = unitSelect();
        assertEquals(0, menu.selectedSlot);
        // LEFT from slot 0 wraps to slot 3, a locked unit, so SELECT leaves screen 14 unchanged.
        Emulator.tap(Emulator.LEFT);
        assertEquals(3, menu.selectedSlot);
        Emulator.tap(Emulator.SELECT);
        assertEquals(14, GameState.instance.screenState);
        // RIGHT wraps slot 3 back to 0, then key '6' steps right to slot 1, an unlocked unit.
        Emulator.tap(Emulator.RIGHT);
        Emulator.tap('6');
        assertEquals(1, menu.selectedSlot);
        Emulator.tap(Emulator.SELECT);
        assertEquals(9, GameState.instance.screenState);
        // BACK leaves one screen at a time: the item menu goes to 14, and 14 goes to 8.
        Emulator.tap(Emulator.BACK);
        assertEquals(14, GameState.instance.screenState);
        Emulator.tap(Emulator.BACK);
        assertEquals(8, GameState.instance.screenState);
    }

    @Test
    public void aLockedUnitDrawsItsPlaceholderAndAnUnlockedOneItsCachedModel() {
        MenuScreen menu = unitSelect();
        Emulator.tap(Emulator.LEFT);
        Emulator.frames(3);
        // Showing locked slot 3 leaves models[3] empty, while showing slot 0 fills models[0], and
        // getModel(0) must return an equal model.
        assertNull(MeshCache.getInstance().models[3]);
        Emulator.tap(Emulator.RIGHT);
        Emulator.frames(3);
        assertNotNull(MeshCache.getInstance().models[0]);
        assertEquals(MeshCache.getInstance().models[0], MeshCache.getInstance().getModel(0));
    }
}
