/*
 * On a new phone the first screen (state 0) asks about sound. No turns music off and stores 0 as
 * GameEffect record 1, and the next start still has music off. Yes stores 1 and leads to the
 * splash (state 1), then after 47 frames the title (state 2). Any key there opens the menu on New
 * Game.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class StartTest {
    @Test
    public void soundPromptIsKeptAcrossStartsThenSplashTitleAndMenu() throws Exception {
        Phone.startNew();
        Phone.frames(2);
        assertEquals(0, Phone.view.getCurrentState());
        Phone.press(Phone.RIGHT_SOFT);
        assertFalse(SoundManager.isMusicEnabled());
        assertEquals(0, Storage.readRecord("GameEffect", 1)[0]);

        Phone.start();
        assertFalse(SoundManager.isMusicEnabled());
        Phone.press(Phone.LEFT_SOFT);
        assertTrue(SoundManager.isMusicEnabled());
        assertEquals(1, Storage.readRecord("GameEffect", 1)[0]);
        assertEquals(1, Phone.view.getCurrentState());

        Phone.frames(47);
        assertEquals(2, Phone.view.getCurrentState());
        // Any key, here 7, leaves the title.
        Phone.press('7');
        assertEquals(3, Phone.view.getCurrentState());
        assertEquals("New Game", Phone.scene().menuItems[Phone.scene().selectedIndex]);
    }
}
