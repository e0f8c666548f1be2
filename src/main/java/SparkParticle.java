/*
 * Spawns a spark at a random sideways and upward offset from the player, with a matching velocity.
 * Each update slows the velocity by one per axis and fades the colour from white. isFinished
 * reports true once blue and green are zero, which reset also causes.
 */
import javax.microedition.lcdui.Graphics;

final class SparkParticle extends Particle {

    public final void reset() {
        blue = 0;
        green = 0;
    }

    public final void spawn() {
        if (RandomUtil.nextInt(2) == 0) {
            dx = -6 - RandomUtil.nextInt(16);
        } else {
            dx = 6 + RandomUtil.nextInt(16);
        }
        dy = -(RandomUtil.nextInt(16));
        x = Player.getInstance().posX + dx;
        y = (Player.getInstance().posY + dy) + (RandomUtil.nextRange(13) - 1 - RandomUtil.nextInt(10));
        blue = green = red = 255;
    }

    public final boolean isFinished() {
        if (blue == 0 && green == 0) {
            return true;
        }
        return false;
    }

    public final void update() {
        if (dx > 0) {
            dx--;
        } else if (dx < 0) {
            dx++;
        }
        if (dy > 0) {
            dy--;
        } else if (dy < 0) {
            dy++;
        }
        if (dx != 0 || dy != 0) {
            x += dx;
            y += dy;
        }
        // Blue fades first, then green, leaving red.
        int rand = (RandomUtil.next() % 32) + 65;
        // The same random amount comes off whichever channel is fading. Clamping at 0 matters
        // because isFinished tests for exactly 0.
        if (blue > 0) {
            blue -= rand;
        }
        if (blue < 0) {
            blue = 0;
        }
        if (blue == 0) {
            if (green > 0) {
                green -= rand;
            }
            if (green < 0) {
                green = 0;
            }
        }
    }

    public final void draw(Graphics g) {
        g.setColor(0xff000000 | ((red << 16) | (green << 8) | blue));
        // The streak runs back along the current velocity, so it shortens as the spark slows, and
        // a second line one pixel lower thickens it.
        g.drawLine(x, y, x - dx, y - dy);
        g.drawLine(x, y + 1, x - dx, y - dy + 1);
    }

    private int red;
    private int green;
    private int blue;
}
