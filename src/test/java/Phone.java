import java.io.File;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** Starts the game in MicroEmulator's headless phone, presses its keys and steps its frames. */
final class Phone {
    /**
     * MicroEmulator's codes for soft keys, arrows and fire; digits and '#' are sent as their
     * character codes.
     */
    static final int LEFT_SOFT = -6, RIGHT_SOFT = -7, UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5;
    /**
     * The file record stores live here; startNew deletes them all.
     */
    static final File RMS = new File(System.getProperty("user.home"), ".microemulator");

    static GameView view;
    static MIDlet midlet;

    /** A start with the record stores as they are. */
    static GameView start() throws Exception {
        // The tests cast to GameView and read game classes, which needs the MIDlet loaded by the
        // test's own class loader.
        Headless.main(new String[]{"--usesystemclassloader", "--rms", "file", "--propertiesjad", "AircraftGear.jad", "GameMidlet"});
        for (int i = 0; i < 100; i++) {
            midlet = MIDletBridge.getCurrentMIDlet();
            // Polls up to 100 × 50 ms for a GameView other than the last start's, so a restart is
            // not mistaken for the old view.
            if (midlet != null && Display.getDisplay(midlet).getCurrent() instanceof GameView
                    && Display.getDisplay(midlet).getCurrent() != view) {
                view = (GameView) Display.getDisplay(midlet).getCurrent();
                view.paused = true;
                return view;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("GameMidlet did not show its GameView");
    }

    /** The first start on a new phone. */
    static GameView startNew() throws Exception {
        deleteAll(RMS);
        return start();
    }

    private static void deleteAll(File file) {
        File[] files = file.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            deleteAll(files[i]);
        }
        // Children go first, since File.delete fails on a directory that is not empty.
        file.delete();
    }

    /** Presses and releases a key as the phone's keypad does, and waits until the game has taken it. */
    static void press(int key) throws Exception {
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(key);
        release(key);
    }

    static void hold(int key) throws Exception {
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(key);
        taken();
    }

    static void release(int key) throws Exception {
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyReleased(key);
        taken();
    }

    private static void taken() throws Exception {
        final Object done = new Object();
        // The lock is taken before callSerially, so the notify cannot come before wait begins.
        synchronized (done) {
            // callSerially runs after the key events queued before it, so its run means the key
            // was taken; the 5 second wait bounds a hang.
            Display.getDisplay(midlet).callSerially(new Runnable() {
                public void run() {
                    synchronized (done) {
                        done.notify();
                    }
                }
            });
            done.wait(5000);
        }
    }

    /** Runs n frames of the game loop: an update, then a paint on an off-screen image. */
    static void frames(int n) {
        Image screen = Image.createImage(240, 240);
        for (int i = 0; i < n; i++) {
            view.updateState();
            view.paint(screen.getGraphics());
        }
    }

    /** From the sound prompt (YES or NO) through the splash and the title to the main menu. */
    static void toMenu(int soundKey) throws Exception {
        press(soundKey);
        // 47 frames carry the splash to the title.
        frames(47);
        press(FIRE);
    }

    /** From the sound prompt of a new phone through the menu's New Game (Boss Rush: the row after it) to play. */
    static ActorRenderer newGame(int difficulty, boolean bossRush) throws Exception {
        press(RIGHT_SOFT);
        frames(47);
        // The cleared byte is written before FIRE opens the menu, so Boss Rush shows only when
        // asked for.
        setCleared(bossRush ? 2 : 0);
        view.difficulty = (byte) difficulty;
        press(FIRE);
        if (bossRush) {
            press(DOWN);
        }
        press(FIRE);
        // LEFT_SOFT skips the story.
        press(LEFT_SOFT);
        return play();
    }

    /** Steps the loading screen until play begins. */
    static ActorRenderer play() {
        ActorRenderer game = (ActorRenderer) view.states[9];
        // Mode 0 is loading; 100 frames bound it.
        for (int i = 0; i < 100 && game.mode == 0; i++) {
            frames(1);
        }
        return game;
    }

    private static final int[] STEER = {0, LEFT, RIGHT, UP, DOWN};
    private static int held;

    /** One frame of a player who flies the ship towards (x, y) with the arrows. */
    static void flyTo(GameScene state, int x, int y) throws Exception {
        // A 4-pixel dead zone keeps the ship from hunting; x is settled before y, one arrow at a
        // time.
        int dir = x < state.playerX - 4 ? 1 : x > state.playerX + 4 ? 2 : y < state.playerY - 4 ? 3 : y > state.playerY + 4 ? 4 : 0;
        // held is static, so a key still held by one test carries into the next call.
        if (dir != held) {
            if (held != 0) {
                release(STEER[held]);
            }
            if (dir != 0) {
                hold(STEER[dir]);
            }
            held = dir;
        }
        frames(1);
    }

    static MainScene scene() {
        return (MainScene) view.states[view.getCurrentState()];
    }

    static void setCleared(int difficulty) {
        byte[] record = Storage.readRecord("FM", 1);
        // The last byte of FM record 1 is the cleared difficulty: 0 none, 1 Normal, 2 Hard.
        record[record.length - 1] = (byte) difficulty;
        Storage.writeRecord("FM", 1, record);
    }
}
