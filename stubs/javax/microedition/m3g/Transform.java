/*
 * Stand-in for the JSR 184 renderer (javax.microedition.m3g), which no registry serves: it holds
 * only the members that the game calls and draws nothing.
 */
package javax.microedition.m3g;

/**
 * Holds no matrix, so these calls change nothing; M3G multiplies one.
 */
public class Transform {

    public void setIdentity() {
    }

    public void postTranslate(float tx, float ty, float tz) {
    }

    public void postRotate(float angle, float ax, float ay, float az) {
    }

    public void postScale(float sx, float sy, float sz) {
    }
}
