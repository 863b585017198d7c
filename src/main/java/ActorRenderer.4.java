public final class ActorRenderer implements GameState {
    public GameScene scene;
    public GameSession session;
    public byte mode;
    public int optionCount = 3;
    public int[] optionValues;
    public int[] optionLimits;
    public int step = 1;
    public int selection = 0;
    // Loose explosions: [0] start tick, [1] x, [2] y
    public int[][] explosions;
    public int explosionCount;
    // Source offset, width and height of each explosion frame in sprite 121
    int[] frameOffsets = {0, -4, -24, -45, -68, -91, -109};
    int[] frameWidths = {4, 20, 21, 23, 23, 18, 11};
    int[] frameHeights = {6, 20, 24, 27, 27, 21, 14};
    public int[] menuLayout = {64, 41, 80, 91, 112, 100, 124, 46, 65, 103};

    // Draws the explosions of destroyed actors, awards boss scores and draws the loose explosions.
    private void drawExplosions(SpriteDrawer g) {
        int index = scene.actors.length;
        while (--index >= 0) {
            if (scene.actors[index] != null) {
                g.resetClip();
                if (scene.actors[index].deathTick != 0) {
                    int frame = scene.tick - scene.actors[index].deathTick;
                    switch (scene.actors[index].type) {
                        case 0:
                        case 1:
                        case 2:
                        case 8:
                        case 9:
                            if (frame >= frameOffsets.length + 3) {
                                scene.actors[index] = null;
                                scene.actorCount--;
                                scene.killCount++;
                                continue;
                            }
                            if (frame < frameOffsets.length) {
                                g.drawSpriteRegion(121, scene.actors[index].x + (17 - frameWidths[frame] >> 1),
                                        scene.actors[index].y + (19 - frameHeights[frame] >> 1), frameWidths[frame],
                                        frameHeights[frame], frameOffsets[frame], 0);
                            }
                            if (frame >= 3 && frame < frameOffsets.length + 3) {
                                g.drawSpriteRegion(121, scene.actors[index].x + (17 - frameWidths[frame - 3] >> 1) + 5,
                                        scene.actors[index].y + (19 - frameHeights[frame - 3] >> 1) + 4,
                                        frameWidths[frame - 3], frameHeights[frame - 3], frameOffsets[frame - 3], 0);
                            }
                            continue;
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                        case 7:
                            if (frame >= frameOffsets.length) {
                                scene.actors[index] = null;
                                scene.actorCount--;
                                scene.killCount++;
                                continue;
                            }
                            g.drawSpriteRegion(121, scene.actors[index].x + (17 - frameWidths[frame] >> 1),
                                    scene.actors[index].y + (19 - frameHeights[frame] >> 1), frameWidths[frame],
                                    frameHeights[frame], frameOffsets[frame], 0);
                            continue;
                        case 10:
                        case 11:
                        case 12:
                        case 13:
                        case 14:
                        case 15:
                            if (frame >= frameOffsets.length + 6) {
                                scene.actors[index] = null;
                                scene.actorCount--;
                                scene.killCount++;
                                continue;
                            }
                            if (frame < frameOffsets.length) {
                                g.drawSpriteRegion(121, scene.actors[index].x + 15 + (17 - frameWidths[frame] >> 1),
                                        scene.actors[index].y + 15 + (19 - frameHeights[frame] >> 1),
                                        frameWidths[frame], frameHeights[frame], frameOffsets[frame], 0);
                            }
                            if (frame >= 3 && frame < frameOffsets.length + 3) {
                                g.drawSpriteRegion(121,
                                        scene.actors[index].x + 15 + (17 - frameWidths[frame - 3] >> 1) + 5,
                                        scene.actors[index].y + 15 + (19 - frameHeights[frame - 3] >> 1) + 4,
                                        frameWidths[frame - 3], frameHeights[frame - 3], frameOffsets[frame - 3], 0);
                            }
                            if (frame >= 6 && frame < frameOffsets.length + 6) {
                                g.drawSpriteRegion(121,
                                        scene.actors[index].x + 15 + (17 - frameWidths[frame - 6] >> 1) + 3,
                                        scene.actors[index].y + 15 + (19 - frameHeights[frame - 6] >> 1) + 10,
                                        frameWidths[frame - 6], frameHeights[frame - 6], frameOffsets[frame - 6], 0);
                            }
                            continue;
                        case 16:
                        case 17:
                        case 18:
                        case 20:
                        case 21:
                        case 22:
                            if (scene.debrisState < 101) {
                                for (int n = 0; n < 100; n++) {
                                    scene.debris[n * 7 + 0] = -1;
                                }
                                scene.debrisState = 101;
                            }
                            if (frame < frameOffsets.length + (scene.actors[index].type != 21 ? 45 : 70)) {
                                // Area in which the random explosions of the sinking boss appear
                                int areaWidth = 0;
                                int areaHeight = 0;
                                int areaX = 0;
                                int areaY = 0;
                                switch (scene.actors[index].type) {
                                    case 16:
                                        areaWidth = 75;
                                        areaHeight = 50;
                                        areaX = scene.actors[index].x - 13;
                                        areaY = scene.actors[index].y + frame * 4;
                                        if (scene.tick % 2 == 0) {
                                            g.drawSprite(173, scene.actors[index].x, areaY);
                                            g.drawSprite(175, scene.actors[index].x - 13, areaY + 11);
                                            g.drawSpriteTransformed(175, scene.actors[index].x + 49, areaY + 11, 1);
                                        }
                                        break;
                                    case 17:
                                        areaWidth = 176;
                                        areaHeight = 50;
                                        areaX = scene.actors[index].x - 47;
                                        areaY = scene.actors[index].y - 0 + frame * 4;
                                        if (scene.tick % 2 == 0) {
                                            g.drawSprite(182, areaX, areaY);
                                            g.drawSpriteRegion(149, areaX - 2 + 1, areaY + 57, 7, 2, 0, 0);
                                            g.drawSpriteRegion(149, areaX - 2 + 1 + 41, areaY + 57 + 2, 7, 2, 0, 0);
                                            g.drawSpriteRegion(149, areaX - 2 + 1 + 54, areaY + 57 + 5, 7, 2, 0, 0);
                                            g.drawSpriteRegion(149, areaX - 2 + 1 + 101, areaY + 57 + 5, 7, 2, 0, 0);
                                            g.drawSpriteRegion(149, areaX - 2 + 1 + 114, areaY + 57 + 2, 7, 2, 0, 0);
                                            g.drawSpriteRegion(149, areaX - 2 + 1 + 155, areaY + 57, 7, 2, 0, 0);
                                        }
                                        break;
                                    case 18:
                                        areaWidth = 176;
                                        areaHeight = 70;
                                        areaX = scene.actors[index].x;
                                        areaY = scene.actors[index].y + frame * 4;
                                        if (scene.tick % 2 == 0) {
                                            g.drawSprite(190, areaX + 60, areaY + 93);
                                            g.drawSprite(191, areaX + 124, areaY + 29);
                                            g.drawSprite(192, areaX - 39, areaY + 29);
                                            g.drawSprite(189, areaX, areaY);
                                        }
                                        break;
                                    case 20:
                                        areaWidth = 176;
                                        areaHeight = 70;
                                        areaX = scene.actors[index].x - 63;
                                        areaY = scene.actors[index].y + frame * 4;
                                        if (scene.tick % 2 == 0) {
                                            g.drawSprite(158, areaX, areaY + 31);
                                            g.drawSpriteTransformed(158, areaX + 63 + 33, areaY + 31, 1);
                                            g.drawSprite(154, areaX + 63, areaY);
                                            g.drawSprite(157, areaX + 63 + 5, areaY + 31);
                                            g.drawSpriteTransformed(157, areaX + 63 + 42, areaY + 31, 1);
                                        }
                                        break;
                                    case 21:
                                        areaWidth = 150;
                                        areaHeight = 70;
                                        areaX = scene.actors[index].x - 41;
                                        areaY = scene.actors[index].y - 0 + 40;
                                        if (frame < frameOffsets.length + 30) {
                                            if (scene.tick % 2 == 0) {
                                                g.drawSpriteTransformed(167, scene.actors[index].x - 41 + 99,
                                                        scene.actors[index].y - 0 + 59, 1);
                                                g.drawSprite(167, scene.actors[index].x - 41 + 40,
                                                        scene.actors[index].y - 0 + 59);
                                            }
                                            g.drawSprite(170, areaX + 103, scene.actors[index].y - 0 + 2 + scene.tick % 2 * 2);
                                            g.drawSprite(169, areaX + 27, scene.actors[index].y - 0 + 2 + scene.tick % 2 * 2);
                                            g.drawSprite(164, areaX + 12, scene.actors[index].y - 0 + 36 + scene.tick % 2);
                                            g.drawSprite(166, areaX + 126, scene.actors[index].y - 0 + 5 + scene.tick % 2 * 2);
                                            g.drawSprite(165, areaX + 117, scene.actors[index].y - 0 + 37 + scene.tick % 2);
                                            g.drawSprite(scene.tick % 2 == 0 ? 162 : 163, areaX + 122,
                                                    scene.actors[index].y - 0 + 77 + scene.tick % 2);
                                            g.drawSprite(161, areaX, scene.actors[index].y - 0 + scene.tick % 2);
                                            break;
                                        }
                                        // After the first phase the wreck sinks out of the screen
                                        int sink = (frame - frameOffsets.length - 30) * 4;
                                        g.drawSpriteTransformed(scene.scrollPos % 2 == 0 ? 171 : 172,
                                                scene.actors[index].x - 41 + 106, scene.actors[index].y - 0 + 84 - sink, 1);
                                        g.drawSprite(scene.scrollPos % 2 == 0 ? 171 : 172, scene.actors[index].x - 41 + 41,
                                                scene.actors[index].y - 0 + 84 - sink);
                                        g.drawSprite(170, areaX + 103,
                                                scene.actors[index].y - 0 + 2 + scene.tick % 2 * 2 - sink);
                                        g.drawSprite(169, areaX + 27,
                                                scene.actors[index].y - 0 + 2 + scene.tick % 2 * 2 - sink);
                                        g.drawSprite(164, areaX + 12, scene.actors[index].y - 0 + 36 + scene.tick % 2 - sink);
                                        g.drawSprite(166, areaX + 126,
                                                scene.actors[index].y - 0 + 5 + scene.tick % 2 * 2 - sink);
                                        g.drawSprite(165, areaX + 117, scene.actors[index].y - 0 + 37 + scene.tick % 2 - sink);
                                        g.drawSprite(scene.tick % 2 == 0 ? 162 : 163, areaX + 122,
                                                scene.actors[index].y - 0 + 77 + scene.tick % 2 - sink);
                                        g.drawSprite(161, areaX, scene.actors[index].y - 0 + scene.tick % 2 - sink);
                                        break;
                                    case 22:
                                        areaWidth = 150;
                                        areaHeight = 70;
                                        areaX = scene.actors[index].x - 41;
                                        areaY = scene.actors[index].y - 0 + frame * 4;
                                        if (scene.tick % 2 == 0) {
                                            g.drawSpriteTransformed(171, areaX + 106, areaY + 84, 1);
                                            g.drawSprite(171, areaX + 41, areaY + 84);
                                            g.drawSprite(170, areaX + 103, areaY + 2 + scene.tick % 2 * 2);
                                            g.drawSprite(169, areaX + 27, areaY + 2 + scene.tick % 2 * 2);
                                            g.drawSprite(164, areaX + 12, areaY + 36 + scene.tick % 2);
                                            g.drawSprite(166, areaX + 126, areaY + 5 + scene.tick % 2 * 2);
                                            g.drawSprite(165, areaX + 117, areaY + 37 + scene.tick % 2);
                                            g.drawSprite(scene.tick % 2 == 0 ? 162 : 163, areaX + 122, areaY + 77 + scene.tick % 2);
                                            g.drawSprite(161, areaX, areaY + scene.tick % 2);
                                        }
                                        break;
                                    default:
                                        break;
                                }
                                for (int n = 0; n < 7; n++) {
                                    int randomX = GameSession.random(areaWidth);
                                    int randomY = GameSession.random(areaHeight);
                                    g.drawSpriteRegion(121,
                                            areaX + randomX + (17 - frameWidths[randomX % frameWidths.length] >> 1) + 3,
                                            areaY + randomY + (19 - frameHeights[randomX % frameWidths.length] >> 1) + 10,
                                            frameWidths[randomX % frameWidths.length],
                                            frameHeights[randomX % frameWidths.length],
                                            frameOffsets[randomX % frameWidths.length], 0);
                                }
                            }
                            if (scene.actors[index].type != 21) {
                                if (frame == frameOffsets.length + 20 || frame == frameOffsets.length + 21
                                        || frame == frameOffsets.length + 22 || frame == frameOffsets.length + 23
                                        || frame == frameOffsets.length + 25 || frame == frameOffsets.length + 27) {
                                    g.resetClip();
                                    g.setColor(-2);
                                    g.fillRect(0, 0, scene.screenWidth, scene.screenHeight);
                                }
                                if (frame == frameOffsets.length + 23) {
                                    for (int n = 0; n < 50; n++) {
                                        if (scene.actors[index].type != 21) {
                                            // Spawns a spark in the first free slot
                                            for (int slot = 0; slot < 20; slot++) {
                                                if (scene.sparks[slot * 5 + 0] == -1) {
                                                    scene.sparks[slot * 5 + 0] = 1;
                                                    scene.sparks[slot * 5 + 1] = (short) (scene.actors[index].x
                                                            + scene.actors[index].width / 2);
                                                    scene.sparks[slot * 5 + 2] = (short) (scene.actors[index].y
                                                            + scene.actors[index].height / 2);
                                                    scene.sparks[slot * 5 + 3] = (short) (GameCanvas.random(31) - 15);
                                                    scene.sparks[slot * 5 + 4] = (short) -GameCanvas.random(11);
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                    scene.actors[index].y += 1000;
                                }
                            }
                            if (frame == frameOffsets.length + 120) {
                                int oldScore = this.session.score;
                                switch (scene.actors[index].type) {
                                    case 16:
                                    case 17:
                                        this.session.score += 100000;
                                        break;
                                    case 18:
                                    case 20:
                                        this.session.score += 200000;
                                        break;
                                    case 21:
                                    case 22:
                                        this.session.score += 300000;
                                        break;
                                    default:
                                        break;
                                }
                                if (this.session.score < 9999999) {
                                    // An extra life for every 2,000,000 points
                                    if ((oldScore + 1000000) / 2000000 != (this.session.score + 1000000) / 2000000) {
                                        scene.lives++;
                                    }
                                } else {
                                    this.session.score = 9999999;
                                }
                                scene.actors[index] = null;
                                scene.actorCount--;
                                scene.killCount++;
                                scene.clearTick = -scene.tick;
                            }
                            continue;
                        default:
                            continue;
                    }
                }
            }
        }
        for (int n = 0; n < explosionCount; n++) {
            int age;
            if ((age = scene.tick - explosions[n][0]) >= frameOffsets.length) {
                explosionCount--;
                explosions[n][0] = -1;
            } else {
                g.drawSpriteRegion(121, explosions[n][1], explosions[n][2], frameWidths[age], frameHeights[age],
                        frameOffsets[age], 0);
            }
        }
    }

    // Draws the power gauge, lives, bombs and the boss health bar.
    private void drawHud(SpriteDrawer g) {
        if (scene.clearTick >= 0 && scene.tick >= 65) {
            g.translate(scene.hitTimer > 0 && scene.hitTimer < 20 ? (scene.tick - 1) % 2 * -3 : 0, 0);
            int index = scene.actors.length;
            while (--index >= 0) {
                if (scene.actors[index] != null && scene.actors[index].isBoss && scene.actors[index].deathTick != 0
                        && scene.tick - 1 - scene.actors[index].deathTick < 60) {
                    g.translate((scene.tick - 1) % 2 * -3, 0);
                    break;
                }
            }
            g.setClip(0, 0, scene.screenWidth, scene.screenHeight);
            g.drawSprite(72, 2, 9);
            if (scene.power > 0) {
                int n = scene.power / 10;
                while (--n >= 0) {
                    g.drawSprite(71, 32 + n * 7, 18);
                }
                g.drawSpriteRegion(71, 32 + scene.power / 10 * 7, 18, 9 * (scene.power % 10) / 10, 4, 0, 0);
            }
            session.font.drawString(g, 22, 16,
                    new StringBuffer().append("x").append(scene.lives - 1 > 0 ? scene.lives - 1 : 0).toString());
            g.resetClip();
            for (int n = 0; n < scene.bombs; n++) {
                g.drawSprite(84, 3 + n * 23, scene.screenHeight - 11);
            }
            if (scene.hitTimer == 27 || scene.hitTimer == 25 || scene.hitTimer == 23 || scene.hitTimer == 22
                    || scene.hitTimer == 21) {
                g.resetClip();
                g.setColor(-2);
                g.fillRect(0, 0, scene.screenWidth, scene.screenHeight);
            }
            // Progress of the boss bar as the stage end comes near; -1 while it is hidden
            int approach = -1;
            short stageEnd = scene.stageData[(scene.stageData.length / 4 - 1) * 4 + 3];
            switch (scene.stage) {
                case 1:
                case 2:
                    if (scene.scrollPos >= stageEnd - 20) {
                        approach = scene.scrollPos - (stageEnd - 20);
                    }
                    break;
                case 3:
                    if (scene.scrollPos >= stageEnd - 50) {
                        approach = scene.scrollPos - (stageEnd - 50);
                    }
                    break;
                case 4:
                case 5:
                case 6:
                    if (scene.scrollPos >= stageEnd - 40) {
                        approach = scene.scrollPos - (stageEnd - 40);
                    }
                    break;
                default:
                    break;
            }
            if (approach != -1) {
                int health = 0;
                int maxHealth = 10;
                if (scene.scrollPos > scene.stageData[(scene.stageData.length / 4 - 1) * 4 + 3]) {
                    int bossIndex = scene.actors.length;
                    while (--bossIndex >= 0
                            && (scene.actors[bossIndex] == null || !scene.actors[bossIndex].isBoss)) {
                    }
                    if (bossIndex >= 0) {
                        switch (scene.actors[bossIndex].type) {
                            case 16:
                                switch (scene.actors[bossIndex].phase) {
                                    case 0:
                                    case 1:
                                    case 2:
                                        health = scene.actors[bossIndex].parts[0][4]
                                                + 11000 / (session.difficulty == 0 ? 2 : 1);
                                        break;
                                    default:
                                        health = scene.actors[bossIndex].parts[0][4]
                                                + scene.actors[bossIndex].parts[1][4]
                                                + scene.actors[bossIndex].parts[2][4];
                                        break;
                                }
                                maxHealth = 17000;
                                break;
                            case 17:
                                switch (scene.actors[bossIndex].phase) {
                                    case 0:
                                    case 1:
                                    case 2:
                                    case 3:
                                    case 4:
                                    case 5:
                                        health = scene.actors[bossIndex].parts[0][4]
                                                + scene.actors[bossIndex].parts[1][4]
                                                + scene.actors[bossIndex].parts[2][4]
                                                + scene.actors[bossIndex].parts[3][4]
                                                + 6000 / (session.difficulty == 0 ? 2 : 1);
                                        break;
                                    default:
                                        health = scene.actors[bossIndex].parts[0][4];
                                        break;
                                }
                                maxHealth = 16000;
                                break;
                            case 18:
                                switch (scene.actors[bossIndex].phase) {
                                    case 0:
                                    case 1:
                                    case 2:
                                        health = scene.actors[bossIndex].parts[0][4]
                                                + scene.actors[bossIndex].parts[1][4]
                                                + 7000 / (session.difficulty == 0 ? 2 : 1);
                                        break;
                                    default:
                                        health = scene.actors[bossIndex].parts[0][4];
                                        break;
                                }
                                maxHealth = 13000;
                                break;
                            case 20:
                                switch (scene.actors[bossIndex].phase) {
                                    case 0:
                                    case 1:
                                        health = scene.actors[bossIndex].parts[0][4]
                                                + 7500 / (session.difficulty == 0 ? 2 : 1);
                                        break;
                                    case 2:
                                    case 3:
                                    case 4:
                                    case 10:
                                        health = scene.actors[bossIndex].parts[0][4]
                                                + 3500 / (session.difficulty == 0 ? 2 : 1);
                                        break;
                                    default:
                                        health = scene.actors[bossIndex].parts[0][4];
                                        break;
                                }
                                maxHealth = 10500;
                                break;
                            case 21:
                                switch (scene.actors[bossIndex].phase) {
                                    case 7:
                                    case 8:
                                        health = scene.actors[bossIndex].parts[0][4];
                                        break;
                                    default:
                                        health = scene.actors[bossIndex].parts[0][4]
                                                + 9000 / (session.difficulty == 0 ? 2 : 1);
                                        break;
                                }
                                maxHealth = 20000;
                                break;
                            case 22:
                                switch (scene.actors[bossIndex].phase) {
                                    case 0:
                                    case 1:
                                    case 2:
                                    case 3:
                                    case 4:
                                    case 5:
                                    case 6:
                                    case 7:
                                    case 8:
                                        health = scene.actors[bossIndex].parts[0][4]
                                                + 22000 / (session.difficulty == 0 ? 2 : 1);
                                        break;
                                    default:
                                        health = scene.actors[bossIndex].parts[0][4];
                                        break;
                                }
                                maxHealth = 33000;
                                break;
                            default:
                                break;
                        }
                    }
                } else {
                    health = 10;
                    if (session.difficulty == 0) {
                        health = 5;
                    }
                    maxHealth = 10;
                }
                g.resetClip();
                g.setColor(-1);
                g.drawRect(scene.screenWidth - 102, scene.screenHeight - 6, 102, 4);
                g.setColor(-12237499);
                g.drawRect(scene.screenWidth - 101, scene.screenHeight - 5, 101, 4);
                g.setColor(-8289919);
                g.drawLine(scene.screenWidth - 100, scene.screenHeight - 2, scene.screenWidth, scene.screenHeight - 2);
                g.drawLine(scene.screenWidth - 1, scene.screenHeight - 5, scene.screenWidth - 1, scene.screenHeight - 2);
                if (session.difficulty == 0) {
                    maxHealth /= 2;
                }
                if (approach <= 15) {
                    // The bar fills up while the boss comes in
                    g.setColor(-33427);
                    g.drawLine(scene.screenWidth - 100 + 98 - 98 * approach / 15, scene.screenHeight - 4,
                            scene.screenWidth - 100 + 98, scene.screenHeight - 4);
                    g.setColor(-3731456);
                    g.drawLine(scene.screenWidth - 100 + 98 - 98 * approach / 15, scene.screenHeight - 3,
                            scene.screenWidth - 100 + 98, scene.screenHeight - 3);
                } else {
                    if (health <= 0) {
                        return;
                    }
                    g.setColor(-33427);
                    g.drawLine(scene.screenWidth - 100 + 98 - 98 * health / maxHealth, scene.screenHeight - 4,
                            scene.screenWidth - 100 + 98, scene.screenHeight - 4);
                    g.setColor(-3731456);
                    g.drawLine(scene.screenWidth - 100 + 98 - 98 * health / maxHealth, scene.screenHeight - 3,
                            scene.screenWidth - 100 + 98, scene.screenHeight - 3);
                }
            }
        }
    }
}
