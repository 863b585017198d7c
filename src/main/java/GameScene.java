/*
 * Runs one level of a vertical scrolling shooter, one call of update per frame. update moves the
 * player from the held-direction bits, fires shots for the current weapon, runs enemy scripts,
 * moves bullets and pickups, then settles bombs, damage, kills, score and pickup collection, in
 * that order. Bullets and pickups are fixed pools inside flat short arrays with a stride per slot
 * and a free marker, and most bullet coordinates are stored times 32. The key handlers set the
 * direction bits, the weapon and renderer.mode (play, pause, stats, continue, game over).
 * loadLevel fills levelData and the move and fire tables from streams and resets the level, so it
 * must run before update, which reads levelData from its first line.
 */
import java.io.DataInputStream;

import javax.microedition.lcdui.Canvas;

public final class GameScene {
	/**
	 * Values stored in renderer.mode. update assumes play, the key handlers branch on every value,
	 * and loadLevel leaves the mode at STATE_LOAD.
	 */
	static final int STATE_LOAD = 0;
	static final int STATE_PLAY = 1;
	static final int STATE_STATS = 2;
	static final int STATE_CONTINUE = 3;
	static final int STATE_GAME_OVER = 4;
	static final int STATE_PAUSE = 5;
	/**
	 * Shared with the drawing side: this class reads and writes its mode, scroll speed and offset,
	 * background row index, and the app's score, level and play state through it.
	 */
	public ActorRenderer renderer;
	/**
	 * Compared with the scroll value in the last level row to cue music and speed changes. This
	 * class only reads it and resets it to 0 in loadLevel.
	 */
	public int scrollY;
	/**
	 * Frame counter, reset to 0 by loadLevel. Until it passes 65 the player cannot move, fire,
	 * bomb or take damage, and frame 65 is when the stage music starts.
	 */
	public int frame;
	public int screenWidth;
	public int screenHeight;
	/**
	 * Last key pressed during play. The bomb check clears it only when a bomb actually starts, so
	 * a '0' pressed while a bomb is blocked stays pending until another key replaces it.
	 */
	public int lastKey;
	public int stage;
	public int playerX;
	public int playerY;
	/**
	 * Frame of the last hit on the player or of a bomb's end. Bullets and contact hurt again only
	 * once frame - lastHitFrame > 25, and a negative value blocks movement, bombs and all damage.
	 */
	public int lastHitFrame;
	/**
	 * Bit 0x01 moves up (Y falls), 0x02 moves down, 0x10 moves left and 0x20 moves right. Diagonal
	 * keys set two bits at once.
	 */
	public byte heldDirections;
	/**
	 * Values 1 to 4 are the spread-shot levels and 5 to 8 the beam levels. Weapon pickups raise
	 * the level within the same family, and '#' switches family at the same level.
	 */
	public byte weaponType;
	/**
	 * Shots are fired only while this is 1. loadLevel sets it to 1.
	 */
	public byte running;
	/**
	 * Pickups never raise it above 100. Damage is subtracted with no floor, and movement, firing
	 * and further damage all need it above 0.
	 */
	public byte health;
	/**
	 * Raised each time the score crosses 1,000,000, 3,000,000, 5,000,000 and so on. The stats
	 * screen turns each one into 30000 points.
	 */
	public byte ships;
	public byte bombs;
	/**
	 * Continues left. Each continue takes one and sets the score to 3 - credits.
	 */
	public byte credits;
	public short enemiesDestroyed;
	public short bonusItems;
	/**
	 * Bomb countdown that starts at 40. At 25 the player is put back at the start spot, at 20 the
	 * blast lands, and at 0 lastHitFrame is set so the 25-frame grace begins.
	 */
	public byte bombTimer;
	public int frameWait;
	/**
	 * Start frame for the beam's 10-frame cycle in weapon 5. It is set when a spread weapon
	 * switches to a beam or a beam weapon is upgraded.
	 */
	public int weaponChangeFrame;
	/**
	 * Frame at which a sideways direction was first pressed, or -1 while none is held or a
	 * vertical key resets it.
	 */
	public int bankStartFrame;
	/**
	 * Each bullet takes bulletStride shorts in bulletData, and the bf constants are offsets into
	 * that slot. X and Y are stored times 32, so value >> 5 gives pixels.
	 */
	static final int bulletStride = 7;
	static final int bfState = 0;
	static final int bfX = 1;
	static final int bfY = 2;
	static final int bfDX = 3;
	static final int bfDY = 4;
	static final int bfType = 5;
	/**
	 * Size of the bullet pool. The state field marks a slot as free (bsFree), a player shot
	 * (bsAttack) or an enemy shot, and bsEnemyRaw shots add their velocity unscaled instead of
	 * times 32.
	 */
	static final int maxBullets = 100;
	static final byte bsFree = -1;
	static final byte bsAttack = 1;
	static final byte bsEnemy = 2;
	static final byte bsEnemyRaw = 4;
	/**
	 * Number of slots that are not free. Every allocation and release changes it, and the firing
	 * code checks it before calling findFreeBullet.
	 */
	public short bulletCount;
	public short[] bulletData;
	/**
	 * Each pickup takes efStride shorts in pickups. Only the first maxEffects slots are scanned,
	 * and positions and velocities are in plain pixels.
	 */
	static final int efStride = 5;
	static final int efType = 0;
	static final int efX = 1;
	static final int efY = 2;
	static final int efVX = 3;
	static final int efVY = 4;
	static final int maxEffects = 20;
	/**
	 * Pickup types: a slot of effNone is empty. effBonus adds 4 health, effWeapon upgrades the
	 * weapon, effHealth adds 50 health, and type effHealth + 1 adds a bomb.
	 */
	static final int effNone = -1;
	static final int effBonus = 1;
	static final int effWeapon = 2;
	static final int effHealth = 3;
	public byte enemyCount;
	/**
	 * Enemy slots, where null means empty. update removes an entry once its state becomes -1 and
	 * lowers enemyCount to match.
	 */
	public Enemy[] entities;
	public short spawnIndex;
	/**
	 * Level rows of four shorts each. Field 3 of the last row is the end-scroll value that update
	 * and the pause handler compare with scrollY.
	 */
	public short[] levelData;
	/**
	 * Shared movement and firing tables, read in order from the "/#" stream by loadLevel.
	 */
	public short[] moveTypes;
	public short[] moveStates;
	public short[] moveSteps;
	/**
	 * Tables from the current stage's stream. For the enemy types handled specially,
	 * bossMoveSteps[(bossMoveStates[bossMoveTypes[type] + state] + step) * 3 + 2] == -2 marks a
	 * step where the enemy can neither be damaged nor hurt the player.
	 */
	public short[] bossMoveTypes;
	public short[] bossMoveStates;
	public short[] bossMoveSteps;
	public short[] fireTypes;
	public short[] fireStates;
	public short[] fireEvents;
	public short[] shotDefs;
	public short[] bossFireTypes;
	public short[] bossFireStates;
	public short[] bossFireEvents;
	public short[] bossShotDefs;
	public short loadStep;
	/**
	 * Pause menu selection, kept between MENU_RESUME and the last entry of renderer.menuLabels.
	 */
	public byte menuIndex;
	static final int MENU_RESUME = 0;
	static final int MENU_SETTINGS = 1;
	static final int MENU_TITLE = 2;
	/**
	 * Pickup pool, allocated larger than the maxEffects * efStride shorts that the loops scan.
	 */
	public short[] pickups;
	/**
	 * Offset between renderer.focusIndex and the bgRowY row it refers to. loadLevel starts
	 * focusIndex at this value, so row 0 comes first.
	 */
	static final int nPlayerFrames = 3;
	/**
	 * Stage numbers. They pick the music and scroll speeds, and loadLevel opens the stream named
	 * "/" plus the stage number.
	 */
	static final int stage1 = 1;
	static final int stage2 = 2;
	static final int stage3 = 3;
	static final int stage4 = 4;
	static final int stage5 = 5;
	static final int stage6 = 6;

	/**
	 * Builds empty bullet and pickup pools and sets the starting health, ships, bombs, weapon and
	 * credits. It picks the first stage from BaseScreen.randomInt(3) plus one. levelData stays
	 * null until loadLevel runs.
	 */
	public GameScene(ActorRenderer renderer) {
		this.renderer = renderer;
		lastKey = 0;
		bulletData = new short[maxBullets * bulletStride];
		for (int i = maxBullets; --i >= 0;) {
			bulletData[i * bulletStride + bfState] = bsFree;
		}
		bulletCount = 0;
		entities = new Enemy[20];
		enemyCount = 0;
		pickups = new short[140];
		for (int i = maxEffects; --i >= 0;) {
			pickups[i * efStride + efType] = effNone;
		}
		bankStartFrame = -1;
		health = 100;
		ships = 3;
		bombs = 2;
		weaponType = 1;
		credits = 3;
		loadStep = 0;
		stage = BaseScreen.randomInt(3) + 1;
		renderer.app.level = 1;
	}

	/**
	 * Advances the level by one frame. The order matters: beams are cleared before firing
	 * re-creates them, enemy scripts run before dead enemies are removed and before the rest move,
	 * bullets move before collisions, and the bomb blast lands before bullet damage is checked.
	 */
	public final void update() {
		// Field 3 of the last four-short row. For example, a 40-short levelData has 10 rows, so
		// this reads index 39.
		short endScroll = levelData[(levelData.length / 4 - 1) * 4 + 3];
		switch (stage) {
		case stage1:
			// Stage music starts on frame 65, when the player gains control, except in gameMode 2.
			if (frame == 65 && renderer.app.gameMode != 2) {
				SoundManager.playSound(1, false);
			}
			if (scrollY == endScroll - 20) {
				SoundManager.playSound(7, false);
			}
			if (scrollY == endScroll - 60) {
				// The background's screen position is frame * scrollSpeed + scrollOffset, so the
				// offset is shifted by (oldSpeed - newSpeed) * frame to avoid a jump. At frame 100
				// going from 6 to 9, the offset gains 600 - 900 = -300, and 100 * 9 - 300 equals
				// 100 * 6.
				renderer.scrollSpeed = 9;
				renderer.scrollOffset += 6 * frame - 9 * frame;
			}
			break;
		case stage2:
			if (frame == 65 && renderer.app.gameMode != 2) {
				SoundManager.playSound(2, false);
			}
			if (scrollY == endScroll - 20) {
				SoundManager.playSound(7, false);
			}
			// Stage 2 speeds up in three steps (3 to 5 to 6 to 10) as scrollY reaches 60, 30 and
			// 20 short of the end. The else chain lets only one of them fire per frame.
			if (scrollY == endScroll - 60) {
				renderer.scrollSpeed = 5;
				renderer.scrollOffset += 3 * frame - 5 * frame;
			} else {
				if (scrollY == endScroll - 30) {
					renderer.scrollSpeed = 6;
					renderer.scrollOffset += 5 * frame - 6 * frame;
				} else {
					if (scrollY == endScroll - 20) {
						renderer.scrollSpeed = 10;
						renderer.scrollOffset += 6 * frame - 10 * frame;
					}
				}
			}
			break;
		case stage3:
			if (frame == 65 && renderer.app.gameMode != 2) {
				SoundManager.playSound(3, false);
			}
			if (scrollY == endScroll - 50) {
				SoundManager.playSound(8, false);
			}
			if (scrollY == endScroll - 50) {
				renderer.scrollSpeed = 5;
				renderer.scrollOffset += 3 * frame - 5 * frame;
			}
			break;
		case stage4:
			if (frame == 65 && renderer.app.gameMode != 2) {
				SoundManager.playSound(4, false);
			}
			if (scrollY == endScroll - 20) {
				SoundManager.playSound(8, false);
			}
			if (scrollY == endScroll - 60) {
				renderer.scrollSpeed = 5;
				renderer.scrollOffset += 3 * frame - 5 * frame;
			}
			break;
		case stage5:
			if (frame == 65 && renderer.app.gameMode != 2) {
				SoundManager.playSound(5, false);
			}
			// Stages 5 and 6 only switch music near the end and keep their scroll speed.
			if (scrollY == endScroll - 40) {
				SoundManager.playSound(9, false);
			}
			break;
		case stage6:
			if (frame == 65 && renderer.app.gameMode != 2) {
				SoundManager.playSound(6, false);
			}
			if (scrollY == endScroll - 40) {
				SoundManager.playSound(9, false);
			}
			break;
		}
		// Moves focusIndex down the stored rows while the row it points to, at frame * scrollSpeed
		// + bgRowY[focusIndex - nPlayerFrames] + scrollOffset, has reached the bottom of the
		// screen.
		if (renderer.focusIndex - nPlayerFrames <= renderer.bgRowY.length - 1) {
			do {
				if (renderer.focusIndex < nPlayerFrames || frame * renderer.scrollSpeed + renderer.bgRowY[renderer.focusIndex - nPlayerFrames] + renderer.scrollOffset < screenHeight) {
					break;
				}
				renderer.focusIndex++;
			} while (renderer.focusIndex - nPlayerFrames <= renderer.bgRowY.length - 1);
		}
		// Per-stage gap taken from renderer.rowSteps, used to place rows beyond the last stored
		// one.
		int rowStep = 0;
		switch (stage) {
		case stage1:
			rowStep = renderer.rowSteps[9];
			break;
		case stage2:
		case stage3:
			rowStep = renderer.rowSteps[0];
			break;
		case stage4:
			rowStep = renderer.rowSteps[5];
			break;
		case stage5:
			rowStep = renderer.rowSteps[7];
			break;
		case stage6:
			rowStep = renderer.rowSteps[3];
			break;
		}
		// past the last stored row the background keeps repeating with a fixed step
		if (renderer.focusIndex - nPlayerFrames > renderer.bgRowY.length - 1) {
			// The k-th row past the last stored one is treated as lying k * rowStep above it, and
			// focusIndex moves on while that row is at or below the screen bottom.
			while (frame * renderer.scrollSpeed + renderer.scrollOffset + renderer.bgRowY[renderer.bgRowY.length - 1] - rowStep * (renderer.focusIndex - (renderer.bgRowY.length - 1) - nPlayerFrames) >= screenHeight) {
				renderer.focusIndex++;
			}
		}
		// The player sprite's box is 23 by 22, with its left edge at playerX - 8 and its top at
		// playerY - 5, so the clamps keep that box on screen. The player moves 6 pixels per frame.
		if (lastHitFrame >= 0 && health > 0 && bombTimer == 0 && frame > 65) {
			if ((heldDirections & 0x10) > 0) {
				playerX -= 6;
				if (playerX - 8 < 0) {
					playerX = 8;
				}
			}
			if ((heldDirections & 0x20) > 0) {
				playerX += 6;
				// This case only matches when the masked bits are exactly 0x20. With left also
				// held, the -6 and +6 cancel and the clamp is skipped, and the same holds when bit
				// 0x40 is set.
				switch (heldDirections & 0x70) {
				case 0x0:
				case 0x10:
				case 0x20:
					if (playerX - 8 + 23 > screenWidth) {
						playerX = screenWidth - 23 + 8;
					}
					break;
				}
			}
			if ((heldDirections & 0x01) > 0) {
				playerY -= 6;
				if (playerY - 5 < 0) {
					playerY = 5;
				}
			}
			if ((heldDirections & 0x02) > 0) {
				playerY += 6;
				// This case only matches 0x2 (down without up). With both held, the vertical moves
				// cancel out.
				switch (heldDirections & 0x0F) {
				case 0x0:
				case 0x1:
				case 0x2:
					if (playerY - 5 + 22 > screenHeight) {
						playerY = screenHeight - 22 + 5;
					}
					break;
				}
			}
		}
		// laser beams live for a single frame and are rebuilt below
		for (int slot = maxBullets; --slot >= 0;) {
			// Each removed beam lowers bulletCount, so the firing code below can reuse those slots
			// in the same frame.
			if (bulletData[slot * bulletStride + bfState] == bsAttack && (bulletData[slot * bulletStride + bfType] == 21 || bulletData[slot * bulletStride + bfType] == 25 || bulletData[slot * bulletStride + bfType] == 22 || bulletData[slot * bulletStride + bfType] == 23 || bulletData[slot * bulletStride + bfType] == 24)) {
				bulletData[slot * bulletStride + bfState] = bsFree;
				bulletCount--;
			}
		}
		if (running == 1 && health > 0 && bombTimer == 0 && frame > 65) {
			switch (weaponType) {
			case 1:
			case 2:
			case 3:
			case 4: {
				// Widths centre the straight shot and set the right shot's inset, and the three
				// types pick each shot's sprite and hit box for the weapon level.
				int centerWidth = 0;
				int rightWidth = 0;
				int centerType = 0;
				int leftType = 0;
				int rightType = 0;
				switch (weaponType) {
				case 1:
					centerWidth = 3;
					rightWidth = 4;
					centerType = 1;
					leftType = 2;
					rightType = 3;
					break;
				case 2:
				case 3:
					centerWidth = 5;
					rightWidth = 5;
					centerType = 4;
					leftType = 5;
					rightType = 6;
					break;
				case 4:
					centerWidth = 11;
					rightWidth = 11;
					centerType = 7;
					leftType = 8;
					rightType = 9;
					break;
				}
				// Every third frame fires a straight shot (dy -14) and two diagonals (dx -3 or +3,
				// dy -11). Each one is skipped on its own if the pool is full, and none is ever
				// queued for later.
				if (frame % 3 == 0) {
					if (bulletCount < maxBullets) {
						int slot = findFreeBullet();
						bulletData[slot * bulletStride + bfState] = bsAttack;
						// Shift has lower precedence than +, so this is (playerX + ((7 - width) >>
						// 1)) << 5. Width 3 gives playerX + 2 and width 11 gives playerX - 2.
						bulletData[slot * bulletStride + bfX] = (short) (playerX + (7 - centerWidth >> 1) << 5);
						bulletData[slot * bulletStride + bfY] = (short) (playerY << 5);
						bulletData[slot * bulletStride + bfDX] = 0;
						bulletData[slot * bulletStride + bfDY] = -14;
						bulletData[slot * bulletStride + bfType] = (short) centerType;
						bulletCount++;
					}
					if (bulletCount < maxBullets) {
						int slot = findFreeBullet();
						bulletData[slot * bulletStride + bfState] = bsAttack;
						bulletData[slot * bulletStride + bfX] = (short) (playerX << 5);
						bulletData[slot * bulletStride + bfY] = (short) (playerY << 5);
						bulletData[slot * bulletStride + bfDX] = -3;
						bulletData[slot * bulletStride + bfDY] = -11;
						bulletData[slot * bulletStride + bfType] = (short) leftType;
						bulletCount++;
					}
					if (bulletCount < maxBullets) {
						int slot = findFreeBullet();
						bulletData[slot * bulletStride + bfState] = bsAttack;
						bulletData[slot * bulletStride + bfX] = (short) (playerX + 7 - rightWidth << 5);
						bulletData[slot * bulletStride + bfY] = (short) (playerY << 5);
						bulletData[slot * bulletStride + bfDX] = 3;
						bulletData[slot * bulletStride + bfDY] = -11;
						bulletData[slot * bulletStride + bfType] = (short) rightType;
						bulletCount++;
					}
				}
				// Weapons 3 and 4 add two side missiles every 20 frames. They start moving down
				// (dy 10) and turn upward in the bullet loop.
				if ((weaponType == 3 || weaponType == 4) && frame % 20 == 0) {
					if (bulletCount < maxBullets) {
						int slot = findFreeBullet();
						bulletData[slot * bulletStride + bfState] = bsAttack;
						bulletData[slot * bulletStride + bfX] = (short) (playerX - 5 << 5);
						bulletData[slot * bulletStride + bfY] = (short) ((playerY << 5) - 30);
						bulletData[slot * bulletStride + bfDX] = 0;
						bulletData[slot * bulletStride + bfDY] = 10;
						bulletData[slot * bulletStride + bfType] = 11;
						bulletCount++;
					}
					if (bulletCount < maxBullets) {
						int slot = findFreeBullet();
						bulletData[slot * bulletStride + bfState] = bsAttack;
						bulletData[slot * bulletStride + bfX] = (short) (playerX + 7 << 5);
						bulletData[slot * bulletStride + bfY] = (short) ((playerY << 5) - 30);
						bulletData[slot * bulletStride + bfDX] = 0;
						bulletData[slot * bulletStride + bfDY] = 10;
						bulletData[slot * bulletStride + bfType] = 10;
						bulletCount++;
					}
				}
				break;
			}
			case 5:
				if (bulletCount < maxBullets) {
					int slot = findFreeBullet();
					bulletData[slot * bulletStride + bfState] = bsAttack;
					bulletData[slot * bulletStride + bfDX] = 0;
					bulletData[slot * bulletStride + bfDY] = 0;
					// the beam grows through its phases counted from the last weapon change
					if ((frame - weaponChangeFrame) % 10 >= 0 && (frame - weaponChangeFrame) % 10 < 6) {
						bulletData[slot * bulletStride + bfType] = 21;
						bulletData[slot * bulletStride + bfX] = (short) (playerX + 1 << 5);
						bulletData[slot * bulletStride + bfY] = 0;
					} else if ((frame - weaponChangeFrame) % 10 >= 6 && (frame - weaponChangeFrame) % 10 < 7) {
						bulletData[slot * bulletStride + bfType] = 22;
						bulletData[slot * bulletStride + bfX] = (short) (playerX + 1 << 5);
						bulletData[slot * bulletStride + bfY] = (short) (playerY - 28 << 5);
					} else if ((frame - weaponChangeFrame) % 10 >= 7 && (frame - weaponChangeFrame) % 10 < 8) {
						bulletData[slot * bulletStride + bfType] = 23;
						bulletData[slot * bulletStride + bfX] = (short) (playerX + 1 << 5);
						bulletData[slot * bulletStride + bfY] = (short) (playerY - 15 << 5);
					} else if ((frame - weaponChangeFrame) % 10 >= 8 && (frame - weaponChangeFrame) % 10 < 10) {
						bulletData[slot * bulletStride + bfType] = 24;
						bulletData[slot * bulletStride + bfX] = (short) (playerX + 1 << 5);
						bulletData[slot * bulletStride + bfY] = (short) (playerY << 5);
					}
					bulletCount++;
				}
				break;
			// Weapon 6 keeps a single full-height beam. Beams have zero velocity and are rebuilt
			// every frame at the player's current X.
			case 6:
				if (bulletCount < maxBullets) {
					int slot = findFreeBullet();
					bulletData[slot * bulletStride + bfState] = bsAttack;
					bulletData[slot * bulletStride + bfDX] = 0;
					bulletData[slot * bulletStride + bfDY] = 0;
					bulletData[slot * bulletStride + bfType] = 21;
					bulletData[slot * bulletStride + bfX] = (short) (playerX + 1 << 5);
					bulletData[slot * bulletStride + bfY] = 0;
					bulletCount++;
				}
				break;
			// Two beams, 4 pixels either side of the single-beam position.
			case 7:
				if (bulletCount < maxBullets) {
					int slot = findFreeBullet();
					bulletData[slot * bulletStride + bfState] = bsAttack;
					bulletData[slot * bulletStride + bfDX] = 0;
					bulletData[slot * bulletStride + bfDY] = 0;
					bulletData[slot * bulletStride + bfType] = 21;
					bulletData[slot * bulletStride + bfX] = (short) (playerX + 1 - 4 << 5);
					bulletData[slot * bulletStride + bfY] = 0;
					bulletCount++;
				}
				if (bulletCount < maxBullets) {
					int slot = findFreeBullet();
					bulletData[slot * bulletStride + bfState] = bsAttack;
					bulletData[slot * bulletStride + bfDX] = 0;
					bulletData[slot * bulletStride + bfDY] = 0;
					bulletData[slot * bulletStride + bfType] = 21;
					bulletData[slot * bulletStride + bfX] = (short) (playerX + 1 + 4 << 5);
					bulletData[slot * bulletStride + bfY] = 0;
					bulletCount++;
				}
				break;
			// One wide beam of type 25, which also deals more damage per frame in the hit pass.
			case 8:
				if (bulletCount < maxBullets) {
					int slot = findFreeBullet();
					bulletData[slot * bulletStride + bfState] = bsAttack;
					bulletData[slot * bulletStride + bfDX] = 0;
					bulletData[slot * bulletStride + bfDY] = 0;
					bulletData[slot * bulletStride + bfType] = 25;
					bulletData[slot * bulletStride + bfX] = (short) (playerX - 2 << 5);
					bulletData[slot * bulletStride + bfY] = 0;
					bulletCount++;
				}
				break;
			}
		}
		// All living enemies run their scripts and reactions before any removal, and movement
		// waits until removed slots are cleared.
		for (int en = entities.length; --en >= 0;) {
			if (entities[en] != null && entities[en].deathFrame == 0) {
				entities[en].runScript();
				entities[en].react();
			}
		}
		for (int en = entities.length; --en >= 0;) {
			// Removal depends only on state -1, whatever deathFrame holds.
			if (entities[en] != null && entities[en].state == -1) {
				entities[en] = null;
				enemyCount--;
			}
		}
		for (int en = entities.length; --en >= 0;) {
			if (entities[en] != null && entities[en].deathFrame == 0) {
				entities[en].move();
			}
		}
		for (int ef = maxEffects; --ef >= 0;) {
			if (pickups[ef * efStride + efType] != effNone) {
				// Pickups other than bonus items bounce off the edges with a 14-pixel size. Each
				// bounce off the bottom adds one to the upward speed, for example vy 2 becomes -3.
				if (pickups[ef * efStride + efType] != effBonus) {
					if (pickups[ef * efStride + efX] < 0 && pickups[ef * efStride + efVX] < 0) {
						pickups[ef * efStride + efVX] = (short) (-pickups[ef * efStride + efVX]);
					}
					if (pickups[ef * efStride + efY] < 0 && pickups[ef * efStride + efVY] < 0) {
						pickups[ef * efStride + efVY] = (short) (-pickups[ef * efStride + efVY]);
					}
					if (pickups[ef * efStride + efX] + 14 > screenWidth && pickups[ef * efStride + efVX] > 0) {
						pickups[ef * efStride + efVX] = (short) (-pickups[ef * efStride + efVX]);
					}
					if (pickups[ef * efStride + efY] + 14 > screenHeight && pickups[ef * efStride + efVY] > 0) {
						pickups[ef * efStride + efVY] = (short) (-pickups[ef * efStride + efVY] - 1);
					}
					// An upward speed beyond -7 is turned into the same speed downward, which caps
					// how hard an item can bounce.
					if (pickups[ef * efStride + efVY] < -7) {
						pickups[ef * efStride + efVY] = (short) (-pickups[ef * efStride + efVY]);
					}
				} else {
					// Bonus items fall with gravity up to 3, their sideways speed shrinks by 1
					// each frame toward -1 or 1, and below mid-screen any speed left within 2 of
					// zero is cut to 0.
					if (pickups[ef * efStride + efVY] < 3) {
						pickups[ef * efStride + efVY]++;
					}
					if (pickups[ef * efStride + efVX] < -1) {
						pickups[ef * efStride + efVX]++;
					} else {
						if (pickups[ef * efStride + efVX] > 1) {
							pickups[ef * efStride + efVX]--;
						}
					}
					if (pickups[ef * efStride + efY] > screenHeight / 2 && pickups[ef * efStride + efVX] >= -2 && pickups[ef * efStride + efVX] <= 2) {
						pickups[ef * efStride + efVX] = 0;
					}
				}
				pickups[ef * efStride + efX] += pickups[ef * efStride + efVX];
				pickups[ef * efStride + efY] += pickups[ef * efStride + efVY];
				// Bonus items are held inside the side and top edges, so they can only leave the
				// screen through the bottom.
				if (pickups[ef * efStride + efType] == effBonus) {
					if (pickups[ef * efStride + efX] < 0) {
						pickups[ef * efStride + efX] = 0;
					} else {
						if (pickups[ef * efStride + efX] > screenWidth - 15) {
							pickups[ef * efStride + efX] = (short) (screenWidth - 15);
						}
					}
					if (pickups[ef * efStride + efY] < 0) {
						pickups[ef * efStride + efY] = 0;
					}
				}
				// A pickup is dropped once it is more than 14 pixels past any edge.
				if (pickups[ef * efStride + efX] < -14 || pickups[ef * efStride + efX] > screenWidth || pickups[ef * efStride + efY] < -14 || pickups[ef * efStride + efY] > screenHeight) {
					pickups[ef * efStride + efType] = effNone;
				}
			}
		}
		for (int slot = maxBullets; --slot >= 0;) {
			int at = slot * bulletStride;
			if (bulletData[at + bfState] == bsFree) {
				continue;
			}
			// falling shots steer toward the player
			if ((bulletData[at + bfType] >= -32700 && bulletData[at + bfType] <= -32652 || bulletData[at + bfType] == 103 || bulletData[at + bfType] == 35 || bulletData[at + bfType] == 37 || bulletData[at + bfType] == 39) && bulletData[at + bfDY] > 0) {
				// Steers toward the player's 7-pixel-wide hit box by 2 units of dx per frame,
				// capped at 4 either way, and goes straight once the shot is above it.
				if (bulletData[at + bfX] >> 5 > playerX + 7) {
					bulletData[at + bfDX] -= 2;
					if (bulletData[at + bfDX] < -4) {
						bulletData[at + bfDX] = -4;
					}
				} else {
					if (bulletData[at + bfX] >> 5 < playerX) {
						bulletData[at + bfDX] += 2;
						if (bulletData[at + bfDX] > 4) {
							bulletData[at + bfDX] = 4;
						}
					} else {
						bulletData[at + bfDX] = 0;
					}
				}
			}
			// These codes accelerate downward by 2 per frame up to 8. While still rising they
			// drift one pixel (32 units) a frame toward the nearer side edge and one pixel down
			// instead of using their velocity.
			if (bulletData[at + bfType] >= -32700 && bulletData[at + bfType] < -32652) {
				if (bulletData[at + bfDY] < 8) {
					bulletData[at + bfDY] += 2;
				}
				if (bulletData[at + bfDY] < 0) {
					bulletData[at + bfDX] = 0;
					if (bulletData[at + bfX] >> 5 < screenWidth >> 1) {
						bulletData[at + bfX] -= 32;
					} else {
						bulletData[at + bfX] += 32;
					}
					bulletData[at + bfY] += 32;
				}
			}
			// These types fall up to speed 15. While rising they move 2 pixels sideways and 2 down
			// per frame, left for 102, 103 and 35 and right for 36, 37 and 39.
			if (bulletData[at + bfType] == 103 || bulletData[at + bfType] == 102 || bulletData[at + bfType] == 35 || bulletData[at + bfType] == 37 || bulletData[at + bfType] == 36 || bulletData[at + bfType] == 39) {
				if (bulletData[at + bfDY] < 15) {
					bulletData[at + bfDY] += 2;
				}
				if (bulletData[at + bfDY] < 0) {
					bulletData[at + bfDX] = 0;
					if (bulletData[at + bfType] == 103 || bulletData[at + bfType] == 102) {
						bulletData[at + bfX] -= 64;
					} else {
						if (bulletData[at + bfType] == 37 || bulletData[at + bfType] == 36) {
							bulletData[at + bfX] += 64;
						} else {
							if (bulletData[at + bfType] == 35) {
								bulletData[at + bfX] -= 64;
							} else {
								bulletData[at + bfX] += 64;
							}
						}
					}
					bulletData[at + bfY] += 64;
				}
			}
			// Side missiles first drift 3 pixels outward while dy is positive. dy then falls by 2
			// a frame to -10, so a missile fired with dy 10 turns upward after 6 frames.
			if (bulletData[at + bfType] == 11 || bulletData[at + bfType] == 10) {
				if (bulletData[at + bfDY] > 0) {
					bulletData[at + bfDX] = 0;
					if (bulletData[at + bfType] == 11) {
						bulletData[at + bfX] -= 96;
						bulletData[at + bfY] += 4;
					} else {
						if (bulletData[at + bfType] == 10) {
							bulletData[at + bfX] += 96;
							bulletData[at + bfY] += 4;
						}
					}
				}
				if (bulletData[at + bfDY] < 0) {
					// The target is the first living enemy found scanning from the end, or slot
					// 0's entry if none is living. Steering aims at X between posX + 7 and posX +
					// 13.
					Enemy target = entities[0];
					for (int en = entities.length; --en >= 0;) {
						if (entities[en] != null && entities[en].deathFrame == 0) {
							target = entities[en];
							break;
						}
					}
					if (target != null) {
						if (bulletData[at + bfX] >> 5 > target.posX + 13) {
							bulletData[at + bfDX] = -6;
						} else if (bulletData[at + bfX] >> 5 < target.posX + 7) {
							bulletData[at + bfDX] = 6;
						} else {
							bulletData[at + bfDX] = 0;
						}
					}
				}
				if (bulletData[at + bfDY] > -10) {
					bulletData[at + bfDY] -= 2;
				}
			}
			// For types 41 and 42, dy works as a timer and not as a speed: the shot stays where it
			// is and is freed once dy reaches 2.
			if (bulletData[at + bfType] == 42 || bulletData[at + bfType] == 41) {
				if (bulletData[at + bfDY] >= 2) {
					bulletData[at + bfState] = bsFree;
					bulletCount--;
				} else {
					bulletData[at + bfDY]++;
				}
			} else if (bulletData[at + bfType] == 45 || bulletData[at + bfType] == 47 || bulletData[at + bfType] == 46) {
				if (bulletData[at + bfDY] < 2) {
					bulletData[at + bfDY]++;
					int en = entities.length;
					do {
						en--;
					} while (en >= 0 && (entities[en] == null || entities[en].type != 16));
					if (en >= 0 && entities[en].state == 6 && bulletData[at + bfDY] <= -9) {
						bulletData[at + bfState] = bsFree;
						bulletCount--;
					}
				} else {
					bulletData[at + bfState] = bsFree;
					bulletCount--;
					int en = entities.length;
					do {
						en--;
					} while (en >= 0 && (entities[en] == null || entities[en].type != 16));
					if (en >= 0) {
						entities[en].phase = -3;
					}
				}
			} else if (bulletData[at + bfType] == 26) {
				bulletData[at + bfDY]++;
				if (bulletData[at + bfDY] >= 7) {
					bulletData[at + bfState] = bsFree;
					bulletCount--;
				}
			} else {
				// Velocity is applied only outside the special cases above. Beams never move this
				// way, and the rising types handled above move this way only while dy > 0.
				if (bulletData[at + bfType] != 21 && bulletData[at + bfType] != 25 && bulletData[at + bfType] != 22 && bulletData[at + bfType] != 23 && bulletData[at + bfType] != 24 && ((bulletData[at + bfType] < -32700 || bulletData[at + bfType] > -32640) && bulletData[at + bfType] != 103 && bulletData[at + bfType] != 102 && bulletData[at + bfType] != 35 && bulletData[at + bfType] != 37 && bulletData[at + bfType] != 36 && bulletData[at + bfType] != 39 || bulletData[at + bfDY] > 0)) {
					if (bulletData[at + bfState] != bsEnemyRaw) {
						bulletData[at + bfX] += bulletData[at + bfDX] << 5;
						bulletData[at + bfY] += bulletData[at + bfDY] << 5;
					} else {
						bulletData[at + bfX] += bulletData[at + bfDX];
						bulletData[at + bfY] += bulletData[at + bfDY];
					}
				}
			}
			// These codes count up one per frame. On reaching -32701 they jump to -32652, which
			// the next block advances once more in the same frame.
			if (bulletData[at + bfType] >= -32714 && bulletData[at + bfType] <= -32701) {
				bulletData[at + bfType]++;
				if (bulletData[at + bfType] == -32701) {
					bulletData[at + bfType] = -32652;
				}
			}
			// A shot entering at -32700 counts up for 25 frames, is then switched to -32652 and
			// stopped, and is freed 12 frames later on reaching -32640.
			if (bulletData[at + bfType] >= -32700 && bulletData[at + bfType] <= -32640) {
				bulletData[at + bfType]++;
				if (bulletData[at + bfType] >= -32675 && bulletData[at + bfType] < -32652) {
					bulletData[at + bfType] = -32652;
					bulletData[at + bfDX] = 0;
					bulletData[at + bfDY] = 0;
				}
				if (bulletData[at + bfType] >= -32640) {
					bulletData[at + bfState] = bsFree;
					bulletCount--;
				}
			}
			// Shots freed above are not checked against the edges, so bulletCount is not lowered
			// twice.
			if (bulletData[at + bfState] == bsFree) {
				continue;
			}
			// Shots are kept up to 60 pixels past either side and 20 pixels above the top. Side
			// missiles 10 and 11 may also go below the bottom, since they start by moving down.
			if (bulletData[at + bfX] >> 5 < -60 || bulletData[at + bfX] >> 5 > screenWidth + 60) {
				bulletData[at + bfState] = bsFree;
				bulletCount--;
				continue;
			}
			if (bulletData[at + bfY] >> 5 >= -20 && (bulletData[at + bfY] >> 5 <= screenHeight || bulletData[at + bfType] == 11 || bulletData[at + bfType] == 10)) {
				continue;
			}
			bulletData[at + bfState] = bsFree;
			bulletCount--;
		}
		// key '0' sets off a bomb
		if (lastHitFrame >= 0 && frame > 65 && bombTimer == 0 && health > 0 && bombs > 0 && lastKey == Canvas.KEY_NUM0) {
			// A bomb cannot start while any boss is dying (non-zero deathFrame). lastKey is
			// cleared only when the bomb starts.
			boolean bombAllowed = true;
			for (int en = entities.length; --en >= 0;) {
				if (entities[en] != null && entities[en].isBoss && entities[en].deathFrame != 0) {
					bombAllowed = false;
				}
			}
			if (bombAllowed) {
				lastKey = 0;
				bombTimer = 40;
				bombs--;
			}
		}
		if (bombTimer > 0) {
			bombTimer--;
			if (bombTimer == 0) {
				lastHitFrame = frame;
			} else {
				if (bombTimer == 25) {
					playerX = (screenWidth - 23 >> 1) + 8;
					playerY = screenHeight - 22 + 5;
				} else {
					if (bombTimer == 20) {
						// The blast frees every enemy shot, both kinds, and lowers bulletCount for
						// each one.
						for (int slot = 0; slot < maxBullets; slot++) {
							if (bulletData[slot * bulletStride + bfState] == bsEnemy || bulletData[slot * bulletStride + bfState] == bsEnemyRaw) {
								bulletData[slot * bulletStride + bfState] = bsFree;
								bulletCount--;
							}
						}
						for (int en = entities.length; --en >= 0;) {
							if (entities[en] != null && entities[en].deathFrame == 0) {
								Enemy enemy = entities[en];
								if (enemy.parts != null) {
									for (int part = enemy.parts.length; --part >= 0;) {
										boolean damageable = true;
										// Parts are shielded during a boss step marked -2, while
										// types 18 and 20 are in state 0, and for a four-part type
										// 16 the first part is shielded while part 1 or 2 still
										// has hit points.
										switch (enemy.type) {
										case 16:
											if (part == 0 && enemy.parts.length == 4 && (enemy.parts[1][4] > 0 || enemy.parts[2][4] > 0)) {
												damageable = false;
											}
											if (bossMoveSteps[(bossMoveStates[bossMoveTypes[enemy.type] + enemy.state] + enemy.step) * 3 + 2] == -2) {
												damageable = false;
											}
											break;
										case 18:
										case 20:
											if (enemy.state == 0) {
												damageable = false;
											}
											// falls through
										case 17:
										case 21:
										case 22:
											if (bossMoveSteps[(bossMoveStates[bossMoveTypes[enemy.type] + enemy.state] + enemy.step) * 3 + 2] == -2) {
												damageable = false;
											}
											break;
										default:
											break;
										}
										// Field 4 of a part is its hit points and field 5 records
										// the frame it was last struck. The blast takes 1500
										// points from each unshielded part that has any left.
										if (damageable && enemy.parts[part][4] > 0) {
											enemy.parts[part][5] = (short) frame;
											if (enemy.parts[part][4] > 0) {
												enemy.parts[part][4] -= 1500;
											}
										}
									}
								}
								// Only non-boss enemies are scored and marked dead here, once
								// every part has 0 or fewer hit points.
								if (!enemy.isBoss) {
									boolean destroyed = true;
									if (enemy.parts != null) {
										for (int part = enemy.parts.length; --part >= 0;) {
											if (enemy.parts[part][4] > 0) {
												destroyed = false;
											}
										}
									}
									if (destroyed) {
										enemy.deathFrame = frame;
										// Score and drop depend on the enemy type. A negative drop
										// gives that many bonus items, and type 7 drops a single
										// item of the type stored in its phase.
										byte drop = 0;
										int oldScore = renderer.app.score;
										switch (enemy.type) {
										case 0:
										case 1:
										case 2:
											renderer.app.score += 5100;
											drop = -1;
											break;
										case 3:
										case 4:
										case 5:
											renderer.app.score += 2100;
											break;
										case 6:
											renderer.app.score += 3100;
											break;
										case 7:
											renderer.app.score += 3100;
											drop = enemy.phase;
											break;
										case 8:
										case 9:
											renderer.app.score += 10000;
											drop = -1;
											break;
										case 10:
										case 11:
											renderer.app.score += 40000;
											drop = -5;
											break;
										case 12:
										case 13:
											renderer.app.score += 40000;
											drop = -5;
											break;
										case 14:
										case 15:
											renderer.app.score += 40000;
											drop = -5;
											break;
										default:
											break;
										}
										// An extra ship is earned whenever (score + 1,000,000) /
										// 2,000,000 changes. Going from 990,000 to 1,030,000
										// changes it from 0 to 1. Scores at the 9,999,999 cap are
										// clamped and give no ship.
										if (renderer.app.score < 9999999) {
											if ((oldScore + 1000000) / 2000000 != (renderer.app.score + 1000000) / 2000000) {
												ships++;
											}
										} else {
											renderer.app.score = 9999999;
										}
										// a negative drop spawns that many bonus items, a positive one a single item of that type
										if (drop != 0) {
											int dropsLeft = drop < 0 ? -drop : 1;
											spawn: while (--dropsLeft >= 0) {
												// Each drop takes the first free pickup slot, and it
												// is lost if none is free. Items spawn within 15
												// pixels of the enemy's centre.
												for (int ef = 0; ef < maxEffects; ef++) {
													if (pickups[ef * efStride + efType] == effNone) {
														pickups[ef * efStride + efType] = drop < 0 ? 1 : drop;
														pickups[ef * efStride + efX] = (short) (enemy.posX + enemy.width / 2 + BaseScreen.randomInt(30) - 15);
														pickups[ef * efStride + efY] = (short) (enemy.posY + enemy.height / 2 + BaseScreen.randomInt(30) - 15);
														if (pickups[ef * efStride + efX] < 0) {
															pickups[ef * efStride + efX] = 0;
														} else {
															if (pickups[ef * efStride + efX] > screenWidth - 15) {
																pickups[ef * efStride + efX] = (short) (screenWidth - 15);
															}
														}
														switch (pickups[ef * efStride + efType]) {
														case 1:
															pickups[ef * efStride + efVX] = (short) (BaseScreen.randomInt(21) - 10);
															pickups[ef * efStride + efVY] = -7;
															break;
														case 2:
														case 3:
														case 4:
															pickups[ef * efStride + efVX] = -2;
															pickups[ef * efStride + efVY] = -2;
															break;
														default:
															continue spawn;
														}
														break;
													}
												}
											}
										}
									}
								}
							}
						}
						// One vibration marks the blast frame.
						SoundManager.vibrate();
					}
				}
			}
		}
		// Damage scale in tenths. Difficulty 0 halves damage and difficulty 2 multiplies it by
		// 1.5, so a 60-point hit costs 30 or 90.
		int playerDamageScale = 10;
		if (renderer.app.difficulty == 0) {
			playerDamageScale = 5;
		}
		if (renderer.app.difficulty == 2) {
			playerDamageScale = 15;
		}
		// Enemy shots are tested only outside the 25-frame grace. The grace check is made once
		// before the loop, so several shots can land in the same frame.
		if (frame > 65 && bombTimer == 0 && health > 0 && frame - lastHitFrame > 25 && lastHitFrame >= 0) {
			for (int slot = maxBullets; --slot >= 0;) {
				int at = slot * bulletStride;
				if (bulletData[at + bfState] != bsEnemy && bulletData[at + bfState] != bsEnemyRaw) {
					continue;
				}
				// Each type gets its own hit box, and boxes left at width and height 0 are tested
				// as a single point at the origin.
				int hitW = 0;
				int hitH = 0;
				int hitX = 0;
				int hitY = 0;
				switch (bulletData[at + bfType]) {
				case 35:
				case 39:
					hitW = 3;
					hitH = 13;
					hitX = bulletData[at + bfX] >> 5;
					hitY = bulletData[at + bfY] >> 5;
					break;
				case 36:
				case 37:
				case 102:
				case 103:
					hitW = 5;
					hitH = 24;
					hitX = bulletData[at + bfX] >> 5;
					hitY = bulletData[at + bfY] >> 5;
					break;
				case 41:
					hitW = -1;
					hitH = -1;
					hitX = bulletData[at + bfX] >> 5;
					hitY = bulletData[at + bfY] >> 5;
					break;
				case 42:
				case 45:
					// While rising, 42 and 45 are 9 pixels wide and reach from their Y down to the
					// bottom of the screen.
					if (bulletData[at + bfDY] < 0) {
						hitW = 9;
						hitH = screenHeight - (bulletData[at + bfY] >> 5);
					} else {
						hitW = -1;
						hitH = -1;
					}
					hitX = bulletData[at + bfX] >> 5;
					hitY = bulletData[at + bfY] >> 5;
					break;
				case 46:
				case 47:
					if (bulletData[at + bfDY] < 0 && bulletData[at + bfDY] > -9) {
						hitW = 9;
						hitH = screenHeight - (bulletData[at + bfY] >> 5);
					} else {
						hitW = -1;
						hitH = -1;
					}
					hitX = bulletData[at + bfX] >> 5;
					hitY = bulletData[at + bfY] >> 5;
					break;
				case 81:
				case 82:
				case 83:
				case 84:
				case 85:
				case 86:
				case 87:
				case 88:
					hitW = 3;
					hitH = 3;
					hitX = bulletData[at + bfX] >> 5;
					hitY = bulletData[at + bfY] >> 5;
					break;
				case 91:
				case 92:
				case 93:
				case 94:
				case 95:
				case 96:
					hitW = 4;
					hitH = 4;
					hitX = bulletData[at + bfX] >> 5;
					hitY = bulletData[at + bfY] >> 5;
					break;
				default:
					if (bulletData[at + bfType] >= -32700 && bulletData[at + bfType] < -32652) {
						hitW = 11;
						hitH = 16;
						hitX = bulletData[at + bfX] >> 5;
						hitY = bulletData[at + bfY] >> 5;
					} else if (bulletData[at + bfType] >= -32652 && bulletData[at + bfType] < -32640) {
						// explosion frames grow and shrink around the shot's position
						switch (bulletData[at + bfType] + 32652) {
						case 1:
						case 11:
							hitW = 19;
							hitH = 19;
							hitX = (bulletData[at + bfX] >> 5) - 4;
							hitY = (bulletData[at + bfY] >> 5) - 2;
							break;
						case 2:
						case 10:
							hitW = 32;
							hitH = 32;
							hitX = (bulletData[at + bfX] >> 5) - 11;
							hitY = (bulletData[at + bfY] >> 5) - 8;
							break;
						case 3:
							hitW = 43;
							hitH = 43;
							hitX = (bulletData[at + bfX] >> 5) - 16;
							hitY = (bulletData[at + bfY] >> 5) - 14;
							break;
						case 4:
						case 7:
							hitW = 52;
							hitH = 52;
							hitX = (bulletData[at + bfX] >> 5) - 21;
							hitY = (bulletData[at + bfY] >> 5) - 18;
							break;
						case 5:
						case 8:
							hitW = 60;
							hitH = 60;
							hitX = (bulletData[at + bfX] >> 5) - 25;
							hitY = (bulletData[at + bfY] >> 5) - 22;
							break;
						case 6:
						case 9:
							hitW = 64;
							hitH = 64;
							hitX = (bulletData[at + bfX] >> 5) - 27;
							hitY = (bulletData[at + bfY] >> 5) - 24;
							break;
						default:
							break;
						}
					} else if (bulletData[at + bfType] >= -32714 && bulletData[at + bfType] < -32701) {
						// For these codes the full 11 by 16 box applies only from offset 9 onward.
						// Earlier offsets get width and height -1.
						if (bulletData[at + bfType] + 32714 >= 9) {
							hitW = 11;
							hitH = 16;
						} else if (bulletData[at + bfType] + 32714 >= 0 && bulletData[at + bfType] + 32714 < 5 || bulletData[at + bfType] + 32714 >= 5 && bulletData[at + bfType] + 32714 < 7 || bulletData[at + bfType] + 32714 >= 7 && bulletData[at + bfType] + 32714 < 9) {
							hitW = -1;
							hitH = -1;
						}
						hitX = bulletData[at + bfX] >> 5;
						hitY = bulletData[at + bfY] >> 5;
					}
					break;
				}
				// The player's hit box is 7 by 15 from (playerX, playerY), smaller than the 23 by
				// 22 sprite box used for the edges and for pickups. Touching edges count as a hit.
				boolean hit = true;
				if (hitX > playerX + 7) {
					hit = false;
				}
				if (hitY > playerY + 15) {
					hit = false;
				}
				if (playerX > hitX + hitW) {
					hit = false;
				}
				if (playerY > hitY + hitH) {
					hit = false;
				}
				if (hit) {
					// A heavy shot that hits turns into a stationary type 26, small shots are
					// freed, and beam types stay in place, so they can hit again after the grace
					// ends.
					switch (bulletData[at + bfType]) {
					case 35:
					case 39:
						health -= 50 * playerDamageScale / 10;
						bulletData[at + bfType] = 26;
						bulletData[at + bfDX] = 0;
						bulletData[at + bfDY] = 0;
						break;
					case 36:
					case 37:
					case 102:
					case 103:
						health -= 60 * playerDamageScale / 10;
						bulletData[at + bfType] = 26;
						bulletData[at + bfDX] = 0;
						bulletData[at + bfDY] = 0;
						break;
					case 41:
					case 42:
					case 45:
					case 46:
					case 47:
						health -= 30 * playerDamageScale / 10;
						break;
					case 81:
					case 82:
					case 83:
					case 84:
					case 85:
					case 86:
					case 87:
					case 88:
					case 91:
					case 92:
					case 93:
					case 94:
					case 95:
					case 96:
						bulletData[at + bfState] = bsFree;
						bulletCount--;
						health -= 20 * playerDamageScale / 10;
						break;
					default:
						health -= 60 * playerDamageScale / 10;
						break;
					}
					lastHitFrame = frame;
				}
			}
		}
		// Touching an enemy part that has hit points costs 30 scaled points, unless the enemy's
		// step or state makes it harmless.
		if (frame > 65 && health > 0 && bombTimer == 0 && frame - lastHitFrame > 25 && lastHitFrame >= 0) {
			for (int en = entities.length; --en >= 0;) {
				if (entities[en] == null) {
					continue;
				}
				Enemy enemy = entities[en];
				boolean harmful = true;
				switch (enemy.type) {
				case 18:
				case 20:
					if (enemy.state == 0) {
						harmful = false;
					}
					// falls through
				case 16:
				case 17:
				case 21:
				case 22:
					if (bossMoveSteps[(bossMoveStates[bossMoveTypes[enemy.type] + enemy.state] + enemy.step) * 3 + 2] == -2) {
						harmful = false;
					}
					break;
				default:
					break;
				}
				if (harmful && enemy.parts != null) {
					for (int part = enemy.parts.length; --part >= 0;) {
						if (enemy.parts[part][4] > 0) {
							int partX = enemy.posX + enemy.parts[part][0];
							int partY = enemy.posY + enemy.parts[part][1];
							short partW = enemy.parts[part][2];
							short partH = enemy.parts[part][3];
							boolean touching = true;
							if (playerX > partX + partW) {
								touching = false;
							}
							if (playerY > partY + partH) {
								touching = false;
							}
							if (partX > playerX + 7) {
								touching = false;
							}
							if (partY > playerY + 15) {
								touching = false;
							}
							if (touching) {
								health -= 30 * playerDamageScale / 10;
								lastHitFrame = frame;
							}
						}
					}
				}
			}
		}
		// Player shots are tested against enemy parts each frame. Sizes come from the shot type,
		// and full beams reach from their top down to playerY.
		for (int slot = maxBullets; --slot >= 0;) {
			int at = slot * bulletStride;
			if (bulletData[at + bfState] == bsAttack) {
				int shotW = 0;
				int shotH = 0;
				switch (bulletData[at + bfType]) {
				case 1:
				case 2:
				case 3:
				case 4:
				case 5:
				case 6:
				case 7:
				case 8:
				case 9:
				case 10:
				case 11:
				case 21:
				case 22:
				case 23:
				case 24:
				case 25: {
					int shotX = bulletData[at + bfX] >> 5;
					int shotY = bulletData[at + bfY] >> 5;
					switch (bulletData[at + bfType]) {
					case 1:
						shotW = 3;
						shotH = 11;
						break;
					case 2:
					case 3:
						shotW = 4;
						shotH = 10;
						break;
					case 4:
						shotW = 5;
						shotH = 13;
						break;
					case 5:
					case 6:
						shotW = 5;
						shotH = 12;
						break;
					case 7:
						shotW = 11;
						shotH = 13;
						break;
					case 8:
					case 9:
						shotW = 11;
						shotH = 14;
						break;
					case 10:
					case 11:
						shotW = 5;
						shotH = 14;
						break;
					case 21:
						shotW = 5;
						shotH = playerY - shotY;
						break;
					case 22:
						shotW = 17;
						shotH = 28;
						break;
					case 23:
						shotW = 17;
						shotH = 15;
						break;
					case 24:
						shotW = 0;
						shotH = 0;
						break;
					case 25:
						shotW = 11;
						shotH = playerY - shotY;
						break;
					default:
						break;
					}
					// the lowest part on screen that the shot overlaps takes the hit
					int targetEnemy = -1;
					int targetPart = -1;
					for (int en = entities.length; --en >= 0;) {
						if (entities[en] != null && entities[en].deathFrame == 0 && entities[en].parts != null) {
							for (int part = entities[en].parts.length; --part >= 0;) {
								if (entities[en].parts[part][4] > 0) {
									int partX = entities[en].posX + entities[en].parts[part][0];
									int partY = entities[en].posY + entities[en].parts[part][1];
									short partW = entities[en].parts[part][2];
									short partH = entities[en].parts[part][3];
									boolean overlap = true;
									if (shotX > partX + partW) {
										overlap = false;
									}
									if (shotY > partY + partH) {
										overlap = false;
									}
									if (partX > shotX + shotW) {
										overlap = false;
									}
									if (partY > shotY + shotH) {
										overlap = false;
									}
									// When parts overlap, the one whose bottom edge is lowest on
									// screen takes the hit, so a beam stops at the nearest part
									// above the player.
									if (overlap && (targetEnemy == -1 || entities[en].posY + entities[en].parts[part][1] + entities[en].parts[part][3] > entities[targetEnemy].posY + entities[targetEnemy].parts[targetPart][1] + entities[targetEnemy].parts[targetPart][3])) {
										targetEnemy = en;
										targetPart = part;
									}
								}
							}
						}
					}
					if (targetEnemy != -1) {
						Enemy enemy = entities[targetEnemy];
						boolean damageable = true;
						switch (enemy.type) {
						case 16:
							if (targetPart == 0 && enemy.parts.length == 4 && (enemy.parts[1][4] > 0 || enemy.parts[2][4] > 0)) {
								damageable = false;
							}
							if (bossMoveSteps[(bossMoveStates[bossMoveTypes[enemy.type] + enemy.state] + enemy.step) * 3 + 2] == -2) {
								damageable = false;
							}
							break;
						case 18:
						case 20:
							if (enemy.state == 0) {
								damageable = false;
							}
							// falls through
						case 17:
						case 21:
						case 22:
							if (bossMoveSteps[(bossMoveStates[bossMoveTypes[enemy.type] + enemy.state] + enemy.step) * 3 + 2] == -2) {
								damageable = false;
							}
							break;
						default:
							break;
						}
						// Shielded parts are not marked as struck and lose no hit points, but a
						// normal shot is still used up on them.
						if (damageable) {
							enemy.parts[targetPart][5] = (short) frame;
						}
						switch (bulletData[at + bfType]) {
						case 1:
						case 2:
						case 3:
							bulletData[at + bfState] = bsFree;
							bulletCount--;
							if (damageable) {
								enemy.parts[targetPart][4] -= 15;
							}
							break;
						case 4:
						case 5:
						case 6:
							bulletData[at + bfState] = bsFree;
							bulletCount--;
							if (damageable) {
								enemy.parts[targetPart][4] -= 15;
							}
							break;
						case 7:
						case 8:
						case 9:
							bulletData[at + bfState] = bsFree;
							bulletCount--;
							if (damageable) {
								enemy.parts[targetPart][4] -= 15;
							}
							break;
						case 10:
						case 11:
							bulletData[at + bfState] = bsFree;
							bulletCount--;
							if (damageable) {
								enemy.parts[targetPart][4] -= 20;
							}
							break;
						case 21:
							// The beam is cut short at the bottom of the part it hit, but no lower
							// than 10 pixels above the player. A part bottom at 80 stores 80 << 5
							// = 2560.
							bulletData[at + bfY] = (short) (enemy.posY + enemy.parts[targetPart][1] + enemy.parts[targetPart][3] << 5);
							if (bulletData[at + bfY] >> 5 > playerY - 10) {
								bulletData[at + bfY] = (short) (playerY - 10 << 5);
							}
							if (damageable) {
								enemy.parts[targetPart][4] -= 18;
							}
							break;
						case 22:
						case 23:
							if (damageable) {
								enemy.parts[targetPart][4] -= 18;
							}
							break;
						case 25:
							bulletData[at + bfY] = (short) (enemy.posY + enemy.parts[targetPart][1] + enemy.parts[targetPart][3] << 5);
							if (bulletData[at + bfY] >> 5 > playerY - 10) {
								bulletData[at + bfY] = (short) (playerY - 10 << 5);
							}
							if (damageable) {
								enemy.parts[targetPart][4] -= 40;
							}
							break;
						default:
							break;
						}
						// Same kill scoring and drops as the bomb path, without the clamp on the
						// drop's X.
						if (!enemy.isBoss) {
							boolean destroyed = true;
							if (enemy.parts != null) {
								for (int part = enemy.parts.length; --part >= 0;) {
									if (enemy.parts[part][4] > 0) {
										destroyed = false;
									}
								}
							}
							if (destroyed) {
								enemy.deathFrame = frame;
								byte drop = 0;
								int oldScore = renderer.app.score;
								switch (enemy.type) {
								case 0:
								case 1:
								case 2:
									renderer.app.score += 5100;
									drop = -1;
									break;
								case 3:
								case 4:
								case 5:
									renderer.app.score += 2100;
									break;
								case 6:
									renderer.app.score += 3100;
									break;
								case 7:
									renderer.app.score += 3100;
									drop = enemy.phase;
									break;
								case 8:
								case 9:
									renderer.app.score += 10000;
									drop = -1;
									break;
								case 10:
								case 11:
									renderer.app.score += 40000;
									drop = -5;
									break;
								case 12:
								case 13:
									renderer.app.score += 40000;
									drop = -5;
									break;
								case 14:
								case 15:
									renderer.app.score += 40000;
									drop = -5;
									break;
								default:
									break;
								}
								if (renderer.app.score < 9999999) {
									if ((oldScore + 1000000) / 2000000 != (renderer.app.score + 1000000) / 2000000) {
										ships++;
									}
								} else {
									renderer.app.score = 9999999;
								}
								if (drop != 0) {
									int dropsLeft = drop < 0 ? -drop : 1;
									spawn: while (--dropsLeft >= 0) {
										for (int ef = 0; ef < maxEffects; ef++) {
											if (pickups[ef * efStride + efType] == effNone) {
												pickups[ef * efStride + efType] = drop < 0 ? 1 : drop;
												pickups[ef * efStride + efX] = (short) (enemy.posX + enemy.width / 2 + BaseScreen.randomInt(30) - 15);
												pickups[ef * efStride + efY] = (short) (enemy.posY + enemy.height / 2 + BaseScreen.randomInt(30) - 15);
												switch (pickups[ef * efStride + efType]) {
												case 1:
													pickups[ef * efStride + efVX] = (short) (BaseScreen.randomInt(21) - 10);
													pickups[ef * efStride + efVY] = -7;
													break;
												case 2:
												case 3:
												case 4:
													pickups[ef * efStride + efVX] = -2;
													pickups[ef * efStride + efVY] = -2;
													break;
												default:
													continue spawn;
												}
												break;
											}
										}
									}
								}
							}
						}
					}
					continue;
				}
				default:
					continue;
				}
			}
		}
		// Pickups are collected by overlap between the 14-pixel item and the 23 by 22 sprite box.
		// This is not checked during a bomb.
		if (health > 0 && bombTimer == 0) {
			for (int ef = maxEffects; --ef >= 0;) {
				if (pickups[ef * efStride + efType] == effNone) {
					continue;
				}
				boolean touched = true;
				if (playerX - 8 > pickups[ef * efStride + efX] + 14) {
					touched = false;
				}
				if (playerX - 8 + 23 < pickups[ef * efStride + efX]) {
					touched = false;
				}
				if (playerY - 5 > pickups[ef * efStride + efY] + 14) {
					touched = false;
				}
				if (playerY - 5 + 22 < pickups[ef * efStride + efY]) {
					touched = false;
				}
				if (touched) {
					switch (pickups[ef * efStride + efType]) {
					case effBonus:
						if (health + 4 > 100) {
							health = 100;
						} else {
							health += 4;
						}
						bonusItems++;
						break;
					case effWeapon:
						// Upgrades stay within the weapon family. Levels 4 and 8 are the top, and
						// any other value is left as it is.
						switch (weaponType) {
						case 1:
							weaponType = 2;
							break;
						case 2:
							weaponType = 3;
							break;
						case 3:
							weaponType = 4;
							break;
						case 5:
							weaponType = 6;
							weaponChangeFrame = frame;
							break;
						case 6:
							weaponType = 7;
							weaponChangeFrame = frame;
							break;
						case 7:
							weaponType = 8;
							weaponChangeFrame = frame;
							break;
						default:
							break;
						}
						break;
					case effHealth:
						if (health + 50 > 100) {
							health = 100;
						} else {
							health += 50;
						}
						break;
					// A bomb pickup adds one bomb, up to 3.
					case effHealth + 1:
						bombs++;
						if (bombs > 3) {
							bombs = 3;
						}
						break;
					default:
						break;
					}
					pickups[ef * efStride + efType] = effNone;
				}
			}
		}
	}

	/**
	 * Handles the two soft keys first in any mode, then gives the key to the handler for the
	 * current mode. For example, after -7 resumes play, the same key is also stored in lastKey.
	 */
	public final void onKeyPressed(int key) {
		shortcut: switch (key) {
		case -7:
			heldDirections = 0;
			bankStartFrame = -1;
			// -7 toggles between play and pause. Pausing stops the sound and selects the first
			// menu entry.
			switch (renderer.mode) {
			case STATE_PLAY:
				menuIndex = MENU_RESUME;
				renderer.mode = STATE_PAUSE;
				renderer.app.playState = 6;
				SoundManager.stopAll();
				break;
			case STATE_PAUSE: {
				renderer.mode = STATE_PLAY;
				renderer.app.playState = 1;
				short endScroll = levelData[(levelData.length / 4 - 1) * 4 + 3];
				int sound;
				switch (stage) {
				case stage1:
					// On resume, the stage theme plays until scrollY is within 20 of the end (or
					// in gameMode 2), and the ending music plays after that, matching the cues in
					// update.
					sound = scrollY < endScroll - 20 && renderer.app.gameMode != 2 ? 1 : 7;
					break;
				case stage2:
					sound = scrollY < endScroll - 20 && renderer.app.gameMode != 2 ? 2 : 7;
					break;
				case stage3:
					sound = scrollY < endScroll - 20 && renderer.app.gameMode != 2 ? 3 : 8;
					break;
				case stage4:
					sound = scrollY < endScroll - 20 && renderer.app.gameMode != 2 ? 4 : 8;
					break;
				case stage5:
					sound = scrollY < endScroll - 20 && renderer.app.gameMode != 2 ? 5 : 9;
					break;
				case stage6:
					sound = scrollY < endScroll - 20 && renderer.app.gameMode != 2 ? 6 : 9;
					break;
				default:
					// An unknown stage leaves the handler without playing anything.
					break shortcut;
				}
				SoundManager.playSound(sound, false);
				break;
			}
			default:
				break;
			}
			break;
		case -6:
			if (renderer.mode == STATE_PLAY) {
				heldDirections = 0;
				bankStartFrame = -1;
				renderer.mode = STATE_PAUSE;
				renderer.app.playState = 7;
				// -6 during play sets the pause mode and play state 7, then hands control to app
				// state 3.
				renderer.app.changeState((byte) 3);
				SoundManager.stopAll();
				return;
			}
			break;
		default:
			break;
		}
		states: switch (renderer.mode) {
		case STATE_PLAY:
			// Stored for the bomb check in update.
			lastKey = key;
			switch (key) {
			case -4:
			case Canvas.KEY_NUM6:
				// A sideways bit starts the timing in bankStartFrame only when it was not already
				// held. Vertical keys set their bit and reset the timing, and keypad 1, 3, 7 and 9
				// also set the matching sideways bit.
				if ((heldDirections & 0x20) == 0) {
					heldDirections |= 0x20;
					bankStartFrame = frame;
					return;
				}
				break;
			case -3:
			case Canvas.KEY_NUM4:
				if ((heldDirections & 0x10) == 0) {
					heldDirections |= 0x10;
					bankStartFrame = frame;
					return;
				}
				break;
			case -2:
			case Canvas.KEY_NUM7:
			case Canvas.KEY_NUM8:
			case Canvas.KEY_NUM9:
				heldDirections |= 2;
				bankStartFrame = -1;
				if (key == Canvas.KEY_NUM7 && (heldDirections & 0x10) == 0) {
					heldDirections |= 0x10;
					bankStartFrame = frame;
				}
				if (key == Canvas.KEY_NUM9 && (heldDirections & 0x20) == 0) {
					heldDirections |= 0x20;
					bankStartFrame = frame;
					return;
				}
				break;
			case -1:
			case Canvas.KEY_NUM1:
			case Canvas.KEY_NUM2:
			case Canvas.KEY_NUM3:
				heldDirections |= 1;
				bankStartFrame = -1;
				if (key == Canvas.KEY_NUM1 && (heldDirections & 0x10) == 0) {
					heldDirections |= 0x10;
					bankStartFrame = frame;
				}
				if (key == Canvas.KEY_NUM3 && (heldDirections & 0x20) == 0) {
					heldDirections |= 0x20;
					bankStartFrame = frame;
					return;
				}
				break;
			case Canvas.KEY_POUND:
				// '#' toggles between the spread and the laser weapon of the same level
				switch (weaponType) {
				case 1:
					weaponType = 5;
					break;
				case 2:
					weaponType = 6;
					break;
				case 3:
					weaponType = 7;
					break;
				case 4:
					weaponType = 8;
					break;
				case 5:
					weaponType = 1;
					return;
				case 6:
					weaponType = 2;
					return;
				case 7:
					weaponType = 3;
					return;
				case 8:
					weaponType = 4;
					return;
				default:
					// Going from a spread weapon to a beam records weaponChangeFrame so the beam
					// cycle starts at phase 0. Going back returns before that, and unknown weapon
					// values change nothing.
					break states;
				}
				weaponChangeFrame = frame;
				break;
			default:
				break;
			}
			break;
		case STATE_STATS: {
			// Every key waits for the tally to finish: frame - tallyStartFrame must pass 92 +
			// bonusItems + delay. delay is -8 with no bonus items and a further -16 with no kills
			// (two -8 steps), so 0 items and 5 kills need 84.
			int delay = 0;
			if (bonusItems == 0) {
				delay = -8;
			}
			if (enemiesDestroyed == 0) {
				delay -= 8;
			}
			if (enemiesDestroyed == 0) {
				delay -= 8;
			}
			if (frame - renderer.tallyStartFrame > 92 + bonusItems + delay) {
				int oldScore = renderer.app.score;
				renderer.app.score += ships * 30000;
				renderer.app.score += bombs * 30000;
				renderer.app.score += bonusItems * 1000;
				// Left-to-right arithmetic gives the kill percentage of the level's rows times
				// 1000. 12 kills over 40 rows gives 100 * 12 / 40 = 30, so 30000 points.
				renderer.app.score += 100 * enemiesDestroyed / (levelData.length / 4) * 1000;
				if (renderer.app.score < 9999999) {
					if ((oldScore + 1000000) / 2000000 != (renderer.app.score + 1000000) / 2000000) {
						ships++;
					}
				} else {
					renderer.app.score = 9999999;
				}
				renderer.mode = STATE_PLAY;
				// The last level is 3, 5 or 6 for difficulties 0, 1 and 2.
				int lastLevel = 6;
				if (renderer.app.difficulty == 0) {
					lastLevel = 3;
				}
				if (renderer.app.difficulty == 1) {
					lastLevel = 5;
				}
				if (renderer.app.level < lastLevel) {
					health = 100;
					renderer.app.level++;
					// Levels 2 and 3 move on from the random start stage, wrapping 3 back to 1, so
					// starting on stage 3 gives stage 1 next. From level 4 the stage equals the
					// level.
					if (renderer.app.level <= 3) {
						stage++;
						if (stage > stage3) {
							stage = stage1;
						}
					} else {
						stage = renderer.app.level;
					}
				} else {
					// The last byte of record 1 keeps the highest difficulty cleared. It is raised
					// only when this difficulty is higher.
					byte[] record = Storage.readRecord("FM", 1);
					if (record[record.length - 1] < renderer.app.difficulty) {
						record[record.length - 1] = renderer.app.difficulty;
						Storage.writeRecord("FM", 1, record);
					}
					saveHighScore();
					renderer.app.changeState((byte) 8);
				}
				// loadLevel runs in both branches and leaves the mode at STATE_LOAD, overriding
				// the STATE_PLAY set above.
				loadLevel();
				return;
			}
			break;
		}
		case STATE_CONTINUE:
			switch (key) {
			case -5:
			case Canvas.KEY_POUND:
			case Canvas.KEY_NUM5:
				// Field 1 of the last renderer.explosions entry holds the continue choice. Left
				// sets it to 0, which continues, and right sets it to 1, which ends the game.
				if (renderer.explosions[renderer.explosions.length - 1][1] == 0) {
					lastHitFrame = frame;
					health = 100;
					playerX = (screenWidth - 23 >> 1) + 8;
					playerY = screenHeight - 22 + 5;
					weaponType = 1;
					bombs = 2;
					ships = 3;
					bonusItems = 0;
					enemiesDestroyed = 0;
					credits--;
					renderer.mode = STATE_PLAY;
					// After a continue the score restarts at the number of continues used, so the
					// first continue sets it to 1.
					renderer.app.score = 3 - credits;
					return;
				}
				renderer.mode = STATE_GAME_OVER;
				// Declining resets the last explosions entry before the game-over screen.
				renderer.explosions[renderer.explosions.length - 1][0] = -1;
				renderer.explosions[renderer.explosions.length - 1][1] = 0;
				renderer.explosions[renderer.explosions.length - 1][2] = 0;
				return;
			case -4:
			case Canvas.KEY_NUM6:
				renderer.explosions[renderer.explosions.length - 1][1] = 1;
				return;
			case -3:
			case Canvas.KEY_NUM4:
				renderer.explosions[renderer.explosions.length - 1][1] = 0;
				return;
			default:
				return;
			}
		case STATE_GAME_OVER:
			// Any key on the game-over screen moves the app to state 10.
			renderer.app.changeState((byte) 10);
			return;
		case STATE_PAUSE:
			switch (key) {
			case -6:
			case -5:
			case Canvas.KEY_POUND:
			case Canvas.KEY_NUM5:
				// Selecting Resume re-enters this handler with -7 so the pause toggle restarts the
				// music. Settings and Title hand off to app states 4 and 3.
				switch (menuIndex) {
				case MENU_RESUME:
					onKeyPressed(-7);
					break;
				case MENU_SETTINGS:
					renderer.app.changeState((byte) 4);
					break;
				case MENU_TITLE:
					renderer.app.playState = 7;
					renderer.app.changeState((byte) 3);
					break;
				default:
					return;
				}
				break;
			case -2:
			case Canvas.KEY_NUM8:
				if (menuIndex < renderer.menuLabels.length - 1) {
					menuIndex++;
				}
				break;
			case -1:
			case Canvas.KEY_NUM2:
				if (menuIndex > MENU_RESUME) {
					menuIndex--;
				}
				break;
			default:
				break;
			}
			return;
		default:
			break;
		}
	}

	/**
	 * Releasing any direction key clears every direction bit. If two keys are held and one is let
	 * go, movement stops until a key is pressed again.
	 */
	public final void onKeyReleased(int key) {
		switch (renderer.mode) {
		case STATE_PLAY:
			switch (key) {
			case -4:
			case Canvas.KEY_NUM3:
			case Canvas.KEY_NUM6:
			case Canvas.KEY_NUM9:
			case -3:
			case Canvas.KEY_NUM1:
			case Canvas.KEY_NUM4:
			case Canvas.KEY_NUM7:
			case -2:
			case Canvas.KEY_NUM8:
			case -1:
			case Canvas.KEY_NUM2:
				heldDirections = 0;
				bankStartFrame = -1;
				return;
			default:
				return;
			}
		default:
			break;
		}
	}

	/**
	 * Returns the highest-numbered free slot. With no free slot it returns 0, so callers check
	 * bulletCount < maxBullets first to avoid overwriting slot 0.
	 */
	public final int findFreeBullet() {
		for (int i = maxBullets; --i >= 0;) {
			if (bulletData[i * bulletStride + bfState] == bsFree) {
				return i;
			}
		}
		return 0;
	}

	/**
	 * Reads the shared tables from "/#", then the stage tables, level rows and background rows
	 * from the stage's stream, and resets the player, the pools and the scroll speed. A read
	 * failure is swallowed, leaving the arrays from before.
	 */
	public final void loadLevel() {
		spawnIndex = 0;
		try {
			DataInputStream stream = Storage.openStream("/#");
			// Each table is a count followed by that many shorts. Counts read with readByte are
			// signed, so they must be under 128.
			moveTypes = new short[stream.readByte()];
			for (int i = 0; i < moveTypes.length; i++) {
				moveTypes[i] = stream.readShort();
			}
			moveStates = new short[stream.readShort()];
			for (int i = 0; i < moveStates.length; i++) {
				moveStates[i] = stream.readShort();
			}
			moveSteps = new short[stream.readShort()];
			for (int i = 0; i < moveSteps.length; i++) {
				moveSteps[i] = stream.readShort();
			}
			fireTypes = new short[stream.readByte()];
			for (int i = 0; i < fireTypes.length; i++) {
				fireTypes[i] = stream.readShort();
			}
			fireStates = new short[stream.readShort()];
			for (int i = 0; i < fireStates.length; i++) {
				fireStates[i] = stream.readShort();
			}
			fireEvents = new short[stream.readShort()];
			for (int i = 0; i < fireEvents.length; i++) {
				fireEvents[i] = stream.readShort();
			}
			shotDefs = new short[stream.readShort()];
			for (int i = 0; i < shotDefs.length; i++) {
				shotDefs[i] = stream.readShort();
			}
			stream.close();
			stream = Storage.openStream("/" + stage);
			bossMoveTypes = new short[stream.readByte()];
			for (int i = 0; i < bossMoveTypes.length; i++) {
				bossMoveTypes[i] = stream.readShort();
			}
			bossMoveStates = new short[stream.readShort()];
			for (int i = 0; i < bossMoveStates.length; i++) {
				bossMoveStates[i] = stream.readShort();
			}
			bossMoveSteps = new short[stream.readShort()];
			for (int i = 0; i < bossMoveSteps.length; i++) {
				bossMoveSteps[i] = stream.readShort();
			}
			bossFireTypes = new short[stream.readByte()];
			for (int i = 0; i < bossFireTypes.length; i++) {
				bossFireTypes[i] = stream.readShort();
			}
			bossFireStates = new short[stream.readShort()];
			for (int i = 0; i < bossFireStates.length; i++) {
				bossFireStates[i] = stream.readShort();
			}
			bossFireEvents = new short[stream.readShort()];
			for (int i = 0; i < bossFireEvents.length; i++) {
				bossFireEvents[i] = stream.readShort();
			}
			bossShotDefs = new short[stream.readShort()];
			for (int i = 0; i < bossShotDefs.length; i++) {
				bossShotDefs[i] = stream.readShort();
			}
			levelData = new short[stream.readShort()];
			for (int i = 0; i < levelData.length; i++) {
				levelData[i] = stream.readShort();
			}
			renderer.bgRowY = new int[stream.readByte()];
			renderer.bgRowImages = new int[renderer.bgRowY.length];
			for (int i = 0; i < renderer.bgRowY.length; i++) {
				renderer.bgRowY[i] = stream.readShort();
			}
			for (int i = 0; i < renderer.bgRowImages.length; i++) {
				renderer.bgRowImages[i] = stream.readShort();
			}
			// focusIndex is reset again after the catch block, so it holds even when the read
			// fails.
			renderer.focusIndex = nPlayerFrames;
			stream.close();
			System.gc();
		} catch (Exception exception) {
		}
		// In gameMode 2 only the final row is kept, with its scroll field replaced by 70.
		if (renderer.app.gameMode == 2) {
			// only the final row of the level is kept
			short[] lastRow = new short[4];
			System.arraycopy(levelData, (levelData.length / 4 - 1) * 4, lastRow, 0, 3);
			lastRow[3] = 70;
			levelData = lastRow;
		} else if (renderer.app.level == 1) {
			// the first level plays only its first half, followed by the final row
			short[] firstHalf = new short[levelData.length / 4 / 2 * 4];
			// For example, 20 rows become 10. Row 9 takes the final row's first three fields and a
			// scroll value 120 past row 8.
			System.arraycopy(levelData, 0, firstHalf, 0, firstHalf.length);
			int lastHalfRow = firstHalf.length / 4 - 1;
			int lastFullRow = levelData.length / 4 - 1;
			firstHalf[lastHalfRow * 4 + 0] = levelData[lastFullRow * 4 + 0];
			firstHalf[lastHalfRow * 4 + 3] = (short) (firstHalf[(lastHalfRow - 1) * 4 + 3] + 120);
			firstHalf[lastHalfRow * 4 + 1] = levelData[lastFullRow * 4 + 1];
			firstHalf[lastHalfRow * 4 + 2] = levelData[lastFullRow * 4 + 2];
			levelData = firstHalf;
		}
		scrollY = 0;
		frame = 0;
		renderer.focusIndex = nPlayerFrames;
		enemyCount = 0;
		spawnIndex = 0;
		lastHitFrame = 0;
		for (int i = 0; i < entities.length; i++) {
			entities[i] = null;
		}
		for (int i = maxBullets; --i >= 0;) {
			bulletData[i * bulletStride + bfState] = bsFree;
		}
		for (int i = maxEffects; --i >= 0;) {
			pickups[i * efStride + efType] = effNone;
		}
		bulletCount = 0;
		// Start position: the sprite box is centred on the bottom edge. With screenWidth 176, (153
		// >> 1) + 8 gives playerX 84.
		playerX = (screenWidth - 23 >> 1) + 8;
		playerY = screenHeight - 22 + 5;
		enemiesDestroyed = 0;
		bonusItems = 0;
		running = 1;
		renderer.tallyStartFrame = -1;
		// In gameMode 2 the player always starts with weapon 4.
		if (renderer.app.gameMode == 2) {
			weaponType = 4;
		}
		// Stage 1 scrolls at 6 and the others at 3. The offset restarts at 0 because frame is
		// reset as well.
		switch (stage) {
		case stage1:
			renderer.scrollSpeed = 6;
			renderer.scrollOffset = 0;
			break;
		case stage2:
		case stage3:
		case stage4:
		case stage5:
		case stage6:
			renderer.scrollSpeed = 3;
			renderer.scrollOffset = 0;
			break;
		}
		renderer.mode = STATE_LOAD;
		renderer.app.getRenderer().clearAll();
		loadStep = 0;
	}

	/**
	 * Treats the first 36 bytes of record 1 as nine 4-byte scores and replaces the lowest one if
	 * the current score is higher. Among equal lowest scores the highest index is replaced, since
	 * the scan runs downward and needs a strictly lower value to switch.
	 */
	public final void saveHighScore() {
		if (Storage.exists("FM")) {
			byte[] record = Storage.readRecord("FM", 1);
			int lowest = Integer.MAX_VALUE;
			int lowestIndex = 0;
			for (int i = 9; --i >= 0;) {
				int entry = Storage.bytesToInt(record[4 * i + 0], record[4 * i + 1], record[4 * i + 2], record[4 * i + 3]);
				if (lowest > entry) {
					lowest = entry;
					lowestIndex = i;
				}
			}
			if (renderer.app.score > lowest) {
				System.arraycopy(Storage.toBytes(renderer.app.score), 0, record, 4 * lowestIndex + 0, 4);
				Storage.writeRecord("FM", 1, record);
			}
		}
	}
}
