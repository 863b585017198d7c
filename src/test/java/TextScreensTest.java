/*
 * Checks the Instructions screen (state 5), whose text is wrapped to the large font and scrolls
 * with UP and DOWN. It also checks the About screen (state 6), which shows the version, and that
 * both screens go back to the menu with the right soft key.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class TextScreensTest {
    private static void open(int row) throws Exception {
        Phone.toMenu(Phone.LEFT_SOFT);
        for (int i = 0; i < row; i++) {
            Phone.press(Phone.DOWN);
        }
        Phone.press(Phone.FIRE);
        Phone.frames(1);
    }

    @Test
    public void instructionsAreWrappedByTheFontAndScrollWithUpAndDown() throws Exception {
        Phone.startNew();
        open(3);
        MainScene scene = Phone.scene();
        assertEquals(5, Phone.view.getCurrentState());
        for (int i = 0; i < scene.items.length; i++) {
            // Each wrapped line must fit within 190 pixels.
            assertTrue(scene.items[i], Phone.view.largeFont.getTextWidth(scene.items[i].trim()) <= 190);
        }
        // At 11 pixels a line the text is taller than the 172-pixel view, so it has to scroll.
        assertTrue(scene.items.length * 11 > 172);
        Phone.press(Phone.DOWN);
        // Each DOWN scrolls one line up, and enough of them stop at endY.
        assertEquals(-11, scene.startY);
        Phone.press(Phone.UP);
        assertEquals(0, scene.startY);
        for (int i = 0; i < scene.items.length; i++) {
            Phone.press(Phone.DOWN);
        }
        assertEquals(scene.endY, scene.startY);
        Phone.press(Phone.RIGHT_SOFT);
        assertEquals(3, Phone.view.getCurrentState());
        // a character wider than the line stands on a line of its own
        assertArrayEquals(new String[]{"W", "W", "i"}, Phone.view.largeFont.wrapText("WWi".toCharArray(), 5));
    }

    @Test
    public void aboutShowsTheDescriptorsVersion() throws Exception {
        Phone.startNew();
        open(4);
        assertEquals(6, Phone.view.getCurrentState());
        // The third line of About is the version with a V. prefix.
        assertEquals("V.1.0.0", Phone.scene().items[2].trim());
        Phone.press(Phone.RIGHT_SOFT);
        assertEquals(3, Phone.view.getCurrentState());
    }
}
