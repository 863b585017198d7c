/*
 * Uses Boss Rush on hard to reach a tally on every level and sets the score so that each tally
 * ends on a chosen total. An extra ship comes at 1,000,000 and then every 2,000,000 (3,000,000 and
 * so on), and the score stops at 9,999,999. A second test presses bomb while the boss explodes and
 * expects nothing spent.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class ScoreRulesTest {
    /** Plays the boss of a Boss Rush level until its tally waits for a key. */
    private static void toTally(ActorRenderer game) {
        for (int f = 0; f < 5000 && game.mode != 2; f++) {
            Phone.frames(1);
        }
        // 100 frames plus one per bonus item lets the tally finish counting and wait for a key.
        Phone.frames(100 + game.state.bonusItems);
    }

    /** Ends the tally with the score set to start - its bonus; returns the ships it gave. */
    private static int tallyFrom(ActorRenderer game, int start) throws Exception {
        GameScene state = game.state;
        // Subtracts the same bonus CampaignTest expects, so the score reaches exactly start after
        // FIRE. For example, start 1,000,000 with a bonus of 150,000 sets the score to 850,000.
        Phone.view.score = start - (state.ships * 30000 + state.bombs * 30000 + state.bonusItems * 1000
                + 100 * state.enemiesDestroyed / (state.levelData.length / 4) * 1000);
        int ships = state.ships;
        Phone.press(Phone.FIRE);
        Phone.play();
        return state.ships - ships;
    }

    @Test
    public void anExtraShipAtAMillionAndEveryTwoMillionAfterAndTheScoreStopsAt9999999() throws Exception {
        Phone.startNew();
        ActorRenderer game = Phone.newGame(2, true);
        toTally(game);
        // Crossing no threshold and stopping below 1,000,000 gives nothing.
        assertEquals(0, tallyFrom(game, 999999));
        toTally(game);
        assertEquals(1, tallyFrom(game, 1000000));
        toTally(game);
        assertEquals(0, tallyFrom(game, 2000000));
        toTally(game);
        assertEquals(1, tallyFrom(game, 3000000));
        toTally(game);
        // 10,000,000 is held at 9,999,999 with no ship given.
        assertEquals(0, tallyFrom(game, 10000000));
        assertEquals(9999999, Phone.view.score);
    }

    @Test
    public void noBombWhileTheBossExplodes() throws Exception {
        Phone.startNew();
        GameScene state = Phone.newGame(1, true).state;
        Enemy boss = null;
        // Waits until an entity is marked dying by a nonzero deathFrame.
        for (int f = 0; f < 5000 && (boss == null || boss.deathFrame == 0); f++) {
            Phone.frames(1);
            for (int i = 0; i < state.entities.length; i++) {
                boss = state.entities[i] != null ? state.entities[i] : boss;
            }
        }
        Phone.press('0');
        Phone.frames(1);
        // The bomb press is ignored: no bomb spent and no bomb timer started.
        assertEquals(2, state.bombs);
        assertEquals(0, state.bombTimer);
    }
}
