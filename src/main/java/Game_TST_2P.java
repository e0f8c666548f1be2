/*
 * Starts the game as a MIDlet: the constructor builds the shared GameState canvas, shows it and
 * runs it on a new thread, while startApp only re-shows that canvas and pauseApp defers to
 * RunState.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class Game_TST_2P extends MIDlet implements Runnable {

    public Game_TST_2P() {
        display = Display.getDisplay(this);
        // gameState is static, so a later construction reuses the existing canvas and starts no
        // second thread.
        if (gameState == null) {
            gameState = new GameState(this);
            gameState.active = true;
            display.setCurrent(gameState);
            gameThread = new Thread(gameState);
            gameThread.start();
        }
        System.out.println("Game_TST_2P");
    }

    public void destroyApp(boolean flag) {
    }

    public void pauseApp() {
        RunState.pause();
    }

    public void startApp() {
        if (display.getCurrent() != gameState)
            display.setCurrent(gameState);
        System.out.println("Game_TST_2P");
    }

    public void run() {
        RunState.threadCount++;
        try {
        	GameLoop.runLoop();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached even when the loop throws, because the exception is caught above.
        RunState.threadCount--;
        RunState.slots[0] = null;
    }

    public static Display display;
    private static GameState gameState;
    private Thread gameThread;
}
