/*
 * Stand-in for the JSR 184 renderer (javax.microedition.m3g), which no registry serves: it holds
 * only the members that the game calls and draws nothing.
 */
package javax.microedition.m3g;

/**
 * Extends nothing here, whereas M3G's Background is an Object3D.
 */
public class Background {
}
