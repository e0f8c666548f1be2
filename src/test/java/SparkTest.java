/*
 * Checks the sparks a trick spawns. live counts unfinished particles and asserts that each lies
 * within 120 of the player's x. trick starts a race, moves for five frames, then holds FIRE until
 * a trick is active with sparks live. One test lets the sparks burn out after release; the other
 * restarts from the pause menu and expects none left.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SparkTest {

    static int live() {
        int count = 0;
        Particle[] particles = EffectManager.getInstance().particles;
        for (int i = 0; i < particles.length; i++) {
            if (!particles[i].isFinished()) {
                count++;
                assertTrue(Math.abs(particles[i].x - Player.getInstance().posX) < 120);
            }
        }
        return count;
    }

    static void trick() {
        RaceTest.startRace(1, false);
        RaceTest.skipCountdown();
        Emulator.hold(Emulator.UP);
        Emulator.frames(5);
        Emulator.hold(Emulator.FIRE);
        Emulator.frames(3);
        assertTrue(Player.getInstance().trickActive);
        assertTrue(live() > 0);
    }

    @Test
    public void trickSparksAppearNearThePlayerAndDieOutAfterRelease() {
        trick();
        Emulator.release(Emulator.FIRE);
        Emulator.release(Emulator.UP);
        Emulator.frames(12);
        assertEquals(0, live());
    }

    @Test
    public void restartClearsTheSparks() {
        trick();
        Emulator.tap(Emulator.BACK);
        Emulator.tap(Emulator.DOWN);
        Emulator.tap(Emulator.SELECT);
        Emulator.tap(Emulator.LEFT);
        Emulator.tap(Emulator.SELECT);
        // The keys are released only after the restart, so the zero count shows the restart
        // cleared the sparks, not that they burnt out.
        Emulator.release(Emulator.FIRE);
        Emulator.release(Emulator.UP);
        assertEquals(0, live());
    }
}
