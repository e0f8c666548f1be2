/*
 * Stand-in for the JSR 184 renderer (javax.microedition.m3g), which no registry serves: it holds
 * only the members that the game calls and draws nothing.
 */
package javax.microedition.m3g;

public class Camera extends Node {

    /**
     * Stores nothing; M3G keeps these as the camera's projection.
     */
    public void setPerspective(float fovy, float aspectRatio, float near, float far) {
    }
}
