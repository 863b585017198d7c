public final class ActorRenderer implements GameState {
    public GameScene state;
    public GameView app;
    
    public byte mode;
    public int pauseTimer;
    
    public int focusIndex = 3;
    public int frameStarts[][];
    

    public int[] offsetX;
    public int[] offsetY;
    public int selectedIndex;

    
    int[] bounceA = {0, -4, -24, -45, -68, -91, -109};
    int[] spriteWidths = {4, 20, 21, 23, 23, 18, 11};
    int[] spriteHeights = {6, 20, 24, 27, 27, 21, 14};

    public int[] spriteToUse = {
            64,
            41,
            80,
            91,
            112,
            100,
            124,
            46,
            65,
            103,
        };

    public String[] pauseOptions = {"Resume Game", "Settings", "Back to Title"};

    short[] stars = null;

    /**
     * Draws the player ship with its entry, flight, explosion and respawn animations.
     */
    private void drawPlayer(SpriteDrawer g) {
        g.resetClip();

        if (state.tick < 0) {
            if (state.frame + state.tick < 15) {
                g.drawClipped(80, state.playerX - 8, state.playerY - 5, 23, 22, 0, 0);
                g.resetClip();
                g.drawImage((state.frame % 2 == 0) ? 103 :104, state.playerX - 8 + 7, state.playerY - 5 + 21);
                return;
            } else if (state.frame + state.tick < 20) {
                g.drawClipped(80, state.playerX - 8, state.playerY - 5 + (state.frame + state.tick - 10) * 2, 23, 22, 0, 0);
                g.resetClip();
                g.drawImage((state.frame % 2 == 0) ? 103 :104, state.playerX - 8 + 7, state.playerY - 5 + (state.frame + state.tick - 10) * 2+21);
                
                return;
            } else if (state.frame + state.tick < 30) {
                g.drawClipped(118, state.playerX - 8, state.playerY - 5 + (20 - (state.frame + state.tick)) * 20 + 45, 23, 22, -46, 0);
                g.drawClipped(118, state.playerX - 8, state.playerY - 5 + (20 - (state.frame + state.tick)) * 20 + 30, 23, 22, -23, 0);
                g.drawClipped(118, state.playerX - 8, state.playerY - 5 + (20 - (state.frame + state.tick)) * 20 + 15, 23, 22, 0, 0);
                g.drawClipped(80, state.playerX - 8, state.playerY - 5 + (20 - (state.frame + state.tick)) * 20, 23, 22, 0, 0);
                return;
            } else {
                SoundManager.stopAll();
                mode = 2;

                if (pauseTimer == -1) {
                    pauseTimer = state.frame;
                    return;
                }
            }
        } else if (state.frame > 65) {
            if (state.health > 0 && state.pauseTimer == 0) {
                if (state.frame - state.tick > 25 || state.frame % 2 == 0) {
                    g.resetClip();

                    g.drawImage((state.frame % 2 == 0) ? 103 :104, state.playerX - 8 + 7, state.playerY - 5 + 21);

                    // Ship frame depends on the time since fireHoldStart and on the action flags
                    if (state.fireHoldStart != -1) {
                        switch (state.frame - state.fireHoldStart) {
                            case 0:
                            case 1:
                                g.drawClipped(80, state.playerX - 8, state.playerY - 5, 23, 22, 0, 0);
                                break;
                            case 7:
                                if ((state.actionFlags & 16) > 0) {
                                    g.drawTiled(80, state.playerX - 3, state.playerY - 5, 11, 22, -42, 0, 1);
                                } else if ((state.actionFlags & 32) > 0) {
                                    g.drawClipped(80, state.playerX - 1, state.playerY - 5, 11, 22, -42, 0);
                                }
                                break;
                            case 8:
                                if ((state.actionFlags & 16) > 0) {
                                    g.drawTiled(80, state.playerX - 8, state.playerY - 5, 23, 22, -53, 0, 1);
                                } else if ((state.actionFlags & 32) > 0) {
                                    g.drawClipped(80, state.playerX - 8, state.playerY - 5, 23, 22, -53, 0);
                                }
                                break;
                            case 9:
                                if ((state.actionFlags & 16) > 0) {
                                    g.drawClipped(80, state.playerX - 1, state.playerY - 5, 11, 22, -42, 0);
                                } else if ((state.actionFlags & 32) > 0) {
                                    g.drawTiled(80, state.playerX - 3, state.playerY - 5, 11, 22, -42, 0, 1);
                                }
                                break;
                            case 10:
                                if ((state.actionFlags & 16) > 0) {
                                    g.drawClipped(80, state.playerX - 8, state.playerY - 5, 19, 22, -23, 0);
                                } else if ((state.actionFlags & 32) > 0) {
                                    g.drawTiled(80, state.playerX - 4, state.playerY - 5, 19, 22, -23, 0, 1);
                                }
                                state.fireHoldStart = state.frame;
                                break;
                            default:
                                if ((state.actionFlags & 16) > 0) {
                                    g.drawTiled(80, state.playerX - 4, state.playerY - 5, 19, 22, -23, 0, 1);
                                } else {
                                    if ((state.actionFlags & 32) > 0) {
                                        g.drawClipped(80, state.playerX - 8, state.playerY - 5, 19, 22, -23, 0);
                                    }
                                }
                        }
                    } else {
                        g.drawClipped(80, state.playerX - 8, state.playerY - 5, 23, 22, 0, 0);
                    }
                }
                return;
            } else if (state.pauseTimer > 0){
                if (state.pauseTimer>= 36) {
                    g.drawClipped(80, state.playerX - 8, state.playerY - 5 + (4 - (state.pauseTimer - 36)) * 4, 23, 22, 0, 0);
                } else if (state.pauseTimer>= 26) {
                    int animationIndexes[] = new int [] { 13, 14, 15, 16, 17, 18, 19, 20, 18, 14, 13 };
                    int animationWidth[] = new int [] { 19, 32, 43, 52, 60, 64, 52, 60, 64, 32, 19 };
                    int animationHeight[] = animationWidth;

                    if (state.pauseTimer < 31) g.drawImage(animationIndexes[30 - state.pauseTimer], state.playerX - 20 + ((11 - animationWidth[30 - state.pauseTimer])>> 1), state.playerY - 190 + 20 + ((16 - animationHeight[30 - state.pauseTimer])>> 1));
                    if (state.pauseTimer < 32) g.drawImage(animationIndexes[31 - state.pauseTimer], state.playerX + 30 + ((11 - animationWidth[31 - state.pauseTimer])>> 1), state.playerY - 190 + 55 + ((16 - animationHeight[31 - state.pauseTimer])>> 1));
                    if (state.pauseTimer < 33) g.drawImage(animationIndexes[32 - state.pauseTimer], state.playerX - 50 + ((11 - animationWidth[32 - state.pauseTimer])>> 1), state.playerY - 190 + 90 + ((16 - animationHeight[32 - state.pauseTimer])>> 1));
                    if (state.pauseTimer < 34) g.drawImage(animationIndexes[33 - state.pauseTimer], state.playerX - 20 + ((11 - animationWidth[33 - state.pauseTimer])>> 1), state.playerY - 190 + 125 + ((16 - animationHeight[33 - state.pauseTimer])>> 1));
                    if (state.pauseTimer < 35) g.drawImage(animationIndexes[34 - state.pauseTimer], state.playerX + 0 + ((11 - animationWidth[34 - state.pauseTimer])>> 1), state.playerY - 190 + 160 + ((16 - animationHeight[34 - state.pauseTimer])>> 1));
                    if (state.pauseTimer < 36) g.drawImage(animationIndexes[35 - state.pauseTimer], state.playerX - 20 + ((11 - animationWidth[35 - state.pauseTimer])>> 1), state.playerY - 190 + 170 + ((16- animationHeight[35 - state.pauseTimer])>> 1));

                    g.drawClipped(118, state.playerX - 8, state.playerY - 5 + (state.pauseTimer - 35) * 30 + 45, 23, 22, -46, 0);
                    g.drawClipped(118, state.playerX - 8, state.playerY - 5 + (state.pauseTimer - 35) * 30 + 30, 23, 22, -23, 0);
                    g.drawClipped(118, state.playerX - 8, state.playerY - 5 + (state.pauseTimer - 35) * 30 + 15, 23, 22, 0, 0);
                    g.drawClipped(80, state.playerX - 8, state.playerY - 5 + (state.pauseTimer - 35) * 30, 23, 22, 0, 0);
                } else if (state.pauseTimer >= 0) {
                    g.drawClipped(80, state.playerX - 8, state.playerY - 5 + (state.pauseTimer - 0) * 7, 23, 22, 0, 0);
                } else {
                    return;
                }
            } else {
                int y_pos = state.frame - state.tick;
                if (y_pos < bounceA.length) {
                    if (y_pos == 2) {
                        int cnt = 0;
                        switch (state.weaponType) {
                            case 2:
                            case 6:
                                cnt = 1;
                            break;
                            case 3:
                            case 7:
                                cnt = 2;
                            break;
                            case 4:
                            case 8:
                                cnt = 3;
                            break;
                        }
                        // Each new effect takes the first free slot (type -1) of the effects table
                        if (state.bombCount - 1 == 0) {
                            cnt = 3;
                            for (int i= cnt; --i>=0; ) {
                                    for (int j = 0; j < 20; j++) {
                                        if (state.effects[j*5+0] == -1) {
                                        state.effects[j*5+0] = 4;
                                        state.effects[j*5+1] = (short) (state.playerX + GameView.rand(30) - 15);
                                        state.effects[j*5+2] = (short) (state.playerY + GameView.rand(30) - 15);
                                        state.effects[j*5+3] = (short) ((((state.frame + j) % 2 == 0) ? 3: -3));
                                        state.effects[j*5+4] = (short) ((((state.frame + j) % 4 > 1) ? 3: -3));
                                        break;
                                    }
                                }
                            }
                        }

                        for (int i= cnt; --i>=0; ) {
                                for (int j = 0; j < 20; j++) {
                                    if (state.effects[j*5+0] == -1) {
                                    state.effects[j*5+0] = 2;
                                    state.effects[j*5+1] = (short) (state.playerX + GameView.rand(30) - 15);
                                    state.effects[j*5+2] = (short) (state.playerY + GameView.rand(30) - 15);
                                    state.effects[j*5+3] = (short) ((((state.frame + j) % 2 == 0) ? 3: -3));
                                    state.effects[j*5+4] = (short) ((((state.frame + j) % 4 > 1) ? 3: -3));
                                    break;
                                }
                            }
                        }
                    }
                    g.drawClipped(121, state.playerX - 8 + ((17 - spriteWidths[y_pos])>> 1), state.playerY -5+ ((19 - spriteHeights[y_pos])>> 1), 
                    spriteWidths[y_pos], spriteHeights[y_pos], 
                    bounceA[y_pos], 0);
                } else if (y_pos >= bounceA.length + 12) {
                    if (--state.bombCount == 0) {
                        frameStarts[frameStarts.length - 1][0] = -1;
                        frameStarts[frameStarts.length - 1][1] = 0;
                        frameStarts[frameStarts.length - 1][2] = 0;
                        if (app.difficulty == 0 || (state.shipState != 0 && app.lives != 2)){
                            mode = 3;
                        } else {
                            mode = 4;
                        }
                        state.saveHighScore();
                    } else {
                        state.tick = state.frame;
                        state.health = 100;
                        state.playerX =(state.screenWidth - 23 >> 1)+8;
                        state.playerY = state.screenHeight - 22 + 5;
                        state.weaponType = 1;
                        state.lives = 2;
                    }
                }
                return;
            }
        } else {
            if (state.frame < 30) {
                g.resetClip();
                      
                g.setColorValue(0xFF000000);
                if (state.frame < 7) {
                    g.fillRect(0, 120 - (state.frame * 3), state.screenWidth, 1 + (6 * state.frame));
                } else if (state.frame < 23) {
                    g.fillRect(0, 101, state.screenWidth, 42);
                    g.fillRect(0, 98, state.screenWidth, 2);
                    g.fillRect(0, 96, state.screenWidth, 1);
                    g.fillRect(0, 144, state.screenWidth, 2);
                    g.fillRect(0, 147, state.screenWidth, 1);
                } else if (state.frame < 30) {
                    g.fillRect(0, 120 - (3 * (29 - state.frame)), state.screenWidth, 1 + (6 * (29 - state.frame)));
                }
                
                if (state.frame >= 5 && state.frame < 25) {
                    int xOffsets[]; int widths[];

                    g.drawClipped(200, 84, 116, 49, 15, 0, 0);

                    xOffsets = new int[]{ -49, -57, -67, -78, -87, -98 };
                    widths = new int[]{ 8, 10, 11, 9, 11, 10 };

                    g.drawClipped(200, 142, 116, widths[app.level - 1], 12, xOffsets[app.level - 1], 0);

                    g.setColorValue(0xFF000000);
                    g.resetClip();

                    if (state.frame < 7) {
                        g.fillRect(0, 116, state.screenWidth, (7 - state.frame) * 3);
                        g.fillRect(0, 124 + (state.frame - 5) * 3, state.screenWidth, 10);
                    } else if (state.frame < 23) {
                        return;
                    } else {
                        g.fillRect(0, 116, state.screenWidth, (state.frame - 22) * 3);
                        g.fillRect(0, 124 + (24 - state.frame) * 3, state.screenWidth, 10);
                    }
                }
            } else if (state.frame < 47) {
                switch (state.frame - 30) {
                    case 1:
                    case 0:
                    case 12:
                        g.drawClipped(80, state.playerX - 8, state.playerY - 5 - (8 * (state.frame - 30)), 23, 22, 0, 0);
                        break;
                    case 2:
                    case 7:
                    case 13:
                        g.drawTiled(80, state.playerX - 4, state.playerY - 5 - (8 * (state.frame - 30)), 19, 22, -23, 0, 1);
                        break;
                    case 3:
                    case 8:
                    case 14:
                        g.drawTiled(80, state.playerX - 3, state.playerY - 5 - (8 * (state.frame - 30)), 11, 22, -42, 0, 1);
                        break;
                    case 4:
                    case 9:
                    case 15:
                        g.drawTiled(80, state.playerX - 8, state.playerY - 5 - (8 * (state.frame - 30)), 23, 22, -53, 0, 1);
                        break;
                    case 5:
                    case 10:
                    case 16:
                        g.drawClipped(80, state.playerX - 1, state.playerY - 5 - (8 * (state.frame - 30)), 11, 22, -42, 0);
                        break;
                    case 6:
                    case 11:
                        g.drawClipped(80, state.playerX - 8, state.playerY - 5 - (8 * (state.frame - 30)), 19, 22, -23, 0);
                        break;
                    default:
                        return;
                }
            } else if (state.frame < 49) {
                g.drawClipped(80, state.playerX - 8, state.playerY - 5 - (8 * (state.frame - 30)), 23, 22, 0, 0);
            } else if (state.frame <= 65) {
                g.drawClipped(80, state.playerX - 8, state.playerY - 5 - 144 + (8 * (state.frame - 30 - 18)), 23, 22, 0, 0);
            } else {
                return;
            }
        }
    }
}
