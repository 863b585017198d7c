/*
 * Loses every ship on purpose to test the continue prompt (mode 3). FIRE answers yes, spending one
 * of three credits and restoring three ships. RIGHT then FIRE answers no, leading to game over
 * (mode 4) and the high-score screen (state 10), where the new score must be among the nine. Boss
 * Rush with no credit to spend skips the prompt and goes straight to game over.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class ContinueTest {
    /** Flies into the nearest enemy shot, or enemy, until the last ship is lost. */
    private static void crash(ActorRenderer game) throws Exception {
        GameScene state = game.state;
        for (int f = 0; f < 20000 && game.mode == 1; f++) {
            // 120, 60 is the target when no enemy shot is live.
            int x = 120, y = 60, best = Integer.MAX_VALUE;
            for (int i = 0; i < 100; i++) {
                int kind = state.bulletData[i * 7 + 5];
                // Each of the 100 bullet slots holds seven values, with -1 first when the slot is
                // free; positions are stored times 32, so shifting right by 5 gives pixels.
                int bx = state.bulletData[i * 7 + 1] >> 5, by = state.bulletData[i * 7 + 2] >> 5;
                int d = Math.abs(bx - state.playerX) + Math.abs(by - state.playerY);
                // Enemy shots have a kind above 30 or below zero; the nearest one by x plus y
                // distance wins.
                if (state.bulletData[i * 7] != -1 && (kind > 30 || kind < 0) && d < best) {
                    x = bx;
                    y = by;
                    best = d;
                }
            }
            Phone.flyTo(state, x, y);
        }
    }

    @Test
    public void yesSpendsACreditNoEndsAndTheNewScoreIsHighlighted() throws Exception {
        Phone.startNew();
        // A zeroed 37-byte record means nine scores of 0 and nothing cleared, so any score makes
        // the list.
        Storage.writeRecord("FM", 1, new byte[37]);
        ActorRenderer game = Phone.newGame(1, false);
        crash(game);
        assertEquals(3, game.mode);
        assertEquals(3, game.state.credits);
        Phone.frames(10);
        Phone.press(Phone.FIRE);
        assertEquals(1, game.mode);
        assertEquals(2, game.state.credits);
        assertEquals(3, game.state.ships);

        crash(game);
        assertEquals(3, game.mode);
        int score = Phone.view.score;
        // RIGHT moves the prompt's choice to no.
        Phone.press(Phone.RIGHT);
        Phone.press(Phone.FIRE);
        assertEquals(4, game.mode);
        Phone.frames(10);
        Phone.press(Phone.FIRE);
        assertEquals(10, Phone.view.getCurrentState());
        boolean listed = false;
        for (int i = 0; i < 9; i++) {
            byte[] b = Phone.scene().scores;
            listed |= Storage.bytesToInt(b[4 * i], b[4 * i + 1], b[4 * i + 2], b[4 * i + 3]) == score;
        }
        assertTrue(listed);
        // The screen is expected in playState 1 after a game, with the new score among the list.
        assertEquals(1, Phone.view.playState);
        Phone.frames(1);
        Phone.press(Phone.RIGHT_SOFT);
        assertEquals(3, Phone.view.getCurrentState());
        // Leaving the high scores through the right soft key resets the score to 0.
        assertEquals(0, Phone.view.score);
    }

    @Test
    public void withNoCreditToSpendTheLastShipEndsInTheGameOverBanner() throws Exception {
        Phone.startNew();
        ActorRenderer game = Phone.newGame(1, true);
        crash(game);
        assertEquals(4, game.mode);
        Phone.press(Phone.FIRE);
        assertEquals(10, Phone.view.getCurrentState());
    }
}
