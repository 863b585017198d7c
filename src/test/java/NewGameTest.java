/*
 * Follows a new game from the menu: the story screen (state 7), the loading mode 0 with its
 * preload steps, then play. During play it checks moving with arrows and number keys, firing, the
 * weapon swap and a bomb.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class NewGameTest {
    @Test
    public void storyLoadingFlyInMovingFiringWeaponSwapAndBomb() throws Exception {
        Phone.startNew();
        // RIGHT_SOFT answers the sound prompt with no.
        Phone.toMenu(Phone.RIGHT_SOFT);
        Phone.press(Phone.FIRE);
        assertEquals(7, Phone.view.getCurrentState());
        Phone.frames(2);
        int y = Phone.scene().startY;
        Phone.frames(10);
        // The story scrolls one pixel per frame.
        assertEquals(y - 10, Phone.scene().startY);
        Phone.hold(Phone.FIRE);
        Phone.frames(10);
        Phone.release(Phone.FIRE);
        // Holding FIRE scrolls three pixels per frame: 30 more over ten frames.
        assertEquals(y - 40, Phone.scene().startY);
        Phone.press(Phone.LEFT_SOFT);
        // The left soft key skips the story into the game state.
        assertEquals(9, Phone.view.getCurrentState());

        ActorRenderer game = (ActorRenderer) Phone.view.states[9];
        assertEquals(0, game.mode);
        Phone.frames(5);
        // Loading moves partway through the preload images within five frames, and it has finished
        // when play starts.
        assertTrue(game.state.loadStep > 0 && game.state.loadStep < game.preloadImages.length);
        game = Phone.play();
        assertEquals(1, game.mode);
        assertEquals(game.preloadImages.length, game.state.loadStep);

        GameScene state = game.state;
        Phone.frames(70);
        int x = state.playerX;
        Phone.hold(Phone.RIGHT);
        Phone.frames(5);
        Phone.release(Phone.RIGHT);
        assertTrue(state.playerX > x);
        x = state.playerX;
        y = state.playerY;
        Phone.hold('7');
        Phone.frames(5);
        Phone.release('7');
        // Key 7 moves the ship left without moving it up; key 2 moves it up.
        assertTrue(state.playerX < x && state.playerY > y - 1);
        Phone.hold('2');
        Phone.frames(5);
        Phone.release('2');
        assertTrue(state.playerY < y);

        int shots = 0;
        for (int i = 0; i < 100; i++) {
            // Player shots have a kind below 10.
            if (state.bulletData[i * 7] != -1 && state.bulletData[i * 7 + 5] < 10) {
                shots++;
            }
        }
        assertTrue(shots > 3);

        assertEquals(1, state.weaponType);
        // '#' swaps weapon type 1 and 5 back and forth.
        Phone.press('#');
        assertEquals(5, state.weaponType);
        Phone.press('#');
        assertEquals(1, state.weaponType);

        int bombs = state.bombs;
        int scroll = state.scrollY;
        Phone.press('0');
        Phone.frames(10);
        assertEquals(bombs - 1, state.bombs);
        assertEquals(scroll, state.scrollY);
    }
}
