/*
 * Pools 24 particles that are reused rather than allocated: reset clears them all, update advances
 * the live ones and revives finished ones while a trick runs, and draw paints only the live ones.
 */
import javax.microedition.lcdui.Graphics;

public final class EffectManager {

    private EffectManager() {
        // Every slot is filled once here, so the pool never holds null.
        for (int i = 0; i < particles.length; i++) {
            particles[i] = new SparkParticle();
        }
    }

    public static EffectManager getInstance() {
        if (instance == null) {
            instance = new EffectManager();
        }
        return instance;
    }

    public final void reset() {
        for (int i = 0; i < particles.length; i++) {
            particles[i].reset();
        }
    }

    /**
     * While the player does a trick, two sparks a frame start in finished slots; the live ones
     * move on.
     */
    final void update() {
        // If fewer than two slots are finished, fewer sparks start, and none are saved for later
        // frames; without a trick the effect dies out as particles finish.
        int spawns = Player.getInstance().trickActive ? 2 : 0;
        for (int i = 0; i < particles.length; i++) {
            if (!particles[i].isFinished()) {
                particles[i].update();
            } else if (spawns > 0) {
                particles[i].spawn();
                spawns--;
            }
        }
    }

    final void draw(Graphics g) {
        for (int i = 0; i < particles.length; i++) {
            if (!particles[i].isFinished()) {
                particles[i].draw(g);
            }
        }
    }

    private static EffectManager instance;
    final Particle[] particles = new Particle[24];
}
