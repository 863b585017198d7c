/*
 * Plays whole campaigns with a ship that never moves and only fires. At each level end it checks
 * the fly-out (mode 1 for 30 frames), the tally (mode 2), the tallied score and the move to the
 * next level. It then checks the ending (state 8), the cleared mark and score list in the FM
 * record, and the ending's scroll back to the menu (state 3).
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class CampaignTest {
    /**
     * Plays a new game with a ship that only fires, through each boss, its fly-out and tally, to the ending;
     * returns how many levels it played.
     */
    private static int campaign(int difficulty) throws Exception {
        Phone.startNew();
        ActorRenderer game = Phone.newGame(difficulty, false);
        GameScene state = game.state;
        int levels = 0;
        for (int f = 0; f < 40000 && Phone.view.getCurrentState() == 9; f++) {
            Phone.frames(1);
            // A negative lastHitFrame marks the level as won.
            if (state.lastHitFrame < 0) {
                assertEquals(1, game.mode);
                Phone.frames(30);
                assertEquals(2, game.mode);
                Phone.frames(100 + state.bonusItems);
                // Bonus: 30000 for each ship and each bomb left, 1000 for each item, plus the kill
                // percentage of the level's four-short rows times 1000, rounded down before
                // multiplying. For example, 3 ships, 2 bombs, 5 items and 40 kills over 50 rows
                // give 90000 + 60000 + 5000 + 80000 = 235000.
                int expected = Phone.view.score + state.ships * 30000 + state.bombs * 30000 + state.bonusItems * 1000
                        + 100 * state.enemiesDestroyed / (state.levelData.length / 4) * 1000;
                int level = Phone.view.level;
                Phone.press(Phone.FIRE);
                assertEquals(expected, Phone.view.score);
                levels++;
                // The last tally leaves state 9 for the ending, so only the earlier levels check
                // the level advance.
                if (Phone.view.getCurrentState() == 9) {
                    assertEquals(level + 1, Phone.view.level);
                    assertEquals(0, game.mode);
                    Phone.play();
                }
            }
        }
        assertEquals(8, Phone.view.getCurrentState());
        return levels;
    }

    @Test
    public void normalPlaysFiveLevelsAndIsMarkedClearedThenTheEndingScrollsToTheMenu() throws Exception {
        assertEquals(5, campaign(1));
        byte[] record = Storage.readRecord("FM", 1);
        // Bytes 0 to 35 hold nine four-byte scores, and byte 36 holds the hardest difficulty
        // cleared: 1 after normal.
        assertEquals(1, record[36]);
        boolean listed = false;
        for (int i = 0; i < 9; i++) {
            listed |= Storage.bytesToInt(record[4 * i], record[4 * i + 1], record[4 * i + 2], record[4 * i + 3]) == Phone.view.score;
        }
        assertTrue(listed);
        Phone.frames(2);
        int y = Phone.scene().startY;
        Phone.frames(10);
        // The ending scrolls up one pixel per frame.
        assertEquals(y - 10, Phone.scene().startY);
        for (int f = 0; f < 2000 && Phone.view.getCurrentState() == 8; f++) {
            Phone.frames(1);
        }
        assertEquals(3, Phone.view.getCurrentState());
    }

    @Test
    public void easyPlaysThreeLevelsAndHardSix() throws Exception {
        assertEquals(3, campaign(0));
        assertEquals(6, campaign(2));
        // Clearing hard raises the mark to 2.
        assertEquals(2, Storage.readRecord("FM", 1)[36]);
    }
}
