/*
 * Plays Boss Rush on normal difficulty through two levels. Each level must be a single row whose
 * first value is at least 16, with weapon type 4. The boss is the only kill, and the tally key
 * leads on to level 3.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class BossRushTest {
    @Test
    public void eachLevelIsItsBossAlone() throws Exception {
        Phone.startNew();
        ActorRenderer game = Phone.newGame(1, true);
        GameScene state = game.state;
        assertEquals(2, Phone.view.gameMode);
        for (int level = 1; level <= 2; level++) {
            assertEquals(4, state.levelData.length);
            assertTrue(state.levelData[0] >= 16);
            assertEquals(4, state.weaponType);
            // lastHitFrame turns negative once the level is won; 5000 frames bounds the wait.
            for (int f = 0; f < 5000 && state.lastHitFrame >= 0; f++) {
                Phone.frames(1);
            }
            assertEquals(1, state.enemiesDestroyed);
            Phone.frames(130 + state.bonusItems);
            Phone.press(Phone.FIRE);
            Phone.play();
        }
        assertEquals(3, Phone.view.level);
    }
}
