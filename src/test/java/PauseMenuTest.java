/*
 * Drives a single-player race into the pause menu and checks restart, the sound toggle, help, quit
 * and an application pause. pauseAt is the shared setup, and the tests read the GameScreen,
 * CourseManager, WorldController and GameState singletons to see each effect.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PauseMenuTest {

    static final GameScreen hud = GameScreen.getInstance();

    /**
     * Starts a race of the main menu entry, drives a little and opens the pause menu at an entry.
     */
    static void pauseAt(int menuIndex, int entry) {
        RaceTest.startRace(menuIndex, false);
        RaceTest.skipCountdown();
        // Ten frames of UP move the car, so restart later has progress above zero to reset.
        Emulator.hold(Emulator.UP);
        Emulator.frames(10);
        Emulator.release(Emulator.UP);
        Emulator.tap(Emulator.BACK);
        assertTrue(hud.menuOpen);
        // The cursor takes `entry` DOWN steps from wherever the menu opens it.
        for (int i = 0; i < entry; i++) {
            Emulator.tap(Emulator.DOWN);
        }
    }

    @Test
    public void restartPutsAMovedRaceBackToItsCountdown() {
        pauseAt(1, 1);
        assertTrue(CourseManager.getInstance().progress > 0.0F);
        // SELECT, LEFT, SELECT confirms the entry; the quit test uses the same sequence.
        Emulator.tap(Emulator.SELECT);
        Emulator.tap(Emulator.LEFT);
        Emulator.tap(Emulator.SELECT);
        assertFalse(hud.menuOpen);
        // State 0 is the countdown state, the one skipCountdown waits to leave for state 1.
        assertEquals(0, hud.state);
        assertEquals(0L, hud.totalTicks);
        assertEquals(0.0F, CourseManager.getInstance().progress, 0.0F);
        assertEquals(0.0F, RaceTest.speed(), 0.0F);
    }

    @Test
    public void soundEntrySwitchesTheSettingBothWays() {
        pauseAt(1, 2);
        Emulator.tap(Emulator.SELECT);
        assertFalse(WorldController.getInstance().soundEnabled);
        Emulator.tap(Emulator.RIGHT);
        assertTrue(WorldController.getInstance().soundEnabled);
    }

    @Test
    public void helpOpensTheTextPageOverTheMenuAndClosesBackIntoIt() {
        pauseAt(1, 4);
        Emulator.tap(Emulator.SELECT);
        assertTrue(hud.settingsOpen);
        Emulator.tap(Emulator.SELECT);
        assertFalse(hud.settingsOpen);
        assertTrue(hud.menuOpen);
    }

    @Test
    public void quitAsksAndLeavesForTheScreenThatEntryModeNames() {
        pauseAt(1, 5);
        // Without LEFT, the second SELECT keeps the race on screen 12 with the menu still open.
        Emulator.tap(Emulator.SELECT);
        Emulator.tap(Emulator.SELECT);
        assertEquals(12, GameState.instance.screenState);
        assertTrue(hud.menuOpen);
        Emulator.tap(Emulator.SELECT);
        Emulator.tap(Emulator.LEFT);
        Emulator.tap(Emulator.SELECT);
        assertEquals(8, GameState.instance.screenState);
        // Entries above 1 start from the unit select, so quitting this race leaves for screen 14
        // instead of 8.
        pauseAt(2, 5);
        Emulator.tap(Emulator.SELECT);
        Emulator.tap(Emulator.LEFT);
        Emulator.tap(Emulator.SELECT);
        assertEquals(14, GameState.instance.screenState);
    }

    @Test
    public void pausingTheApplicationStopsTheRaceAtThePauseMenu() {
        RaceTest.startRace(1, false);
        RaceTest.skipCountdown();
        Emulator.hold(Emulator.UP);
        // UP stays held across pauseApp, so the unchanged progress over five more frames shows
        // that the race is frozen, not merely coasting.
        Emulator.midlet.pauseApp();
        Emulator.frames(3);
        assertTrue(hud.menuOpen);
        float progress = CourseManager.getInstance().progress;
        Emulator.frames(5);
        Emulator.release(Emulator.UP);
        assertEquals(progress, CourseManager.getInstance().progress, 0.0F);
    }
}
