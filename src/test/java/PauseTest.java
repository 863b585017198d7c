/*
 * Pauses play with the right soft key (mode 5), which freezes the frame counter, and resumes with
 * FIRE on the first row. The second row opens Settings (state 4), whose back key returns to the
 * same game, paused again. Another row leads to the title menu, whose first row becomes Resume
 * Game and returns to that same game. The left soft key also goes straight from play to that menu.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class PauseTest {
    @Test
    public void pauseResumesVisitsSettingsAndGoesBackToTheTitleMenuWhichResumes() throws Exception {
        Phone.startNew();
        ActorRenderer game = Phone.newGame(1, false);
        Phone.frames(100);
        int frame = game.state.frame;
        Phone.press(Phone.RIGHT_SOFT);
        assertEquals(5, game.mode);
        Phone.frames(10);
        // The frame counter stops while paused and runs again after resuming.
        assertEquals(frame, game.state.frame);
        assertEquals(0, game.state.menuIndex);
        Phone.press(Phone.FIRE);
        assertEquals(1, game.mode);
        Phone.frames(10);
        assertEquals(frame + 10, game.state.frame);

        Phone.press(Phone.RIGHT_SOFT);
        // The pause menu's second row opens Settings.
        Phone.press(Phone.DOWN);
        Phone.press(Phone.FIRE);
        assertEquals(4, Phone.view.getCurrentState());
        Phone.press(Phone.DOWN);
        Phone.press(Phone.DOWN);
        assertEquals(1, Phone.scene().settingsRow);
        Phone.press(Phone.RIGHT_SOFT);
        assertEquals(9, Phone.view.getCurrentState());
        assertSame(game, Phone.view.states[9]);
        // Within three frames of coming back the game shows the pause menu again.
        Phone.frames(3);
        assertEquals(5, game.mode);

        // One DOWN and FIRE from here leave for the title menu.
        Phone.press(Phone.DOWN);
        Phone.press(Phone.FIRE);
        assertEquals(3, Phone.view.getCurrentState());
        assertEquals("Resume Game", Phone.scene().menuItems[0]);
        Phone.press(Phone.FIRE);
        assertEquals(9, Phone.view.getCurrentState());
        assertSame(game, Phone.view.states[9]);
        Phone.play();
        Phone.frames(3);
        assertEquals(5, game.mode);
        // Two UP presses return to the resume row.
        Phone.press(Phone.UP);
        Phone.press(Phone.UP);
        Phone.press(Phone.FIRE);
        assertEquals(1, game.mode);
        frame = game.state.frame;
        Phone.frames(10);
        assertEquals(frame + 10, game.state.frame);

        // LEFT_SOFT during play goes to the title menu directly.
        Phone.press(Phone.LEFT_SOFT);
        assertEquals(3, Phone.view.getCurrentState());
        assertEquals("Resume Game", Phone.scene().menuItems[0]);
    }
}
