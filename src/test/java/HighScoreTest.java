/*
 * Writes nine unsorted scores into the FM record with hard marked cleared, then opens High Score
 * from the menu (state 10). Both the scores shown and the record stored back must come out highest
 * first, with the cleared byte kept.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class HighScoreTest {
    @Test
    public void theNineScoresOfFmShowHighestFirstAndAreStoredBackSorted() throws Exception {
        Phone.startNew();
        byte[] record = Storage.readRecord("FM", 1);
        int[] mixed = {200000, 3000000, 1000, 1500000, 2500000, 600000, 400000, 2000000, 800000};
        for (int i = 0; i < 9; i++) {
            System.arraycopy(Storage.toBytes(mixed[i]), 0, record, 4 * i, 4);
        }
        // With hard cleared the menu gains Boss Rush, so two DOWN presses go New Game, Boss Rush,
        // High Score.
        record[36] = 2;
        Storage.writeRecord("FM", 1, record);
        // LEFT_SOFT answers the sound prompt with yes.
        Phone.toMenu(Phone.LEFT_SOFT);
        Phone.press(Phone.DOWN);
        Phone.press(Phone.DOWN);
        Phone.press(Phone.FIRE);
        assertEquals(10, Phone.view.getCurrentState());

        int[] sorted = {3000000, 2500000, 2000000, 1500000, 800000, 600000, 400000, 200000, 1000};
        byte[] stored = Storage.readRecord("FM", 1);
        for (int i = 0; i < 9; i++) {
            assertEquals(sorted[i], Storage.bytesToInt(Phone.scene().scores[4 * i], Phone.scene().scores[4 * i + 1], Phone.scene().scores[4 * i + 2], Phone.scene().scores[4 * i + 3]));
            assertEquals(sorted[i], Storage.bytesToInt(stored[4 * i], stored[4 * i + 1], stored[4 * i + 2], stored[4 * i + 3]));
        }
        assertEquals(2, stored[36]);
        Phone.frames(1);
        Phone.press(Phone.RIGHT_SOFT);
        assertEquals(3, Phone.view.getCurrentState());
    }
}
