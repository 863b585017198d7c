public final class ActorRenderer implements GameState {

	public GameScene state;
	public byte mode;
	public GameView app;
	public int focusIndex = 3;
	public int[] offsetX;
	public int[] frameStarts;
	public int speed = 1;
	public int[][] counters;
	public int tick;
	
	int[] bounceA = { 0, -4, -24, -45, -68, -91, -109 };
	int[] spriteWidths = { 4, 20, 21, 23, 23, 18, 11 };
	int[] spriteHeights = { 6, 20, 24, 27, 27, 21, 14};

	// Entity records are 7 ints each: coordinates at [1] and [2] are fixed point (>> 5), the kind is at [5].
	private void drawEntities(SpriteDrawer gfx) {
		for(int i = 100; --i >= 0; ) {
			if(state.bulletData[i * 7] != -1) {
				gfx.resetClip();
				if(state.bulletData[i * 7 + 5] >= -32700 && state.bulletData[i * 7 + 5] < -32652) {
					if(state.bulletData[i * 7 + 4] >= 0) {
						gfx.drawImage(state.frame % 2 == 0 ? 12 : 11, (state.bulletData[i * 7 + 1] >> 5) - (state.frame % 2) * 4, state.bulletData[i * 7 + 2] >> 5);
						gfx.drawImage(state.frame % 2 == 0 ? 21 : 22, (state.bulletData[i * 7 + 1] >> 5) + 3 + (state.frame % 2), (state.bulletData[i * 7 + 2] >> 5) - 7 + (state.frame % 2) * 2);
					} else gfx.drawImage(10, (state.bulletData[i * 7 + 1] >> 5) - 1, state.bulletData[i * 7 + 2] >> 5);
				} else if(state.bulletData[i * 7 + 5] >= -32652 && state.bulletData[i * 7 + 5] < -32640) {
					int sprite = -1, x = 0, y = 0;
					switch(state.bulletData[i * 7 + 5] - -32652) {
						case 1:
							sprite = 13; x = 19; y = 19;
						break;
						case 2:
							sprite = 14; x = 32; y = 32;
						break;
						case 3:
							sprite = 15; x = 43; y = 43;
						break;
						case 4:
							sprite = 16; x = 52; y = 52;
						break;
						case 5:
							sprite = 17; x = 60; y = 60;
						break;
						case 6:
							sprite = 18; x = 64; y = 64;
						break;
						case 7:
							sprite = 19; x = 52; y = 52;
						break;
						case 8:
							sprite = 20; x = 60; y = 60;
						break;
						case 9:
							sprite = 18; x = 64; y = 64;
						break;
						case 10:
							sprite = 14; x = 32; y = 32;
						break;
						case 11:
							sprite = 13; x = 19; y = 19;
						break;
					}
					if(sprite != -1) {
						gfx.drawImage(sprite, (state.bulletData[i * 7 + 1] >> 5) + (11 - x >> 1), (state.bulletData[i * 7 + 2] >> 5) + (16 - y >> 1));
					}
				} else if(state.bulletData[i * 7 + 5] >= -32714 && state.bulletData[i * 7 + 5] < -32701) {
					int sprite = -1, x = 0, y = 0;
					switch(state.bulletData[i * 7 + 5] - -32714) {
						case 5:
							sprite = 31; x = 59; y = 33;
						break;
						case 6:
							sprite = 32; x = 41; y = 41;
						break;
						case 7:
							sprite = 33; x = 27; y = 51;
						break;
						case 8:
							sprite = 34; x = 37; y = 36;
						break;
						case 9:
							sprite = 35; x = 35; y = 21;
						break;
						case 10:
							sprite = 36; x = 25; y = 25;
						break;
						case 11:
							sprite = 37; x = 15; y = 25;
						break;
						case 12:
							sprite = 38; x = 17; y = 17;
						break;
					}
					if(sprite != -1) {
						gfx.drawImage(sprite, (state.bulletData[i * 7 + 1] >> 5) + (11 - x >> 1) + ((x + y) / 2 - 17) * ((state.bulletData[i * 7 + 1] >> 5) > state.screenWidth / 2 ? 1 : -1), (state.bulletData[i * 7 + 2] >> 5) + (16 - y >> 1) - (((x + y) / 2 - 17)));
					}
				} else {
					gfx.resetClip();
					switch(state.bulletData[i * 7 + 5]) {
						case 1:
							gfx.drawImage(85, state.bulletData[i * 7 + 1] >> 5, state.bulletData[i * 7 + 2] >> 5);
						break;
						case 2:
							gfx.drawImage(91, state.bulletData[i * 7 + 1] >> 5, state.bulletData[i * 7 + 2] >> 5);
						break;
						case 3:
							gfx.drawImage(97, state.bulletData[i * 7 + 1] >> 5, state.bulletData[i * 7 + 2] >> 5);
						break;
						case 4:
							gfx.drawImage(87, state.bulletData[i * 7 + 1] >> 5, state.bulletData[i * 7 + 2] >> 5);
						break;
						case 5:
							gfx.drawImage(93, state.bulletData[i * 7 + 1] >> 5, state.bulletData[i * 7 + 2] >> 5);
						break;
						case 6:
							gfx.drawImage(99, state.bulletData[i * 7 + 1] >> 5, state.bulletData[i * 7 + 2] >> 5);
						break;
						case 7:
							gfx.drawImage(89, state.bulletData[i * 7 + 1] >> 5, state.bulletData[i * 7 + 2] >> 5);
						break;
						case 8:
							gfx.drawImage(95, state.bulletData[i * 7 + 1] >> 5, state.bulletData[i * 7 + 2] >> 5);
						break;
						case 9:
							gfx.drawImage(101, state.bulletData[i * 7 + 1] >> 5, state.bulletData[i * 7 + 2] >> 5);
						break;
						case 10: case 11:
							gfx.drawImage(81, state.bulletData[i * 7 + 1] >> 5, state.bulletData[i * 7 + 2] >> 5);
							gfx.drawImage(state.frame % 2 == 0 ? 82 : 83, state.bulletData[i * 7 + 1] >> 5, (state.bulletData[i * 7 + 2] >> 5) + 14);
						break;
						case 21:
							gfx.setColorValue(-9787649);
							gfx.fillRect(state.bulletData[i * 7 + 1] >> 5, state.bulletData[i * 7 + 2] >> 5, 5, state.playerY - 5 - (state.bulletData[i * 7 + 2] >> 5));
							gfx.setColorValue(-3284993);
							gfx.fillRect((state.bulletData[i * 7 + 1] >> 5) + 1, state.bulletData[i * 7 + 2] >> 5, 3, state.playerY - 5 - (state.bulletData[i * 7 + 2] >> 5));
							gfx.setColorValue(-65794);
							gfx.fillRect((state.bulletData[i * 7 + 1] >> 5) + 2, state.bulletData[i * 7 + 2] >> 5, 1, state.playerY - 5 - (state.bulletData[i * 7 + 2] >> 5));
							if(state.weaponType == 5 || state.weaponType == 6) {
								gfx.drawImage(state.frame % 2 == 0 ? 105 : 108, (state.bulletData[i * 7 + 1] >> 5) + (state.frame % 2) - 10, (state.bulletData[i * 7 + 2] >> 5) + state.playerY - 5 - (state.bulletData[i * 7 + 2] >> 5) - 12);
							} else if((state.bulletData[i * 7 + 1] >> 5) > state.playerX) gfx.drawImage(state.frame % 2 == 0 ? 106 : 109, (state.playerX + 1 - 4) + (state.frame % 2) - 10, (state.bulletData[i * 7 + 2] >> 5) + state.playerY - 5 - (state.bulletData[i * 7 + 2] >> 5) - 12);
							gfx.drawImage(state.frame % 2 == 0 ? 111 : 113, (state.bulletData[i * 7 + 1] >> 5) + (state.frame % 2) - 10, (state.bulletData[i * 7 + 2] >> 5) - 5 - 11 + (state.frame % 2) * 3);
						break;
						case 22:
							gfx.drawImage(116, (state.bulletData[i * 7 + 1] >> 5) - 6, state.playerY - 5 - 48);
						break;
						case 23:
							gfx.drawImage(115, (state.bulletData[i * 7 + 1] >> 5) - 6, state.playerY - 5 - 26);
						break;
						case 25:
							gfx.setColorValue(-13799733);
							gfx.fillRect((state.bulletData[i * 7 + 1] >> 5) + (state.frame % 2), state.bulletData[i * 7 + 2] >> 5, 11, state.playerY - 5 - (state.bulletData[i * 7 + 2] >> 5));
							gfx.setColorValue(-9787649);
							gfx.fillRect((state.bulletData[i * 7 + 1] >> 5) + (state.frame % 2) + 1, state.bulletData[i * 7 + 2] >> 5, 9, state.playerY - 5 - (state.bulletData[i * 7 + 2] >> 5));
							gfx.setColorValue(-3284993);
							gfx.fillRect((state.bulletData[i * 7 + 1] >> 5) + (state.frame % 2) + 2, state.bulletData[i * 7 + 2] >> 5, 7, state.playerY - 5 - (state.bulletData[i * 7 + 2] >> 5));
							gfx.setColorValue(-65794);
							gfx.fillRect((state.bulletData[i * 7 + 1] >> 5) + (state.frame % 2) + 4, state.bulletData[i * 7 + 2] >> 5, 3, state.playerY - 5 - (state.bulletData[i * 7 + 2] >> 5));
							gfx.drawImage(state.frame % 2 == 0 ? 107 : 110, (state.bulletData[i * 7 + 1] >> 5) + (state.frame % 2) + (state.frame % 2) * 3 - 7 - 4, (state.playerY - 5 - 18 + 2 - (state.frame % 2) * 2));
							gfx.drawImage(state.frame % 2 == 0 ? 112 : 114, (state.bulletData[i * 7 + 1] >> 5) + (state.frame % 2) - 7, (state.bulletData[i * 7 + 2] >> 5) - 13);
						break;
						case 26:
							gfx.drawRegion(121, (state.bulletData[i * 7 + 1] >> 5) + (17 - spriteWidths[state.bulletData[i * 7 + 4]] >> 1), (state.bulletData[i * 7 + 2] >> 5) + (19 - spriteHeights[state.bulletData[i * 7 + 4]] >> 1), spriteWidths[state.bulletData[i * 7 + 4]], spriteHeights[state.bulletData[i * 7 + 4]], bounceA[state.bulletData[i * 7 + 4]], 0);
						break;
						case 35: case 39:
							if(state.bulletData[i * 7 + 4] >= 0) {
								gfx.drawImage(state.frame % 2 == 0 ? 124 : 125, (state.bulletData[i * 7 + 1] >> 5) - state.frame % 2, (state.bulletData[i * 7 + 2] >> 5) - 2 - (state.frame % 2) * 5);
							}
							gfx.drawImage(123, state.bulletData[i * 7 + 1] >> 5, state.bulletData[i * 7 + 2] >> 5);
						break;
						case 36: case 37: case 102: case 103:
							if(state.bulletData[i * 7 + 4] >= 0) {
								gfx.drawImage(state.frame % 2 == 1 ? 186 : 187, state.bulletData[i * 7 + 1] >> 5, (state.bulletData[i * 7 + 2] >> 5) - 5 + 1 - 7 - (state.frame % 2) * 4);
							}
							gfx.drawImage(23, (state.bulletData[i * 7 + 1] >> 5) - 1, (state.bulletData[i * 7 + 2] >> 5) - 5);
						break;
						case 41:
							int[] offs =  { 0, -17, -30 };
							int[] widths = { 17, 13, 7 };
							int[] heights = { 14, 15, 7 };
							gfx.setClip((state.bulletData[i * 7 + 1] >> 5) + (9 - widths[(state.frame / 2) % 3]) / 2, state.bulletData[i * 7 + 2] >> 5, widths[(state.frame / 2) % 3], heights[(state.frame / 2) % 3]);
							gfx.drawImage(24, (state.bulletData[i * 7 + 1] >> 5) + (9 - widths[(state.frame / 2) % 3]) / 2 + offs[(state.frame / 2) % 3], state.bulletData[i * 7 + 2] >> 5);
							gfx.resetClip();
							if(state.stage == 5 || state.stage == 6) {
								int ind = 0;
								for(; ind < 20; ind++) {
									if(state.enemies[ind] != null) {
										if(state.enemies[ind].type == 21 || state.enemies[ind].type == 22) break;
									}
								}
								int[] shifts = { 22, 0, 13, 5, 10, 30, 24, 19, 36 };
								if((state.enemies[ind].type == 21 && state.enemies[ind].state == 2) || (state.enemies[ind].type == 22 && (state.enemies[ind].state == 1 || state.enemies[ind].state == 4))) {
									for(int j = 0; j < shifts.length; j++) {
										if(j * 2 + 10 > state.scrollY - state.enemies[ind].spawnTick || j * 2 + 14 < state.scrollY - state.enemies[ind].spawnTick) continue;
										gfx.setColorValue(-30208);
										gfx.drawLine((state.bulletData[i * 7 + 1] >> 5) - 13 + shifts[j], (state.bulletData[i * 7 + 2] >> 5) + 30 - (2 << (state.scrollY - state.enemies[ind].spawnTick - j * 2 - 10)), (state.bulletData[i * 7 + 1] >> 5) - 13 + shifts[j], (state.bulletData[i * 7 + 2] >> 5) + 30 - (2 << (state.scrollY - state.enemies[ind].spawnTick - j * 2 - 10)) + 20);
										gfx.setColorValue(-2487);
										gfx.drawLine((state.bulletData[i * 7 + 1] >> 5) - 13 + shifts[j] + 1, (state.bulletData[i * 7 + 2] >> 5) + 30 - (2 << (state.scrollY - state.enemies[ind].spawnTick - j * 2 - 10)), (state.bulletData[i * 7 + 1] >> 5) - 13 + shifts[j] + 1, (state.bulletData[i * 7 + 2] >> 5) + 30 - (2 << (state.scrollY - state.enemies[ind].spawnTick - j * 2 - 10)) + 20);
									}
								}
							}
						break;
						case 42: case 45:
							int[] offsets = { -37, -66 };
							int[] widthss = { 29, 27 };
							int[] heightss = { 17, 17 };
							if(state.bulletData[i * 7 + 4] < 0) {
								gfx.setClip(0, 0, state.screenWidth, state.screenHeight);
								gfx.setColorValue(-30208);
								gfx.fillRect((state.bulletData[i * 7 + 1] >> 5) - (state.frame % 2), (state.bulletData[i * 7 + 2] >> 5) + 10, 9 + (state.frame % 2) * 2, state.screenHeight);
								gfx.setColorValue(-19135);
								gfx.fillRect((state.bulletData[i * 7 + 1] >> 5) - (state.frame % 2) + 1, (state.bulletData[i * 7 + 2] >> 5) + 10, 9 + (state.frame % 2) * 2 - 2, state.screenHeight);
								gfx.setColorValue(-2487);
								gfx.fillRect((state.bulletData[i * 7 + 1] >> 5) - (state.frame % 2) + 2, (state.bulletData[i * 7 + 2] >> 5) + 10, 9 + (state.frame % 2) * 2 - 4, state.screenHeight);
								gfx.setColorValue(-394753);
								gfx.fillRect((state.bulletData[i * 7 + 1] >> 5) - (state.frame % 2) + 3, (state.bulletData[i * 7 + 2] >> 5) + 10, 9 + (state.frame % 2) * 2 - 6, state.screenHeight);
								gfx.setClip((state.bulletData[i * 7 + 1] >> 5) - 9 - (state.frame % 2), state.bulletData[i * 7 + 2] >> 5, widthss[1 - (state.frame % 2)], heightss[1 - (state.frame % 2)]);
								gfx.drawImage(24, (state.bulletData[i * 7 + 1] >> 5) - 9 - (state.frame % 2) + offsets[1 - (state.frame % 2)], state.bulletData[i * 7 + 2] >> 5);
							} else if(state.bulletData[i * 7 + 4] == 0 || state.bulletData[i * 7 + 4] == 1) {
								gfx.drawImage(25, (state.bulletData[i * 7 + 1] >> 5) + 2, state.bulletData[i * 7 + 2] >> 5);
							}
						break;
						case 46: case 47:
							if(state.bulletData[i * 7 + 4] <= -9) {
								if(state.bulletData[i * 7 + 5] == 46) gfx.drawCentered(state.frame % 2 == 0 ? 152 : 151, (state.bulletData[i * 7 + 1] >> 5) + (state.frame % 2), state.bulletData[i * 7 + 2] >> 5, 1);
								else gfx.drawImage(state.frame % 2 == 0 ? 152 : 151, (state.bulletData[i * 7 + 1] >> 5) + (state.frame % 2), state.bulletData[i * 7 + 2] >> 5);
							} else if(state.bulletData[i * 7 + 4] < 0) {
								if(state.bulletData[i * 7 + 5] == 46) {
									gfx.setColorValue(-30208);
									gfx.fillRect((state.bulletData[i * 7 + 1] >> 5) + 0, (state.bulletData[i * 7 + 2] >> 5) + 5, 10, state.screenHeight - (state.bulletData[i * 7 + 2] >> 5));
									gfx.setColorValue(-19135);
									gfx.fillRect((state.bulletData[i * 7 + 1] >> 5) + 1, (state.bulletData[i * 7 + 2] >> 5) + 5, 9, state.screenHeight - (state.bulletData[i * 7 + 2] >> 5));
									gfx.setColorValue(-2487);
									gfx.fillRect((state.bulletData[i * 7 + 1] >> 5) + 2, (state.bulletData[i * 7 + 2] >> 5) + 5, 7, state.screenHeight - (state.bulletData[i * 7 + 2] >> 5));
									gfx.setColorValue(-65794);
									gfx.fillRect((state.bulletData[i * 7 + 1] >> 5) + 3, (state.bulletData[i * 7 + 2] >> 5) + 5, 5, state.screenHeight - (state.bulletData[i * 7 + 2] >> 5));
									gfx.drawCentered(153, (state.bulletData[i * 7 + 1] >> 5), state.bulletData[i * 7 + 2] >> 5, 1);
								} else {
									gfx.setColorValue(-30208);
									gfx.fillRect((state.bulletData[i * 7 + 1] >> 5), (state.bulletData[i * 7 + 2] >> 5) + 5, 10, state.screenHeight - (state.bulletData[i * 7 + 2] >> 5));
									gfx.setColorValue(-19135);
									gfx.fillRect((state.bulletData[i * 7 + 1] >> 5), (state.bulletData[i * 7 + 2] >> 5) + 5, 9, state.screenHeight - (state.bulletData[i * 7 + 2] >> 5));
									gfx.setColorValue(-2487);
									gfx.fillRect((state.bulletData[i * 7 + 1] >> 5) + 1, (state.bulletData[i * 7 + 2] >> 5) + 5, 7, state.screenHeight - (state.bulletData[i * 7 + 2] >> 5));
									gfx.setColorValue(-65794);
									gfx.fillRect((state.bulletData[i * 7 + 1] >> 5) + 2, (state.bulletData[i * 7 + 2] >> 5) + 5, 5, state.screenHeight - (state.bulletData[i * 7 + 2] >> 5));
									gfx.drawImage(153, (state.bulletData[i * 7 + 1] >> 5), state.bulletData[i * 7 + 2] >> 5);
								}
							} else if(state.bulletData[i * 7 + 4] == 0 || state.bulletData[i * 7 + 4] == 1) {
								gfx.drawImage(25, (state.bulletData[i * 7 + 1] >> 5) + 2, state.bulletData[i * 7 + 2] >> 5);
							}
						break;
						case 81: case 82: case 83: case 84: case 85: case 86: case 87: case 88:
							int id = 0;
							switch(state.stage) {
								case 1: case 2: case 3: case 4: case 5: case 6:
									id = (state.frame + i) % 2 == 0 ? 41 : 42;
								break;
							}
							gfx.drawImage(id, (state.bulletData[i * 7 + 1] >> 5) - 1, (state.bulletData[i * 7 + 2] >> 5) - 1);
						break;
						case 91: case 92: case 93: case 94: case 95: case 96:
							int ide = 0;
							switch(state.bulletData[i * 7 + 5]) {
								case 92: case 95:
									ide = 44;
								break;
								case 93: case 96:
									ide = 43;
								break;
								default:
									ide = 45;
								break;
							}
							gfx.drawImage(ide, (state.bulletData[i * 7 + 1] >> 5) - 1, (state.bulletData[i * 7 + 2] >> 5) - 1);
						break;
					}
				}
			}
		}
	}

}
