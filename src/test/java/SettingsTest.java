/*
 * Opens Settings, where menuItems 0 to 2 show sound, vibration and difficulty. FIRE toggles the
 * first two, each stored as a one-byte record 1 or 2 in GameEffect and kept across starts. FIRE
 * cycles the difficulty forward and LEFT goes back, and Hard joins only once normal is cleared.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class SettingsTest {
    private static void toSettings() throws Exception {
        Phone.toMenu(Phone.LEFT_SOFT);
        Phone.press(Phone.DOWN);
        Phone.press(Phone.DOWN);
        Phone.press(Phone.FIRE);
        assertEquals(4, Phone.view.getCurrentState());
    }

    private static String difficulties() throws Exception {
        String seen = Phone.scene().menuItems[2];
        for (int i = 0; i < 3; i++) {
            Phone.press(Phone.FIRE);
            seen += "," + Phone.scene().menuItems[2];
        }
        return seen;
    }

    @Test
    public void soundAndVibrationTogglePersistAndBackReturns() throws Exception {
        Phone.startNew();
        toSettings();
        assertEquals("On", Phone.scene().menuItems[0]);
        Phone.press(Phone.FIRE);
        Phone.press(Phone.DOWN);
        Phone.press(Phone.FIRE);
        assertEquals("Off", Phone.scene().menuItems[0]);
        assertEquals("Off", Phone.scene().menuItems[1]);
        // Off is stored as the single byte 0.
        assertArrayEquals(new byte[]{0}, Storage.readRecord("GameEffect", 1));
        assertArrayEquals(new byte[]{0}, Storage.readRecord("GameEffect", 2));
        Phone.press(Phone.RIGHT_SOFT);
        assertEquals(3, Phone.view.getCurrentState());

        // This start answers the sound prompt with no, yet vibration still shows Off because it is
        // read back from storage.
        Phone.start();
        Phone.toMenu(Phone.RIGHT_SOFT);
        Phone.press(Phone.DOWN);
        Phone.press(Phone.DOWN);
        Phone.press(Phone.FIRE);
        assertEquals("Off", Phone.scene().menuItems[1]);
    }

    @Test
    public void hardJoinsTheDifficultiesOnlyOnceNormalIsCleared() throws Exception {
        Phone.startNew();
        toSettings();
        Phone.press(Phone.DOWN);
        Phone.press(Phone.DOWN);
        // Without a clear, FIRE just swaps Normal and Easy, and LEFT from Easy gives Normal.
        assertEquals("Normal,Easy,Normal,Easy", difficulties());
        Phone.press(Phone.LEFT);
        assertEquals("Normal", Phone.scene().menuItems[2]);

        Phone.setCleared(1);
        // With normal cleared the cycle is Normal, Hard, Easy; two LEFT presses from Normal go
        // back through Easy to Hard.
        assertEquals("Normal,Hard,Easy,Normal", difficulties());
        Phone.press(Phone.LEFT);
        Phone.press(Phone.LEFT);
        assertEquals("Hard", Phone.scene().menuItems[2]);
    }
}
