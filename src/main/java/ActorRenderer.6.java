/**
 * 実体を描画するクラス
 */
public final class ActorRenderer implements GameState {
	public GameData state;
	public ScreenView view;
	public byte mode;
	public int remaining = 3;
	public int[] firstTable;
	public int[] secondTable;
	public int speed = 1;
	public int selection;
	// frames of image 121: source x offset, width and height of each frame
	int[] bounceA = {0, -4, -24, -45, -68, -91, -109};
	int[] spriteWidths = {4, 20, 21, 23, 23, 18, 11};
	int[] spriteHeights = {6, 20, 24, 27, 27, 21, 14};

	private void drawEntities(SpriteDrawer drawer) {
		for (int index = state.entities.length; --index >= 0;) {
			if (state.entities[index] == null) continue;
			drawer.resetClip();
			if (state.entities[index].t != 0) continue;
			switch (state.entities[index].type) {
			case 0:
			case 1:
			case 2:
				drawer.resetClip();
				// my傷状態カウンタ
				if (state.entities[index].r >= 2) drawer.drawImage(123, state.entities[index].posX + 24, state.entities[index].posY + 12);
				if (state.entities[index].r >= 1) drawer.drawImage(123, state.entities[index].posX, state.entities[index].posY + 12);
				if (state.entities[index].type == 0 || state.entities[index].type == 1) {
					switch (state.entities[index].state) {
					case 0:
					case 6:
						drawer.drawClipped(132, state.entities[index].posX + 10, state.entities[index].posY + 36, 6, 5, 0, 0);
						break;
					case 1:
						drawer.drawClipped(132, state.entities[index].posX + 10, state.entities[index].posY + 36, 5, 5, -23, 0);
						break;
					case 2:
						drawer.drawClipped(132, state.entities[index].posX + 10, state.entities[index].posY + 36, 6, 5, -17, 0);
						break;
					case 3:
						drawer.drawClipped(132, state.entities[index].posX + 12, state.entities[index].posY + 36, 6, 5, -6, 0);
						break;
					case 4:
						drawer.drawClipped(132, state.entities[index].posX + 14, state.entities[index].posY + 36, 5, 5, -12, 0);
						break;
					}
				}
	
				// blink while recently hit
				if (state.frame - state.entities[index].patterns[0][5] < 5 && state.frame % 2 == 0) {
				} else if (state.entities[index].state == 5) {
					if (state.entities[index].posX >= state.screenWidth / 2) {
						drawer.drawTiled(122, state.entities[index].posX - 3, state.entities[index].posY - 2, 25, 38, -29, 0, 1);
					} else {
						drawer.drawClipped(122, state.entities[index].posX + 5, state.entities[index].posY - 2, 25, 38, -29, 0);
					}
				} else {
					drawer.drawClipped(122, state.entities[index].posX, state.entities[index].posY, 29, 38, 0, 0);
				}
	
				if (state.entities[index].state != 5) {
					if (state.frame % 2 == 0) {
						drawer.drawImage(126, state.entities[index].posX + 10, state.entities[index].posY - 3);
					} else {
						drawer.drawImage(127, state.entities[index].posX + 10, state.entities[index].posY - 1);
					}
				}
	
				switch ((state.scrollY + 0 - state.entities[index].spawnTick) % 4) {
				case 0:
					drawer.drawImage(128, state.entities[index].posX + 13 - 26, state.entities[index].posY + 14 + 0 - 23);
					break;
				case 1:
					drawer.drawImage(129, state.entities[index].posX + 13 - 25, state.entities[index].posY + 14 + 0 - 22);
					break;
				case 2:
					drawer.drawImage(130, state.entities[index].posX + 13 - 19, state.entities[index].posY + 14 + 0 - 19);
					break;
				case 3:
					drawer.drawImage(131, state.entities[index].posX + 13 - 23, state.entities[index].posY + 14 + 0 - 21);
					break;
				}
				break;
	
			// ●丸印 circle
			case 3:
				if (state.entities[index].posX < state.playerX - 7) {
					drawer.drawClipped(134, state.entities[index].posX, state.entities[index].posY, 19, 23, -23, 0);
				} else {
					drawer.drawClipped(134, state.entities[index].posX, state.entities[index].posY, 23, 23, 0, 0);
				}
				break;
	
			// ●羽タカ wing hawk
			case 4:
			case 5:
				if (state.frame - state.entities[index].patterns[0][5] < 5 && state.frame % 2 == 0) {
					break;
				} else if (state.scrollY - state.entities[index].spawnTick < 20 && state.scrollY - state.entities[index].spawnTick >= 0) {
					drawer.drawClipped(134, state.entities[index].posX, state.entities[index].posY, 23, 23, 0, 0);
				} else if (state.scrollY - state.entities[index].spawnTick < 35 && state.scrollY - state.entities[index].spawnTick >= 20) {
					drawer.drawClipped(134, state.entities[index].posX, state.entities[index].posY, 19, 23, -23, 0);
				} else if (state.scrollY - state.entities[index].spawnTick < 36 && state.scrollY - state.entities[index].spawnTick >= 35) {
					drawer.drawClipped(134, state.entities[index].posX, state.entities[index].posY, 19, 9, -42, 0);
				} else if (state.scrollY - state.entities[index].spawnTick < 37 && state.scrollY - state.entities[index].spawnTick >= 36) {
					drawer.drawClipped(134, state.entities[index].posX, state.entities[index].posY, 16, 12, -61, 0);
				} else if (state.scrollY - state.entities[index].spawnTick < 38 && state.scrollY - state.entities[index].spawnTick >= 37) {
					drawer.drawClipped(134, state.entities[index].posX, state.entities[index].posY, 13, 19, -77, 0);
				} else if (state.scrollY - state.entities[index].spawnTick < 39 && state.scrollY - state.entities[index].spawnTick >= 38) {
					drawer.drawClipped(134, state.entities[index].posX, state.entities[index].posY, 15, 22, -90, 0);
				} else if (state.scrollY - state.entities[index].spawnTick < 40 && state.scrollY - state.entities[index].spawnTick >= 39) {
					drawer.drawClipped(134, state.entities[index].posX, state.entities[index].posY, 11, 24, -105, 0);
				} else if (state.scrollY - state.entities[index].spawnTick < 41 && state.scrollY - state.entities[index].spawnTick >= 40) {
					drawer.drawClipped(134, state.entities[index].posX, state.entities[index].posY, 23, 23, -116, 0);
				} else if (state.scrollY - state.entities[index].spawnTick < 42 && state.scrollY - state.entities[index].spawnTick >= 41) {
					drawer.drawClipped(134, state.entities[index].posX, state.entities[index].posY, 9, 24, -139, 0);
				} else if (state.scrollY - state.entities[index].spawnTick < 57 && state.scrollY - state.entities[index].spawnTick >= 42) {
					drawer.drawClipped(134, state.entities[index].posX, state.entities[index].posY, 19, 23, -148, 0);
				} else if (state.scrollY - state.entities[index].spawnTick < 58 && state.scrollY - state.entities[index].spawnTick >= 57) {
					drawer.drawClipped(134, state.entities[index].posX, state.entities[index].posY, 19, 9, -167, 0);
				} else if (state.scrollY - state.entities[index].spawnTick < 59 && state.scrollY - state.entities[index].spawnTick >= 58) {
					drawer.drawClipped(134, state.entities[index].posX, state.entities[index].posY, 16, 12, -186, 0);
				} else if (state.scrollY - state.entities[index].spawnTick < 60 && state.scrollY - state.entities[index].spawnTick >= 59) {
					drawer.drawClipped(134, state.entities[index].posX, state.entities[index].posY, 13, 19, -202, 0);
				} else if (state.scrollY - state.entities[index].spawnTick < 61 && state.scrollY - state.entities[index].spawnTick >= 60) {
					drawer.drawClipped(134, state.entities[index].posX, state.entities[index].posY, 15, 22, -215, 0);
				} else if (state.scrollY - state.entities[index].spawnTick < 62 && state.scrollY - state.entities[index].spawnTick >= 61) {
					drawer.drawClipped(134, state.entities[index].posX + 6, state.entities[index].posY, 11, 24, -230, 0);
				} else if (state.scrollY - state.entities[index].spawnTick < 63 && state.scrollY - state.entities[index].spawnTick >= 62) {
					drawer.drawClipped(134, state.entities[index].posX, state.entities[index].posY, 23, 23, -241, 0);
				} else if (state.scrollY - state.entities[index].spawnTick < 64 && state.scrollY - state.entities[index].spawnTick >= 63) {
					drawer.drawClipped(134, state.entities[index].posX + 7, state.entities[index].posY, 9, 24, -264, 0);
				} else if (state.scrollY - state.entities[index].spawnTick < 105 && state.scrollY - state.entities[index].spawnTick >= 64) {
					drawer.drawClipped(134, state.entities[index].posX, state.entities[index].posY, 23, 23, 0, 0);
				}
				break;
	
			// ●巨大羽根 large wing
			case 6:
				if (state.frame - state.entities[index].patterns[0][5] < 5 && state.frame % 2 == 0) {
				} else {
					switch (state.entities[index].step) {
					case 0:
						drawer.drawClipped(135, state.entities[index].posX, state.entities[index].posY, 27, 22, 0, 0);
						break;
					case 1:
						drawer.drawClipped(135, state.entities[index].posX, state.entities[index].posY, 23, 22, -27, 0);
						break;
					case 2:
						drawer.drawClipped(135, state.entities[index].posX, state.entities[index].posY + 15, 25, 10, -50, 0);
						break;
					case 3:
						drawer.drawClipped(135, state.entities[index].posX, state.entities[index].posY + 10, 20, 17, -75, 0);
						break;
					case 4:
						drawer.drawClipped(135, state.entities[index].posX, state.entities[index].posY, 22, 22, -95, 0);
						break;
					}
				}
				break;
	
			// ●赤色閃光 red flash
			case 7:
				if (state.frame - state.entities[index].patterns[0][5] < 5 && state.frame % 2 == 0) {
				} else {
					switch (state.entities[index].step) {
					case 0:
					case 8:
						drawer.drawClipped(135, state.entities[index].posX - 14, state.entities[index].posY - 12, 22, 27, -117, 0);
						break;
					case 1:
						drawer.drawClipped(135, state.entities[index].posX - 16, state.entities[index].posY - 14, 21, 19, -139, 0);
						break;
					case 2:
						drawer.drawClipped(135, state.entities[index].posX - 9, state.entities[index].posY - 15, 23, 22, -160, 0);
						break;
					case 3:
						drawer.drawClipped(135, state.entities[index].posX - 0, state.entities[index].posY - 14, 19, 21, -183, 0);
						break;
					case 4:
						drawer.drawClipped(135, state.entities[index].posX - 0, state.entities[index].posY - 9, 22, 23, -202, 0);
						break;
					case 5:
						drawer.drawClipped(135, state.entities[index].posX - 0, state.entities[index].posY - 0, 21, 19, -224, 0);
						break;
					case 6:
						drawer.drawClipped(135, state.entities[index].posX - 11, state.entities[index].posY - 0, 23, 22, -245, 0);
						break;
					case 7:
						drawer.drawClipped(135, state.entities[index].posX - 13, state.entities[index].posY - 0, 19, 21, -268, 0);
						break;
					}
				}
				break;
	
			// ●蝶 butterfly
			case 8:
			case 9:
				if (state.frame - state.entities[index].patterns[0][5] < 5 && state.frame % 2 == 0) {
				} else if (state.entities[index].state == 0) {
					switch (state.scrollY + 0 - state.entities[index].spawnTick) {
					case 1:
					case 4:
					case 7:
						drawer.drawClipped(133, state.entities[index].posX + 8 - 8, state.entities[index].posY + 9 - 6, 20, 19, -21, 0);
						break;
					case 2:
					case 5:
					case 8:
						drawer.drawClipped(133, state.entities[index].posX + 8 - 8, state.entities[index].posY + 9 - 4, 21, 18, -41, 0);
						break;
					default:
						drawer.drawClipped(133, state.entities[index].posX, state.entities[index].posY, 21, 18, 0, 0);
						break;
					}
				} else {
					switch (state.scrollY + 0 - state.entities[index].spawnTick) {
					case 1:
					case 4:
					case 7:
						drawer.drawClipped(133, state.entities[index].posX + 8 - 8, state.entities[index].posY + 9 - 6, 20, 19, -21, 0);
						break;
					case 3:
					case 6:
					case 9:
						drawer.drawClipped(133, state.entities[index].posX, state.entities[index].posY, 21, 18, 0, 0);
						break;
					default:
						drawer.drawClipped(133, state.entities[index].posX + 8 - 8, state.entities[index].posY + 9 - 4, 21, 18, -41, 0);
						break;
					}
				}
				break;
	
			// ●失敗マシン broken machine
			case 10:
			case 11:
				drawer.drawImage(137, state.entities[index].posX, state.entities[index].posY);
	
				if (state.frame - state.entities[index].patterns[0][5] < 5 && state.frame % 2 == 0) {
					drawer.drawImage(54, state.entities[index].posX + 9, state.entities[index].posY + 14);
				}
	
				{
					if (state.entities[index].state == 0) {
						drawer.drawImage(138, state.entities[index].posX - 22, state.entities[index].posY - 13);
						drawer.drawCentered(138, state.entities[index].posX + 29, state.entities[index].posY - 13, 1);
					} else if (state.entities[index].state == 1) {
						switch (state.scrollY + 0 - state.entities[index].spawnTick) {
						case 1:
							drawer.drawImage(139, state.entities[index].posX - 38, state.entities[index].posY - 5);
							drawer.drawCentered(139, state.entities[index].posX + 29, state.entities[index].posY - 5, 1);
							break;
						case 2:
							drawer.drawImage(140, state.entities[index].posX - 41, state.entities[index].posY - 5);
							drawer.drawCentered(140, state.entities[index].posX + 25, state.entities[index].posY - 5, 1);
							break;
						case 3:
							drawer.drawImage(141, state.entities[index].posX - 30, state.entities[index].posY - 11);
							drawer.drawCentered(141, state.entities[index].posX + 23, state.entities[index].posY - 11, 1);
							break;
						default:
							drawer.drawImage(142, state.entities[index].posX - 19, state.entities[index].posY - 16);
							drawer.drawCentered(142, state.entities[index].posX + 27, state.entities[index].posY - 16, 1);
							break;
						}
					} else if (state.entities[index].state == 2 || state.entities[index].state == 3) {
							drawer.drawImage(142, state.entities[index].posX - 19, state.entities[index].posY - 16);
							drawer.drawCentered(142, state.entities[index].posX + 27, state.entities[index].posY - 16, 1);
					}
				}
				break;
	
			case 12:
			case 13:
				if (state.frame - state.entities[index].patterns[0][5] < 5 && state.frame % 2 == 0) {
					drawer.drawImage(new int[] {56, 57, 58, 59, 60}[state.frame % 5], state.entities[index].posX + 4, state.entities[index].posY
							+ 4);
					drawer.drawImage(new int[] {56, 57, 58, 59, 60}[state.frame % 5], state.entities[index].posX + 47, state.entities[index].posY
							+ 4);
					drawer.drawImage(55, state.entities[index].posX, state.entities[index].posY);
				} else {
					drawer.drawImage(new int[] {144, 145, 146, 147, 148}[state.frame % 5], state.entities[index].posX + 4, state.entities[index].posY
							+ 4);
					drawer.drawImage(new int[] {144, 145, 146, 147, 148}[state.frame % 5], state.entities[index].posX + 47, state.entities[index].posY
							+ 4);
					drawer.drawImage(143, state.entities[index].posX, state.entities[index].posY);
				}
				break;
	
			case 14:
			case 15:
				if (state.frame - state.entities[index].patterns[0][5] < 5 && state.frame % 2 == 0) {
					drawer.drawImage(53, state.entities[index].posX, state.entities[index].posY);
				} else {
					drawer.drawImage(136, state.entities[index].posX, state.entities[index].posY);
				}
				break;
	
			// ●戦艦ノア noah
			case 16:
				boolean blink;
				drawer.drawImage(((blink = state.frame - state.entities[index].patterns[0][5] < 5 && state.frame % 2 == 0) ? 1 : 0) != 0 ? 64 : 173, state.entities[index].posX, state.entities[index].posY);
	
				if (state.entities[index].state < 4) {
					blink = state.frame - state.entities[index].patterns[0][5] < 5 && state.frame % 2 == 0;
					drawer.drawImage(((blink ? 1 : 0) != 0 ? 65 : 174), state.entities[index].posX - 18, state.entities[index].posY + 1);
					drawer.drawCentered(((blink ? 1 : 0) != 0 ? 65 : 174), state.entities[index].posX + 46, state.entities[index].posY + 1, 1);
	
					drawer.drawImage(((blink ? 1 : 0) != 0 ? 66 : 175), state.entities[index].posX - 5, state.entities[index].posY + 11);
					drawer.drawCentered(((blink ? 1 : 0) != 0 ? 66 : 175), state.entities[index].posX + 41, state.entities[index].posY + 11, 1);
	
					drawer.drawImage(((state.frame % 2 == 0) ? 178 : 179), state.entities[index].posX - 5 + 6, state.entities[index].posY + 11 + 30);
					drawer.drawImage(((state.frame % 2 == 0) ? 178 : 179), state.entities[index].posX + 41 + 2, state.entities[index].posY + 11 + 30);
	
				} else if (state.entities[index].state == 4) {
					if (state.scrollY + 0 - state.entities[index].spawnTick < 9) {
						drawer.drawImage(((blink = state.frame - state.entities[index].patterns[1][5] < 5 && state.frame % 2 == 0) ? 1 : 0) != 0 ? 65 : 174, state.entities[index].posX - 18 - (state.scrollY + 0 - state.entities[index].spawnTick), state.entities[index].posY + 1);
						drawer.drawCentered(((blink = state.frame - state.entities[index].patterns[2][5] < 5 && state.frame % 2 == 0) ? 1 : 0) != 0 ? 65 : 174, state.entities[index].posX + 46 + (state.scrollY + 0 - state.entities[index].spawnTick), state.entities[index].posY + 1, 1);
						drawer.drawImage(((blink = state.frame - state.entities[index].patterns[0][5] < 5 && state.frame % 2 == 0) ? 1 : 0) != 0 ? 66 : 175, state.entities[index].posX - 5 - (state.scrollY + 0 - state.entities[index].spawnTick), state.entities[index].posY + 11);
						drawer.drawCentered(((blink) ? 1 : 0) != 0 ? 66 : 175, state.entities[index].posX + 41 + (state.scrollY + 0 - state.entities[index].spawnTick), state.entities[index].posY + 11, 1);
	
					} else {
						if (state.scrollY + 0 - state.entities[index].spawnTick < 19) {
							drawer.drawImage(((blink = state.frame - state.entities[index].patterns[1][5] < 5 && state.frame % 2 == 0) ? 1 : 0) != 0 ? 65 : 174, state.entities[index].posX - 18
									- 8
									- 1
									- (state.scrollY + 0 - state.entities[index].spawnTick - 9)
									* 2, state.entities[index].posY + 1
									+ (state.scrollY + 0 - state.entities[index].spawnTick - 9)
									* 2 - 1);
							drawer.drawCentered(((blink = state.frame - state.entities[index].patterns[2][5] < 5 && state.frame % 2 == 0) ? 1 : 0) != 0 ? 65 : 174, state.entities[index].posX + 46
									+ 8
									+ 1
									+ (state.scrollY + 0 - state.entities[index].spawnTick - 9)
									* 2, state.entities[index].posY + 1
									+ (state.scrollY + 0 - state.entities[index].spawnTick - 9)
									* 2 - 1, 1);
						} else if (state.scrollY + 0 - state.entities[index].spawnTick < 21) {
							drawer.drawImage(((blink = state.frame - state.entities[index].patterns[1][5] < 5 && state.frame % 2 == 0) ? 1 : 0) != 0 ? 65 : 174, state.entities[index].posX - 18
									- 8
									- 21, state.entities[index].posY + 1
									+ 19
									+ 4
									- (state.scrollY + 0 - state.entities[index].spawnTick - 19)
									* 2);
	
							drawer.drawImage(((state.frame % 2 == 0) ? 176 : 177), state.entities[index].posX - 18
									- 8
									- 21
									+ 16 + (state.frame % 2 == 0 ? 1 : 0), state.entities[index].posY + 1
									+ 19
									+ 4
									- (state.scrollY + 0 - state.entities[index].spawnTick - 19)
									* 2
									+ 36);
	
							drawer.drawCentered(((blink = state.frame - state.entities[index].patterns[2][5] < 5 && state.frame % 2 == 0) ? 1 : 0) != 0 ? 65 : 174, state.entities[index].posX + 46
									+ 8
									+ 21, state.entities[index].posY + 1
									+ 19
									+ 4
									- (state.scrollY + 0 - state.entities[index].spawnTick - 19)
									* 2, 1);
	
							drawer.drawCentered(((state.frame % 2 == 0) ? 176 : 177), state.entities[index].posX + 46
									+ 8
									+ 21
									+ 1, state.entities[index].posY + 1
									+ 19
									+ 4
									- (state.scrollY + 0 - state.entities[index].spawnTick - 19)
									* 2
									+ 36, 1);
						} else {
							drawer.drawImage(((blink = state.frame - state.entities[index].patterns[1][5] < 5 && state.frame % 2 == 0) ? 1 : 0) != 0 ? 65 : 174, state.entities[index].posX - 18
									- 8
									- 21, state.entities[index].posY + 1
									+ 19);
	
							drawer.drawImage(((state.frame % 2 == 0) ? 176 : 177), state.entities[index].posX - 18
									- 8
									- 21
									+ 16 + (state.frame % 2 == 0 ? 1 : 0), state.entities[index].posY + 1
									+ 19
									+ 36);
	
							drawer.drawCentered(((blink = state.frame - state.entities[index].patterns[2][5] < 5 && state.frame % 2 == 0) ? 1 : 0) != 0 ? 65 : 174, state.entities[index].posX + 46
									+ 8
									+ 21, state.entities[index].posY + 1
									+ 19, 1);
							drawer.drawCentered(((state.frame % 2 == 0) ? 176 : 177), state.entities[index].posX + 46
									+ 8
									+ 21
									+ 1, state.entities[index].posY + 1
									+ 19
									+ 36, 1);
						}
						drawer.drawImage(((blink = state.frame - state.entities[index].patterns[0][5] < 5 && state.frame % 2 == 0) ? 1 : 0) != 0 ? 66 : 175, state.entities[index].posX - 13, state.entities[index].posY + 11);
						drawer.drawCentered(((blink) ? 1 : 0) != 0 ? 66 : 175, state.entities[index].posX + 49, state.entities[index].posY + 11, 1);
						if (state.scrollY + 0 - state.entities[index].spawnTick < 19) {
							drawer.drawImage(((state.frame % 2 == 0) ? 178 : 179), state.entities[index].posX - 13 + 6, state.entities[index].posY + 11 + 30);
							drawer.drawImage(((state.frame % 2 == 0) ? 178 : 179), state.entities[index].posX + 49 + 2, state.entities[index].posY + 11 + 30);
						} else {
							drawer.drawImage(((state.frame % 2 == 0) ? 180 : 181), state.entities[index].posX - 13 + 6, state.entities[index].posY + 11 + 30);
							drawer.drawImage(((state.frame % 2 == 0) ? 180 : 181), state.entities[index].posX + 49 + 2, state.entities[index].posY + 11 + 30);
						}
					}
				} else if (state.entities[index].state == 6) {
					if (state.scrollY + 0 - state.entities[index].spawnTick < 15) {
						if (state.entities[index].patterns[1][4] > 0) {
							drawer.drawImage(((blink = state.frame - state.entities[index].patterns[1][5] < 5 && state.frame % 2 == 0) ? 1 : 0) != 0 ? 65 : 174, state.entities[index].posX - 18
									- 8
									- 21, state.entities[index].posY + 1
									+ 19);
	
							drawer.drawImage(((state.frame % 2 == 0) ? 176 : 177), state.entities[index].posX - 18
									- 8
									- 21
									+ 16 + (state.frame % 2 == 0 ? 1 : 0), state.entities[index].posY + 1
									+ 19
									+ 36);
						}
						if (state.entities[index].patterns[2][4] > 0) {
							drawer.drawCentered(((blink = state.frame - state.entities[index].patterns[2][5] < 5 && state.frame % 2 == 0) ? 1 : 0) != 0 ? 65 : 174, state.entities[index].posX + 46
									+ 8
									+ 21, state.entities[index].posY + 1
									+ 19, 1);
							drawer.drawCentered(((state.frame % 2 == 0) ? 176 : 177), state.entities[index].posX + 46
									+ 8
									+ 21
									+ 1, state.entities[index].posY + 1
									+ 19
									+ 36, 1);
						}
					} else {
						if (state.entities[index].patterns[1][4] > 0) {
							drawer.drawImage(((blink = state.frame - state.entities[index].patterns[1][5] < 5 && state.frame % 2 == 0) ? 1 : 0) != 0 ? 65 : 174, state.entities[index].posX - 18
									- 8
									- 21
									- (state.scrollY + 0 - state.entities[index].spawnTick - 15) / 2, state.entities[index].posY + 1
									+ 19
									+ (state.scrollY + 0 - state.entities[index].spawnTick - 15)
									* 6);
	
							drawer.drawImage(((state.frame % 2 == 0) ? 176 : 177), state.entities[index].posX - 18
									- 8
									- 21
									- (state.scrollY + 0 - state.entities[index].spawnTick - 15)
									/ 2 + 16 + (state.frame % 2 == 0 ? 1 : 0), state.entities[index].posY + 1
									+ 19
									+ (state.scrollY + 0 - state.entities[index].spawnTick - 15)
									* 6
									+ 36);
						}
						if (state.entities[index].patterns[2][4] > 0) {
							drawer.drawCentered(((blink = state.frame - state.entities[index].patterns[2][5] < 5 && state.frame % 2 == 0) ? 1 : 0) != 0 ? 65 : 174, state.entities[index].posX + 46
									+ 8
									+ 21
									+ (state.scrollY + 0 - state.entities[index].spawnTick - 15)
									/ 2, state.entities[index].posY + 1
									+ 19
									+ (state.scrollY + 0 - state.entities[index].spawnTick - 15)
									* 6, 1);
	
							drawer.drawCentered(((state.frame % 2 == 0) ? 176 : 177), state.entities[index].posX + 46
									+ 8
									+ 21
									+ (state.scrollY + 0 - state.entities[index].spawnTick - 15)
									/ 2 + 1, state.entities[index].posY + 1
									+ 19
									+ (state.scrollY + 0 - state.entities[index].spawnTick - 15)
									* 6
									+ 36, 1);
						}
					}
					drawer.drawImage(((blink = state.frame - state.entities[index].patterns[0][5] < 5 && state.frame % 2 == 0) ? 1 : 0) != 0 ? 66 : 175, state.entities[index].posX - 13, state.entities[index].posY + 11);
					drawer.drawCentered(((blink) ? 1 : 0) != 0 ? 66 : 175, state.entities[index].posX + 49, state.entities[index].posY + 11, 1);
	
					drawer.drawImage(((state.frame % 2 == 0) ? 180 : 181), state.entities[index].posX - 13 + 6, state.entities[index].posY + 11 + 30);
					drawer.drawImage(((state.frame % 2 == 0) ? 180 : 181), state.entities[index].posX + 49 + 2, state.entities[index].posY + 11 + 30);
				} else if (state.entities[index].state == 7) {
					if (state.entities[index].patterns[1][4] > 0) {
						drawer.drawImage(((blink = state.frame - state.entities[index].patterns[1][5] < 5 && state.frame % 2 == 0) ? 1 : 0) != 0 ? 65 : 174, state.entities[index].patterns[3][5] - 18
								- 8
								- 21
								- 10, state.entities[index].posY + 1
								+ 19
								+ 120);
	
						drawer.drawImage(((state.frame % 2 == 0) ? 176 : 177), state.entities[index].patterns[3][5] - 18
								- 8
								- 21
								- 10
								+ 16 + (state.frame % 2 == 0 ? 1 : 0), state.entities[index].posY + 1
								+ 19
								+ 120
								+ 36);
					}
					if (state.entities[index].patterns[2][4] > 0) {
						drawer.drawCentered(((blink = state.frame - state.entities[index].patterns[2][5] < 5 && state.frame % 2 == 0) ? 1 : 0) != 0 ? 65 : 174, state.entities[index].patterns[3][5] + 46
								+ 8
								+ 21
								+ 10, state.entities[index].posY + 1
								+ 19
								+ 120, 1);
	
						drawer.drawCentered(((state.frame % 2 == 0) ? 176 : 177), state.entities[index].patterns[3][5] + 46
								+ 8
								+ 21
								+ 10
								+ 1, state.entities[index].posY + 1
								+ 19
								+ 120
								+ 36, 1);
					}
					drawer.drawImage(((blink = state.frame - state.entities[index].patterns[0][5] < 5 && state.frame % 2 == 0) ? 1 : 0) != 0 ? 66 : 175, state.entities[index].posX - 13, state.entities[index].posY + 11);
					drawer.drawCentered(((blink) ? 1 : 0) != 0 ? 66 : 175, state.entities[index].posX + 49, state.entities[index].posY + 11, 1);
					drawer.drawImage(((state.frame % 2 == 0) ? 180 : 181), state.entities[index].posX - 13 + 6, state.entities[index].posY + 11 + 30);
					drawer.drawImage(((state.frame % 2 == 0) ? 180 : 181), state.entities[index].posX + 49 + 2, state.entities[index].posY + 11 + 30);
				} else if (state.entities[index].state == 8) {
					if (state.scrollY + 0 - state.entities[index].spawnTick > 10) {
						if (state.entities[index].patterns[1][4] > 0) {
							drawer.drawImage(((blink = state.frame - state.entities[index].patterns[1][5] < 5 && state.frame % 2 == 0) ? 1 : 0) != 0 ? 65 : 174, state.entities[index].patterns[3][5] - 18
									- 8
									- 21
									- 10
									+ (state.scrollY + 0 - state.entities[index].spawnTick - 10) / 2, state.entities[index].posY + 1
									+ 19
									+ 120
									- (state.scrollY + 0 - state.entities[index].spawnTick - 10)
									* 6);
	
							drawer.drawImage(((state.frame % 2 == 0) ? 176 : 177), state.entities[index].patterns[3][5] - 18
									- 8
									- 21
									- 10
									+ (state.scrollY + 0 - state.entities[index].spawnTick - 10)
									/ 2 + 16 + (state.frame % 2 == 0 ? 1 : 0), state.entities[index].posY + 1
									+ 19
									+ 120
									- (state.scrollY + 0 - state.entities[index].spawnTick - 10)
									* 6
									+ 36);
						}
						if (state.entities[index].patterns[2][4] > 0) {
							drawer.drawCentered(((blink = state.frame - state.entities[index].patterns[2][5] < 5 && state.frame % 2 == 0) ? 1 : 0) != 0 ? 65 : 174, state.entities[index].patterns[3][5] + 46
									+ 8
									+ 21
									+ 10
									- (state.scrollY + 0 - state.entities[index].spawnTick - 10)
									/ 2, state.entities[index].posY + 1
									+ 19
									+ 120
									- (state.scrollY + 0 - state.entities[index].spawnTick - 10)
									* 6, 1);
	
							drawer.drawCentered(((state.frame % 2 == 0) ? 176 : 177), state.entities[index].patterns[3][5] + 46
									+ 8
									+ 21
									+ 10
									- (state.scrollY + 0 - state.entities[index].spawnTick - 10)
									/ 2 + 1, state.entities[index].posY + 1
									+ 19
									+ 120
									- (state.scrollY + 0 - state.entities[index].spawnTick - 10)
									* 6
									+ 36, 1);
						}
					} else {
						if (state.entities[index].patterns[1][4] > 0) {
							drawer.drawImage(((blink = state.frame - state.entities[index].patterns[1][5] < 5 && state.frame % 2 == 0) ? 1 : 0) != 0 ? 65 : 174, state.entities[index].patterns[3][5] - 18
									- 8
									- 21
									- 10, state.entities[index].posY + 1
									+ 19
									+ 120);
	
							drawer.drawImage(((state.frame % 2 == 0) ? 176 : 177), state.entities[index].patterns[3][5] - 18
									- 8
									- 21
									- 10
									+ 16 + (state.frame % 2 == 0 ? 1 : 0), state.entities[index].posY + 1
									+ 19
									+ 120
									+ 36);
						}
						if (state.entities[index].patterns[2][4] > 0) {
							drawer.drawCentered(((blink = state.frame - state.entities[index].patterns[2][5] < 5 && state.frame % 2 == 0) ? 1 : 0) != 0 ? 65 : 174, state.entities[index].patterns[3][5] + 46
									+ 8
									+ 21
									+ 10, state.entities[index].posY + 1
									+ 19
									+ 120, 1);
	
							drawer.drawCentered(((state.frame % 2 == 0) ? 176 : 177), state.entities[index].patterns[3][5] + 46
									+ 8
									+ 21
									+ 10
									+ 1, state.entities[index].posY + 1
									+ 19
									+ 120
									+ 36, 1);
						}
					}
					drawer.drawImage(((blink = state.frame - state.entities[index].patterns[0][5] < 5 && state.frame % 2 == 0) ? 1 : 0) != 0 ? 66 : 175, state.entities[index].posX - 13, state.entities[index].posY + 11);
					drawer.drawCentered(((blink) ? 1 : 0) != 0 ? 66 : 175, state.entities[index].posX + 49, state.entities[index].posY + 11, 1);
					drawer.drawImage(((state.frame % 2 == 0) ? 180 : 181), state.entities[index].posX - 13 + 6, state.entities[index].posY + 11 + 30);
					drawer.drawImage(((state.frame % 2 == 0) ? 180 : 181), state.entities[index].posX + 49 + 2, state.entities[index].posY + 11 + 30);
				} else {
					if (state.entities[index].patterns[1][4] > 0) {
						drawer.drawImage(((blink = state.frame - state.entities[index].patterns[1][5] < 5 && state.frame % 2 == 0) ? 1 : 0) != 0 ? 65 : 174, state.entities[index].posX - 18
								- 8
								- 21, state.entities[index].posY + 1
								+ 19);
	
						drawer.drawImage(((state.frame % 2 == 0) ? 176 : 177), state.entities[index].posX - 18
								- 8
								- 21
								+ 16 + (state.frame % 2 == 0 ? 1 : 0), state.entities[index].posY + 1
								+ 19
								+ 36);
					}
					if (state.entities[index].patterns[2][4] > 0) {
						drawer.drawCentered(((blink = state.frame - state.entities[index].patterns[2][5] < 5 && state.frame % 2 == 0) ? 1 : 0) != 0 ? 65 : 174, state.entities[index].posX + 46
								+ 8
								+ 21, state.entities[index].posY + 1
								+ 19, 1);
						drawer.drawCentered(((state.frame % 2 == 0) ? 176 : 177), state.entities[index].posX + 46
								+ 8
								+ 21
								+ 1, state.entities[index].posY + 1
								+ 19
								+ 36, 1);
					}
					drawer.drawImage(((blink = state.frame - state.entities[index].patterns[0][5] < 5 && state.frame % 2 == 0) ? 1 : 0) != 0 ? 66 : 175, state.entities[index].posX - 13, state.entities[index].posY + 11);
					drawer.drawCentered(((blink) ? 1 : 0) != 0 ? 66 : 175, state.entities[index].posX + 49, state.entities[index].posY + 11, 1);
	
					drawer.drawImage(((state.frame % 2 == 0) ? 180 : 181), state.entities[index].posX - 13 + 6, state.entities[index].posY + 11 + 30);
					drawer.drawImage(((state.frame % 2 == 0) ? 180 : 181), state.entities[index].posX + 49 + 2, state.entities[index].posY + 11 + 30);
				}
	
				// falling debris and sparks of destroyed parts
				if (state.entities[index].patterns.length == 4) {
					if (state.entities[index].patterns[1][4] <= 0 && state.frame - state.entities[index].patterns[1][5] < 60) {
						if (state.frame % 2 == 0) drawer.drawImage(174, state.entities[index].posX + state.entities[index].patterns[1][0], state.entities[index].posY
								+ state.entities[index].patterns[1][1] + (state.frame - state.entities[index].patterns[1][5]) * 3);
						int wi = 2 + BaseScreen.randomInt(bounceA.length - 3);
						drawer.drawClipped(121, state.entities[index].posX + state.entities[index].patterns[1][0] - 10 + BaseScreen.randomInt(20), state.entities[index].posY
								+ state.entities[index].patterns[1][1] + (state.frame - state.entities[index].patterns[1][5]) * 3 - 10
								+ BaseScreen.randomInt(40), spriteWidths[wi], spriteHeights[wi], bounceA[wi], 0);
	
					}
	
					if (state.entities[index].patterns[2][4] <= 0 && state.frame - state.entities[index].patterns[2][5] < 60) {
						if (state.frame % 2 == 0) drawer.drawCentered(174, state.entities[index].posX + state.entities[index].patterns[2][0], state.entities[index].posY
								+ state.entities[index].patterns[2][1] + (state.frame - state.entities[index].patterns[2][5]) * 3, 1);
						int wi = 2 + BaseScreen.randomInt(bounceA.length - 3);
						drawer.drawClipped(121, state.entities[index].posX + state.entities[index].patterns[2][0] - 10 + BaseScreen.randomInt(20), state.entities[index].posY
								+ state.entities[index].patterns[2][1] + (state.frame - state.entities[index].patterns[2][5]) * 3 - 10
								+ BaseScreen.randomInt(40), spriteWidths[wi], spriteHeights[wi], bounceA[wi], 0);
	
					}
				}
				break;
	
			// ●大砲要塞 big cannon fort
			case 17: {
				drawer.drawImage(182, state.entities[index].posX - 47, state.entities[index].posY - 0);
	
				int mien = (state.frame % 2 == 0 ? 29 : 30);
	
				if (state.entities[index].state < 6) {
					drawer.drawImage(state.entities[index].patterns[0][4] <= 0 ? mien : (state.frame - state.entities[index].patterns[0][5] < 5 && state.frame % 2 == 0 ? 52 : 26), state.entities[index].posX - 37, state.entities[index].posY + 40);
					drawer.drawImage(state.entities[index].patterns[1][4] <= 0 ? mien : (state.frame - state.entities[index].patterns[1][5] < 5 && state.frame % 2 == 0 ? 52 : 26), state.entities[index].posX + 1, state.entities[index].posY + 40);
					drawer.drawImage(state.entities[index].patterns[2][4] <= 0 ? mien : (state.frame - state.entities[index].patterns[2][5] < 5 && state.frame % 2 == 0 ? 52 : 26), state.entities[index].posX + 56, state.entities[index].posY + 40);
					drawer.drawImage(
							state.entities[index].patterns[3][4] <= 0 ? mien : (state.frame - state.entities[index].patterns[3][5] < 5 && state.frame % 2 == 0 ? 52 : 26), state.entities[index].posX + 94, state.entities[index].posY + 40);
				} else {
					if (state.frame - state.entities[index].patterns[0][5] < 5 && state.frame % 2 == 0) drawer.drawImage(67, state.entities[index].posX - 47 + 47, state.entities[index].posY - 0);
					drawer.drawImage(mien, state.entities[index].posX - 37, state.entities[index].posY + 40);
					drawer.drawImage(mien, state.entities[index].posX + 1, state.entities[index].posY + 40);
					drawer.drawImage(mien, state.entities[index].posX + 56, state.entities[index].posY + 40);
					drawer.drawImage(mien, state.entities[index].posX + 94, state.entities[index].posY + 40);
				}
				{
					int x = state.entities[index].posX - 47;
					int y = state.entities[index].posY;
					int shift = 149;
					if (state.frame % 2 == 0) {
						drawer.drawClipped(shift, x - 2 + 1, y + 57, 7, 2, 0, 0);
						drawer.drawClipped(shift, x - 2 + 1 + 41, y + 57 + 2, 7, 2, 0, 0);
						drawer.drawClipped(shift, x - 2 + 1 + 54, y + 57 + 5, 7, 2, 0, 0);
						drawer.drawClipped(shift, x - 2 + 1 + 101, y + 57 + 5, 7, 2, 0, 0);
						drawer.drawClipped(shift, x - 2 + 1 + 114, y + 57 + 2, 7, 2, 0, 0);
						drawer.drawClipped(shift, x - 2 + 1 + 155, y + 57, 7, 2, 0, 0);
					} else {
						drawer.drawClipped(shift, x - 2, y + 57, 9, 2, 0, -2);
						drawer.drawClipped(shift, x - 2 + 41, y + 57 + 2, 9, 2, 0, -2);
						drawer.drawClipped(shift, x - 2 + 54, y + 57 + 5, 9, 2, 0, -2);
						drawer.drawClipped(shift, x - 2 + 101, y + 57 + 5, 9, 2, 0, -2);
						drawer.drawClipped(shift, x - 2 + 114, y + 57 + 2, 9, 2, 0, -2);
						drawer.drawClipped(shift, x - 2 + 155, y + 57, 9, 2, 0, -2);
					}
				}
				// 戦闘終了時メッセージ
				if (state.entities[index].state == 7) {
					drawer.resetClip();
					drawer.drawImage(188, (state.screenWidth - 88) >> 1, state.screenHeight - (state.scrollY + 0 - state.entities[index].spawnTick) * 18);
				}
			}
				break;
	
			// ●飛べないドラゴン undone dragon
			case 18:
				int mihane = state.frame % 2 == 0 ? 29 : 30;
	
				switch (state.entities[index].state) {
				case 0:
					if (state.scrollY + 0 - state.entities[index].spawnTick < 16) {
						drawer.drawImage(190, state.entities[index].posX + 60, state.entities[index].posY + 83);
						drawer.drawImage(191, state.entities[index].posX + 115, state.entities[index].posY + 29);
						drawer.drawImage(192, state.entities[index].posX - 30, state.entities[index].posY + 29);
						drawer.drawImage(189, state.entities[index].posX + 0, state.entities[index].posY + 0);
			
						drawer.drawImage(193, state.entities[index].posX + 18, state.entities[index].posY + 64);
						drawer.drawImage(193, state.entities[index].posX + 116, state.entities[index].posY + 64);
			
						drawer.drawImage((state.frame % 2 == 0 ? 194 : 195), state.entities[index].posX + 18 + (state.frame % 2 == 0 ? 3 : -3), state.entities[index].posY + 64 + 18);
						drawer.drawImage((state.frame % 2 == 0 ? 194 : 195), state.entities[index].posX + 116 + (state.frame % 2 == 0 ? 3 : -3), state.entities[index].posY + 64 + 18);
					} else {
						if (state.scrollY + 0 - state.entities[index].spawnTick < 24) {
							drawer.drawImage(190, state.entities[index].posX + 60, state.entities[index].posY + 83);
							drawer.drawImage(191, state.entities[index].posX + 115, state.entities[index].posY + 29);
							drawer.drawImage(192, state.entities[index].posX - 30, state.entities[index].posY + 29);
						} else if (state.scrollY + 0 - state.entities[index].spawnTick < 27) {
							drawer.drawImage(190, state.entities[index].posX + 60, state.entities[index].posY + 83 + (state.scrollY + 0 - state.entities[index].spawnTick - 24) * 3);
							drawer.drawImage(191, state.entities[index].posX + 115 + (state.scrollY + 0 - state.entities[index].spawnTick - 24) * 3, state.entities[index].posY + 29);
							drawer.drawImage(192, state.entities[index].posX - 30 - (state.scrollY + 0 - state.entities[index].spawnTick - 24) * 3, state.entities[index].posY + 29);
						} else {
							drawer.drawImage(190, state.entities[index].posX + 60, state.entities[index].posY + 93);
							drawer.drawImage(191, state.entities[index].posX + 124, state.entities[index].posY + 29);
							drawer.drawImage(192, state.entities[index].posX - 39, state.entities[index].posY + 29);
						}
						drawer.drawImage(189, state.entities[index].posX + 0, state.entities[index].posY + 0);
						drawer.drawImage(193, state.entities[index].posX + 18 - (state.scrollY + 0 - state.entities[index].spawnTick - 16) * 2, state.entities[index].posY + 64
								- (state.scrollY + 0 - state.entities[index].spawnTick - 16) * 11);
						drawer.drawImage(193, state.entities[index].posX + 116 + (state.scrollY + 0 - state.entities[index].spawnTick - 16) * 2, state.entities[index].posY + 64
								- (state.scrollY + 0 - state.entities[index].spawnTick - 16) * 11);
			
						drawer.drawImage((state.frame % 2 == 0 ? 194 : 195), state.entities[index].posX + 18
								- (state.scrollY + 0 - state.entities[index].spawnTick - 16) * 2 + (state.frame % 2 == 0 ? 3 : -3), state.entities[index].posY + 64 + 18
								- (state.scrollY + 0 - state.entities[index].spawnTick - 16) * 11);
			
						drawer.drawImage((state.frame % 2 == 0 ? 194 : 195), state.entities[index].posX + 116
								+ (state.scrollY + 0 - state.entities[index].spawnTick - 16)
								* 2 + (state.frame % 2 == 0 ? 3 : -3), state.entities[index].posY + 64 + 18
								- (state.scrollY + 0 - state.entities[index].spawnTick - 16)
								* 11);
			
						if (state.scrollY + 0 - state.entities[index].spawnTick == 27) {
							drawer.drawImage(196, state.entities[index].posX + 68, state.entities[index].posY + 0 + 35);
						} else if (state.scrollY + 0 - state.entities[index].spawnTick == 28) {
							drawer.drawImage(197, state.entities[index].posX + 68, state.entities[index].posY + 0 + 35);
						} else if (state.scrollY + 0 - state.entities[index].spawnTick > 28) {
							drawer.drawImage(198, state.entities[index].posX + 65, state.entities[index].posY + 0 + 32);
						}
					}
					drawer.drawImage(26, state.entities[index].posX + 3, state.entities[index].posY + 62);
					drawer.drawImage(26, state.entities[index].posX + 133, state.entities[index].posY + 62);
					break;
				case 1:
				case 2:
					drawer.drawImage(190, state.entities[index].posX + 60, state.entities[index].posY + 93);
					drawer.drawImage(191, state.entities[index].posX + 124, state.entities[index].posY + 29);
					drawer.drawImage(192, state.entities[index].posX - 39, state.entities[index].posY + 29);
					drawer.drawImage(189, state.entities[index].posX, state.entities[index].posY);
					switch (state.entities[index].state) {
					case 1:
						if (((state.scrollY + 0 - state.entities[index].spawnTick - 1) / 21) % 2 == 0) {
							drawer.drawImage(198, state.entities[index].posX + 65, state.entities[index].posY + 0 + 32);
						} else {
							drawer.drawImage(199, state.entities[index].posX + 66, state.entities[index].posY + 0 + 34);
						}
						break;
					case 2:
						if (state.scrollY + 0 - state.entities[index].spawnTick < 27) {
							drawer.drawImage(198, state.entities[index].posX + 65, state.entities[index].posY + 0 + 32);
						} else {
							drawer.drawImage(199, state.entities[index].posX + 66, state.entities[index].posY + 0 + 34);
						}
						break;
					}
					drawer.drawImage((state.entities[index].patterns[0][4] <= 0 ? mihane : (state.frame - state.entities[index].patterns[0][5] < 5 && state.frame % 2 == 0 ? 52 : 26)), state.entities[index].posX + 3, state.entities[index].posY + 62);
					drawer.drawImage((state.entities[index].patterns[1][4] <= 0 ? mihane : (state.frame - state.entities[index].patterns[1][5] < 5 && state.frame % 2 == 0 ? 52 : 26)), state.entities[index].posX + 133, state.entities[index].posY + 62);
					break;
				case 3:
				case 4:
					drawer.drawImage(190, state.entities[index].posX + 60, state.entities[index].posY + 93);
					drawer.drawImage(191, state.entities[index].posX + 124, state.entities[index].posY + 29);
					drawer.drawImage(192, state.entities[index].posX - 39, state.entities[index].posY + 29);
					drawer.drawImage(189, state.entities[index].posX, state.entities[index].posY);
	
					if (((state.scrollY + 0 - state.entities[index].spawnTick) / 4) % 2 == 0) {
						drawer.drawImage(198, state.entities[index].posX + 65, state.entities[index].posY + 0 + 32);
					} else {
						drawer.drawImage(199, state.entities[index].posX + 66, state.entities[index].posY + 0 + 34);
					}
					if (state.frame - state.entities[index].patterns[0][5] < 5 && state.frame % 2 == 0) {
						drawer.drawImage(68, state.entities[index].posX + 60, state.entities[index].posY - 0);
						if (((state.scrollY + 0 - state.entities[index].spawnTick) / 4) % 2 == 0) {
							drawer.drawImage(69, state.entities[index].posX + 65, state.entities[index].posY + 0 + 32);
						} else {
							drawer.drawImage(70, state.entities[index].posX + 66, state.entities[index].posY + 0 + 34);
						}
					}
					drawer.drawImage(mihane, state.entities[index].posX + 3, state.entities[index].posY + 62);
					drawer.drawImage(mihane, state.entities[index].posX + 133, state.entities[index].posY + 62);
					break;
				default:
					{
						if (state.frame - state.entities[index].patterns[0][5] < 5 && state.frame % 2 == 0) {
						} else {
							drawer.drawImage(190, state.entities[index].posX + 60, state.entities[index].posY + 93);
							drawer.drawImage(191, state.entities[index].posX + 124, state.entities[index].posY + 29);
						
							drawer.drawImage(192, state.entities[index].posX - 39, state.entities[index].posY + 29);
							drawer.drawImage(189, state.entities[index].posX + 0, state.entities[index].posY + 0);
						}
					}
					break;
				}
				break;
	
			// ガイコツのドレイク
			case 20:
				switch (state.entities[index].state) {
				case 0:
					if (state.scrollY + 0 - state.entities[index].spawnTick < 16) {
						drawer.drawImage(160, state.entities[index].posX - 3, state.entities[index].posY + 31 + state.frame % 2 * 2);
						drawer.drawCentered(160, state.entities[index].posX + 32, state.entities[index].posY + 31 + state.frame % 2 * 2, 1);
					} else if (state.scrollY + 0 - state.entities[index].spawnTick < 17) {
						drawer.drawImage(159, state.entities[index].posX - 30, state.entities[index].posY + 31 + state.frame % 2 * 2);
						drawer.drawCentered(159, state.entities[index].posX + 32, state.entities[index].posY + 31 + state.frame % 2 * 2, 1);
					} else {
						drawer.drawImage(158, state.entities[index].posX - 63, state.entities[index].posY + 31 + state.frame % 2 * 2);
						drawer.drawCentered(158, state.entities[index].posX + 33, state.entities[index].posY + 31 + state.frame % 2 * 2, 1);
					}
					break;
				default:
					drawer.drawImage(158, state.entities[index].posX - 63, state.entities[index].posY + 31 + state.frame % 2 * 2);
					drawer.drawCentered(158, state.entities[index].posX + 33, state.entities[index].posY + 31 + state.frame % 2 * 2, 1);
					break;
				}
	
				if (state.frame - state.entities[index].patterns[0][5] < 5 && state.frame % 2 == 0) {
					drawer.drawImage(61, state.entities[index].posX + 0, state.entities[index].posY + state.frame % 2 * 2);
					drawer.drawImage(62, state.entities[index].posX + 5, state.entities[index].posY + 31 + state.frame % 2 * 2);
					drawer.drawCentered(62, state.entities[index].posX + 42, state.entities[index].posY + 31 + state.frame % 2 * 2, 1);
				} else {
					drawer.drawImage(154, state.entities[index].posX + 0, state.entities[index].posY + state.frame % 2 * 2);
					drawer.drawImage(157, state.entities[index].posX + 5, state.entities[index].posY + 31 + state.frame % 2 * 2);
					drawer.drawCentered(157, state.entities[index].posX + 42, state.entities[index].posY + 31 + state.frame % 2 * 2, 1);
				}
	
				drawer.drawImage((state.frame % 2 == 0 ? 155 : 156), state.entities[index].posX + 20 + state.frame % 2, state.entities[index].posY + 55 + state.frame % 2 * 2);
				drawer.drawImage((state.frame % 2 == 0 ? 155 : 156), state.entities[index].posX + 28 + state.frame % 2, state.entities[index].posY + 55 + state.frame % 2 * 2);
	
				break;
	
			// ●yin wing、yangwing
			case 21:
			case 22:
				if (state.entities[index].type == 21) {
					drawer.drawCentered((state.frame % 2 == 0 ? 167 : 168), state.entities[index].posX - 41 + 99, state.entities[index].posY - 0 + 59, 1);
					drawer.drawImage((state.frame % 2 == 0 ? 167 : 168), state.entities[index].posX - 41 + 40, state.entities[index].posY - 0 + 59);
				} else {
					drawer.drawCentered((state.scrollY % 2 == 0 ? 171 : 172), state.entities[index].posX - 41 + 106, state.entities[index].posY - 0 + 84, 1);
					drawer.drawImage((state.scrollY % 2 == 0 ? 171 : 172), state.entities[index].posX - 41 + 41, state.entities[index].posY - 0 + 84);
				}
				drawer.drawImage(170, state.entities[index].posX - 41 + 103, state.entities[index].posY - 0 + 2 + state.frame % 2 * 2);
				drawer.drawImage(169, state.entities[index].posX - 41 + 27, state.entities[index].posY - 0 + 2 + state.frame % 2 * 2);
	
				drawer.drawImage(164, state.entities[index].posX - 41 + 12, state.entities[index].posY - 0 + 36 + state.frame % 2);
	
				if (state.entities[index].type == 21) {
					if (state.entities[index].state == 2 && state.scrollY + 0 - state.entities[index].spawnTick > 10) {
						if (state.scrollY + 0 - state.entities[index].spawnTick > 20) {
							drawer.drawImage(166, state.entities[index].posX - 41 + 126, state.entities[index].posY - 0 + 5 + state.frame % 2 * 2);
						} else {
							drawer.drawImage(166, state.entities[index].posX - 41 + 126, state.entities[index].posY - 0 + 15
									- (state.scrollY + 0 - state.entities[index].spawnTick - 10)
									+ state.frame % 2);
						}
					} else if (state.entities[index].state == 3 && state.scrollY + 0 - state.entities[index].spawnTick < 5) {
						drawer.drawImage(166, state.entities[index].posX - 41 + 126, state.entities[index].posY - 0 + 5
								+ (state.scrollY + 0 - state.entities[index].spawnTick)
								* 2 + state.frame % 2);
					} else {
						drawer.drawImage(166, state.entities[index].posX - 41 + 126, state.entities[index].posY - 0 + 15 + state.frame % 2);
					}
				} else {
					if ((state.entities[index].state == 1 || state.entities[index].state == 4) && state.scrollY + 0 - state.entities[index].spawnTick > 9) {
						if (state.scrollY + 0 - state.entities[index].spawnTick > 19) {
							drawer.drawImage(166, state.entities[index].posX - 41 + 126, state.entities[index].posY - 0 + 5 + state.frame % 2 * 2);
						} else {
							drawer.drawImage(166, state.entities[index].posX - 41 + 126, state.entities[index].posY - 0 + 15
									- (state.scrollY + 0 - state.entities[index].spawnTick - 9)
									+ state.frame % 2);
						}
					} else if ((state.entities[index].state == 2 || state.entities[index].state == 5) && state.scrollY + 0 - state.entities[index].spawnTick > 0 && state.scrollY + 0 - state.entities[index].spawnTick < 6) {
						drawer.drawImage(166, state.entities[index].posX - 41 + 126, state.entities[index].posY - 0 + 5
								+ (state.scrollY + 0 - state.entities[index].spawnTick - 1)
								* 2 + state.frame % 2);
					} else {
						drawer.drawImage(166, state.entities[index].posX - 41 + 126, state.entities[index].posY - 0 + 15 + state.frame % 2);
					}
				}
				drawer.drawImage(165, state.entities[index].posX - 41 + 117, state.entities[index].posY - 0 + 37 + state.frame % 2);
	
				drawer.drawImage((state.frame % 2 == 0 ? 162 : 163), state.entities[index].posX - 41 + 122, state.entities[index].posY - 0 + 77 + state.frame % 2);
				drawer.drawImage(161, state.entities[index].posX - 41, state.entities[index].posY - 0 + 0 + state.frame % 2);
				if (state.frame - state.entities[index].patterns[0][5] < 5 && state.frame % 2 == 0) {
					drawer.drawImage(63, state.entities[index].posX - 41 + 37, state.entities[index].posY - 0 + 5 + state.frame % 2);
				}
				break;
			}
		}
	}
	
}
