/*
 * Walks the main menu with the arrows and checks which rows it holds for each cleared mark. Boss
 * Rush appears only once hard (mark 2) is cleared. The right soft key on the menu ends the MIDlet.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class MainMenuTest {
    private static void toMenu() throws Exception {
        Phone.toMenu(Phone.LEFT_SOFT);
        assertEquals(3, Phone.view.getCurrentState());
    }

    private static String walk() throws Exception {
        String seen = Phone.scene().menuItems[Phone.scene().selectedIndex];
        // Seven DOWN presses go past the last row; the selection stops at About without wrapping,
        // and one UP then goes back to Instructions.
        for (int i = 0; i < 7; i++) {
            Phone.press(Phone.DOWN);
            seen += "," + Phone.scene().menuItems[Phone.scene().selectedIndex];
        }
        Phone.press(Phone.UP);
        return seen + "," + Phone.scene().menuItems[Phone.scene().selectedIndex];
    }

    @Test
    public void upAndDownWalkTheMenuAndBossRushAppearsOnceHardIsCleared() throws Exception {
        Phone.startNew();
        toMenu();
        assertEquals("New Game,High Score,Settings,Instructions,About,About,About,About,Instructions", walk());

        Phone.setCleared(1);
        Phone.start();
        toMenu();
        // Normal cleared (mark 1) still gives the five rows without Boss Rush.
        assertEquals(5, Phone.scene().menuItems.length);

        Phone.setCleared(2);
        Phone.start();
        toMenu();
        assertEquals("New Game,Boss Rush,High Score,Settings,Instructions,About,About,About,Instructions", walk());
    }

    @Test
    public void exitEndsTheMidlet() throws Exception {
        Phone.startNew();
        toMenu();
        Phone.press(Phone.RIGHT_SOFT);
        // The sleep gives the emulator time to destroy the MIDlet before the check.
        Thread.sleep(500);
        assertNotSame(Phone.midlet, org.microemu.MIDletBridge.getCurrentMIDlet());
    }
}
