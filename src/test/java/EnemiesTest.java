/*
 * Checks that enemies appear from the level's rows, move, fire, die for score and drop items. hunt
 * keeps the ship on the bottom line at y 223 under a target enemy, or under a falling item, and
 * records each item it collects. stage jumps a new game to a later stage, where weapon, bomb and
 * power items fall. The last test makes every enemy shot aimed and places the ship on the firing
 * enemy, so the shot is aimed from the ship's own spot.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class EnemiesTest {
    /**
     * Hunts the enemies from the bottom row, the item carriers first, and picks up what they drop there, until the
     * boss comes;
     * returns the kinds of the items picked up (2 weapon up, 3 power, 4 bomb; they leave the screen no other way),
     * each with + where it gave what it is for.
     */
    private static String hunt(GameScene state) throws Exception {
        String picked = "";
        // The loop runs until scrollY reaches this last value of the level data and at least four
        // characters are picked.
        short bossRow = state.levelData[state.levelData.length - 1];
        for (int f = 0; f < 4000 && (state.scrollY < bossRow || picked.length() < 4); f++) {
            int x = 120;
            for (int i = 0; i < state.entities.length; i++) {
                Enemy e = state.entities[i];
                // The first live on-screen enemy sets x; after that only type 7 enemies replace
                // it, so the last type 7 in the array wins.
                if (e != null && e.deathFrame == 0 && e.posY > 0 && (x == 120 || e.type == 7)) {
                    x = e.posX + e.width / 2;
                }
            }
            // Items are kept as 20 slots of five values, with the kind first; kinds 2 and up
            // override the enemy target, aimed at x plus 4.
            for (int ef = 0; ef < 20; ef++) {
                if (state.pickups[ef * 5] >= 2) {
                    x = state.pickups[ef * 5 + 1] + 4;
                }
            }
            // The snapshot lets an item slot that became -1 during this frame be matched to the
            // kind it held.
            short[] items = (short[]) state.pickups.clone();
            int weapon = state.weaponType, health = state.health, bombs = state.bombs;
            Phone.flyTo(state, x, 223);
            for (int ef = 0; ef < 20; ef++) {
                if (items[ef * 5] >= 2 && state.pickups[ef * 5] == -1) {
                    // A weapon counts as given if the type rose or the old type was a multiple of
                    // 4. Power counts if health rose or was already 100, and a bomb if the count
                    // rose. For example, weapon 1 rising to 2 records "2+".
                    boolean gave = items[ef * 5] == 2 ? state.weaponType > weapon || weapon % 4 == 0
                            : items[ef * 5] == 3 ? state.health > health || health == 100 : state.bombs > bombs;
                    picked += items[ef * 5] + (gave ? "+" : "");
                }
            }
        }
        return picked;
    }

    /** A new game, moved on to the given stage as the tally moves a game on. */
    private static GameScene stage(int stage) throws Exception {
        Phone.startNew();
        GameScene state = Phone.newGame(1, false).state;
        // The stage, the level byte and a reload of the level data together move the game on, as a
        // tally would.
        state.stage = stage;
        Phone.view.level = (byte) stage;
        state.loadLevel();
        Phone.play();
        return state;
    }

    @Test
    public void enemiesComeFromTheRowsMoveFireAreDestroyedForScoreAndDropItems() throws Exception {
        Phone.startNew();
        GameScene state = Phone.newGame(1, false).state;
        // 66 frames plus the first row's fourth value is how long the wait lasts until the first
        // row's enemy exists.
        Phone.frames(66 + state.levelData[3]);
        Enemy first = null;
        for (int i = 0; i < state.entities.length; i++) {
            if (state.entities[i] != null) {
                first = state.entities[i];
            }
        }
        assertEquals(state.levelData[0], first.type);
        int y = first.posY;
        boolean fired = false;
        for (int f = 0; f < 300 && !fired; f++) {
            Phone.frames(1);
            for (int i = 0; i < 100; i++) {
                fired |= state.bulletData[i * 7] != -1 && (state.bulletData[i * 7 + 5] > 30 || state.bulletData[i * 7 + 5] < 0);
            }
        }
        assertTrue(fired);
        assertTrue(first.posY != y);

        hunt(state);
        assertTrue(Phone.view.score > 0);
        assertTrue(state.enemiesDestroyed > 0);

        state = stage(4);
        Phone.frames(70);
        // Dropping a bomb here leaves 1, so a bomb item can still raise the count for "4+".
        Phone.press('0');
        Phone.frames(1);
        assertEquals(1, state.bombs);
        String picked = hunt(state);
        assertTrue(picked, picked.contains("2+") && picked.contains("4+"));

        picked = hunt(stage(5));
        assertTrue(picked, picked.contains("3+"));
    }

    @Test
    public void aShotAimedFromWhereTheShipIsFliesOnWithItsOwnSpeed() throws Exception {
        Phone.startNew();
        GameScene state = Phone.newGame(1, false).state;
        // every shot of the stage's enemies aimed at the ship (kind 96), from the enemy's own corner
        for (int a = 0; a * 6 < state.shotDefs.length; a++) {
            state.shotDefs[a * 6] = 96;
            state.shotDefs[a * 6 + 1] = 0;
            state.shotDefs[a * 6 + 2] = 0;
        }
        boolean fromTheShip = false;
        for (int f = 0; f < 3000 && !fromTheShip; f++) {
            for (int i = 0; i < state.entities.length; i++) {
                Enemy e = state.entities[i];
                if (e != null && e.deathFrame == 0 && e.posY > 0) {
                    // The ship sits on the enemy each frame, so the vector from shooter to ship is
                    // zero.
                    state.playerX = e.posX;
                    state.playerY = e.posY;
                }
            }
            Phone.frames(1);
            for (int i = 0; i < 100; i++) {
                // Slot values 3 and 4 must come out as 0 and 5, the shot still moving rather than
                // standing still.
                fromTheShip |= state.bulletData[i * 7] != -1 && state.bulletData[i * 7 + 5] == 96
                        && state.bulletData[i * 7 + 3] == 0 && state.bulletData[i * 7 + 4] == 5;
            }
        }
        assertTrue(fromTheShip);
    }
}
