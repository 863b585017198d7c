// ── Screen modes ──
// 0 = loading screen
// 1 = gameplay (scrolling field + HUD)
// 2 = result tally screen
// 3 = credit screen with a two-option cursor
// 4 = banner screen
// 5 = pause menu

public final class ActorRenderer implements GameState {

    // shared game world state
    public GameWorld state;
    public GameApp app;
    public byte mode;
    public int focusIndex = 3;
    public int[] offsetX;
    public int[] frameStarts;
    public int speed = 1;
    public int frame = 0;
    public int[][] counters;
    public int extraValue;
    int[] bounceTable = {0, -4, -24, -45, -68, -91, -109};
    public int pendingIndex;
    public int[] frameTable = {64, 41, 80, 91, 112, 100, 124, 46, 65, 103};
    public String[] menuLabels = {"Resume Game", "Settings", "Back to Title"};
    short[] levelData = null;

    public final void draw(SpriteDrawer drawer) {
        int[] bounceA = {0, -4, -24, -45, -68, -91, -109};
        int[] bounceB = {4, 20, 21, 23, 23, 18, 11};
        int[] bounceC = {6, 20, 24, 27, 27, 21, 14};

        // screen shake
        drawer.translate(state.pauseTimer > 0 && state.pauseTimer < 20 ? state.frame % 2 * 3 : 0, 0);

        // shake as well while an entity's lastShot stamp is within 60 frames
        int count = state.entities.length;
        while (--count >= 0) {
            if (state.entities[count] != null && state.entities[count].altSprites && state.entities[count].lastShot != 0 && state.frame - state.entities[count].lastShot < 60) {
                drawer.translate(state.frame % 2 * 3, 0);
                break;
            }
        }

        System.currentTimeMillis();

        switch (mode) {

            // ── Mode 0: Loading screen ──
            case 0: {
                drawer.reset();
                drawer.setColor(-16777216);
                drawer.fillRect(0, 0, state.screenWidth, state.screenHeight);
                drawer.drawImage(75, state.screenWidth - 106 >> 1, state.screenHeight - 24 >> 1);
                drawer.drawRegion(78, state.screenWidth - 38 >> 1, (state.screenHeight - 24 >> 1) + 6, 38, 5, -27, -91);
                drawer.reset();

                if (levelData != null) {
                    int barWidth = state.levelStep * 79 / levelData.length;

                    drawer.setColor(-12434879);
                    drawer.drawRect((state.screenWidth - 106 >> 1) + 12, (state.screenHeight - 24 >> 1) + 13, 81, 5);

                    // progress bar fill — four lines in three colours
                    drawer.setColor(-9699319);
                    drawer.drawLine((state.screenWidth - 106 >> 1) + 13, (state.screenHeight - 24 >> 1) + 14, (state.screenWidth - 106 >> 1) + 13 + barWidth, (state.screenHeight - 24 >> 1) + 14);
                    drawer.drawLine((state.screenWidth - 106 >> 1) + 13, (state.screenHeight - 24 >> 1) + 17, (state.screenWidth - 106 >> 1) + 13 + barWidth, (state.screenHeight - 24 >> 1) + 17);

                    drawer.setColor(-11534);
                    drawer.drawLine((state.screenWidth - 106 >> 1) + 13, (state.screenHeight - 24 >> 1) + 15, (state.screenWidth - 106 >> 1) + 13 + barWidth, (state.screenHeight - 24 >> 1) + 15);

                    drawer.setColor(-65517);
                    drawer.drawLine((state.screenWidth - 106 >> 1) + 13, (state.screenHeight - 24 >> 1) + 16, (state.screenWidth - 106 >> 1) + 13 + barWidth, (state.screenHeight - 24 >> 1) + 16);
                }
                break;
            }

            // ── Mode 1: Gameplay ──
            case 1: {
                int u = 0;
                switch (state.stage) {
                    case 1 -> u = frameTable[9];
                    case 2, 3 -> u = frameTable[0];
                    case 4 -> u = frameTable[5];
                    case 5 -> u = frameTable[7];
                    case 6 -> u = frameTable[3];
                }

                if (mode != 5) {
                    state.frame++;
                    if (state.frame > 65 && state.pauseTimer <= 0) state.scrollY++;
                }

                for (; state.spawnIndex < state.levelData.length / 4
                        && (state.levelData[state.spawnIndex * 4 + 3] == state.scrollY); state.spawnIndex++) {
                    int ti = state.entities.length;
                    while (--ti >= 0) {
                        if (state.entities[ti] == null) {
                            short[] x = new short[4];
                            System.arraycopy(state.levelData, state.spawnIndex * 4, x, 0, 4);
                            state.entities[ti] = new Enemy(x, state);

                            switch (state.stage) {
                                case 1 -> {
                                    switch (state.spawnIndex) {
                                        case 15, 122 -> state.entities[ti].phase = 2;
                                        case 17, 126 -> state.entities[ti].phase = 3;
                                        case 128 -> state.entities[ti].phase = 4;
                                    }
                                }
                                case 2 -> {
                                    switch (state.spawnIndex) {
                                        case 5, 139 -> state.entities[ti].phase = 2;
                                        case 61 -> state.entities[ti].phase = 3;
                                    }
                                }
                                case 3 -> {
                                    switch (state.spawnIndex) {
                                        case 13, 93 -> state.entities[ti].phase = 2;
                                        case 91, 167 -> state.entities[ti].phase = 3;
                                        case 94 -> state.entities[ti].phase = 4;
                                    }
                                }
                                case 4 -> {
                                    switch (state.spawnIndex) {
                                        case 34, 207 -> state.entities[ti].phase = 2;
                                        case 77, 208 -> state.entities[ti].phase = 3;
                                        case 35, 209 -> state.entities[ti].phase = 4;
                                    }
                                }
                                case 5 -> {
                                    switch (state.spawnIndex) {
                                        case 9, 120 -> state.entities[ti].phase = 2;
                                        case 13, 125, 229 -> state.entities[ti].phase = 3;
                                        case 128, 235, 239 -> state.entities[ti].phase = 4;
                                    }
                                }
                                case 6 -> {
                                    switch (state.spawnIndex) {
                                        case 18, 126, 210 -> state.entities[ti].phase = 2;
                                        case 19, 120, 196, 203 -> state.entities[ti].phase = 3;
                                        case 131, 214 -> state.entities[ti].phase = 4;
                                    }
                                }
                            }
                            state.enemyCount++;
                            break;
                        }
                    }
                }

                drawer.setColor(-16777216);
                drawer.fillRect(0, 0, state.screenWidth, state.screenHeight);

                for (int gi = 0; gi < 8; gi++) {
                    drawer.reset();
                    if (focusIndex - 3 + gi < offsetX.length) {
                        if (focusIndex >= 3 - gi &&
                            state.frame * speed + offsetX[focusIndex - 3 + gi] + frame < state.screenHeight &&
                            (gi == 0 || focusIndex == 0 || focusIndex == 1 || focusIndex == 2 ||
                             state.frame * speed + offsetX[focusIndex - 3 + gi - 1] + frame > 0)) {
                            drawer.drawImage(frameStarts[focusIndex - 3 + gi], 0,
                                     state.frame * speed + offsetX[focusIndex - 3 + gi] + frame);
                        }
                    } else {
                        drawer.drawImage(frameStarts[frameStarts.length - 1], 0,
                                 state.frame * speed + offsetX[offsetX.length - 1]
                                 - u * (focusIndex - (offsetX.length - 1) - 3 + gi) + frame);
                    }
                }

                if (state.stage == 5) {
                    int ft = app.tick == 2 ? 30 : 2200;
                    for (int row = 0; row < (30 + (state.frame - ft) * speed + frame) / 40 + 2; row++) {
                        drawer.drawImage(150, 79,  -40 * row + 30 + (state.frame - ft) * speed + frame);
                        drawer.drawImage(150, 139, -40 * row + 30 + (state.frame - ft) * speed + frame);
                    }
                }

                int bi = 100;
                while (--bi >= 0) {
                    if (state.bulletData[bi * 7 + 0] != -1) {
                        drawer.reset();
                        if (state.bulletData[bi * 7 + 5] >= -32714 && state.bulletData[bi * 7 + 5] < -32701
                                && (state.bulletData[bi * 7 + 5] - -32714) >= 0
                                && (state.bulletData[bi * 7 + 5] - -32714) < 7) {
                            drawer.drawImage(183,
                                     (state.bulletData[bi * 7 + 1] >> 5) + 3,
                                     (state.bulletData[bi * 7 + 2] >> 5) + 5);
                        }
                    }
                }

                drawEntities(drawer);
                drawOverlay(drawer);

                int[] explFrames = {0, -13, -23};
                int[] explWidths = {13, 10, 7};
                int[] explHeights = {13, 13, 13};

                int ei = 20;
                while (--ei >= 0) {
                    if (state.effects[ei * 5 + 0] != -1) {
                        if (state.effects[ei * 5 + 0] == 1) {
                            if ((ei + state.frame) % 6 > 2)
                                drawer.drawRegionTransformed(201,
                                         state.effects[ei * 5 + 1] + (13 - explWidths[5 - (ei + state.frame) % 6]) / 2,
                                         state.effects[ei * 5 + 2],
                                         explWidths[5 - (ei + state.frame) % 6],
                                         explHeights[5 - (ei + state.frame) % 6],
                                         explFrames[5 - (ei + state.frame) % 6], 0, 1);
                            else
                                drawer.drawRegion(201,
                                         state.effects[ei * 5 + 1] + (13 - explWidths[(ei + state.frame) % 6]) / 2,
                                         state.effects[ei * 5 + 2],
                                         explWidths[(ei + state.frame) % 6],
                                         explHeights[(ei + state.frame) % 6],
                                         explFrames[(ei + state.frame) % 6], 0);
                        } else {
                            drawer.drawRegion(73, state.effects[ei * 5 + 1], state.effects[ei * 5 + 2], 14, 15, 0, 0);
                            switch (state.effects[ei * 5 + 0]) {
                                case 2 -> drawer.drawRegion(73,
                                                   state.effects[ei * 5 + 1] + 4,
                                                   state.effects[ei * 5 + 2] + 4,
                                                   6, 7, -14, -7 * ((ei + state.frame) % 3));
                                case 3 -> drawer.drawRegion(73,
                                                   state.effects[ei * 5 + 1] + 4,
                                                   state.effects[ei * 5 + 2] + 4,
                                                   6, 7, -26, -7 * ((ei + state.frame) % 3));
                                case 4 -> drawer.drawRegion(73,
                                                   state.effects[ei * 5 + 1] + 4,
                                                   state.effects[ei * 5 + 2] + 4,
                                                   6, 7, -20, -7 * ((ei + state.frame) % 3));
                            }
                        }
                    }
                }

                drawFrame(drawer);
                drawActors(drawer);
                drawHud(drawer);
                break;
            }

            // ── Mode 2: Result tally screen ──
            case 2: {
                state.frame++;
                drawer.reset();
                drawer.setColor(-16777215);
                drawer.fillRect(0, 0, state.screenWidth, state.screenHeight);

                drawer.drawRegion(78, 14, 0, 109, 9, 0, 0);
                drawer.drawRegion(78, 123, 0, 109, 9, 0, 0);
                drawer.drawRegion(78, state.screenWidth - 8, 0, 8, 100, -109, -8);

                drawer.drawRegion(78, 0, 0, 14, 99, 0, -9);

                drawer.drawRegion(78, 82, 36, 76, 21, -14, -22);
                drawer.drawRegion(78, 58, 79, 35, 8, -27, -63);

                drawer.drawRegion(80, 58, 94, 23, 22, 0, 0);
                drawer.reset();

                int badgeX = 57;
                int badgeY = 117;

                drawer.drawImage(84, badgeX, badgeY);
                drawer.drawRegion(201, badgeX + 4, badgeY + 14, 13, 13, 0, 0);

                drawer.drawRegion(78, 58, 147, 48, 14, -27, -77);
                drawer.drawRegion(78, 61, 180, 30, 8,  -78, -69);
                drawer.reset();

                // divider lines
                drawer.setColor(-2);
                drawer.drawLine(51, 173, 186, 173);
                drawer.setColor(-8618884);
                drawer.drawLine(68,  174, 185, 174);
                drawer.setColor(-5723992);
                drawer.drawLine(106, 175, 184, 175);

                // shifts the later reveal thresholds when a count is zero
                int bonusStep = 0;

                app.numberFont.drawAligned(drawer, 183, 84,
                    "" + (app.score / 10) * (state.frame - pendingIndex > 10 ? 10 : state.frame - pendingIndex),
                    (byte) 2);
                app.numberFont.drawText(drawer, 85, 101, "x");
                app.numberFont.drawText(drawer, 100, 101,
                    "" + (state.frame - pendingIndex > 18 + bonusStep ? "" + state.bombCount : ""));
                app.numberFont.drawAligned(drawer, 183, 100,
                    "" + (state.frame - pendingIndex > 26 + bonusStep ? state.bombCount * 30000 : 0),
                    (byte) 2);

                app.numberFont.drawText(drawer, 85, 118, "x");
                app.numberFont.drawText(drawer, 100, 118,
                    "" + (state.frame - pendingIndex > 34 + bonusStep ? "" + state.lives : ""));
                app.numberFont.drawAligned(drawer, 183, 117,
                    "" + (state.frame - pendingIndex > 42 + bonusStep ? state.lives * 30000 : 0),
                    (byte) 2);

                app.numberFont.drawText(drawer, 85, 135, "x");
                app.numberFont.drawText(drawer, 100, 135,
                    "" + (state.frame - pendingIndex < 50 + bonusStep
                        ? ""
                        : state.frame - pendingIndex > 50 + bonusStep + state.killCount
                            ? "" + state.killCount
                            : "" + (state.frame - pendingIndex - 50)));
                if (state.killCount == 0) {
                    bonusStep = -8;
                }
                app.numberFont.drawAligned(drawer, 183, 134,
                    "" + (state.frame - pendingIndex > 58 + bonusStep + state.killCount
                        ? state.killCount * 1000 : 0),
                    (byte) 2);

                if (state.comboCount == 0) {
                    bonusStep -= 8;
                }
                app.numberFont.drawText(drawer, 140, 151,
                    "= " + (state.frame - pendingIndex > 66 + bonusStep + state.killCount
                        ? "" + (100 * state.comboCount / (state.levelData.length / 4))
                            * (state.frame - pendingIndex > 76 + bonusStep + state.killCount
                                ? 10
                                : state.frame - pendingIndex
                                    - (66 + bonusStep + state.killCount))
                            / 10
                        : "0") + "%");

                if (state.comboCount == 0) {
                    bonusStep -= 8;
                }
                app.numberFont.drawAligned(drawer, 183, 161,
                    "" + (state.frame - pendingIndex > 84 + bonusStep + state.killCount
                        ? (100 * state.comboCount / (state.levelData.length / 4))
                            * (1000)
                        : 0),
                    (byte) 2);

                int totalScore = app.score
                        + state.bombCount * 30000
                        + state.lives * 30000
                        + state.killCount * 1000
                        + (100 * state.comboCount / (state.levelData.length / 4)) * (1000);

                app.numberFont.drawAligned(drawer, 183, 181,
                    state.frame - pendingIndex > 92 + bonusStep + state.killCount
                        ? "" + totalScore : "",
                    (byte) 2);

                if (state.frame - pendingIndex > 92 + bonusStep + state.killCount
                        && (state.frame - pendingIndex) % 4 > 1) {
                    drawer.reset();
                    drawer.drawImage(119, state.screenWidth - drawer.getImageWidth(119) >> 1, 222);
                }
                break;
            }

            // ── Mode 3: Credit screen ──
            case 3: {
                counters[counters.length - 1][2]++;
                int ct = counters[counters.length - 1][2];

                drawer.reset();
                drawer.setColor(-16777216);

                if (ct < 7) {
                    drawer.fillRect(0, 120 - ct * 4, state.screenWidth, 1 + ct * 8);
                } else {
                    drawer.fillRect(0, 94, state.screenWidth, 56);
                    drawer.fillRect(0, 89, state.screenWidth, 1);
                    drawer.fillRect(0, 91, state.screenWidth, 2);
                    drawer.fillRect(0, 154, state.screenWidth, 1);
                    drawer.fillRect(0, 151, state.screenWidth, 2);
                }

                if (ct >= 6) {
                    drawer.drawRegion(78, 73, 102, 94, 13, -14, -9);

                    int cursorY = 68 + 70 * counters[counters.length - 1][1];
                    drawer.drawRegion(78, cursorY, 121, 31, 13, -78, -77);
                    drawer.drawRegion(78, 74, 124, 18, 7,
                            -91, counters[counters.length - 1][1] == 0 ? -40 : -54);
                    drawer.drawRegion(78, 145, 124, 14, 7,
                            -91, counters[counters.length - 1][1] == 0 ? -61 : -47);

                    app.largeFont.drawAligned(drawer, state.screenWidth >> 1, 137,
                        "Credit " + (app.difficulty == 0 ? "--" : "" + state.shipState), (byte) 1);

                    drawer.setColor(-16777216);
                    drawer.reset();

                    if (ct < 7) {
                        drawer.fillRect(0, 102, state.screenWidth, 10 + (7 - ct) * 4);
                        drawer.fillRect(0, 124 + (ct - 5) * 4, state.screenWidth, 21);
                    }
                }
                break;
            }

            // ── Mode 4: Banner screen ──
            case 4: {
                counters[counters.length - 1][2]++;
                int nt = counters[counters.length - 1][2];

                drawer.reset();
                drawer.setColor(-16777216);
                drawer.fillRect(0, 101, state.screenWidth, 44);
                drawer.fillRect(0, 96, state.screenWidth, 1);
                drawer.fillRect(0, 98, state.screenWidth, 2);
                drawer.fillRect(0, 147, state.screenWidth, 1);
                drawer.fillRect(0, 144, state.screenWidth, 2);

                if (nt >= 5) {
                    drawer.drawRegion(78, state.screenWidth - 94 >> 1, 114, 94, 12, -15, -96);
                }
                break;
            }

            // ── Mode 5: Pause menu ──
            case 5: {
                drawer.reset();
                drawer.setColor(-16777216);
                drawer.fillRect(0, state.screenHeight - 18, 240, 18);
                drawer.fillRect(0, state.screenHeight - 20, 240, 1);

                drawer.setColor(-2);
                if (state.menuIndex > 0) {
                    drawer.drawLine(state.screenWidth >> 1, state.screenHeight - 17,
                             state.screenWidth >> 1, state.screenHeight - 17);
                    drawer.drawLine((state.screenWidth >> 1) - 1, state.screenHeight - 16,
                             (state.screenWidth >> 1) + 1, state.screenHeight - 16);
                }
                if (state.menuIndex < menuLabels.length - 1) {
                    drawer.drawLine(state.screenWidth >> 1, state.screenHeight - 2,
                             state.screenWidth >> 1, state.screenHeight - 2);
                    drawer.drawLine((state.screenWidth >> 1) - 1, state.screenHeight - 3,
                             (state.screenWidth >> 1) + 1, state.screenHeight - 3);
                }

                app.largeFont.drawAligned(drawer, state.screenWidth >> 1, state.screenHeight - 13,
                    menuLabels[state.menuIndex], (byte) 1);
                app.largeFont.drawText(drawer, 1, state.screenHeight - 8, "Select");
                app.largeFont.drawAligned(drawer, 238, state.screenHeight - 8, "Back", (byte) 2);
                break;
            }
        }
    }

}
