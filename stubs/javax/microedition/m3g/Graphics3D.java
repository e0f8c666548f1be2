/*
 * Stand-in for the JSR 184 renderer (javax.microedition.m3g), which no registry serves: it holds
 * only the members that the game calls and draws nothing.
 */
package javax.microedition.m3g;

public class Graphics3D {

    private static Graphics3D instance;

    private Graphics3D() {
    }

    public static Graphics3D getInstance() {
        if (instance == null) {
            instance = new Graphics3D();
        }
        return instance;
    }

    /**
     * Accepts anything without checks; M3G throws on null, wrong target types or rebinding.
     */
    public void bindTarget(Object target) {
    }

    public void releaseTarget() {
    }

    public void setViewport(int x, int y, int width, int height) {
    }

    public void clear(Background background) {
    }

    public void setCamera(Camera camera, Transform transform) {
    }

    public void render(Node node, Transform transform) {
    }
}
