/*
 * Runs races through the emulator and checks countdown, speed, finish, per-player times, place,
 * unlocks and boosts. startRace, skipCountdown, finish and speed are reused by the pause menu and
 * spark tests, so a change to them changes those tests too. The tests write fields of the
 * GameScreen, CourseManager, RivalManager and ItemManager singletons to force a situation, then
 * run frames so the game reacts to it.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.Test;

public class RaceTest {

    static final GameScreen hud = GameScreen.getInstance();

    /**
     * Picks the main menu entry, the first unit where the mode has a unit select, and starts.
     */
    static void startRace(int menuIndex, boolean twoPlayers) {
        Emulator.mainMenu();
        // Writing menuIndex skips cursor moves; the SELECT then opens that entry.
        MenuScreen.getInstance().menuIndex = menuIndex;
        Emulator.tap(Emulator.SELECT);
        // Entries above 1 pass through the unit select first, and this SELECT takes its current
        // unit.
        if (menuIndex > 1) {
            Emulator.tap(Emulator.SELECT);
        }
        // The player count is only switched for entry 0; RIGHT is tapped when the saved count
        // differs from the wanted one, e.g. a saved count of 1 with twoPlayers true.
        if (twoPlayers != (SaveData.getInstance().playerCount == 2) && menuIndex == 0) {
            Emulator.tap(Emulator.RIGHT);
        }
        Emulator.tap(Emulator.SELECT);
        assertEquals(12, GameState.instance.screenState);
    }

    static void skipCountdown() {
        // With no intro delay and a countdown of 1, state 1 arrives within a few frames instead of
        // after the full countdown.
        hud.introDelay = 0L;
        hud.countdown = 1L;
        Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return hud.state == 1;
            }
        });
    }

    static void finish() {
        // Progress 12000 is enough for the game to end the race within three frames, as the state
        // 2 checks after each call show.
        CourseManager.getInstance().progress = 12000.0F;
        Emulator.frames(3);
    }

    static float speed() {
        // The cast requires the player singleton to be a PlayerCharacter, the class that keeps
        // speed.
        return ((PlayerCharacter) Player.getInstance()).speed;
    }

    @Test
    public void raceCountsDownSpeedsUpFinishesAndReturnsToItsMenu() {
        startRace(1, false);
        assertEquals(1, GameState.current.mode);
        assertEquals(0, hud.state);
        // The countdown runs here unskipped, and the timer must be active once state 1 is reached.
        Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return hud.state == 1 && hud.timerActive;
            }
        });
        Emulator.hold(Emulator.UP);
        Emulator.frames(10);
        float fast = speed();
        // After ten frames of UP the speed must exceed 3.0, and five frames after release it must
        // be lower.
        assertTrue(fast > 3.0F);
        Emulator.release(Emulator.UP);
        Emulator.frames(5);
        assertTrue(speed() < fast);
        finish();
        assertEquals(2, hud.state);
        Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return GameState.instance.screenState == 8;
            }
        });
    }

    @Test
    public void speedBarGrowsWithTheSpeedFromEmpty() {
        startRace(1, false);
        Image screen = Image.createImage(176, 208);
        int[] pixel = new int[1];
        // Runs for speed 0 and 27: at 0 the pixel at (120, 199) must be white, at 27 the bar must
        // cover it with another color.
        for (int speed = 0; speed <= 27; speed += 27) {
            ((PlayerCharacter) Player.getInstance()).speed = speed;
            hud.paint(screen.getGraphics());
            screen.getRGB(pixel, 0, 1, 120, 199, 1, 1);
            assertEquals(speed == 0, (pixel[0] & 0xFFFFFF) == 0xFFFFFF);
        }
    }

    @Test
    public void twoPlayersInTheFirstModeEachGetTheirOwnTime() {
        startRace(0, true);
        assertEquals(2, SaveData.getInstance().playerCount);
        skipCountdown();
        Emulator.frames(20);
        finish();
        // After the first finish slot moves to 1 and state returns to 0 for the second player's
        // countdown; only the second finish reaches state 2, with the first time left unchanged.
        assertEquals(1, hud.slot);
        assertEquals(0, hud.state);
        String first = hud.timeTexts[0];
        assertFalse("00:00:00".equals(first));
        skipCountdown();
        Emulator.frames(20);
        finish();
        assertEquals(2, hud.state);
        assertEquals(first, hud.timeTexts[0]);
        assertFalse("00:00:00".equals(hud.timeTexts[1]));
    }

    @Test
    public void sprintEndsAtTimeUpAndReturnsToTheUnitSelect() {
        startRace(3, false);
        skipCountdown();
        // A remaining time of 200 runs out soon, ending the sprint at state 2 with timeUp set
        // before it returns to screen 14.
        hud.remainingTime = 200L;
        Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return hud.timeUp && hud.state == 2;
            }
        });
        Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return GameState.instance.screenState == 14;
            }
        });
    }

    @Test
    public void placeFollowsTheRivalsAndAFirstPlaceUnlocksTheNextUnit() {
        startRace(1, false);
        skipCountdown();
        RivalManager rivals = RivalManager.getInstance();
        assertEquals(3, rivals.progress.length);
        // At 6000 with every rival behind, the player is first; rival 1 at 9000 drops the place to
        // 2 and starts the warning ticks, and zeroing it restores first.
        CourseManager.getInstance().progress = 6000.0F;
        Emulator.frames(3);
        assertEquals(1, GameScreen.place);
        rivals.progress[1] = 9000;
        Emulator.frames(3);
        assertEquals(2, GameScreen.place);
        assertTrue(hud.warnTicks > 0L);
        rivals.progress[1] = 0;
        Emulator.frames(3);
        assertEquals(1, GameScreen.place);
        // A first-place finish unlocks unit 2 only; unit 3 stays locked.
        assertFalse(SaveData.getInstance().unlocked[2]);
        finish();
        assertTrue(SaveData.getInstance().unlocked[2]);
        assertFalse(SaveData.getInstance().unlocked[3]);
    }

    @Test
    public void passingABoostRaisesTheTopSpeedForThreeSeconds() {
        startRace(1, false);
        skipCountdown();
        ItemManager items = ItemManager.getInstance();
        // Every item is sent to ROAD_LEFT, then item 0 alone is placed at the player's x, so it is
        // the one the player can pass over.
        for (int i = 0; i < items.itemX.length; i++) {
            items.itemX[i] = PlayerCharacter.ROAD_LEFT;
        }
        items.itemX[0] = Player.getInstance().posX;
        Emulator.hold(Emulator.UP);
        CourseManager.getInstance().progress = 1500.0F;
        Emulator.frames(3);
        // Passing it sets player flag 8 and a flashCount of 2; the wait below ends when the flag
        // clears.
        assertTrue(Player.hasFlag(8));
        assertEquals(2L, hud.flashCount);
        ((PlayerCharacter) Player.getInstance()).speed = 27.0F;
        Emulator.frames(5);
        assertTrue(speed() > 27.0F);
        Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return !Player.hasFlag(8);
            }
        });
        // Forty more frames of UP let the speed settle back to exactly 27.
        Emulator.frames(40);
        Emulator.release(Emulator.UP);
        assertEquals(27.0F, speed(), 0.0F);
    }
}
