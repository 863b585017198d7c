/**
 * Moves one enemy or boss and fires its shots, using script tables held by GameScene. move() steps
 * through movement triples of (x, y, next) and also carries a boss's attached bullets. runScript()
 * walks (time, action) fire events and hands each shot to fireBullet(), which fills a slot in the
 * game's shared bullet array. react() applies state changes, boss part damage and phase swaps, and
 * edge exits. Every table lookup goes through typeStarts[type] + state into stateStarts, using the
 * boss tables when isBoss is set. setState() resets state, step, scriptPos and stateStartTick
 * together, and script time is game.scrollY minus stateStartTick.
 */
public final class Enemy {
	/**
	 * Owning scene: it holds the script tables, player position, scroll counter, screen size,
	 * explosion list and the bullet array this enemy writes into.
	 */
	public GameScene game;

	/**
	 * Enemy kind from data[0]. It selects the constructor case, the per-type branches in every
	 * method and the typeStarts row used by the movement and fire tables. Each bullet this enemy
	 * fires stores it as the owner in the bullet's seventh value.
	 */
	public byte type;
	/**
	 * Current script state, added as an offset to typeStarts[type]. react() writes -1 when the
	 * enemy has gone past a screen edge.
	 */
	public byte state;
	/**
	 * Index of the current movement triple within this state's run of the steps table.
	 */
	public byte step;
	/**
	 * game.scrollY at the moment the state began. Fire event times and the type 16 hitbox
	 * animations are measured against it.
	 */
	public int stateStartTick;
	/**
	 * Selects the boss tables in every lookup. It also exempts the enemy from the scroll drift at
	 * the end of move().
	 */
	public boolean isBoss;
	/**
	 * Next fire event to check in this state. runScript() advances it and setState() rewinds it to
	 * 0.
	 */
	public short scriptPos;
	public short width = 0;
	public short height = 0;
	/**
	 * move() averages these two into the step speed. The follow-player mode instead uses minSpeed
	 * as the x step and maxSpeed as the y step.
	 */
	public byte minSpeed = 0;
	public byte maxSpeed = 0;
	public short posX;
	public short posY;
	/**
	 * Direction flags for the -32768 wander mode, flipped at the edges or at random. movingRight
	 * is also set from phase in the -32765 mode.
	 */
	public boolean movingRight;
	public boolean movingDown;
	/**
	 * Position recorded when the current movement step began; plain step offsets are measured from
	 * here.
	 */
	public short prevX;
	public short prevY;
	/**
	 * Hit rectangles of six values each. [0] and [1] are offsets from posX and posY, [2] and [3]
	 * are the size, [4] is halved on difficulty 0 and tested for <= 0 as used up, and [5] is
	 * compared with game.frame - 1 to spot a part hit this frame or the last. Type 16 later reuses
	 * parts[3] as a history of posX.
	 */
	public short[][] parts;
	/**
	 * react() sets this to game.frame once a boss's final body is used up; it is 0 before that.
	 */
	public int deathFrame;

	/**
	 * Direction toggle for the -32765 mode, flipped by setState(). Type 2 also counts it down as
	 * it fires, and type 16 uses it to remember which side last fired in state 5.
	 */
	public byte phase;

	/**
	 * Reads the type from data[0] and the start position from data[1] and data[2]. The type switch
	 * must run before setState(0), because setState reads isBoss and type to choose its tables.
	 * game.scrollY and the movement tables must already be set up.
	 */
	public Enemy(short[] data, GameScene g) {
		game = g;
		type = (byte) data[0];
		deathFrame = 0;

		switch (type) {
		// Type 2 falls through into the type 0/1 setup. It shares their size, speed and hitbox and
		// only adds a starting phase of 2.
		case 2:
			phase = 2;
		case 0:
		case 1:
			width = 28;
			height = 39;
			minSpeed = 5;
			maxSpeed = 10;
			isBoss = false;
			parts = new short[1][];
			parts[0] = new short[6];
			parts[0][0] = 5;
			parts[0][1] = 0;
			// The hitbox starts 5 px in and is width - 10 wide, so a 28 px sprite gets an 18 px
			// wide box. It also stops 5 px short of the bottom.
			parts[0][2] = (short) (width - 10);
			parts[0][3] = (short) (height - 5);
			parts[0][4] = 100;
			break;
		case 3:
		case 4:
		case 5:
			width = 23;
			height = 23;
			minSpeed = 5;
			maxSpeed = 10;
			isBoss = false;
			parts = new short[1][];
			parts[0] = new short[6];
			parts[0][0] = 0;
			parts[0][1] = 0;
			parts[0][2] = width;
			parts[0][3] = height;
			parts[0][4] = 10;
			break;
		case 6:
			width = 22;
			height = 27;
			minSpeed = 12;
			maxSpeed = 12;
			isBoss = false;
			parts = new short[1][];
			parts[0] = new short[6];
			parts[0][0] = 0;
			parts[0][1] = 0;
			parts[0][2] = width;
			parts[0][3] = height;
			parts[0][4] = 30;
			break;
		case 7:
			width = 22;
			height = 27;
			minSpeed = 8;
			maxSpeed = 8;
			isBoss = false;
			parts = new short[1][];
			parts[0] = new short[6];
			// Type 7 starts with its hitbox offset up and to the left. move() resets this offset
			// each time a step finishes.
			parts[0][0] = -14;
			parts[0][1] = -12;
			parts[0][2] = width;
			parts[0][3] = height;
			parts[0][4] = 30;
			break;
		case 8:
		case 9:
			width = 21;
			height = 18;
			minSpeed = 1;
			maxSpeed = 1;
			isBoss = false;
			parts = new short[1][];
			parts[0] = new short[6];
			parts[0][0] = 5;
			parts[0][1] = 5;
			parts[0][2] = (short) (width - 10);
			parts[0][3] = height;
			parts[0][4] = 200;
			break;
		case 10:
		case 11:
			width = 35;
			height = 35;
			minSpeed = 3;
			maxSpeed = 4;
			isBoss = false;
			parts = new short[1][];
			parts[0] = new short[6];
			parts[0][0] = 9;
			parts[0][1] = 14;
			parts[0][2] = 17;
			parts[0][3] = 15;
			parts[0][4] = 1000;
			break;
		case 12:
		case 13:
			width = 65;
			height = 51;
			minSpeed = 3;
			maxSpeed = 4;
			isBoss = false;
			parts = new short[1][];
			parts[0] = new short[6];
			parts[0][0] = 15;
			parts[0][1] = 0;
			parts[0][2] = (short) (width - 30);
			parts[0][3] = 30;
			parts[0][4] = 1000;
			break;
		case 14:
		case 15:
			width = 51;
			height = 52;
			minSpeed = 3;
			maxSpeed = 5;
			isBoss = false;
			parts = new short[1][];
			parts[0] = new short[6];
			parts[0][0] = 0;
			parts[0][1] = 0;
			parts[0][2] = width;
			parts[0][3] = height;
			parts[0][4] = 1000;
			break;
		case 16:
			width = 49;
			height = 57;
			minSpeed = 2;
			maxSpeed = 2;
			isBoss = true;
			parts = new short[1][];
			parts[0] = new short[6];
			// Type 16's first body rect is 85 px wide and starts 18 px left of posX, wider than
			// the sprite. react() replaces it with four parts once it is used up.
			parts[0][0] = -18;
			parts[0][1] = 8;
			parts[0][2] = 85;
			parts[0][3] = 36;
			parts[0][4] = 6000;
			break;
		case 17:
			width = 66;
			height = 62;
			// maxSpeed stays 0 here, so move() uses (6 + 0) >> 1 = 3 as speed.
			minSpeed = 6;
			isBoss = true;
			// Four 9x11 rects along y 40 at x -37, 1, 56 and 94. react() and runScript() tie fire
			// and state changes to which of them are used up.
			parts = new short[4][];
			parts[0] = new short[6];
			parts[0][0] = -37;
			parts[0][1] = 40;
			parts[0][2] = 9;
			parts[0][3] = 11;
			parts[0][4] = 2500;
			parts[0][5] = 0;
			parts[1] = new short[6];
			parts[1][0] = 1;
			parts[1][1] = 40;
			parts[1][2] = 9;
			parts[1][3] = 11;
			parts[1][4] = 2500;
			parts[1][5] = 0;
			parts[2] = new short[6];
			parts[2][0] = 56;
			parts[2][1] = 40;
			parts[2][2] = 9;
			parts[2][3] = 11;
			parts[2][4] = 2500;
			parts[2][5] = 0;
			parts[3] = new short[6];
			parts[3][0] = 94;
			parts[3][1] = 40;
			parts[3][2] = 9;
			parts[3][3] = 11;
			parts[3][4] = 2500;
			parts[3][5] = 0;
			break;
		case 18:
			width = 145;
			height = 112;
			minSpeed = 12;
			maxSpeed = 12;
			isBoss = true;
			// Two 9x9 rects, one on each side at x 3 and 133. The second part's [5] stays 0 from
			// the allocation.
			parts = new short[2][];
			parts[0] = new short[6];
			parts[0][0] = 3;
			parts[0][1] = 62;
			parts[0][2] = 9;
			parts[0][3] = 9;
			parts[0][4] = 3000;
			parts[0][5] = 0;
			parts[1] = new short[6];
			parts[1][0] = 133;
			parts[1][1] = 62;
			parts[1][2] = 9;
			parts[1][3] = 9;
			parts[1][4] = 3000;
			break;
		case 20:
			width = 53;
			height = 55;
			// With no maxSpeed set, the base speed is 30 >> 1 = 15.
			minSpeed = 30;
			isBoss = true;
			parts = new short[1][];
			parts[0] = new short[6];
			parts[0][0] = 0;
			parts[0][1] = 0;
			parts[0][2] = width;
			parts[0][3] = height;
			parts[0][4] = 3000;
			break;
		case 21:
			width = 77;
			height = 70;
			minSpeed = 1;
			maxSpeed = 3;
			isBoss = true;
			parts = new short[1][];
			parts[0] = new short[6];
			parts[0][0] = 0;
			parts[0][1] = 0;
			parts[0][2] = width;
			parts[0][3] = height;
			parts[0][4] = 11000;
			break;
		case 22:
			width = 77;
			height = 70;
			minSpeed = 1;
			maxSpeed = 3;
			isBoss = true;
			parts = new short[1][];
			parts[0] = new short[6];
			parts[0][0] = 0;
			parts[0][1] = 0;
			parts[0][2] = width;
			parts[0][3] = height;
			parts[0][4] = 11000;
			break;
		}

		posX = data[1];
		posY = data[2];

		prevX = posX;
		prevY = posY;

		movingRight = false;
		movingDown = false;
		setState((byte) 0);
		scriptPos = 0;

		// On difficulty 0 every part's value is halved, for example 11000 to 5500. react() repeats
		// this halving each time it installs new parts or refills a value.
		if (game.renderer.app.difficulty == 0)
			for (int i = 0; i < parts.length; i++)
				parts[i][4] /= 2;
	}

	/**
	 * Advances the movement script by one call. The current triple's first two values are either
	 * an offset from (prevX, prevY) or a sentinel mode. The enemy moves toward its target by at
	 * most the speed per call. When a call leaves it unmoved, the third value picks the next step.
	 */
	public final void move() {
		boolean moved = false;
		byte movex = 0;
		byte movey = 0;

		short[] steps = isBoss ? game.bossMoveSteps : game.moveSteps;
		short[] stateStarts = isBoss ? game.bossMoveStates
				: game.moveStates;
		short[] typeStarts = isBoss ? game.bossMoveTypes : game.moveTypes;

		// While the current step is a -3 end marker, move() leaves the enemy where it is until
		// react() switches state.
		if (steps[(stateStarts[typeStarts[type] + state] + step) * 3 + 2] == -3)
			return;

		short mx = steps[(stateStarts[typeStarts[type] + state] + step) * 3 + 0];
		short my = steps[(stateStarts[typeStarts[type] + state] + step) * 3 + 1];

		// Integer average of the two speeds; for example, minSpeed 5 and maxSpeed 10 give 7.
		int speed = ((minSpeed + maxSpeed) >> 1);
		
		// Kept so the attached-bullet shift below uses only how far this call moved x.
		short startX = posX;
		
		switch (type) {
		case 0:
			
		case 1:
			// In state 5, types 0 and 1 are pushed a further 10 px toward the side they are
			// already on. The push applies on every call, on top of the scripted move.
			if(state==5)
				if (posX < game.screenWidth / 2)
					posX -= 10;
				else
					posX += 10;
			break;
		case 4:
		case 5:
			if (step == 1) {
				speed *= 2;
			}
			break;
		case 6:
			switch (step) {
			case 0:
				// Type 6 step multipliers: with speed 12, steps 0, 2, 3 and 4 give 4, 6, 9 and 15.
				speed = speed * 4 / 10;
				break;
			case 2:
				speed = speed * 5 / 10;
				break;
			case 3:
				speed = speed * 8 / 10;
				break;
			case 4:
				speed = speed * 13 / 10;
				break;
			}
			break;
		case 7:
			switch (step) {
			case 1:
			case 3:
			case 5:
			case 7:
				// With type 7's speed of 8, odd steps give 8*14*13/10/10 = 14 and steps 2, 4 and 6
				// give 10.
				speed = speed * 14 * 13 / 10 / 10;
				break;
			case 2:
			case 4:
			case 6:
				speed = (speed * 13) / 10;
				break;
			}
			break;
		case 16:
			// Once react() rebuilds type 16 into four parts, parts[3] acts as a shift register of
			// x positions. Each call moves [3] to [5], [2] to [3], [1] to [2] and [0] to [1], then
			// stores posX in [0], leaving [4] untouched.
			if (parts.length == 4) {
				parts[3][5]=parts[3][3];
				parts[3][3] = parts[3][2];
				parts[3][2] = parts[3][1];
				parts[3][1] = parts[3][0];
				parts[3][0] = posX;
			}
			break;
		case 20:
			switch (state) {
			case 6:
			case 7:
				// These states replace the base speed of 15 with a fixed speed.
				speed = 3;
				break;
			}
			break;
		case 21:
			switch (state) {
			case 5:
				speed = 12;
				break;
			}
			break;
		case 22:
			switch (state) {
			case 7:
				speed = 8;
				break;
			case 8:
				speed = 5;
				break;
			}
			break;
		}

		short distX, distY;

		// -32767 steers towards the top centre of the screen
		if (mx == -32767 || my == -32767) {
			// The target x centres the sprite at (screenWidth - width) >> 1, because >> binds more
			// loosely than -. The target y is -5. For example, width 53 on a 240 px screen gives a
			// target x of 93.
			distX = (mx == -32767 ? (short) ((game.screenWidth - width >> 1) - posX)
					: 0);
			distY = (my == -32767 ? (short) (-5 - posY) : 0);

			// A gap smaller than one step counts as zero, so the enemy stops instead of stepping
			// past the target.
			if ((distX > 0 && distX < speed) || (distX < 0 && distX > -speed))
				distX = 0;
			if ((distY > 0 && distY < speed) || (distY < 0 && distY > -speed))
				distY = 0;
			// Speed is split between the axes in proportion to distance, and the divisor becomes 1
			// when both gaps are 0. For example, speed 10, distX 30 and distY -10 give movex
			// 300/40 = 7 and movey -100/40 = -2.
			movex = (byte) (speed * distX / (Math.abs(distX) + Math.abs(distY) == 0 ? 1
					: Math.abs(distX) + Math.abs(distY)));
			movey = (byte) (speed * distY / (Math.abs(distX) + Math.abs(distY) == 0 ? 1
					: Math.abs(distX) + Math.abs(distY)));
		}

		// Picks the step size by mode. -32768 on both axes wanders diagonally at half speed,
		// -32768 or -32765 on x alone uses full speed on x, and -32768 on y alone uses full speed
		// on y.
		if (mx == -32768 && my == -32768) {
			movex = (byte) (speed / 2);
			movey = (byte) (speed / 2);
		} else if (((mx == -32768) || mx == -32765))
			movex = (byte) speed;
		else if (my == -32768)
			movey = (byte) speed;
		else if (mx == -32766 || my == -32766) {
			// -32766 follows the player
			distX = (short) Math.abs(mx == -32766 ? game.playerX - posX : mx);
			// An axis not set to -32766 uses the absolute value of its offset as its distance. Any
			// gap of at least speed gives a fixed step: minSpeed on x and maxSpeed on y, not the
			// averaged speed.
			distY = (short) Math.abs(my == -32766 ? game.playerY - posY : my);

			if (distX > 0 && distX < speed)
				distX = 0;
			if (distY > 0 && distY < speed)
				distY = 0;
			if (distX > 0)
				movex = minSpeed;
			if (distY > 0)
				movey = maxSpeed;
		} else if (mx != -32767 && my != -32767) {
			// For plain offsets the target is (prevX + mx, prevY + my), and speed is shared by
			// distance as above. For example, speed 7 with mx 40 and my 0 gives movex 7 on every
			// call.
			distX = (short) Math.abs((mx + prevX) - posX);
			distY = (short) Math.abs((my + prevY) - posY);

			movex = (byte) ((speed * distX) / (distX + distY == 0 ? 1 : distX + distY));
			movey = (byte) ((speed * distY) / (distX + distY == 0 ? 1 : distX + distY));
		}

		// Follow mode steps x toward the player by movex and always adds movey to y. It always
		// counts as moved, so move() never advances the step while x is in this mode.
		if (mx == -32766) {
			if (game.playerX < posX && movex > 0)
				posX -= movex;
			else if (game.playerX > posX && movex > 0)
				posX += movex;
			posY += movey;
			moved = true;
		} else {
			if (mx == -32768) {
				// A direction reversal in this call cuts the x step to a quarter, for example 10
				// to 2. Away from the edges, the direction flips whenever randomInt(15) returns 0.
				boolean wasMovingRight = movingRight;
				if (posX <= 0)
					movingRight = true;
				else if (posX + width >= game.screenWidth)
					movingRight = false;
				else if (BaseScreen.randomInt(15) == 0)
					movingRight = !movingRight;

				if (wasMovingRight != movingRight)
					movex /= 4;

				if (movingRight)
					posX += movex;
				else
					posX -= movex;
				moved = true;
			} else if (mx == -32765) {
				// The direction comes from phase, which setState() flips each time the enemy
				// enters a state whose first step uses -32765.
				movingRight = phase != 0;
				if (movingRight)
					posX += movex;
				else
					posX -= movex;
				moved = true;
			} else if (mx == -32767) {
				if (movex != 0) {
					posX += movex;
					moved = true;
				}
			} else if (mx + prevX != posX) {
				if (mx > 0) {
					// A step is taken only if it stays short of the target. For example, with mx
					// 40 and speed 7, five steps reach 35 px. The remaining 5 px is less than 7,
					// so x stops 5 px short.
					if (mx + prevX > posX + movex) {
						posX += movex;
						moved = true;
					}
				} else if (mx < 0) {
					if (mx + prevX < posX - movex) {
						posX -= movex;
						moved = true;
					}
				}
			}

			// Vertical wander bounces between 0 and a fixed limit of 100, not screenHeight.
			if (my == -32768) {
				if (posY <= 0)
					movingDown = true;
				else if (posY + height >= 100)
					movingDown = false;
				else if (BaseScreen.randomInt(15) == 0)
					movingDown = !movingDown;
				if (movingDown)
					posY += movey;
				else
					posY -= movey;
				moved = true;
			} else if (my == -32767) {
				if (movey != 0) {
					posY += movey;
					moved = true;
				}
			} else if (my + prevY != posY) {
				if (my > 0) {
					if (my + prevY > posY + movey) {
						posY += movey;
						moved = true;
					}
				} else if (my < 0) {
					if (my + prevY < posY - movey) {
						posY -= movey;
						moved = true;
					}
				}
			}
		}

		// Clamps x to the screen width in the wander and -32765 modes. Otherwise it clamps y to
		// screenHeight only in the y wander mode.
		if (moved) {
			if (mx == -32768 || mx == -32765) {
				if (posX <= 0)
					posX = 0;
				else if (posX + width >= game.screenWidth)
					posX = (short) (game.screenWidth - width);
			} else if (my == -32768) {
				if (posY <= 0)
					posY = 0;
				else if (posY + height >= game.screenHeight)
					posY = (short) (game.screenHeight - height);
			}

			// attached bullets move along with the boss
			switch (type) {
			case 16:
				int slot = 100;
				// Scans all 100 bullet slots of 7 shorts each. Kinds 45, 46 and 47 owned by type
				// 16 shift by this call's x change, times 32 for their 5-bit fixed-point x.
				while (--slot >= 0) {
					if (game.bulletData[slot * 7 + 0] == -1
							|| game.bulletData[slot * 7 + 6] != 16)
						continue;
					if (game.bulletData[slot * 7 + 5] == 45
							|| game.bulletData[slot * 7 + 5] == 47
							|| game.bulletData[slot * 7 + 5] == 46) {
						game.bulletData[slot * 7 + 1] += ((posX - startX) << 5);
					}
				}
				break;
			case 22:
				slot = 100;
				while (--slot >= 0) {
					if (game.bulletData[slot * 7 + 0] == -1
							|| game.bulletData[slot * 7 + 6] != 22)
						continue;
					// Only kind 42 moves with type 22.
					if (game.bulletData[slot * 7 + 5] == 42) {
						game.bulletData[slot * 7 + 1] += ((posX - startX) << 5);
					}
				}
				break;
			}
		} else {
			// A state's steps run up to the next state's start, or up to the table end for the
			// last state. For example, starts 12 and 17 give 5 steps.
			int stepCount = (typeStarts[type] + state + 1 < stateStarts.length ? stateStarts[typeStarts[type]
					+ state + 1]
					: steps.length / 3)
					- stateStarts[typeStarts[type] + state];

			// A negative third value with steps remaining starts the next step from the current
			// position and runs it in the same call. Each nested call also applies the scroll
			// drift at the end of move() again.
			if (step < stepCount - 1 && steps[(stateStarts[typeStarts[type] + state] + step) * 3 + 2] < 0) {
				step++;
				prevX = this.posX;
				prevY = this.posY;
				move();
			}

			else if (steps[(stateStarts[typeStarts[type] + state] + step) * 3 + 2] >= 0)
				step = (byte) steps[(stateStarts[typeStarts[type] + state] + step) * 3 + 2];
			else {
				// On the last step with a negative third value, the step repeats, measured from
				// the current position.
				prevX = this.posX;
				prevY = this.posY;
			}

			switch (type) {
			case 7:
				// Type 7's hitbox offset is set from the step just reached; steps 0 and 8 share
				// the starting offset.
				switch (step) {
				case 0:
				case 8:
					parts[0][0] = -14;
					parts[0][1] = -12;
					break;
				case 1:
					parts[0][0] = -16;
					parts[0][1] = -14;
					break;
				case 2:
					parts[0][0] = -9;
					parts[0][1] = -15;
					break;
				case 3:
					parts[0][0] = 0;
					parts[0][1] = -14;					
					break;
				case 4:
					parts[0][0] = 0;
					parts[0][1] = -9;
					break;
				case 5:
					parts[0][0] = 0;
					parts[0][1] = 0;					
					break;
				case 6:
					parts[0][0] = -11;
					parts[0][1] = 0;					
					break;
				case 7:
					parts[0][0] = -13;
					parts[0][1] = 0;					
					break;
				}
				break;
			}
		}

		// Non-boss enemies drift with the scroll: posY changes by scrollSpeed - 3, or by
		// scrollSpeed - 6 on stage 1. For example, scrollSpeed 4 on stage 1 moves the enemy up 2
		// px per call.
		if (!isBoss) {
			int offset = 3;
			switch (game.stage) {
			case 1:
				offset = 6;
				break;
			}
			posY += game.renderer.scrollSpeed - offset;
		} 
	}

	/**
	 * Fires the current state's shots. Random events can fire on any call. Timed events are
	 * checked in table order against game.scrollY - stateStartTick, with scriptPos marking the
	 * next one. Action kinds 71 and 72 steer the script instead of firing.
	 */
	public final void runScript() {
		short[] events = isBoss ? game.bossFireEvents : game.fireEvents;
		short[] stateStarts = isBoss ? game.bossFireStates : game.fireStates;
		short[] typeStarts = isBoss ? game.bossFireTypes : game.fireTypes;
		short[] shots = isBoss ? game.bossShotDefs : game.shotDefs;

		// Counts this state's events: the next state's start minus this one's, or up to
		// events.length / 2 for the last state.
		int eventCount = (typeStarts[type] + state + 1 < stateStarts.length ? stateStarts[typeStarts[type]
				+ state + 1] : events.length / 2)
				- stateStarts[typeStarts[type] + state];

		for (int i = 0; i < eventCount; i++) {
			short action = events[(stateStarts[typeStarts[type] + state] + i) * 2 + 1];
			// times below -32700 are random shots: the rest is the chance divisor
			if (events[(stateStarts[typeStarts[type] + state] + i) * 2 + 0] < -32700) {
				// For example, a time of -32710 calls randomInt(10), and the shot is considered
				// only when it returns 0 and the enemy overlaps the screen horizontally.
				if (BaseScreen.randomInt(-32700
						- events[(stateStarts[typeStarts[type] + state] + i) * 2 + 0]) != 0)
					continue;

				if (!(posX + width >= 0 && posX <= game.screenWidth))
					continue;
				boolean canFire = true;
				switch (type) {
				case 18:
				
					// Type 18 drops random shots whose side part is used up: actions 1 and 43 need
					// part 0, and actions 2 and 44 need part 1.
					if(state==1 || state==2){
						if (parts[0][4] <= 0 && (action == 1 || action==43) )
							canFire = false;
						if (parts[1][4] <= 0 && (action == 2|| action==44) )
							canFire = false;
					}
					break;
				case 4:
				case 5:
					// Random fire stops 120 px above the bottom for types 4 and 5 and 30 px above
					// it for the other types.
					if (posY > game.screenHeight - 120)
						canFire = false;
					break;
				default:
					if (posY > game.screenHeight - 30)
						canFire = false;
					break;
				}
				if (canFire) {
					// fireBullet() takes the event index, not the action.
					fireBullet(i);
				}
			}
		}
		

		switch (type) {
		case 16:
			// Type 16 in state 5 first counts a negative phase up toward 0. After that, each
			// living side part fires event 3 or 4 when the player passes beyond its side. phase
			// records the side that fired, so the same side cannot fire again until phase changes.
			if (state == 5) {
				if (phase < 0) {
					phase++;
				} else {
					if (parts[1][4] > 0) {
						if (game.playerX < posX - 26 && phase != 3) {
							phase = 3;
							fireBullet(3);
						}
					}
					if (parts[2][4] > 0) {
						if (game.playerX > posX + 64 && phase != 4) {
							phase = 4;
							fireBullet(4);
						}
					}
				}
			}
			break;
		}

		// Timed walk: an event at exactly the elapsed time fires, an earlier one is skipped, and a
		// later one stops the walk until a later call. The walk only works if events are sorted by
		// time. Random events, with times below -32700, are skipped here whenever the elapsed time
		// is not negative.
		while (scriptPos < eventCount) {
			short action = events[(stateStarts[typeStarts[type] + state] + scriptPos) * 2 + 1];
			if (events[(stateStarts[typeStarts[type] + state] + scriptPos) * 2 + 0] == game.scrollY
					- stateStartTick) {
				// 71 restarts the script, 72 repeats the state until its counter runs out
				if (shots[action * 6 + 0] == 71) {
					// Restarts timing from now. scriptPos becomes 0 after the increment below, so
					// time-0 events are checked in this same call.
					stateStartTick = game.scrollY;
					scriptPos = -1;
				} else if (shots[action * 6 + 0] == 72) {
					// The repeat counter lives in the game's shared shot table, so every enemy
					// using this action sees the same count. For example, a counter of 2 replays
					// the state at 1 and at 0. At -1 it is restored from [3] and the enemy
					// switches to state [4].
					shots[action * 6 + 1]--;
					if (shots[action * 6 + 1] >= 0) {
						setState(state);
						return;
					} else {
						shots[action * 6 + 1] = shots[action * 6 + 3];
						setState((byte) shots[action * 6 + 4]);
						return;
					}
				} else {
					boolean canFire = true;
					// Bosses drop timed shots whose gun part is used up.
					switch (type) {
					case 16:
						if (state == 7) {
							if ((parts[1][4] <= 0) && action == 25)
								canFire = false;
							if ((parts[2][4] <= 0) && action == 26)
								canFire = false;
						}
						break;
					case 18:
						if(state==1 || state==2){
							if ((parts[0][4] <= 0) && (action == 1||action==43) )
								canFire = false;
							if ((parts[1][4] <= 0) && (action == 2||action==44) )
								canFire = false;
						}
						break;
					case 17:
						switch (state) {
						case 2:
							// Type 17 state 2: even actions 13 to 30 belong to part 1 and odd ones
							// to part 2.
							if (parts[1][4] <= 0 && action >= 13
									&& action <= 30 && action % 2 == 0)
								canFire = false;
							if (parts[2][4] <= 0 && action >= 13
									&& action <= 30 && action % 2 == 1)
								canFire = false;
							break;
						case 1:
							switch (action) {
							case 7:
							case 9:
							case 10:
								if (parts[0][4] <= 0) {
									canFire = false;
								}
								break;
							}
							switch (action) {
							case 8:
							case 11:
							case 12:
								if (parts[3][4] <= 0) {
									canFire = false;
								}
								break;
							}
							break;
						case 4:
							// In state 4 the parity mapping flips between ranges. Odd actions 34
							// to 57 and even actions 75 to 146 need part 0, and the opposite
							// parities need part 3.
							if (parts[0][4] <= 0
									&& ((action >= 34 && action <= 57 && action % 2 == 1) || (action >= 75
											&& action <= 146 && action % 2 == 0)))
								canFire = false;
							if (parts[3][4] <= 0
									&& ((action >= 34 && action <= 57 && action % 2 == 0) || (action >= 75
											&& action <= 146 && action % 2 == 1)))
								canFire = false;
							break;
						}
						break;
					}

					if (canFire) {
						// A shot also needs the enemy to overlap the screen horizontally, to be
						// above screenHeight - 60, and to have a fixed spawn x inside the screen.
						// The last test parses as (a && b) || c; for a random offset of -32768, c
						// is false anyway.
						if (posX + width < 0 || posX > game.screenWidth)
							canFire = false;

						if (posY > game.screenHeight - 60)
							canFire = false;

						if (shots[action * 6 + 1] != -32768
								&& posX + shots[action * 6 + 1] < 0
								|| posX + shots[action * 6 + 1] > game.screenWidth)
							canFire = false;
					}

					if (canFire) {
						fireBullet(scriptPos);
					}
				}
			} else if (events[(stateStarts[typeStarts[type] + state] + scriptPos) * 2 + 0] > game.scrollY
					- stateStartTick)
				break;

			scriptPos++;
		}
	}

	/**
	 * Writes one shot for event index i of the current state into a free slot. Each slot holds 7
	 * shorts: status, x and y with 5 fractional bits, two velocity values, the kind and the owner
	 * type. Some kinds from the shot table are swapped at random for one of several kinds.
	 */
	private void fireBullet(int i) {
		short[] events = isBoss ? game.bossFireEvents : game.fireEvents;
		short[] stateStarts = isBoss ? game.bossFireStates : game.fireStates;
		short[] typeStarts = isBoss ? game.bossFireTypes : game.fireTypes;
		short[] shots = isBoss ? game.bossShotDefs : game.shotDefs;

		short action = events[(stateStarts[typeStarts[type] + state] + i) * 2 + 1];

		// On difficulty 0, when scrollY is a multiple of 4, every kind except 41, 42, 45, 46 and
		// 47 is dropped before a slot is taken.
		if (game.renderer.app.difficulty == 0 && game.scrollY % 4 == 0) {
			boolean canPass = true;
			switch (shots[action * 6 + 0]) {
			case 42:
			case 41:
			case 45:
			case 46:
			case 47:
				break;
			default:
				canPass = false;
			}
			if (!canPass)
				return;
		}

		// bulletCount goes up here, and react() lowers it when it frees a boss's bullet.
		int slot = game.findFreeBullet();
		game.bulletCount++;
		// Status is 4 when the shot's sixth value is -32768 and 2 otherwise; the random spread
		// below also forces 4.
		game.bulletData[slot * 7 + 0] = (shots[action * 6 + 5] == -32768 ? (short) 4
				: (short) 2);
		// Kinds 97 and 98 become one of 91, 93 or 92 at random, 99 becomes 93, and 89 becomes one
		// of 83, 82, 84 or 81. Later kind tests read the resolved kind, except the 98/99 test,
		// which reads the raw one.
		if (shots[action * 6 + 0] == 97 || shots[action * 6 + 0] == 98) {
			int[] kinds = { 91, 93, 92 };
			game.bulletData[slot * 7 + 5] = (short) kinds[BaseScreen
					.randomInt(kinds.length)];
		} else {
			if (shots[action * 6 + 0] == 99) {
				game.bulletData[slot * 7 + 5] = 93;
			} else if (shots[action * 6 + 0] == 89) {
				int kinds[] = { 83, 82, 84, 81 };
				game.bulletData[slot * 7 + 5] = (short) kinds[BaseScreen
						.randomInt(kinds.length)];
			} else
				game.bulletData[slot * 7 + 5] = shots[action * 6 + 0];
		}

		// The spawn point is the enemy position plus the table offset, or a random point on screen
		// for -32768, shifted left by 5. For example, posX 100 plus 12 gives 112 << 5 = 3584. In a
		// short this holds at most 1023 px.
		game.bulletData[slot * 7 + 1] = (short) ((shots[action * 6 + 1] == -32768 ? BaseScreen
				.randomInt(game.screenWidth) : (posX + shots[action * 6 + 1])) << 5);
		game.bulletData[slot * 7 + 2] = (short) ((shots[action * 6 + 2] == -32768 ? BaseScreen
				.randomInt(game.screenHeight) : (posY + shots[action * 6 + 2])) << 5);

		if (shots[action * 6 + 3] == -32768) {
			game.bulletData[slot * 7 + 0] = 4;
			// Random spread: with s = the fifth value << 5, |vy| = s - |vx|, so |vx| + |vy| = s.
			// For example, a value of 2 gives s = 64; randomInt returning 10 gives vx 44 and vy 20
			// with a random sign.
			game.bulletData[slot * 7 + 3] = (short) ((shots[action * 6 + 4] << 5) - BaseScreen
					.randomInt(shots[action * 6 + 4] << 5)
					* 2);
			game.bulletData[slot * 7 + 4] = (short) (((shots[action * 6 + 4] << 5) - Math
					.abs(game.bulletData[slot * 7 + 3]))
					* (BaseScreen.randomInt(2) == 0 ? -1 : 1));
			// Kinds 98 and 99 keep the y velocity non-negative.
			if (shots[action * 6 + 0] == 98 || shots[action * 6 + 0] == 99)
				game.bulletData[slot * 7 + 4] = (short) Math
						.abs(game.bulletData[slot * 7 + 4]);
		} else {
			// These kinds take the table's x velocity and a fixed -15 on y. Each one fired by type
			// 2 counts its phase down toward 0.
			if (game.bulletData[slot * 7 + 5] == 35
					|| game.bulletData[slot * 7 + 5] == 102
					|| game.bulletData[slot * 7 + 5] == 103
					|| game.bulletData[slot * 7 + 5] == 39
					|| game.bulletData[slot * 7 + 5] == 36
					|| game.bulletData[slot * 7 + 5] == 37) {
				if (type == 2) {
					if (phase > 0)
						phase--;
				}
				game.bulletData[slot * 7 + 3] = shots[action * 6 + 3];
				game.bulletData[slot * 7 + 4] = -15;
			} else {
				if (game.bulletData[slot * 7 + 5] == -32720) {
					game.bulletData[slot * 7 + 5] = -32695;
					game.bulletData[slot * 7 + 3] = shots[action * 6 + 3];
					game.bulletData[slot * 7 + 4] = -5;
				} else if (game.bulletData[slot * 7 + 5] == 96
						|| game.bulletData[slot * 7 + 5] == 94
						|| game.bulletData[slot * 7 + 5] == 95) {
					// aimed at the player
					game.bulletData[slot * 7 + 3] = (short) ((8 * (game.playerX - (game.bulletData[slot * 7 + 1] >> 5)) / Math.max(1, Math
							.abs((game.bulletData[slot * 7 + 2] >> 5)
									- game.playerY) + Math
							.abs((game.bulletData[slot * 7 + 1] >> 5)
									- game.playerX)))
							+ shots[action * 6 + 3]);
					// Both axes divide by the same Manhattan distance, so the aim adds up to about
					// 8 before the table offsets are added. For example, dx 30 and dy 40 give
					// 8*30/70 = 3 and 8*40/70 = 4. Math.max keeps the divisor at least 1 when the
					// shot spawns on the player.
					game.bulletData[slot * 7 + 4] = (short) ((8 * (game.playerY - (game.bulletData[slot * 7 + 2] >> 5)) / Math.max(1, Math
							.abs((game.bulletData[slot * 7 + 2] >> 5)
									- game.playerY) + Math
							.abs((game.bulletData[slot * 7 + 1] >> 5)
									- game.playerX)))
							+ shots[action * 6 + 4]);
				} else if (game.bulletData[slot * 7 + 5] == 87
						|| game.bulletData[slot * 7 + 5] == 86
						|| game.bulletData[slot * 7 + 5] == 88
						|| game.bulletData[slot * 7 + 5] == 85) {
					// aimed at the player, slower
					game.bulletData[slot * 7 + 3] = (short) ((6 * (game.playerX - (game.bulletData[slot * 7 + 1] >> 5)) / Math.max(1, Math
							.abs((game.bulletData[slot * 7 + 2] >> 5)
									- game.playerY) + Math
							.abs((game.bulletData[slot * 7 + 1] >> 5)
									- game.playerX)))
							+ shots[action * 6 + 3]);
					// Same aim as above, with a factor of 6.
					game.bulletData[slot * 7 + 4] = (short) ((6 * (game.playerY - (game.bulletData[slot * 7 + 2] >> 5)) / Math.max(1, Math
							.abs((game.bulletData[slot * 7 + 2] >> 5)
									- game.playerY) + Math
							.abs((game.bulletData[slot * 7 + 1] >> 5)
									- game.playerX)))
							+ shots[action * 6 + 4]);
				} else {
					// Any other kind copies both velocities straight from the table.
					game.bulletData[slot * 7 + 3] = shots[action * 6 + 3];
					game.bulletData[slot * 7 + 4] = shots[action * 6 + 4];
				}
			}
		}

		// The owner type lets move() and react() find the bullets that belong to a boss.
		game.bulletData[slot * 7 + 6] = type;
	}
	
	/**
	 * First follows a -3 step into the state it names. It then branches by type. Type 0 picks a
	 * state from where the player is. Bosses explode and drop used-up parts, swap in new parts or
	 * refill values between phases, and set deathFrame once the last body is used up. Other types
	 * set state -1 when they pass a screen edge.
	 */
	public final void react() {

		short[] steps = isBoss ? game.bossMoveSteps : game.moveSteps;
		short[] stateStarts = isBoss ? game.bossMoveStates
				: game.moveStates;
		short[] typeStarts = isBoss ? game.bossMoveTypes : game.moveTypes;

		// -3 ends the movement script and names the next state
		if (
				(
						steps[(stateStarts[typeStarts[type] + state]
								+ step)
								* 3 + 2]
										)
										== -3) {
			// The next state is read from the step's first value, the slot move() would otherwise
			// read as an x offset.
			setState((byte) steps[(stateStarts[typeStarts[type] + state]
										+ step)
										* 3 + 0]);
										scriptPos = 0;
									}

		switch (type) {
		
		case 0:
			// Type 0 retargets only in state 0, and only after its first step has passed.
			if (!(state == 0 && step != 0))
				break;
			byte nextState=state;
			// Compares the sprite centre with the point (playerX + 3, playerY + 7). More than 10
			// px right of it gives state 1 if the horizontal gap is larger, otherwise 2; more than
			// 10 px left gives 4 or 3; within 10 px gives 6. For example, width 28 and posX 100
			// give centre 114, and with playerX 90 the test 104 > 93 takes the first branch.
			if (posX + width / 2 - 10 > game.playerX + 3) {
				if (Math.abs(posX + width / 2 - (game.playerX + 3)) > Math.abs(posY + height/2 - (game.playerY + 7))) {
					if(state==1) 
						break;
					nextState=1;
				}
				else {
					if(state==2) 
						break;
					nextState=2;
				}
			} 
			else if (posX + width / 2 + 10 < game.playerX + 3)	{
				if (Math.abs(posX + width / 2 - (game.playerX + 3)) > Math.abs(posY + height/2 - (game.playerY + 7))) {
					if(state==4) 
						break;
					nextState=4;
				}
				else {
					if(state==3)
						break;
					nextState=3;
				}
			} 
			else {					
				if(state==6)
					break;
				nextState=6;				
			}
			setState(nextState);
			
			break;
		case 1:
			break;
		case 6:
		case 7:
			// Types 6 and 7 are finished once they are past the right edge.
			if (!(posX > game.screenWidth))
				return;
			state = -1;
			return;
		case 16:
			switch (state) {
			case 4:
				// Type 16 state 4 animates its hitboxes by ticks since the state began. Ticks 0 to
				// 8 widen the body by 2 a tick (85 to 101) and slide the side parts out 1 px a
				// tick. Ticks 9 to 18 move the side parts 2 px out and 2 px down a tick. Ticks 19
				// and 20 lift them 2 px a tick, and after that they rest at x -47 and 75, y 20.
				if (game.scrollY - stateStartTick < 9) {
					parts[0][0] = -18;
					parts[0][1] = 8;
					parts[0][2] = (short) (85 + 2 * (game.scrollY - stateStartTick));
					parts[0][3] = 36;

					parts[1][0] = (short) (-18 - (game.scrollY - stateStartTick));
					parts[1][1] = 1;
					parts[1][2] = 21;
					parts[1][3] = 43;

					parts[2][0] = (short) (46 + ((game.scrollY - stateStartTick)));
					parts[2][1] = 1;
					parts[2][2] = 21;
					parts[2][3] = 43;
				} else if (game.scrollY - stateStartTick < 19) {
					parts[1][0] = (short) (-27 - (game.scrollY - stateStartTick - 9) * 2);
					parts[1][1] = (short) (1 + 2 * (game.scrollY
							- stateStartTick - 9) - 1);
					parts[1][2] = 21;
					parts[1][3] = 43;

					parts[2][0] = (short) (55 + ((game.scrollY - stateStartTick - 9) * 2));
					parts[2][1] = (short) (1 + 2 * (game.scrollY
							- stateStartTick - 9) - 1);
					parts[2][2] = 21;
					parts[2][3] = 43;

					parts[0][0] = -18;
					parts[0][1] = 8;
					parts[0][2] = 85;
					parts[0][3] = 36;
				} else if (game.scrollY - stateStartTick < 21) {
					parts[1][0] = -47;
					parts[1][1] = (short) (24 - (game.scrollY - stateStartTick - 19) * 2);
					parts[1][2] = 21;
					parts[1][3] = 43;

					parts[2][0] = 75;
					parts[2][1] = (short) (24 - (game.scrollY - stateStartTick - 19) * 2);
					parts[2][2] = 21;
					parts[2][3] = 43;

					parts[0][0] = -18;
					parts[0][1] = 8;
					parts[0][2] = 85;
					parts[0][3] = 36;
				} else {
					parts[1][0] = -47;
					parts[1][1] = 20;
					parts[1][2] = 21;
					parts[1][3] = 43;

					parts[2][0] = 75;
					parts[2][1] = 20;
					parts[2][2] = 21;
					parts[2][3] = 43;

					parts[0][0] = -18;
					parts[0][1] = 8;
					parts[0][2] = 85;
					parts[0][3] = 36;
				}
				break;
			case 6:
				// State 6 holds the resting layout for 15 ticks and keeps phase at 0. After that
				// the side parts drop 6 px a tick and spread 1 px every two ticks.
				if (game.scrollY - stateStartTick < 15) {
					phase = 0;
					parts[1][0] = -47;
					parts[1][1] = 20;
					parts[1][2] = 21;
					parts[1][3] = 43;

					parts[2][0] = 75;
					parts[2][1] = 20;
					parts[2][2] = 21;
					parts[2][3] = 43;
				} else {
					parts[1][0] = (short) (-47 - (game.scrollY - stateStartTick - 15) / 2);
					parts[1][1] = (short) (20 + (game.scrollY - stateStartTick - 15) * 6);
					parts[1][2] = 21;
					parts[1][3] = 43;

					parts[2][0] = (short) (75 + (game.scrollY - stateStartTick - 15) / 2);
					parts[2][1] = (short) (20 + (game.scrollY - stateStartTick - 15) * 6);
					parts[2][2] = 21;
					parts[2][3] = 43;
				}
				break;
			case 5:
				parts[1][0] = -47;
				parts[1][1] = 20;
				parts[1][2] = 21;
				parts[1][3] = 43;

				parts[2][0] = 75;
				parts[2][1] = 20;
				parts[2][2] = 21;
				parts[2][3] = 43;
				break;
			case 8:
				// State 8 lifts the side parts back from y 140 once more than 10 ticks have
				// passed. Until then it falls through to the state 7 layout.
				if (game.scrollY - stateStartTick > 10) {
					parts[1][0] = (short) (-57 + (game.scrollY - stateStartTick - 10) / 2);
					parts[1][1] = (short) (140 - (game.scrollY - stateStartTick - 10) * 6);
					parts[1][2] = 21;
					parts[1][3] = 43;

					parts[2][0] = (short) (85 - (game.scrollY - stateStartTick - 10) / 2);
					parts[2][1] = (short) (140 - (game.scrollY - stateStartTick - 10) * 6);
					parts[2][2] = 21;
					parts[2][3] = 43;
					break;
				}
			case 7:
				parts[1][0] = -57;
				parts[1][1] = 140;
				parts[1][2] = 21;
				parts[1][3] = 43;

				parts[2][0] = 85;
				parts[2][1] = 140;
				parts[2][2] = 21;
				parts[2][3] = 43;
				break;
			default:
				break;
			}
			
			switch (state) {
			case 1:
			case 0:
				// When the single body is used up in state 0 or 1, type 16 becomes four parts: a
				// 6000 body and two 2500 side parts. parts[3] holds only posX as the start of the
				// position history, and its [4] stays 0. The boss then enters state 3.
				if (parts != null && parts.length == 1
						&& parts[0][4] <= 0) {
					parts = new short[4][];
					parts[0] = new short[6];
					parts[0][0] = -18;
					parts[0][1] = 8;
					parts[0][2] = 85;
					parts[0][3] = 36;
					parts[0][4] = 6000;
					parts[0][5] = 0;
					parts[1] = new short[6];
					parts[1][0] = -18;
					parts[1][1] = 1;
					parts[1][2] = 21;
					parts[1][3] = 43;
					parts[1][4] = 2500;
					parts[1][5] = 0;
					parts[2] = new short[6];
					parts[2][0] = 46;
					parts[2][1] = 1;
					parts[2][2] = 21;
					parts[2][3] = 43;
					parts[2][4] = 2500;
					parts[2][5] = 0;
					parts[3] = new short[6];
					parts[3][0] = posX;
					setState((byte) 3);
					if (game.renderer.app.difficulty == 0) {
						for (int i = 0; i < parts.length; i++)
							parts[i][4] /= 2;
					}
				}
				break;
			case 2:
				// In state 2 the single body cannot run out: each call adds 150 back while the
				// value is at or below 0.
				if (parts != null && parts.length == 1
						&& parts[0][4] <= 0)
					parts[0][4] += 150;
				break;
			default:
				if (parts != null && parts.length == 4) {
					if (parts[0][4] <= 0) {
						// Losing the body sets deathFrame; losing the side parts alone does not.
						deathFrame = game.frame;
					}
					// A side part that is used up with [5] at game.frame - 1 or later explodes, if
					// fewer than 10 explosions are queued. It also frees one live bullet of its
					// kind, 47 for part 1 and 46 for part 2, taking the highest slot first.
					if (parts[1][4] <= 0 && parts[1][5] >= game.frame - 1) {
						if(game.renderer.explosionCount<10){
							game.renderer.explosions[game.renderer.explosionCount][0] = game.frame;
							game.renderer.explosions[game.renderer.explosionCount][1] = posX
									+ parts[1][0];
							game.renderer.explosions[game.renderer.explosionCount][2] = posY
									+ parts[1][1];
							game.renderer.explosionCount++;
						}
					
						int slot = 100;
						while (--slot >= 0) {
							if (game.bulletData[slot * 7 + 0] == -1
									|| game.bulletData[slot * 7 + 5] != 47)
								continue;
							game.bulletData[slot * 7 + 0] = -1;
							game.bulletCount--;
							break;
						}
					}
					if (parts[2][4] <= 0 && parts[2][5] >= game.frame - 1) {
						if(game.renderer.explosionCount<10){
							game.renderer.explosions[game.renderer.explosionCount][0] = game.frame;
							game.renderer.explosions[game.renderer.explosionCount][1] = posX
									+ parts[2][0];
							game.renderer.explosions[game.renderer.explosionCount][2] = posY
									+ parts[2][1];
							game.renderer.explosionCount++;
						}
						int slot = 100;
						while (--slot >= 0) {
							if (game.bulletData[slot * 7 + 0] == -1
									|| game.bulletData[slot * 7 + 5] != 46)
								continue;
							game.bulletData[slot * 7 + 0] = -1;
							game.bulletCount--;
							break;
						}
					}
				}
			}

			return;
		case 17:

			switch (state) {
			case 4:
				// Type 17 state 4: losing the far-left part while on the right half, or the
				// far-right part while on the left half, sends the boss to state 1.
				if (parts[0][4] <= 0 && posX > game.screenWidth / 2 ) {
					setState((byte) 1);
				}
				if (parts[3][4] <= 0 && posX < game.screenWidth / 2) {
					setState((byte) 1);
				}
				break;
			case 2:
				// Losing both middle parts in state 2 moves the boss to state 3, and the switch
				// below sees this new state in the same call.
				if (parts[1][4] <= 0 && parts[2][4] <= 0) {
					setState((byte) 3);
				}
				break;
			}

			switch (state) {
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
				// Each used-up part hit in the last frame explodes. When all four are used up, the
				// boss becomes one 66x62 rect with 6000 and enters state 11.
				if (parts != null && parts.length == 4) {
					int part = 4;
					while (--part >= 0) {
						if (parts[part][4] <= 0
								&& parts[part][5] >= game.frame - 1) {
							if(game.renderer.explosionCount<10){
								game.renderer.explosions[game.renderer.explosionCount][0] = game.frame;
								game.renderer.explosions[game.renderer.explosionCount][1] = posX
										+ parts[part][0];
								game.renderer.explosions[game.renderer.explosionCount][2] = posY
										+ parts[part][1];
								game.renderer.explosionCount++;
							}
						}
					}
				}
				if (parts != null && parts.length == 4
						&& !(parts[0][4] > 0) && !(parts[1][4] > 0)
						&& !(parts[2][4] > 0) && !(parts[3][4] > 0)) {
					parts = new short[1][];
					parts[0] = new short[6];
					parts[0][0] = 0;
					parts[0][1] = 0;
					parts[0][2] = 66;
					parts[0][3] = 62;
					parts[0][4] = 6000;
					setState((byte) 11);
					if (game.renderer.app.difficulty == 0) {
						for (int i = 0; i < parts.length; i++)
							parts[i][4] /= 2;
					}
				}
				return;
			default:
				// In any other state, a used-up single rect breaks out of the switch to set
				// deathFrame.
				if (parts != null && parts.length == 1
						&& parts[0][4] <= 0) {
					break;
				}
				return;
			}
			deathFrame = game.frame;
			return;
		case 18:
			switch (state) {
			case 2:
			case 1:
				if (parts != null && parts.length == 2) {
					int part = 2;
					while (--part >= 0) {
						if (parts[part][4] <= 0
								&& parts[part][5] >= game.frame - 1
								) {
							if(game.renderer.explosionCount<10){
							game.renderer.explosions[game.renderer.explosionCount][0] = game.frame;
							game.renderer.explosions[game.renderer.explosionCount][1] = posX
									+ parts[part][0];
							game.renderer.explosions[game.renderer.explosionCount][2] = posY
									+ parts[part][1];
							game.renderer.explosionCount++;
							}
						}
					}
				}
				// When both side parts are used up, a single 25x51 core at x 59 with 7000 replaces
				// them and state 3 begins.
				if (parts[0][4] <= 0 && parts[1][4] <= 0) {
					parts = new short[1][];
					parts[0] = new short[6];
					parts[0][0] = 59;
					parts[0][1] = 0;
					parts[0][2] = 25;
					parts[0][3] = 51;
					parts[0][4] = 7000;
					
					setState((byte) 3);
					if (game.renderer.app.difficulty == 0) {
						for (int i = 0; i < parts.length; i++)
							parts[i][4] /= 2;
					}
				}
				return;
			default:
				if (parts != null && parts.length == 1
						&& parts[0][4] <= 0) {
					break;
				}
				return;
			}
			deathFrame = game.frame;
			return;
		case 20:
			// Type 20 cannot run out in its early phases. From states 0 and 1 it refills to 4000
			// and enters state 2; from states 2, 3, 4 and 10 it refills to 3500 and enters state
			// 5. On difficulty 0 the refills are halved to 2000 and 1750.
			switch (state) {
			case 2:
			case 3:
			case 4:
			case 10:
				if (parts[0][4] <= 0) {
					parts[0][4] = 3500;
					setState((byte) 5);
					
					if (game.renderer.app.difficulty == 0) {
						for (int i = 0; i < parts.length; i++)
							parts[i][4] /= 2;
					}
				}
				return;
				
			case 1:
			case 0:
				if (parts[0][4] <= 0) {
					parts[0][4] = 4000;
					setState((byte) 2);
					
					if (game.renderer.app.difficulty == 0) {
						for (int i = 0; i < parts.length; i++)
							parts[i][4] /= 2;
					}
				}
				return;
			default:
				if (parts != null && parts.length == 1
						&& parts[0][4] <= 0) {
					break;
				}
				return;
			}
			deathFrame = game.frame;
			return;
		case 21:
			// In states 4 to 6, type 21 gets 150 added back, so the second switch sees a used-up
			// value only if it was at or below -150.
			switch (state) {
			case 4:
			case 5:
			case 6:
				if (parts != null && parts.length == 1
						&& parts[0][4] <= 0)
					parts[0][4] += 150;
				break;
			}
			// States 7 and 8 are the last phase and set deathFrame once used up. Any other state
			// refills to 9000 and moves to state 7.
			switch (state) {
			case 8:
			case 7:
				if (parts != null && parts.length == 1
						&& parts[0][4] <= 0) {
					break;
				}
				return;
			default:
				if (parts != null && parts.length == 1
						&& parts[0][4] <= 0) {
					parts[0][4] = 9000;
					setState((byte) 7);
					if (game.renderer.app.difficulty == 0) {
						for (int i = 0; i < parts.length; i++)
							parts[i][4] /= 2;
					}
				}
				return;
			}
			deathFrame = game.frame;
			return;
		case 22:
			// Type 22: states 1 to 6 refill to 22000 and enter state 9, states 7 and 8 add 150
			// back, and any other state sets deathFrame once used up.
			switch (state) {
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
				if (parts != null && parts.length == 1
						&& parts[0][4] <= 0) {
					parts[0][4] = 22000;
					setState((byte) 9);
					if (game.renderer.app.difficulty == 0) {
						for (int i = 0; i < parts.length; i++)
							parts[i][4] /= 2;
					}
				}
				return;
			case 7:
			case 8:
				if (parts != null && parts.length == 1
						&& parts[0][4] <= 0)
					parts[0][4] += 150;
				return;
			default:
				if (parts != null && parts.length == 1
						&& parts[0][4] <= 0) {
					break;
				}
				return;
			}
			deathFrame = game.frame;
			return;
			
		case 9:
		case 8:
		case 2:
		case 14:
		case 15:
			// These types are finished once they are below the bottom edge.
			if (!(posY > game.screenHeight))
				return;
			state = -1;
			return;
		case 3:
		case 4:
		case 5:
			if (!(posY > game.screenHeight))
				return;
			state = -1;
			return;
		default:
			return;
		}
		
		// Only types 0 and 1 reach this point. In state 5 they finish above the top edge, and in
		// any state they finish more than 10 px beyond either side.
		if (state == 5 && posY < 0 - height)
			state = -1;
		if (posX < -width - 10 || posX > game.screenWidth + 10) {
			state = -1;
			return;
		}
	}

	/**
	 * Enters a state: it records the scroll tick that script times are measured from and rewinds
	 * step and scriptPos. If the state's first step uses the -32765 mode, phase flips between 1
	 * and 0, with any nonzero value becoming 0. This reverses that mode's direction on each such
	 * entry.
	 */
	private void setState(byte state) {
		short[] steps = isBoss ? game.bossMoveSteps : game.moveSteps;
		short[] stateStarts = isBoss ? game.bossMoveStates
				: game.moveStates;
		short[] typeStarts = isBoss ? game.bossMoveTypes : game.moveTypes;
		this.state = state;
		stateStartTick = game.scrollY;
		step = 0;
		scriptPos = 0;
		if (steps[(stateStarts[typeStarts[type] + this.state] + step) * 3 + 0] == -32765)
			phase = (phase == 0 ? (byte) 1 : 0);
	}
}
