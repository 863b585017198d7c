/*
 * Runs a Canvas-based game shell with a fixed-rate loop on its own thread, forwarding updates, key
 * events and painting to the GameState at states[currentState]. Subclasses fill states and set
 * currentState. The constructor sets up the SpriteDrawer and the sound system, start() launches
 * the loop and shows the canvas, and quit() ends the loop and then the MIDlet. Painting, key
 * handling and updates are synchronized on the screen, so a state is not driven by two of them at
 * once. Game content is drawn in a 240-by-240 area centred on the canvas, with images or filled
 * bars covering the margins.
 */
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public abstract class BaseScreen extends Canvas implements Runnable {
    protected byte currentState;
    /**
     * Indexed by currentState; subclasses create and replace the entries.
     */
    protected GameState[] states;
    private SpriteDrawer renderer;
    private static Random random;
    private int frameRate = 100;
    private MIDlet midlet;
    protected boolean exitRequested;
    protected boolean paused;
    protected boolean resumed;
    private boolean fullScreen = true;
    private int updatesPerFrame;
    protected static final Font defaultFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_LARGE);
    /**
     * Margins that centre the 240-pixel square play area; setFullScreen sets them.
     */
    private int offsetX;
    private int offsetY;
    private int fillColor;
    private Image topImage = null;
    private Image bottomImage = null;

    public BaseScreen(MIDlet midlet, short imageCount, short soundCount) {
        this.midlet = midlet;
        setFullScreenMode(true);
        renderer = new SpriteDrawer(imageCount);
        // SoundManager stores itself as its static instance, so this object needs no reference
        // here.
        new SoundManager(soundCount, Display.getDisplay(midlet));
        loadImages();
    }

    /**
     * Both border images are optional; a failed load leaves the field null and paint fills that
     * margin with fillColor instead.
     */
    private void loadImages() {
        try {
            topImage = Image.createImage("/t.png");
        } catch (Exception ex) {
        }
        try {
            bottomImage = Image.createImage("/b.png");
        } catch (Exception ex) {
        }
    }

    public final void start() {
        // The loop thread starts before the canvas is shown; showNotify then computes the margins
        // from the canvas size at that time.
        new Thread(this).start();
        Display.getDisplay(midlet).setCurrent(this);
    }

    protected final synchronized void exitState() {
        states[currentState].exit();
    }

    /**
     * Draws the state shifted by the margins, then undoes the shift and covers the margins. On a
     * 240x320 canvas offsetX is 0 and offsetY is 40, so the state draws at y 40..279, the top band
     * ends at y 40 and the bottom band starts at y 280.
     */
    protected synchronized void paint(Graphics graphics) {
        graphics.setFont(defaultFont);
        renderer.setGraphics(graphics);
        renderer.translate(offsetX, offsetY);
        states[currentState].draw(renderer);
        if (offsetY > 0 || offsetX > 0) {
            renderer.translate(-offsetX, -offsetY);
            // The clip is widened to the whole canvas so the margin fills are not cut by the clip
            // left by the state's drawing.
            renderer.setClip(0, 0, getWidth(), getHeight());
            renderer.setColor(fillColor);
        }
        if (offsetY > 0) {
            if (topImage != null) {
                // Anchored at its bottom edge so the image ends exactly where the play area
                // begins.
                graphics.drawImage(topImage, 0, offsetY, Graphics.BOTTOM | Graphics.LEFT);
            } else {
                renderer.fillRect(0, 0, getWidth(), offsetY);
            }
            if (bottomImage != null) {
                graphics.drawImage(bottomImage, 0, 240 + offsetY, Graphics.TOP | Graphics.LEFT);
            } else {
                // The band is one pixel taller than offsetY. For a 321-row canvas offsetY is 40
                // while the bottom margin is 41 rows.
                renderer.fillRect(0, 240 + offsetY, getWidth(), offsetY + 1);
            }
        }
        if (offsetX > 0) {
            renderer.fillRect(0, offsetY, offsetX, 240);
            renderer.fillRect(offsetX + 240, offsetY, offsetX + 1, 240);
        }
    }

    protected synchronized void keyReleased(int key) {
        states[currentState].onKeyReleased(key);
    }

    protected synchronized void keyPressed(int key) {
        states[currentState].onKeyPressed(key);
    }

    protected final synchronized void updateState() {
        states[currentState].update();
    }

    public final void setFrameRate(int frameRate) {
        this.frameRate = frameRate;
    }

    /**
     * Each pass runs updatesPerFrame + 1 updates, paints, then sleeps for the rest of the frame
     * time. With GameView's frame rate of 66 and updatesPerFrame 0, a pass that takes 20 ms sleeps
     * 46 ms. While paused, a pass only sleeps.
     */
    public void run() {
        while (!exitRequested) {
            int delay = frameRate * (updatesPerFrame + 1);
            long startTime = System.currentTimeMillis();
            if (!paused) {
                if (resumed) {
                    resumed = false;
                }
                for (int n = 0; n <= updatesPerFrame; n++) {
                    updateState();
                }
                repaint();
                // serviceRepaints blocks until paint has run, so the next update never overlaps
                // this frame's drawing.
                serviceRepaints();
            }
            long elapsed;
            if ((elapsed = System.currentTimeMillis() - startTime) < delay) {
                try {
                    Thread.sleep(delay - elapsed);
                } catch (Exception ex) {
                }
            }
        }
        // Reached only after quit() sets exitRequested.
        midlet.notifyDestroyed();
    }

    public final SpriteDrawer getRenderer() {
        return renderer;
    }

    public final int getCurrentState() {
        return currentState;
    }

    /**
     * Returns a value in 0..bound-1. The modulo gives 0..bound, zero is rejected and one is
     * subtracted; for bound 6, a draw of 4 returns 3. The generator is created on first use and
     * seeded with the current time.
     */
    public static int randomInt(int bound) {
        int value;
        if (random == null) {
            random = new Random(System.currentTimeMillis());
        }
        while ((value = Math.abs(random.nextInt()) % (bound + 1)) == 0) {
            // empty loop
        }
        return value - 1;
    }

    public final void quit() {
        exitRequested = true;
    }

    protected void hideNotify() {
        // Pausing stops the loop's updates and lets the current state react through exit().
        paused = true;
        exitState();
    }

    protected void showNotify() {
        if (paused) {
            paused = false;
            // The loop clears resumed at the start of the next unpaused frame.
            resumed = true;
        } else {
            // This is not a resume, so the margins are recomputed from the current canvas size.
            setFullScreen(fullScreen, fillColor);
        }
    }

    public final void setFullScreen(boolean enabled, int color) {
        fullScreen = enabled;
        if (fullScreen) {
            // Half of the leftover size; a canvas narrower than 240 gives a negative offset, and
            // paint then draws no side bars.
            offsetX = (getWidth() - 240) >> 1;
            offsetY = (getHeight() - 240) >> 1;
            fillColor = color;
        } else {
            offsetX = 0;
            offsetY = 0;
        }
    }

    /**
     * Any exception from the MIDlet lookup becomes null.
     */
    public final String getProperty(String name) {
        try {
            return midlet.getAppProperty(name);
        } catch (Exception ex) {
            return null;
        }
    }
}
