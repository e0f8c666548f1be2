import javax.microedition.lcdui.Graphics;

/**
 * Contract the EffectManager pool relies on: reset, spawn into a finished slot, update and draw
 * while not finished.
 */
abstract class Particle {

    public abstract void reset();

    public abstract void spawn();

    public abstract boolean isFinished();

    public abstract void update();

    public abstract void draw(Graphics g);

    int x;
    int y;
    int dx;
    int dy;
}
