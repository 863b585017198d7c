/*
 * MIDlet entry point that creates and starts one GameView and stops all sounds when destroyed.
 */
import javax.microedition.midlet.MIDlet;

public class GameMidlet extends MIDlet {
    private boolean started = false;

    public void startApp() {
        if (!started) {
            new GameView(this, (byte) 0, (short) 202, (short) 10).start();
            started = true;
        }
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
        SoundManager.stopAll();
    }
}
