/*
 * Checks that the main menu entry reached by one UP stops every game thread and deactivates the
 * game state.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class QuitTest {

    @Test
    public void quitEndsTheLoopAndTheMidlet() {
        Emulator.mainMenu();
        Emulator.tap(Emulator.UP);
        Emulator.tap(Emulator.SELECT);
        // The loop ends on another thread, so this polls until the thread count reaches zero.
        Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return RunState.threadCount == 0;
            }
        });
        assertEquals(false, GameState.instance.active);
        assertNull(RunState.slots[0]);
    }
}
