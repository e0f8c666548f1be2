/*
 * Test driver for the headless emulator. mainMenu boots the MIDlet once for the whole test JVM,
 * then forces the main menu back on every call. tap, hold and release send raw key codes through
 * the display. frames and waitFor pace the tests by watching the frame clock that GameLoop
 * advances.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the MIDlet once in the headless emulator and types keys into it, as the tests' user.
 */
final class Emulator {

    /**
     * Key codes as the display sends them; GameState.keyBit maps -6 and -7 directly and passes the
     * others through getGameAction.
     */
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SELECT = -6, BACK = -7;

    static Game_TST_2P midlet;
    private static DisplayAccess display;

    private Emulator() {
    }

    /**
     * Starts the MIDlet on first use and waits for the main menu.
     */
    static GameState mainMenu() {
        if (midlet == null) {
            // Headless.main starts the emulator without a window; the MIDlet then stays up for the
            // whole test run, so this runs only once.
            Headless.main(new String[] {"--logCallLocation", "false", "--appclassloader", "system", "Game_TST_2P"});
            midlet = (Game_TST_2P) MIDletBridge.getCurrentMIDlet();
            display = MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
            // Waits for loading steps 0 to 5 to end on the main menu.
            waitFor(new Condition() {
                public boolean holds() {
                    return GameState.instance.screenState == 8;
                }
            });
        }
        // Later calls force screen 8 and option 0 back, so a test never depends on where an
        // earlier one left off.
        GameState.instance.screenState = 8;
        MenuScreen.getInstance().menuIndex = 0;
        return GameState.instance;
    }

    static void tap(int key) {
        display.keyPressed(key);
        display.keyReleased(key);
        // Three frames give the loop time to latch and handle the tap.
        frames(3);
    }

    static void hold(int key) {
        display.keyPressed(key);
    }

    static void release(int key) {
        display.keyReleased(key);
    }

    /**
     * Waits until count more frames have begun (the loop sets the clock at each), one second at
     * most each. A key typed before the first has been handled once the third begins.
     */
    static void frames(int count) {
        try {
            for (int i = 0; i < count; i++) {
                long time = RandomUtil.currentTime;
                // 200 polls of 5 ms give the one-second cap; a stalled loop just ends the wait
                // without an error.
                for (int wait = 0; wait < 200 && RandomUtil.currentTime == time; wait++) {
                    Thread.sleep(5L);
                }
            }
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    interface Condition {
        boolean holds();
    }

    static void waitFor(Condition condition) {
        for (int i = 0; i < 300 && !condition.holds(); i++) {
            frames(1);
        }
        // Checked once more after the 300 frames, so a condition that never holds fails the test.
        if (!condition.holds()) {
            throw new AssertionError("timed out");
        }
    }

    static Graphics graphics() {
        // A 176 by 208 off-screen image, for tests that draw without the canvas.
        return Image.createImage(176, 208).getGraphics();
    }
}
