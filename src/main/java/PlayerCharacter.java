/**
 * Driving model of the single player. Each frame it ends an expired boost, changes speed from up
 * and down, steers within the road and sets trickActive. Speed feeds CourseManager, and posX feeds
 * the item checks.
 */
final class PlayerCharacter extends Player {

    public void reset() {
        super.reset();
        speed = 0.0F;
        boostEnd = 0L;
    }

    /**
     * Flag 8 for three seconds, which raises the top speed from 27 to 34.
     */
    final void boost() {
        flags |= 8;
        boostEnd = RandomUtil.currentTime + 3000L;
    }

    /**
     * One frame: up accelerates, down brakes, neither coasts down; left and right steer.
     */
    final void update() {
        // The boost ends on the first frame at or after boostEnd, clearing the flag before the top
        // speed is chosen.
        if (hasFlag(8) && RandomUtil.currentTime >= boostEnd) {
            flags &= ~8;
        }
        float top = hasFlag(8) ? 34.0F : 27.0F;
        boolean up = InputKeys.isHeld(256) || InputKeys.isHeld(262144);
        // Example: from a standstill, holding up reaches 27 after 54 frames, since each frame adds
        // 0.5.
        if (up && speed < top) {
            speed = Math.min(speed + 0.5F, top);
        } else if (InputKeys.isHeld(128) || InputKeys.isHeld(4096)) {
            speed -= 1.5F;
        } else if (!up || speed > top) {
            speed -= 0.25F;
        }
        if (speed < 0.0F) {
            speed = 0.0F;
        }
        if (InputKeys.isHeld(64) || InputKeys.isHeld(65536)) {
            posX -= 3;
        } else if (InputKeys.isHeld(32) || InputKeys.isHeld(16384)) {
            posX += 3;
        }
        // Clamped after steering, so posX always stays between 24 and 152.
        posX = Math.max(ROAD_LEFT, Math.min(ROAD_RIGHT, posX));
        // A trick needs the fire key and a moving player; at speed 0 it stops.
        trickActive = (InputKeys.isHeld(16) || InputKeys.isHeld(32768)) && speed > 0.0F;
    }

    static final int ROAD_LEFT = 24;
    static final int ROAD_RIGHT = 152;
    public float speed;
    private long boostEnd;
}
