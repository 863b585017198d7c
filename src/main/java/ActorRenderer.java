/**
 * Runs one play session of a scrolling game with a player ship, enemies, bullets, bombs and bosses
 * on a 240 by 240 screen, switching between loading, play, result tally, continue, game-over and
 * pause modes. update() first matches the mode to app.playState, then loads the stage's images a
 * few per call or steps the GameScene logic. draw() paints the current mode but also drives much
 * of the play: it counts frames, scrolls, spawns enemies from the level table, frees dead
 * entities, pays boss scores, drops pickups, spends lives and picks the next mode. All of this
 * reads and writes fields of the shared GameScene and of the GameView app, such as score,
 * playState, difficulty and level. Key events go straight to the GameScene, and the last record of
 * the explosions table doubles as the choice index and animation tick for the continue and
 * game-over screens.
 */
public final class ActorRenderer implements GameState {
    /**
     * Game logic and play state that this renderer both reads and changes every frame; created in
     * the constructor with this renderer passed in, so the two hold references to each other.
     */
    public GameScene state;
    /**
     * The screen this state runs on, cast from the BaseScreen given to the constructor; it
     * supplies score, playState, difficulty, gameMode, level and the three fonts used for text.
     */
    public GameView app;
    /**
     * Current mode, one of the GameScene.STATE_* values; update() and draw() both switch on it,
     * and drawPlayer moves it on to the tally, continue or game-over mode.
     */
    public byte mode;
    /**
     * Background table row shown in the fourth of eight screen rows: the draw loop covers rows
     * focusIndex - 3 to focusIndex + 4 of bgRowY and bgRowImages. Example: with focusIndex 3,
     * screen rows 0 to 7 read table rows 0 to 7; rows past the end of the table repeat its last
     * image.
     */
    public int focusIndex = 3;
    /**
     * Base y of each background row before scrolling; draw adds frame * scrollSpeed + scrollOffset
     * to it. It must be set, with the same length as bgRowImages, before draw runs in play mode,
     * since it is indexed without a null check.
     */
    public int[] bgRowY;
    /**
     * Image id for each background row, parallel to bgRowY; its last entry is repeated, rowStep
     * pixels apart, for screen rows past the end of the table.
     */
    public int[] bgRowImages;
    /**
     * Pixels the background moves per frame; it multiplies state.frame for every background row
     * and for the stage 5 overlay columns.
     */
    public int scrollSpeed = 1;
    /**
     * Fixed pixel shift added to every background row y and to the stage 5 overlay, on top of the
     * frame-driven scroll.
     */
    public int scrollOffset = 0;
    /**
     * Ten records of {start frame, x, y}. Entries 0 to explosionCount - 1 are loose explosions
     * that drawExplosions plays and retires; the last entry is also reused by the continue and
     * game-over screens, with [1] as the choice index and [2] as an animation tick.
     */
    public int[][] explosions;
    /**
     * Number of live loose explosions, kept packed at the front of the explosions table;
     * drawExplosions lowers it and swaps expired records to the back.
     */
    public int explosionCount;
    /**
     * Sheet offsets passed to drawClipped for the seven frames of image 121, indexed by frames
     * since an explosion started; the array length, 7, also serves as the explosion lifetime in
     * frames in every timing test below.
     */
    int[] explosionFrameX = new int[]{
        0, -4, -24, -45, -68, -91, -109
    };
    /**
     * Width of each explosion frame; callers centre a frame in a 17-pixel box with (17 - width) >>
     * 1. Example: frame 3 is 23 wide, so it starts (17 - 23) >> 1 = -3, three pixels left of the
     * box.
     */
    int[] explosionFrameWidths = new int[]{
        4, 20, 21, 23, 23, 18, 11
    };
    /**
     * Height of each explosion frame, centred in a 19-pixel box the same way; frame 0 at 6 high
     * starts (19 - 6) >> 1 = 6 pixels down.
     */
    int[] explosionFrameHeights = new int[]{
        6, 20, 24, 27, 27, 21, 14
    };
    /**
     * Frame at which the result tally began; every reveal threshold on the tally screen is counted
     * from it. drawPlayer stores state.frame here only while it holds -1.
     */
    public int tallyStartFrame;
    /**
     * Spacing used for repeated background rows past the end of bgRowY, chosen by stage: stage 1
     * takes index 9, stages 2 and 3 index 0, stage 4 index 5, stage 5 index 7 and stage 6 index 3;
     * any other stage uses 0.
     */
    public int[] rowSteps = new int[]{
    	64, 41, 80, 91,
        112, 100, 124, 46,
        65, 103
    };
    /**
     * Pause menu entries indexed by state.menuIndex; the array length decides whether the down
     * arrow is drawn on the pause bar.
     */
    public String[] menuLabels = new String[]{
    	"Resume Game", "Settings", "Back to Title"
    };
    /**
     * Image ids for the current stage, rebuilt on each loading update; it stays null until the
     * first one, and draw skips the progress bar while it is null.
     */
    short[] preloadImages = null;

    public ActorRenderer(BaseScreen screen) {
        // The cast requires the screen to be a GameView; any other BaseScreen throws
        // ClassCastException here.
        this.app = (GameView) screen;
        // GameScene receives this renderer, then its screen size is fixed at 240 by 240 before
        // loadLevel is called; every layout below assumes that size.
        this.state = new GameScene(this);
        this.state.screenWidth = 240;
        this.state.screenHeight = 240;
        // Starting in loading mode makes the first update calls preload the stage images before
        // play can begin.
        this.mode = GameScene.STATE_LOAD;
        this.state.loadLevel();
        // All ten records start as {-1, -1, -1} and explosionCount as 0, so no loose explosion is
        // drawn until one is queued.
        this.explosions = new int[10][];
        int index = 10;
        while (--index >= 0) {
            this.explosions[index] = new int[3];
            this.explosions[index][0] = -1;
            this.explosions[index][1] = -1;
            this.explosions[index][2] = -1;
        }
        this.explosionCount = 0;
        // A new session clears the shared score that the tally and boss payouts add to.
        this.app.score = 0;
    }

    public final void enter() {
        // Returning with any playState other than 4 restarts the image preload from the first id;
        // with playState 4 the mode and load progress are kept as they were.
        if (this.app.playState != 4) {
            this.mode = GameScene.STATE_LOAD;
            this.state.loadStep = 0;
        }
    }

    public final void exit() {
        // Leaving during play sends key code -7 to the GameScene through the normal key path; in
        // every other mode nothing is sent.
        switch (this.mode) {
            case GameScene.STATE_PLAY:
                this.onKeyPressed(-7);
                break;
        }
    }

    /**
     * Called once per tick. It first reconciles mode with app.playState, then either loads up to
     * four images, steps the game logic, or does nothing; the tally, continue and game-over modes
     * have no case here and are advanced by draw.
     */
    public final void update() {
        // playState 5 or 4 turns play into pause and sets playState to 6; any other mode except
        // loading is forced back to play. Example: mode PLAY with playState 5 becomes PAUSE with
        // playState 6, while mode PAUSE with playState 4 becomes PLAY.
        if (this.app.playState == 5 || this.app.playState == 4) {
            if (this.mode == GameScene.STATE_PLAY) {
                this.mode = GameScene.STATE_PAUSE;
                this.app.playState = 6;
            }
            else if (this.mode != GameScene.STATE_LOAD) {
                this.mode = GameScene.STATE_PLAY;
            }
            // Still 5 only when the mode was not play, since the play branch has just changed it
            // to 6; in that case frameWait is cleared.
            if (this.app.playState == 5) {
                this.state.frameWait = 0;
            }
        }
        switch (this.mode) {
            case GameScene.STATE_LOAD:
                // The id list is rebuilt on every loading call from the shared base ids plus one
                // stage group; stage 5, stage 6 and any stage outside 1 to 4 all take group5.
                short[] base = new short[]{
                    10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 29, 30,
                    41, 42, 43, 44, 45, 46, 47, 48, 49, 50, 52, 53, 54, 55, 56, 57, 58, 59, 60, 71, 72, 73, 74, 75, 78, 79, 80, 81, 82, 83, 84, 85, 86, 87,
                    88, 89, 90, 91, 92, 93, 94, 95, 96, 97, 98, 99, 100, 101, 102, 103, 104, 105, 106, 107, 108, 109, 110, 111, 112, 113,
                    114, 115, 116, 117, 118, 119, 121, 122, 123, 124, 125, 126, 127, 128, 129, 130,
                    131, 132, 133, 134, 135, 136, 137, 138, 139, 140, 141, 142, 143, 144, 145, 146, 147, 148, 200, 201
                };
                short[] group1 = new short[]{
                    64, 65, 66, 173, 174, 175, 176, 177, 178, 179, 180, 181, 151, 152, 153
                };
                short[] group2 = new short[]{
                    31, 32, 33, 34, 35, 36, 37, 38, 67, 182, 183, 184, 185, 186, 187, 188, 149
                };
                short[] group3 = new short[]{
                    68, 69, 70, 194, 195, 196, 197, 198, 199, 189, 190, 191, 192, 193
                };
                short[] group4 = new short[]{
                    61, 62, 154, 155, 156, 157, 158, 159, 160
                };
                short[] group5 = new short[]{
                    63, 150, 161, 162, 163, 164, 165, 166, 167, 168, 169, 170, 171, 172
                };
                short[] group;
                // Each case sizes preloadImages for base plus its group and copies base to the
                // front; the group itself is appended after the switch.
                switch (this.state.stage) {
                    case 1:
                        this.preloadImages = new short[base.length + group1.length];
                        System.arraycopy(base, 0, this.preloadImages, 0, base.length);
                        group = group1;
                        break;
                    case 2:
                        this.preloadImages = new short[base.length + group2.length];
                        System.arraycopy(base, 0, this.preloadImages, 0, base.length);
                        group = group2;
                        break;
                    case 3:
                        this.preloadImages = new short[base.length + group3.length];
                        System.arraycopy(base, 0, this.preloadImages, 0, base.length);
                        group = group3;
                        break;
                    case 4:
                        this.preloadImages = new short[base.length + group4.length];
                        System.arraycopy(base, 0, this.preloadImages, 0, base.length);
                        group = group4;
                        break;
                    default:
                        this.preloadImages = new short[base.length + group5.length];
                        System.arraycopy(base, 0, this.preloadImages, 0, base.length);
                        group = group5;
                        break;
                }

                // Group ids go right after the base ids, so loadStep walks the base first and the
                // stage group last.
                System.arraycopy(group, 0, this.preloadImages, base.length, group.length);
                // Load at most four images per update call.
                int count = 0;
                // loadStep lives in GameScene, so each call resumes where the previous one
                // stopped. Example: with 8 ids, the first call loads ids 0 to 3, the second 4 to 7
                // and returns once four are done, and the third finds nothing left and leaves
                // loading.
                while (count < 4) {
                    if (this.state.loadStep < this.preloadImages.length) {
                        this.app.getRenderer().loadImage(this.preloadImages[this.state.loadStep++]);
                        count++;
                    } else {
                        // When everything is loaded, playState 5 parks the game in pause;
                        // otherwise play starts and playState becomes 1.
                        if (this.app.playState == 5) {
                            this.mode = GameScene.STATE_PAUSE;
                            return;
                        }
                        else {
                            this.mode = GameScene.STATE_PLAY;
                            this.app.playState = 1;
                            return;
                        }
                    }
                }
                return;
            // playState is 4 or 5 here only when the mode was just forced to play from another
            // mode; game logic then waits one tick.
            case GameScene.STATE_PLAY:
                if (this.app.playState != 5 && this.app.playState != 4) {
                    this.state.update();
                }
                break;
            // Pause does no logic; key presses still reach the GameScene through onKeyPressed.
            case GameScene.STATE_PAUSE:
                return;
        }
    }

    public final void onKeyReleased(int key) {
        // Keys go to the GameScene whatever the mode; this class keeps no key state of its own.
        this.state.onKeyReleased(key);
    }

    public final void onKeyPressed(int key) {
        this.state.onKeyPressed(key);
    }

    /**
     * Paints one frame for the current mode. Besides painting, the play branch advances
     * state.frame and scrollY and spawns enemies, and its helpers free dead entities, pay boss
     * scores, drop pickups, spend lives and change mode; the tally, continue and game-over
     * branches advance their own counters. The number of draw calls therefore sets the pace of all
     * these effects.
     */
    public final void draw(SpriteDrawer drawer) {
        // screen shake
        drawer.translate(state.bombTimer > 0 && state.bombTimer < 20 ? state.frame % 2 * 3 : 0, 0);

        // shake as well while a boss died less than 60 frames ago
        int count = state.entities.length;
        // frame % 2 * 3 is 3 on odd frames and 0 on even ones, so the shake alternates. The scan
        // starts at the last slot and the break keeps it to one extra shift however many bosses
        // qualify.
        while (--count >= 0) {
            if (state.entities[count] != null && state.entities[count].isBoss && state.entities[count].deathFrame != 0 && state.frame - state.entities[count].deathFrame < 60) {
                drawer.translate(state.frame % 2 * 3, 0);
                break;
            }
        }

        switch (mode) {

            // ── Mode 0: Loading screen ──
            case GameScene.STATE_LOAD: {
                drawer.resetClip();
                drawer.setColor(-16777216);
                drawer.fillRect(0, 0, state.screenWidth, state.screenHeight);
                // Image 75 is placed with 106 and 24 as its width and height, and the progress bar
                // below uses the same corner. Example: on 240 by 240 the corner is ((240 - 106) >>
                // 1, (240 - 24) >> 1) = (67, 108).
                drawer.drawImage(75, state.screenWidth - 106 >> 1, state.screenHeight - 24 >> 1);
                // A 38 by 5 cut of sheet 78 at offset (-27, -91) is centred horizontally, x = (240
                // - 38) >> 1 = 101, six pixels below the top of the box.
                drawer.drawClipped(78, state.screenWidth - 38 >> 1, (state.screenHeight - 24 >> 1) + 6, 38, 5, -27, -91);
                drawer.resetClip();

                if (preloadImages != null) {
                    // The fill scales loadStep to at most 79 pixels so it fits inside the 81-wide
                    // outline. Example: 30 of 120 ids loaded gives 30 * 79 / 120 = 19 pixels.
                    int barWidth = state.loadStep * 79 / preloadImages.length;

                    drawer.setColor(-12434879);
                    // The outline sits 12 right and 13 down from the corner; the four fill lines
                    // start one pixel inside it, at x + 13, on rows 14 to 17 below the corner.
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
            case GameScene.STATE_PLAY: {
                // Picks the spacing for repeated background rows by stage; stages outside 1 to 6
                // keep 0, which stacks every repeated row at one y.
                int rowStep = 0;
                switch (state.stage) {
                    case 1 -> rowStep = rowSteps[9];
                    case 2, 3 -> rowStep = rowSteps[0];
                    case 4 -> rowStep = rowSteps[5];
                    case 5 -> rowStep = rowSteps[7];
                    case 6 -> rowStep = rowSteps[3];
                }

                if (mode != GameScene.STATE_PAUSE) {
                    // Each drawn play frame counts state.frame up; scrolling starts after frame
                    // 65, when the intro drawn by drawPlayer ends, and stops while a bomb timer is
                    // positive.
                    state.frame++;
                    if (state.frame > 65 && state.bombTimer <= 0) state.scrollY++;
                }

                // levelData holds rows of four shorts whose fourth value is the scroll step at
                // which the row spawns; every row whose step equals scrollY is spawned in turn.
                // Rows must be sorted by that step, since the loop stops at the first row that
                // does not match. Example: rows at steps 40, 40, 41 with scrollY 40 spawn the
                // first two and leave spawnIndex on the third.
                for (; state.spawnIndex < state.levelData.length / 4
                        && (state.levelData[state.spawnIndex * 4 + 3] == state.scrollY); state.spawnIndex++) {
                    // Takes the highest-numbered empty entity slot; when every slot is full the
                    // row is not spawned, yet spawnIndex still moves past it.
                    int slot = state.entities.length;
                    while (--slot >= 0) {
                        if (state.entities[slot] == null) {
                            short[] spawnRow = new short[4];
                            // The Enemy gets its own copy of this row's four shorts, taken with
                            // System.arraycopy.
                            System.arraycopy(state.levelData, state.spawnIndex * 4, spawnRow, 0, 4);
                            state.entities[slot] = new Enemy(spawnRow, state);

                            // Chosen rows of each stage, named by their spawnIndex, get phase 2, 3
                            // or 4; drawEnemies, for types 0 to 2, adds one image 123 when phase
                            // is 1 or more and a second when it is 2 or more.
                            switch (state.stage) {
                                case 1 -> {
                                    switch (state.spawnIndex) {
                                        case 15, 122 -> state.entities[slot].phase = 2;
                                        case 17, 126 -> state.entities[slot].phase = 3;
                                        case 128 -> state.entities[slot].phase = 4;
                                    }
                                }
                                case 2 -> {
                                    switch (state.spawnIndex) {
                                        case 5, 139 -> state.entities[slot].phase = 2;
                                        case 61 -> state.entities[slot].phase = 3;
                                    }
                                }
                                case 3 -> {
                                    switch (state.spawnIndex) {
                                        case 13, 93 -> state.entities[slot].phase = 2;
                                        case 91, 167 -> state.entities[slot].phase = 3;
                                        case 94 -> state.entities[slot].phase = 4;
                                    }
                                }
                                case 4 -> {
                                    switch (state.spawnIndex) {
                                        case 34, 207 -> state.entities[slot].phase = 2;
                                        case 77, 208 -> state.entities[slot].phase = 3;
                                        case 35, 209 -> state.entities[slot].phase = 4;
                                    }
                                }
                                case 5 -> {
                                    switch (state.spawnIndex) {
                                        case 9, 120 -> state.entities[slot].phase = 2;
                                        case 13, 125, 229 -> state.entities[slot].phase = 3;
                                        case 128, 235, 239 -> state.entities[slot].phase = 4;
                                    }
                                }
                                case 6 -> {
                                    switch (state.spawnIndex) {
                                        case 18, 126, 210 -> state.entities[slot].phase = 2;
                                        case 19, 120, 196, 203 -> state.entities[slot].phase = 3;
                                        case 131, 214 -> state.entities[slot].phase = 4;
                                    }
                                }
                            }
                            // enemyCount rises per spawn and falls in drawExplosions when the
                            // entity's slot is cleared.
                            state.enemyCount++;
                            break;
                        }
                    }
                }

                // Clears the screen, then layers are painted back to front: background rows, stage
                // 5 columns, one range of bullets, enemies, explosions, pickups, player, remaining
                // bullets and HUD.
                drawer.setColor(-16777216);
                drawer.fillRect(0, 0, state.screenWidth, state.screenHeight);

                // A row is drawn only if its table index is not negative, its scrolled y is still
                // above the screen bottom, and, except for screen row 0 or a focusIndex below 3,
                // the row before it has a scrolled y above 0.
                for (int screenRow = 0; screenRow < 8; screenRow++) {
                    drawer.resetClip();
                    if (focusIndex - 3 + screenRow < bgRowY.length) {
                        if (focusIndex >= 3 - screenRow &&
                            state.frame * scrollSpeed + bgRowY[focusIndex - 3 + screenRow] + scrollOffset < state.screenHeight &&
                            (screenRow == 0 || focusIndex == 0 || focusIndex == 1 || focusIndex == 2 ||
                             state.frame * scrollSpeed + bgRowY[focusIndex - 3 + screenRow - 1] + scrollOffset > 0)) {
                            drawer.drawImage(bgRowImages[focusIndex - 3 + screenRow], 0,
                                     state.frame * scrollSpeed + bgRowY[focusIndex - 3 + screenRow] + scrollOffset);
                        }
                    } else {
                        // Past the end of bgRowY the last image repeats upward, each copy rowStep
                        // pixels higher. Example: with 10 rows and focusIndex 10, screen rows 3 to
                        // 7 fall past the end and are drawn 1 to 5 row steps above the last row's
                        // y.
                        drawer.drawImage(bgRowImages[bgRowImages.length - 1], 0,
                                 state.frame * scrollSpeed + bgRowY[bgRowY.length - 1]
                                 - rowStep * (focusIndex - (bgRowY.length - 1) - 3 + screenRow) + scrollOffset);
                    }
                }

                // Stage 5 adds two columns of image 150 at x 79 and 139, tiles 40 pixels apart,
                // scrolling down from startFrame; gameMode 2 starts them at frame 30, every other
                // mode at 2200.
                if (state.stage == 5) {
                    int startFrame = app.gameMode == 2 ? 30 : 2200;
                    // The row bound grows with the scrolled distance so the columns reach the top.
                    // Example: frame 2240, speed 1, offset 0 in a normal mode gives (30 + 40) / 40
                    // + 2 = 3 rows at y 70, 30 and -10; before startFrame the bound is negative
                    // and nothing is drawn.
                    for (int row = 0; row < (30 + (state.frame - startFrame) * scrollSpeed + scrollOffset) / 40 + 2; row++) {
                        drawer.drawImage(150, 79,  -40 * row + 30 + (state.frame - startFrame) * scrollSpeed + scrollOffset);
                        drawer.drawImage(150, 139, -40 * row + 30 + (state.frame - startFrame) * scrollSpeed + scrollOffset);
                    }
                }

                // A first value of -1 marks a free bullet record. The two range tests together
                // pass kinds -32714 to -32708, drawn as image 183 shifted (3, 5) beneath the enemy
                // layer.
                int bi = 100;
                while (--bi >= 0) {
                    if (state.bulletData[bi * 7 + 0] != -1) {
                        drawer.resetClip();
                        if (state.bulletData[bi * 7 + 5] >= -32714 && state.bulletData[bi * 7 + 5] < -32701
                                && (state.bulletData[bi * 7 + 5] + 32714) >= 0
                                && (state.bulletData[bi * 7 + 5] + 32714) < 7) {
                            drawer.drawImage(183,
                                     (state.bulletData[bi * 7 + 1] >> 5) + 3,
                                     (state.bulletData[bi * 7 + 2] >> 5) + 5);
                        }
                    }
                }

                // Enemies come first and their explosions after, so blasts cover bodies;
                // drawExplosions also removes finished entities from the table.
                drawEnemies(drawer);
                drawExplosions(drawer);

                // Three cuts of image 201 for type 1 pickups; six animation steps come from
                // playing them forward and then mirrored in reverse order.
                int[] bonusFrameX = {0, -13, -23};
                int[] bonusFrameWidths = {13, 10, 7};
                int[] bonusFrameHeights = {13, 13, 13};

                int ei = 20;
                while (--ei >= 0) {
                    // Twenty pickup records of five shorts: type (-1 free), x, y and two signed
                    // values that drawExplosions and drawPlayer fill in when they spawn pickups.
                    if (state.pickups[ei * 5 + 0] != -1) {
                        if (state.pickups[ei * 5 + 0] == 1) {
                            // Adding ei staggers the animation between records. Example: ei 4 on
                            // frame 3 gives step 7 % 6 = 1, drawn unflipped with cut 1, 10 wide,
                            // shifted (13 - 10) / 2 = 1 pixel right; step 4 would use cut 5 - 4 =
                            // 1 flipped.
                            if ((ei + state.frame) % 6 > 2)
                                drawer.drawFlipped(201,
                                         state.pickups[ei * 5 + 1] + (13 - bonusFrameWidths[5 - (ei + state.frame) % 6]) / 2,
                                         state.pickups[ei * 5 + 2],
                                         bonusFrameWidths[5 - (ei + state.frame) % 6],
                                         bonusFrameHeights[5 - (ei + state.frame) % 6],
                                         bonusFrameX[5 - (ei + state.frame) % 6], 0, 1);
                            else
                                drawer.drawClipped(201,
                                         state.pickups[ei * 5 + 1] + (13 - bonusFrameWidths[(ei + state.frame) % 6]) / 2,
                                         state.pickups[ei * 5 + 2],
                                         bonusFrameWidths[(ei + state.frame) % 6],
                                         bonusFrameHeights[(ei + state.frame) % 6],
                                         bonusFrameX[(ei + state.frame) % 6], 0);
                        } else {
                            // Other types draw the 14 by 15 base of sheet 73, then types 2, 3 and
                            // 4 add a 6 by 7 inner cut at +4, +4 from source column -14, -26 or
                            // -20, cycling three rows by (ei + frame) % 3.
                            drawer.drawClipped(73, state.pickups[ei * 5 + 1], state.pickups[ei * 5 + 2], 14, 15, 0, 0);
                            switch (state.pickups[ei * 5 + 0]) {
                                case 2 -> drawer.drawClipped(73,
                                                   state.pickups[ei * 5 + 1] + 4,
                                                   state.pickups[ei * 5 + 2] + 4,
                                                   6, 7, -14, -7 * ((ei + state.frame) % 3));
                                case 3 -> drawer.drawClipped(73,
                                                   state.pickups[ei * 5 + 1] + 4,
                                                   state.pickups[ei * 5 + 2] + 4,
                                                   6, 7, -26, -7 * ((ei + state.frame) % 3));
                                case 4 -> drawer.drawClipped(73,
                                                   state.pickups[ei * 5 + 1] + 4,
                                                   state.pickups[ei * 5 + 2] + 4,
                                                   6, 7, -20, -7 * ((ei + state.frame) % 3));
                            }
                        }
                    }
                }

                // Player, player bullets and HUD come last so they sit on top; drawPlayer may
                // change mode to tally, continue or game over for the next frame.
                drawPlayer(drawer);
                drawBullets(drawer);
                drawHud(drawer);
                break;
            }

            // ── Mode 2: Result tally screen ──
            case GameScene.STATE_STATS: {
                // The tally advances state.frame itself, because update has no case for this mode;
                // every reveal below counts frames since tallyStartFrame.
                state.frame++;
                drawer.resetClip();
                drawer.setColor(-16777215);
                drawer.fillRect(0, 0, state.screenWidth, state.screenHeight);

                // A fixed frame of sheet 78 cuts and image 80 at set positions; only the
                // right-edge strip follows screenWidth, the rest assumes the 240-wide screen.
                drawer.drawClipped(78, 14, 0, 109, 9, 0, 0);
                drawer.drawClipped(78, 123, 0, 109, 9, 0, 0);
                drawer.drawClipped(78, state.screenWidth - 8, 0, 8, 100, -109, -8);

                drawer.drawClipped(78, 0, 0, 14, 99, 0, -9);

                drawer.drawClipped(78, 82, 36, 76, 21, -14, -22);
                drawer.drawClipped(78, 58, 79, 35, 8, -27, -63);

                drawer.drawClipped(80, 58, 94, 23, 22, 0, 0);
                drawer.resetClip();

                int badgeX = 57;
                int badgeY = 117;

                // Image 84 with a 13 by 13 cut of image 201 inside it; drawHud draws the same
                // image 84 once per bomb.
                drawer.drawImage(84, badgeX, badgeY);
                drawer.drawClipped(201, badgeX + 4, badgeY + 14, 13, 13, 0, 0);

                drawer.drawClipped(78, 58, 147, 48, 14, -27, -77);
                drawer.drawClipped(78, 61, 180, 30, 8,  -78, -69);
                drawer.resetClip();

                // divider lines
                drawer.setColor(-2);
                drawer.drawLine(51, 173, 186, 173);
                drawer.setColor(-8618884);
                drawer.drawLine(68,  174, 185, 174);
                drawer.setColor(-5723992);
                drawer.drawLine(106, 175, 184, 175);

                // shifts the later reveal thresholds when a count is zero
                int bonusStep = 0;

                // Score counts up in tenths over 10 frames: score / 10 times the elapsed frames,
                // capped at 10. Example: score 12345 after 4 frames shows 1234 * 4 = 4936, and
                // from 10 frames on 12340, because the integer division drops the last digit.
                app.numberFont.drawAligned(drawer, 183, 84,
                    "" + (app.score / 10) * (state.frame - tallyStartFrame > 10 ? 10 : state.frame - tallyStartFrame),
                    (byte) 2);
                app.numberFont.drawText(drawer, 85, 101, "x");
                // Each row shows its count after one threshold and its value 8 frames later, all
                // measured with strict greater-than: ships at 18, their 30000 each at 26; bombs at
                // 34 and 42.
                app.numberFont.drawText(drawer, 100, 101,
                    "" + (state.frame - tallyStartFrame > 18 + bonusStep ? "" + state.ships : ""));
                app.numberFont.drawAligned(drawer, 183, 100,
                    "" + (state.frame - tallyStartFrame > 26 + bonusStep ? state.ships * 30000 : 0),
                    (byte) 2);

                app.numberFont.drawText(drawer, 85, 118, "x");
                app.numberFont.drawText(drawer, 100, 118,
                    "" + (state.frame - tallyStartFrame > 34 + bonusStep ? "" + state.bombs : ""));
                app.numberFont.drawAligned(drawer, 183, 117,
                    "" + (state.frame - tallyStartFrame > 42 + bonusStep ? state.bombs * 30000 : 0),
                    (byte) 2);

                app.numberFont.drawText(drawer, 85, 135, "x");
                // The bonus item count runs up one per frame from 50, showing elapsed - 50, and
                // holds at bonusItems once elapsed passes 50 + bonusItems. Example: 3 items shows
                // 0, 1, 2, 3 at frames 50 to 53, then 3 from then on.
                app.numberFont.drawText(drawer, 100, 135,
                    "" + (state.frame - tallyStartFrame < 50 + bonusStep
                        ? ""
                        : state.frame - tallyStartFrame > 50 + bonusStep + state.bonusItems
                            ? "" + state.bonusItems
                            : "" + (state.frame - tallyStartFrame - 50)));
                // Thresholds move earlier by 8 here when there were no items, and by 8 more at
                // each later check that finds no enemies destroyed. Example: no items and no kills
                // gives -8 for the item value, -16 for the percent and -24 for the percent score
                // and the total.
                if (state.bonusItems == 0) {
                    bonusStep = -8;
                }
                app.numberFont.drawAligned(drawer, 183, 134,
                    "" + (state.frame - tallyStartFrame > 58 + bonusStep + state.bonusItems
                        ? state.bonusItems * 1000 : 0),
                    (byte) 2);

                if (state.enemiesDestroyed == 0) {
                    bonusStep -= 8;
                }
                // Percent of level rows destroyed: 100 * enemiesDestroyed over the number of
                // four-short rows, counted up in tenths over 10 frames. Example: 90 of 120 rows is
                // 75, shown as 75 * 3 / 10 = 22 three frames past its threshold and 75 after ten.
                // levelData must hold at least one row, or this divides by zero.
                app.numberFont.drawText(drawer, 140, 151,
                    "= " + (state.frame - tallyStartFrame > 66 + bonusStep + state.bonusItems
                        ? "" + (100 * state.enemiesDestroyed / (state.levelData.length / 4))
                            * (state.frame - tallyStartFrame > 76 + bonusStep + state.bonusItems
                                ? 10
                                : state.frame - tallyStartFrame
                                    - (66 + bonusStep + state.bonusItems))
                            / 10
                        : "0") + "%");

                if (state.enemiesDestroyed == 0) {
                    bonusStep -= 8;
                }
                // The percent earns 1000 points per point, so 75 percent adds 75000.
                app.numberFont.drawAligned(drawer, 183, 161,
                    "" + (state.frame - tallyStartFrame > 84 + bonusStep + state.bonusItems
                        ? (100 * state.enemiesDestroyed / (state.levelData.length / 4))
                            * (1000)
                        : 0),
                    (byte) 2);

                // Example: score 12345 with 2 ships, 1 bomb, 3 items and 75 percent totals 12345 +
                // 60000 + 30000 + 3000 + 75000 = 180345; the total is only drawn here and not
                // written back to app.score.
                int totalScore = app.score
                        + state.ships * 30000
                        + state.bombs * 30000
                        + state.bonusItems * 1000
                        + (100 * state.enemiesDestroyed / (state.levelData.length / 4)) * (1000);

                app.numberFont.drawAligned(drawer, 183, 181,
                    state.frame - tallyStartFrame > 92 + bonusStep + state.bonusItems
                        ? "" + totalScore : "",
                    (byte) 2);

                // Once the total shows, image 119 blinks at the bottom, shown when the elapsed
                // count modulo 4 is 2 or 3.
                if (state.frame - tallyStartFrame > 92 + bonusStep + state.bonusItems
                        && (state.frame - tallyStartFrame) % 4 > 1) {
                    drawer.resetClip();
                    drawer.drawImage(119, state.screenWidth - drawer.getImageWidth(119) >> 1, 222);
                }
                break;
            }

            // ── Mode 3: Credit screen ──
            case GameScene.STATE_CONTINUE: {
                // The last explosions record is this screen's clock: drawPlayer reset its tick to
                // 0 when the last ship was lost, and its [1] is the choice index, 0 or 1, that
                // moves the cursor and swaps the labels.
                explosions[explosions.length - 1][2]++;
                int animTick = explosions[explosions.length - 1][2];

                drawer.resetClip();
                drawer.setColor(-16777216);

                // For ticks 1 to 6 a black band opens from the middle: at tick 3 it starts at y
                // 108 and is 25 high; from tick 7 a fixed band with thin lines above and below is
                // drawn instead.
                if (animTick < 7) {
                    drawer.fillRect(0, 120 - animTick * 4, state.screenWidth, 1 + animTick * 8);
                } else {
                    drawer.fillRect(0, 94, state.screenWidth, 56);
                    drawer.fillRect(0, 89, state.screenWidth, 1);
                    drawer.fillRect(0, 91, state.screenWidth, 2);
                    drawer.fillRect(0, 154, state.screenWidth, 1);
                    drawer.fillRect(0, 151, state.screenWidth, 2);
                }

                // From tick 6 three cuts of sheet 78 appear; the cursor cut sits at x 68 for
                // choice 0 and 138 for choice 1, and the two small cuts change their source row
                // with the choice.
                if (animTick >= 6) {
                    drawer.drawClipped(78, 73, 102, 94, 13, -14, -9);

                    int cursorX = 68 + 70 * explosions[explosions.length - 1][1];
                    drawer.drawClipped(78, cursorX, 121, 31, 13, -78, -77);
                    drawer.drawClipped(78, 74, 124, 18, 7,
                            -91, explosions[explosions.length - 1][1] == 0 ? -40 : -54);
                    drawer.drawClipped(78, 145, 124, 14, 7,
                            -91, explosions[explosions.length - 1][1] == 0 ? -61 : -47);

                    // difficulty 0 shows the credit count as dashes instead of state.credits.
                    app.largeFont.drawAligned(drawer, state.screenWidth >> 1, 137,
                        "Credit " + (app.difficulty == 0 ? "--" : "" + state.credits), (byte) 1);

                    drawer.setColor(-16777216);
                    drawer.resetClip();

                    // Only at tick 6 do two black bars cover part of the content just drawn, so it
                    // appears as the band finishes opening.
                    if (animTick < 7) {
                        drawer.fillRect(0, 102, state.screenWidth, 10 + (7 - animTick) * 4);
                        drawer.fillRect(0, 124 + (animTick - 5) * 4, state.screenWidth, 21);
                    }
                }
                break;
            }

            // ── Mode 4: Banner screen ──
            case GameScene.STATE_GAME_OVER: {
                // Shares the tick with the continue screen; the black band with its edge lines is
                // drawn every frame, and the 94-wide cut of sheet 78, centred at x (240 - 94) >> 1
                // = 73, joins it from tick 5.
                explosions[explosions.length - 1][2]++;
                int animTick = explosions[explosions.length - 1][2];

                drawer.resetClip();
                drawer.setColor(-16777216);
                drawer.fillRect(0, 101, state.screenWidth, 44);
                drawer.fillRect(0, 96, state.screenWidth, 1);
                drawer.fillRect(0, 98, state.screenWidth, 2);
                drawer.fillRect(0, 147, state.screenWidth, 1);
                drawer.fillRect(0, 144, state.screenWidth, 2);

                if (animTick >= 5) {
                    drawer.drawClipped(78, state.screenWidth - 94 >> 1, 114, 94, 12, -15, -96);
                }
                break;
            }

            // ── Mode 5: Pause menu ──
            case GameScene.STATE_PAUSE: {
                // A black bar over the bottom 20 pixels; three-pixel arrows point up when an entry
                // lies above state.menuIndex and down when one lies below, and the current label
                // is centred between Select and Back.
                drawer.resetClip();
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

    /**
     * Draws the player ship with its entry, flight, explosion and respawn animations.
     */
    private void drawPlayer(SpriteDrawer g) {
        // A negative lastHitFrame marks the stage-clear exit and holds minus the frame it began,
        // as set when drawExplosions pays a boss score. Otherwise frames up to 65 play the stage
        // intro, and after that the ship is drawn in flight, during a bomb, or exploding and
        // respawning after a hit.
        g.resetClip();

        // frame + lastHitFrame is frames since the exit began. Example: an exit that began at
        // frame 5000 stores -5000, so at frame 5012 the sum is 12 and the still ship with its
        // flame is drawn.
        if (state.lastHitFrame < 0) {
            if (state.frame + state.lastHitFrame < 15) {
                g.drawClipped(80, state.playerX - 8, state.playerY - 5, 23, 22, 0, 0);
                g.resetClip();
                g.drawImage((state.frame % 2 == 0) ? 103 :104, state.playerX - 8 + 7, state.playerY - 5 + 21);
                return;
            } else if (state.frame + state.lastHitFrame < 20) {
                g.drawClipped(80, state.playerX - 8, state.playerY - 5 + (state.frame + state.lastHitFrame - 10) * 2, 23, 22, 0, 0);
                g.resetClip();
                g.drawImage((state.frame % 2 == 0) ? 103 :104, state.playerX - 8 + 7, state.playerY - 5 + (state.frame + state.lastHitFrame - 10) * 2+21);
                
                return;
            } else if (state.frame + state.lastHitFrame < 30) {
                g.drawClipped(118, state.playerX - 8, state.playerY - 5 + (20 - (state.frame + state.lastHitFrame)) * 20 + 45, 23, 22, -46, 0);
                g.drawClipped(118, state.playerX - 8, state.playerY - 5 + (20 - (state.frame + state.lastHitFrame)) * 20 + 30, 23, 22, -23, 0);
                g.drawClipped(118, state.playerX - 8, state.playerY - 5 + (20 - (state.frame + state.lastHitFrame)) * 20 + 15, 23, 22, 0, 0);
                g.drawClipped(80, state.playerX - 8, state.playerY - 5 + (20 - (state.frame + state.lastHitFrame)) * 20, 23, 22, 0, 0);
                return;
            } else {
                // From frame 30 the exit is over: all sounds stop and mode becomes the tally on
                // every such call, while the tally start frame is recorded only while
                // tallyStartFrame holds -1.
                SoundManager.stopAll();
                mode = GameScene.STATE_STATS;

                if (tallyStartFrame == -1) {
                    tallyStartFrame = state.frame;
                    return;
                }
            }
        } else if (state.frame > 65) {
            // The ship is drawn only with health left and no bomb timer; for 25 frames after
            // lastHitFrame it shows on even frames only, so it blinks after a respawn.
            if (state.health > 0 && state.bombTimer == 0) {
                if (state.frame - state.lastHitFrame > 25 || state.frame % 2 == 0) {
                    g.resetClip();

                    // Flame images 103 and 104 alternate by frame parity, 21 pixels below the top
                    // of the ship sprite.
                    g.drawImage((state.frame % 2 == 0) ? 103 :104, state.playerX - 8 + 7, state.playerY - 5 + 21);

                    // Ship frame depends on the time since bankStartFrame and on the held directions
                    if (state.bankStartFrame != -1) {
                        // Frames since bankStartFrame pick the pose: 0 and 1 show the level ship,
                        // 7 to 10 step through the tilt cuts for bit 16 or bit 32 of
                        // heldDirections, and other counts show the 19-wide cut. At 10
                        // bankStartFrame is reset to the current frame, so the next frame counts 1
                        // again.
                        switch (state.frame - state.bankStartFrame) {
                            case 0:
                            case 1:
                                g.drawClipped(80, state.playerX - 8, state.playerY - 5, 23, 22, 0, 0);
                                break;
                            case 7:
                                if ((state.heldDirections & 16) > 0) {
                                    g.drawFlipped(80, state.playerX - 3, state.playerY - 5, 11, 22, -42, 0, 1);
                                } else if ((state.heldDirections & 32) > 0) {
                                    g.drawClipped(80, state.playerX - 1, state.playerY - 5, 11, 22, -42, 0);
                                }
                                break;
                            case 8:
                                if ((state.heldDirections & 16) > 0) {
                                    g.drawFlipped(80, state.playerX - 8, state.playerY - 5, 23, 22, -53, 0, 1);
                                } else if ((state.heldDirections & 32) > 0) {
                                    g.drawClipped(80, state.playerX - 8, state.playerY - 5, 23, 22, -53, 0);
                                }
                                break;
                            case 9:
                                if ((state.heldDirections & 16) > 0) {
                                    g.drawClipped(80, state.playerX - 1, state.playerY - 5, 11, 22, -42, 0);
                                } else if ((state.heldDirections & 32) > 0) {
                                    g.drawFlipped(80, state.playerX - 3, state.playerY - 5, 11, 22, -42, 0, 1);
                                }
                                break;
                            case 10:
                                if ((state.heldDirections & 16) > 0) {
                                    g.drawClipped(80, state.playerX - 8, state.playerY - 5, 19, 22, -23, 0);
                                } else if ((state.heldDirections & 32) > 0) {
                                    g.drawFlipped(80, state.playerX - 4, state.playerY - 5, 19, 22, -23, 0, 1);
                                }
                                state.bankStartFrame = state.frame;
                                break;
                            default:
                                if ((state.heldDirections & 16) > 0) {
                                    g.drawFlipped(80, state.playerX - 4, state.playerY - 5, 19, 22, -23, 0, 1);
                                } else {
                                    if ((state.heldDirections & 32) > 0) {
                                        g.drawClipped(80, state.playerX - 8, state.playerY - 5, 19, 22, -23, 0);
                                    }
                                }
                        }
                    } else {
                        g.drawClipped(80, state.playerX - 8, state.playerY - 5, 23, 22, 0, 0);
                    }
                }
                return;
            } else if (state.bombTimer > 0){
                if (state.bombTimer>= 36) {
                    g.drawClipped(80, state.playerX - 8, state.playerY - 5 + (4 - (state.bombTimer - 36)) * 4, 23, 22, 0, 0);
                } else if (state.bombTimer>= 26) {
                    // Blast k, for k 0 to 5, shows once the timer is below 31 + k, on frame (30 +
                    // k) - bombTimer, so the last one listed starts first. Example: at 35 only the
                    // sixth shows, on frame 0 (image 13, 19 pixels); at 26 the first is on frame 4
                    // (image 17, 60 pixels) and the sixth on frame 9 (image 14, 32). Each is
                    // centred on an 11 by 16 box.
                    int animationIndexes[] = new int [] { 13, 14, 15, 16, 17, 18, 19, 20, 18, 14, 13 };
                    int animationWidth[] = new int [] { 19, 32, 43, 52, 60, 64, 52, 60, 64, 32, 19 };
                    int animationHeight[] = animationWidth;

                    if (state.bombTimer < 31) g.drawImage(animationIndexes[30 - state.bombTimer], state.playerX - 20 + ((11 - animationWidth[30 - state.bombTimer])>> 1), state.playerY - 190 + 20 + ((16 - animationHeight[30 - state.bombTimer])>> 1));
                    if (state.bombTimer < 32) g.drawImage(animationIndexes[31 - state.bombTimer], state.playerX + 30 + ((11 - animationWidth[31 - state.bombTimer])>> 1), state.playerY - 190 + 55 + ((16 - animationHeight[31 - state.bombTimer])>> 1));
                    if (state.bombTimer < 33) g.drawImage(animationIndexes[32 - state.bombTimer], state.playerX - 50 + ((11 - animationWidth[32 - state.bombTimer])>> 1), state.playerY - 190 + 90 + ((16 - animationHeight[32 - state.bombTimer])>> 1));
                    if (state.bombTimer < 34) g.drawImage(animationIndexes[33 - state.bombTimer], state.playerX - 20 + ((11 - animationWidth[33 - state.bombTimer])>> 1), state.playerY - 190 + 125 + ((16 - animationHeight[33 - state.bombTimer])>> 1));
                    if (state.bombTimer < 35) g.drawImage(animationIndexes[34 - state.bombTimer], state.playerX + 0 + ((11 - animationWidth[34 - state.bombTimer])>> 1), state.playerY - 190 + 160 + ((16 - animationHeight[34 - state.bombTimer])>> 1));
                    if (state.bombTimer < 36) g.drawImage(animationIndexes[35 - state.bombTimer], state.playerX - 20 + ((11 - animationWidth[35 - state.bombTimer])>> 1), state.playerY - 190 + 170 + ((16- animationHeight[35 - state.bombTimer])>> 1));

                    g.drawClipped(118, state.playerX - 8, state.playerY - 5 + (state.bombTimer - 35) * 30 + 45, 23, 22, -46, 0);
                    g.drawClipped(118, state.playerX - 8, state.playerY - 5 + (state.bombTimer - 35) * 30 + 30, 23, 22, -23, 0);
                    g.drawClipped(118, state.playerX - 8, state.playerY - 5 + (state.bombTimer - 35) * 30 + 15, 23, 22, 0, 0);
                    g.drawClipped(80, state.playerX - 8, state.playerY - 5 + (state.bombTimer - 35) * 30, 23, 22, 0, 0);
                } else if (state.bombTimer >= 0) {
                    g.drawClipped(80, state.playerX - 8, state.playerY - 5 + (state.bombTimer - 0) * 7, 23, 22, 0, 0);
                } else {
                    return;
                }
            } else {
                // deathAge counts frames since the hit: the explosion plays over the ship for 7
                // frames, pickups drop at age 2, nothing is drawn from 7 to 18, and at 19 a ship
                // is spent.
                int deathAge = state.frame - state.lastHitFrame;
                if (deathAge < explosionFrameX.length) {
                    if (deathAge == 2) {
                        // Type 2 drops follow weaponType: 2 or 6 give one, 3 or 7 give two, 4 or 8
                        // give three, any other weapon none.
                        int dropCount = 0;
                        switch (state.weaponType) {
                            case 2:
                            case 6:
                                dropCount = 1;
                            break;
                            case 3:
                            case 7:
                                dropCount = 2;
                            break;
                            case 4:
                            case 8:
                                dropCount = 3;
                            break;
                        }
                        // Each new effect takes the first free slot (type -1) of the pickups table
                        if (state.ships - 1 == 0) {
                            dropCount = 3;
                            for (int i= dropCount; --i>=0; ) {
                                    for (int j = 0; j < 20; j++) {
                                        if (state.pickups[j*5+0] == -1) {
                                        state.pickups[j*5+0] = 4;
                                        // Each drop is placed randomInt(30) - 15 around the ship.
                                        // The two signed values are +3 or -3, chosen by the parity
                                        // of frame + j and by (frame + j) % 4, so neighbouring
                                        // slots head different ways; with all 20 slots taken the
                                        // drop is skipped.
                                        state.pickups[j*5+1] = (short) (state.playerX + BaseScreen.randomInt(30) - 15);
                                        state.pickups[j*5+2] = (short) (state.playerY + BaseScreen.randomInt(30) - 15);
                                        state.pickups[j*5+3] = (short) ((((state.frame + j) % 2 == 0) ? 3: -3));
                                        state.pickups[j*5+4] = (short) ((((state.frame + j) % 4 > 1) ? 3: -3));
                                        break;
                                    }
                                }
                            }
                        }

                        for (int i= dropCount; --i>=0; ) {
                                for (int j = 0; j < 20; j++) {
                                    if (state.pickups[j*5+0] == -1) {
                                    state.pickups[j*5+0] = 2;
                                    state.pickups[j*5+1] = (short) (state.playerX + BaseScreen.randomInt(30) - 15);
                                    state.pickups[j*5+2] = (short) (state.playerY + BaseScreen.randomInt(30) - 15);
                                    state.pickups[j*5+3] = (short) ((((state.frame + j) % 2 == 0) ? 3: -3));
                                    state.pickups[j*5+4] = (short) ((((state.frame + j) % 4 > 1) ? 3: -3));
                                    break;
                                }
                            }
                        }
                    }
                    // Explosion frame deathAge is centred on a 17 by 19 box at the ship sprite's
                    // corner (playerX - 8, playerY - 5).
                    g.drawClipped(121, state.playerX - 8 + ((17 - explosionFrameWidths[deathAge])>> 1), state.playerY -5+ ((19 - explosionFrameHeights[deathAge])>> 1), 
                    explosionFrameWidths[deathAge], explosionFrameHeights[deathAge], 
                    explosionFrameX[deathAge], 0);
                } else if (deathAge >= explosionFrameX.length + 12) {
                    if (--state.ships == 0) {
                        explosions[explosions.length - 1][0] = -1;
                        explosions[explosions.length - 1][1] = 0;
                        explosions[explosions.length - 1][2] = 0;
                        // Continue is offered on difficulty 0, or when credits remain outside
                        // gameMode 2; otherwise the game-over banner follows.
                        if (app.difficulty == 0 || (state.credits != 0 && app.gameMode != 2)){
                            mode = GameScene.STATE_CONTINUE;
                        } else {
                            mode = GameScene.STATE_GAME_OVER;
                        }
                        state.saveHighScore();
                    } else {
                        state.lastHitFrame = state.frame;
                        state.health = 100;
                        // x = ((240 - 23) >> 1) + 8 = 116 and y = 240 - 22 + 5 = 223, so the 23 by
                        // 22 sprite drawn at (x - 8, y - 5) sits centred on the bottom edge.
                        state.playerX =(state.screenWidth - 23 >> 1)+8;
                        state.playerY = state.screenHeight - 22 + 5;
                        state.weaponType = 1;
                        state.bombs = 2;
                    }
                }
                return;
            }
        } else {
            // Frames 0 to 29 show the intro band: it opens from y 120 over frames 0 to 6 (frame 6
            // is 37 high from y 102), stays with edge lines for frames 7 to 22, and closes over 23
            // to 29.
            if (state.frame < 30) {
                g.resetClip();
                      
                g.setColor(0xFF000000);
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
                
                // Frames 5 to 24 add the stage banner: a fixed cut of image 200 and a digit cut
                // chosen by app.level, which must be 1 to 6 to index the xOffsets and widths
                // tables.
                if (state.frame >= 5 && state.frame < 25) {
                    int xOffsets[]; int widths[];

                    g.drawClipped(200, 84, 116, 49, 15, 0, 0);

                    xOffsets = new int[]{ -49, -57, -67, -78, -87, -98 };
                    widths = new int[]{ 8, 10, 11, 9, 11, 10 };

                    g.drawClipped(200, 142, 116, widths[app.level - 1], 12, xOffsets[app.level - 1], 0);

                    g.setColor(0xFF000000);
                    g.resetClip();

                    // Black bars mask the banner on its way in at frames 5 and 6 and out at 23 and
                    // 24; frames 7 to 22 leave it fully shown.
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
                        g.drawFlipped(80, state.playerX - 4, state.playerY - 5 - (8 * (state.frame - 30)), 19, 22, -23, 0, 1);
                        break;
                    case 3:
                    case 8:
                    case 14:
                        g.drawFlipped(80, state.playerX - 3, state.playerY - 5 - (8 * (state.frame - 30)), 11, 22, -42, 0, 1);
                        break;
                    case 4:
                    case 9:
                    case 15:
                        g.drawFlipped(80, state.playerX - 8, state.playerY - 5 - (8 * (state.frame - 30)), 23, 22, -53, 0, 1);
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

    // Draws the explosions of destroyed actors, awards boss scores and draws the loose explosions.
    private void drawExplosions(SpriteDrawer g) {
        // Dead entities, those with deathFrame set, play their explosion by deathAge. When it has
        // run, the slot is cleared, enemyCount falls and enemiesDestroyed rises, which the tally's
        // percent reads.
        int index = state.entities.length;
        while (--index >= 0) {
            if (state.entities[index] != null) {
                g.resetClip();
                if (state.entities[index].deathFrame != 0) {
                    int deathAge = state.frame - state.entities[index].deathFrame;
                    switch (state.entities[index].type) {
                        case 0:
                        case 1:
                        case 2:
                        case 8:
                        case 9:
                            // Types 0, 1, 2, 8 and 9 get two blasts, the second 3 frames later at
                            // (+5, +4); the slot is freed at age 10, when the second ends.
                            if (deathAge >= explosionFrameX.length + 3) {
                                state.entities[index] = null;
                                state.enemyCount--;
                                state.enemiesDestroyed++;
                                continue;
                            }
                            if (deathAge < explosionFrameX.length) {
                                g.drawClipped(121, state.entities[index].posX + (17 - explosionFrameWidths[deathAge] >> 1),
                                        state.entities[index].posY + (19 - explosionFrameHeights[deathAge] >> 1), explosionFrameWidths[deathAge],
                                        explosionFrameHeights[deathAge], explosionFrameX[deathAge], 0);
                            }
                            if (deathAge >= 3 && deathAge < explosionFrameX.length + 3) {
                                g.drawClipped(121, state.entities[index].posX + (17 - explosionFrameWidths[deathAge - 3] >> 1) + 5,
                                        state.entities[index].posY + (19 - explosionFrameHeights[deathAge - 3] >> 1) + 4,
                                        explosionFrameWidths[deathAge - 3], explosionFrameHeights[deathAge - 3], explosionFrameX[deathAge - 3], 0);
                            }
                            continue;
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                        case 7:
                            // Types 3 to 7 get a single blast and are freed at age 7.
                            if (deathAge >= explosionFrameX.length) {
                                state.entities[index] = null;
                                state.enemyCount--;
                                state.enemiesDestroyed++;
                                continue;
                            }
                            g.drawClipped(121, state.entities[index].posX + (17 - explosionFrameWidths[deathAge] >> 1),
                                    state.entities[index].posY + (19 - explosionFrameHeights[deathAge] >> 1), explosionFrameWidths[deathAge],
                                    explosionFrameHeights[deathAge], explosionFrameX[deathAge], 0);
                            continue;
                        case 10:
                        case 11:
                        case 12:
                        case 13:
                        case 14:
                        case 15:
                            // Types 10 to 15 get three blasts staggered by 3 frames around a point
                            // 15 pixels into the sprite, and are freed at age 13.
                            if (deathAge >= explosionFrameX.length + 6) {
                                state.entities[index] = null;
                                state.enemyCount--;
                                state.enemiesDestroyed++;
                                continue;
                            }
                            if (deathAge < explosionFrameX.length) {
                                g.drawClipped(121, state.entities[index].posX + 15 + (17 - explosionFrameWidths[deathAge] >> 1),
                                        state.entities[index].posY + 15 + (19 - explosionFrameHeights[deathAge] >> 1),
                                        explosionFrameWidths[deathAge], explosionFrameHeights[deathAge], explosionFrameX[deathAge], 0);
                            }
                            if (deathAge >= 3 && deathAge < explosionFrameX.length + 3) {
                                g.drawClipped(121,
                                        state.entities[index].posX + 15 + (17 - explosionFrameWidths[deathAge - 3] >> 1) + 5,
                                        state.entities[index].posY + 15 + (19 - explosionFrameHeights[deathAge - 3] >> 1) + 4,
                                        explosionFrameWidths[deathAge - 3], explosionFrameHeights[deathAge - 3], explosionFrameX[deathAge - 3], 0);
                            }
                            if (deathAge >= 6 && deathAge < explosionFrameX.length + 6) {
                                g.drawClipped(121,
                                        state.entities[index].posX + 15 + (17 - explosionFrameWidths[deathAge - 6] >> 1) + 3,
                                        state.entities[index].posY + 15 + (19 - explosionFrameHeights[deathAge - 6] >> 1) + 10,
                                        explosionFrameWidths[deathAge - 6], explosionFrameHeights[deathAge - 6], explosionFrameX[deathAge - 6], 0);
                            }
                            continue;
                        case 16:
                        case 17:
                        case 18:
                        case 20:
                        case 21:
                        case 22:
                            // Boss types 16 to 18 and 20 to 22: the first dead boss seen while
                            // running is below 101 frees all 100 bullet records, and running is
                            // set to 101 so this is not repeated.
                            if (state.running < 101) {
                                for (int n = 0; n < 100; n++) {
                                    state.bulletData[n * 7 + 0] = -1;
                                }
                                state.running = 101;
                            }
                            // Random blasts cover the wreck for 52 frames, or 77 for type 21; the
                            // parts of types other than 21 are redrawn on even frames, sliding
                            // down 4 pixels per frame of age.
                            if (deathAge < explosionFrameX.length + (state.entities[index].type != 21 ? 45 : 70)) {
                                // Area in which the random explosions of the sinking boss appear
                                int areaWidth = 0;
                                int areaHeight = 0;
                                int areaX = 0;
                                int areaY = 0;
                                // Each boss type sets the box the random blasts fall in, 75 to 176
                                // wide, and redraws its own parts within it.
                                switch (state.entities[index].type) {
                                    case 16:
                                        areaWidth = 75;
                                        areaHeight = 50;
                                        areaX = state.entities[index].posX - 13;
                                        areaY = state.entities[index].posY + deathAge * 4;
                                        if (state.frame % 2 == 0) {
                                            g.drawImage(173, state.entities[index].posX, areaY);
                                            g.drawImage(175, state.entities[index].posX - 13, areaY + 11);
                                            g.drawImageFlipped(175, state.entities[index].posX + 49, areaY + 11, 1);
                                        }
                                        break;
                                    case 17:
                                        areaWidth = 176;
                                        areaHeight = 50;
                                        areaX = state.entities[index].posX - 47;
                                        areaY = state.entities[index].posY - 0 + deathAge * 4;
                                        if (state.frame % 2 == 0) {
                                            g.drawImage(182, areaX, areaY);
                                            g.drawClipped(149, areaX - 2 + 1, areaY + 57, 7, 2, 0, 0);
                                            g.drawClipped(149, areaX - 2 + 1 + 41, areaY + 57 + 2, 7, 2, 0, 0);
                                            g.drawClipped(149, areaX - 2 + 1 + 54, areaY + 57 + 5, 7, 2, 0, 0);
                                            g.drawClipped(149, areaX - 2 + 1 + 101, areaY + 57 + 5, 7, 2, 0, 0);
                                            g.drawClipped(149, areaX - 2 + 1 + 114, areaY + 57 + 2, 7, 2, 0, 0);
                                            g.drawClipped(149, areaX - 2 + 1 + 155, areaY + 57, 7, 2, 0, 0);
                                        }
                                        break;
                                    case 18:
                                        areaWidth = 176;
                                        areaHeight = 70;
                                        areaX = state.entities[index].posX;
                                        areaY = state.entities[index].posY + deathAge * 4;
                                        if (state.frame % 2 == 0) {
                                            g.drawImage(190, areaX + 60, areaY + 93);
                                            g.drawImage(191, areaX + 124, areaY + 29);
                                            g.drawImage(192, areaX - 39, areaY + 29);
                                            g.drawImage(189, areaX, areaY);
                                        }
                                        break;
                                    case 20:
                                        areaWidth = 176;
                                        areaHeight = 70;
                                        areaX = state.entities[index].posX - 63;
                                        areaY = state.entities[index].posY + deathAge * 4;
                                        if (state.frame % 2 == 0) {
                                            g.drawImage(158, areaX, areaY + 31);
                                            g.drawImageFlipped(158, areaX + 63 + 33, areaY + 31, 1);
                                            g.drawImage(154, areaX + 63, areaY);
                                            g.drawImage(157, areaX + 63 + 5, areaY + 31);
                                            g.drawImageFlipped(157, areaX + 63 + 42, areaY + 31, 1);
                                        }
                                        break;
                                    case 21:
                                        areaWidth = 150;
                                        areaHeight = 70;
                                        areaX = state.entities[index].posX - 41;
                                        areaY = state.entities[index].posY - 0 + 40;
                                        // Type 21 stays in place for 37 frames with its parts
                                        // shaking by frame parity; afterwards it sinks 4 pixels
                                        // per frame, 4 at age 38.
                                        if (deathAge < explosionFrameX.length + 30) {
                                            if (state.frame % 2 == 0) {
                                                g.drawImageFlipped(167, state.entities[index].posX - 41 + 99,
                                                        state.entities[index].posY - 0 + 59, 1);
                                                g.drawImage(167, state.entities[index].posX - 41 + 40,
                                                        state.entities[index].posY - 0 + 59);
                                            }
                                            g.drawImage(170, areaX + 103, state.entities[index].posY - 0 + 2 + state.frame % 2 * 2);
                                            g.drawImage(169, areaX + 27, state.entities[index].posY - 0 + 2 + state.frame % 2 * 2);
                                            g.drawImage(164, areaX + 12, state.entities[index].posY - 0 + 36 + state.frame % 2);
                                            g.drawImage(166, areaX + 126, state.entities[index].posY - 0 + 5 + state.frame % 2 * 2);
                                            g.drawImage(165, areaX + 117, state.entities[index].posY - 0 + 37 + state.frame % 2);
                                            g.drawImage(state.frame % 2 == 0 ? 162 : 163, areaX + 122,
                                                    state.entities[index].posY - 0 + 77 + state.frame % 2);
                                            g.drawImage(161, areaX, state.entities[index].posY - 0 + state.frame % 2);
                                            break;
                                        }
                                        // After the first phase the wreck sinks out of the screen
                                        int sink = (deathAge - explosionFrameX.length - 30) * 4;
                                        g.drawImageFlipped(state.scrollY % 2 == 0 ? 171 : 172,
                                                state.entities[index].posX - 41 + 106, state.entities[index].posY - 0 + 84 - sink, 1);
                                        g.drawImage(state.scrollY % 2 == 0 ? 171 : 172, state.entities[index].posX - 41 + 41,
                                                state.entities[index].posY - 0 + 84 - sink);
                                        g.drawImage(170, areaX + 103,
                                                state.entities[index].posY - 0 + 2 + state.frame % 2 * 2 - sink);
                                        g.drawImage(169, areaX + 27,
                                                state.entities[index].posY - 0 + 2 + state.frame % 2 * 2 - sink);
                                        g.drawImage(164, areaX + 12, state.entities[index].posY - 0 + 36 + state.frame % 2 - sink);
                                        g.drawImage(166, areaX + 126,
                                                state.entities[index].posY - 0 + 5 + state.frame % 2 * 2 - sink);
                                        g.drawImage(165, areaX + 117, state.entities[index].posY - 0 + 37 + state.frame % 2 - sink);
                                        g.drawImage(state.frame % 2 == 0 ? 162 : 163, areaX + 122,
                                                state.entities[index].posY - 0 + 77 + state.frame % 2 - sink);
                                        g.drawImage(161, areaX, state.entities[index].posY - 0 + state.frame % 2 - sink);
                                        break;
                                    case 22:
                                        areaWidth = 150;
                                        areaHeight = 70;
                                        areaX = state.entities[index].posX - 41;
                                        areaY = state.entities[index].posY - 0 + deathAge * 4;
                                        if (state.frame % 2 == 0) {
                                            g.drawImageFlipped(171, areaX + 106, areaY + 84, 1);
                                            g.drawImage(171, areaX + 41, areaY + 84);
                                            g.drawImage(170, areaX + 103, areaY + 2 + state.frame % 2 * 2);
                                            g.drawImage(169, areaX + 27, areaY + 2 + state.frame % 2 * 2);
                                            g.drawImage(164, areaX + 12, areaY + 36 + state.frame % 2);
                                            g.drawImage(166, areaX + 126, areaY + 5 + state.frame % 2 * 2);
                                            g.drawImage(165, areaX + 117, areaY + 37 + state.frame % 2);
                                            g.drawImage(state.frame % 2 == 0 ? 162 : 163, areaX + 122, areaY + 77 + state.frame % 2);
                                            g.drawImage(161, areaX, areaY + state.frame % 2);
                                        }
                                        break;
                                    default:
                                        break;
                                }
                                // Seven blasts a frame at random points in the box; the frame
                                // shown is randomX % 7, so the blast size follows the x that was
                                // drawn.
                                for (int n = 0; n < 7; n++) {
                                    int randomX = BaseScreen.randomInt(areaWidth);
                                    int randomY = BaseScreen.randomInt(areaHeight);
                                    g.drawClipped(121,
                                            areaX + randomX + (17 - explosionFrameWidths[randomX % explosionFrameWidths.length] >> 1) + 3,
                                            areaY + randomY + (19 - explosionFrameHeights[randomX % explosionFrameWidths.length] >> 1) + 10,
                                            explosionFrameWidths[randomX % explosionFrameWidths.length],
                                            explosionFrameHeights[randomX % explosionFrameWidths.length],
                                            explosionFrameX[randomX % explosionFrameWidths.length], 0);
                                }
                            }
                            // Except for type 21, the screen is filled with colour -2 at ages 27,
                            // 28, 29, 30, 32 and 34.
                            if (state.entities[index].type != 21) {
                                if (deathAge == explosionFrameX.length + 20 || deathAge == explosionFrameX.length + 21
                                        || deathAge == explosionFrameX.length + 22 || deathAge == explosionFrameX.length + 23
                                        || deathAge == explosionFrameX.length + 25 || deathAge == explosionFrameX.length + 27) {
                                    g.resetClip();
                                    g.setColor(-2);
                                    g.fillRect(0, 0, state.screenWidth, state.screenHeight);
                                }
                                // At age 30, up to 50 type 1 pickups burst from the boss centre
                                // with random signed steps as far as free slots allow, and the
                                // entity's y is pushed 1000 pixels down, taking its sliding parts
                                // off the 240-pixel screen.
                                if (deathAge == explosionFrameX.length + 23) {
                                    for (int n = 0; n < 50; n++) {
                                        if (state.entities[index].type != 21) {
                                            // Spawns a spark in the first free slot
                                            for (int slot = 0; slot < 20; slot++) {
                                                if (state.pickups[slot * 5 + 0] == -1) {
                                                    state.pickups[slot * 5 + 0] = 1;
                                                    state.pickups[slot * 5 + 1] = (short) (state.entities[index].posX
                                                            + state.entities[index].width / 2);
                                                    state.pickups[slot * 5 + 2] = (short) (state.entities[index].posY
                                                            + state.entities[index].height / 2);
                                                    state.pickups[slot * 5 + 3] = (short) (BaseScreen.randomInt(31) - 15);
                                                    state.pickups[slot * 5 + 4] = (short) -BaseScreen.randomInt(11);
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                    state.entities[index].posY += 1000;
                                }
                            }
                            // At age 127 the boss pays 100000 for types 16 and 17, 200000 for 18
                            // and 20, 300000 for 21 and 22; the slot is then freed and
                            // lastHitFrame becomes minus the frame, which starts the stage exit in
                            // drawPlayer.
                            if (deathAge == explosionFrameX.length + 120) {
                                int oldScore = this.app.score;
                                switch (state.entities[index].type) {
                                    case 16:
                                    case 17:
                                        this.app.score += 100000;
                                        break;
                                    case 18:
                                    case 20:
                                        this.app.score += 200000;
                                        break;
                                    case 21:
                                    case 22:
                                        this.app.score += 300000;
                                        break;
                                    default:
                                        break;
                                }
                                // Below the cap, crossing a boundary at 1,000,000, 3,000,000,
                                // 5,000,000 and so on adds a ship. Example: 850000 + 200000 moves
                                // (score + 1000000) / 2000000 from 0 to 1. At 9999999 or more the
                                // score is pinned there and no ship is added.
                                if (this.app.score < 9999999) {
                                    // An extra life for every 2,000,000 points
                                    if ((oldScore + 1000000) / 2000000 != (this.app.score + 1000000) / 2000000) {
                                        state.ships++;
                                    }
                                } else {
                                    this.app.score = 9999999;
                                }
                                state.entities[index] = null;
                                state.enemyCount--;
                                state.enemiesDestroyed++;
                                state.lastHitFrame = -state.frame;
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
            // Loose explosions are drawn uncentred at their stored x, y for 7 frames. Example:
            // with 3 live and entry 0 expired, the count drops to 2, entry 2 moves into slot 0 and
            // is checked at n = 0 again, and the expired array goes to slot 2.
            if ((age = state.frame - explosions[n][0]) >= explosionFrameX.length) {
                explosionCount--;
                explosions[n][0] = -1;
                // the last queued explosion takes the expired one's place and is looked at next
                int[] expired = explosions[n];
                explosions[n--] = explosions[explosionCount];
                explosions[explosionCount] = expired;
            } else {
                g.drawClipped(121, explosions[n][1], explosions[n][2], explosionFrameWidths[age], explosionFrameHeights[age],
                        explosionFrameX[age], 0);
            }
        }
    }

    // Draws the power gauge, lives, bombs and the boss health bar.
    private void drawHud(SpriteDrawer g) {
        // The HUD is hidden during the stage exit and the first 65 frames. Its translations mirror
        // the shake applied at the top of draw with the opposite sign, using frame - 1 because
        // play mode incremented state.frame after that shake was chosen.
        if (state.lastHitFrame >= 0 && state.frame >= 65) {
            g.translate(state.bombTimer > 0 && state.bombTimer < 20 ? (state.frame - 1) % 2 * -3 : 0, 0);
            int index = state.entities.length;
            while (--index >= 0) {
                if (state.entities[index] != null && state.entities[index].isBoss && state.entities[index].deathFrame != 0
                        && state.frame - 1 - state.entities[index].deathFrame < 60) {
                    g.translate((state.frame - 1) % 2 * -3, 0);
                    break;
                }
            }
            // One image 71 per full 10 health at 7-pixel steps from x 32, then a partial cut.
            // Example: health 47 draws four full pieces and a 9 * 7 / 10 = 6 pixel wide cut at x
            // 60.
            g.setClip(0, 0, state.screenWidth, state.screenHeight);
            g.drawImage(72, 2, 9);
            if (state.health > 0) {
                int n = state.health / 10;
                while (--n >= 0) {
                    g.drawImage(71, 32 + n * 7, 18);
                }
                g.drawClipped(71, 32 + state.health / 10 * 7, 18, 9 * (state.health % 10) / 10, 4, 0, 0);
            }
            // Lives shown leave out the ship in play and never drop below 0: 3 ships shows x2.
            app.hudFont.drawText(g, 22, 16,
                    new StringBuffer().append("x").append(state.ships - 1 > 0 ? state.ships - 1 : 0).toString());
            g.resetClip();
            // One image 84 per bomb, 23 pixels apart along the bottom edge.
            for (int n = 0; n < state.bombs; n++) {
                g.drawImage(84, 3 + n * 23, state.screenHeight - 11);
            }
            // The screen is filled with colour -2 at bomb timer 27, 25, 23, 22 and 21.
            if (state.bombTimer == 27 || state.bombTimer == 25 || state.bombTimer == 23 || state.bombTimer == 22
                    || state.bombTimer == 21) {
                g.resetClip();
                g.setColor(-2);
                g.fillRect(0, 0, state.screenWidth, state.screenHeight);
            }
            // Progress of the boss bar as the stage end comes near; -1 while it is hidden
            int approach = -1;
            // stageEnd is the spawn step of the last levelData row. The boss bar appears 20 steps
            // before it on stages 1 and 2, 50 on stage 3 and 40 on stages 4 to 6, and not at all
            // on other stages. Example: a last row at 900 on stage 3 gives approach 0 at scrollY
            // 850 and 15 at 865.
            short stageEnd = state.levelData[(state.levelData.length / 4 - 1) * 4 + 3];
            switch (state.stage) {
                case 1:
                case 2:
                    if (state.scrollY >= stageEnd - 20) {
                        approach = state.scrollY - (stageEnd - 20);
                    }
                    break;
                case 3:
                    if (state.scrollY >= stageEnd - 50) {
                        approach = state.scrollY - (stageEnd - 50);
                    }
                    break;
                case 4:
                case 5:
                case 6:
                    if (state.scrollY >= stageEnd - 40) {
                        approach = state.scrollY - (stageEnd - 40);
                    }
                    break;
                default:
                    break;
            }
            // Until scrollY passes stageEnd the bar uses a fixed full value of 10, or 5 on
            // difficulty 0, which matches the halved maximum; after that a live boss supplies the
            // value.
            if (approach != -1) {
                int health = 0;
                int maxHealth = 10;
                if (state.scrollY > state.levelData[(state.levelData.length / 4 - 1) * 4 + 3]) {
                    int bossIndex = state.entities.length;
                    // The empty loop body only stops at the highest slot holding a boss, or at -1
                    // when none is left, leaving health at 0.
                    while (--bossIndex >= 0
                            && (state.entities[bossIndex] == null || !state.entities[bossIndex].isBoss)) {
                    }
                    if (bossIndex >= 0) {
                        // Health is part 0's value at index 4, plus either the other parts or a
                        // fixed reserve while state is below a per-type limit. Example: type 16 in
                        // state 1 on normal difficulty with part 0 at 6000 shows 6000 + 11000 =
                        // 17000, a full bar; on difficulty 0 the reserve is 5500 and the maximum
                        // 8500.
                        switch (state.entities[bossIndex].type) {
                            case 16:
                                switch (state.entities[bossIndex].state) {
                                    case 0:
                                    case 1:
                                    case 2:
                                        health = state.entities[bossIndex].parts[0][4]
                                                + 11000 / (app.difficulty == 0 ? 2 : 1);
                                        break;
                                    default:
                                        health = state.entities[bossIndex].parts[0][4]
                                                + state.entities[bossIndex].parts[1][4]
                                                + state.entities[bossIndex].parts[2][4];
                                        break;
                                }
                                maxHealth = 17000;
                                break;
                            case 17:
                                switch (state.entities[bossIndex].state) {
                                    case 0:
                                    case 1:
                                    case 2:
                                    case 3:
                                    case 4:
                                    case 5:
                                        health = state.entities[bossIndex].parts[0][4]
                                                + state.entities[bossIndex].parts[1][4]
                                                + state.entities[bossIndex].parts[2][4]
                                                + state.entities[bossIndex].parts[3][4]
                                                + 6000 / (app.difficulty == 0 ? 2 : 1);
                                        break;
                                    default:
                                        health = state.entities[bossIndex].parts[0][4];
                                        break;
                                }
                                maxHealth = 16000;
                                break;
                            case 18:
                                switch (state.entities[bossIndex].state) {
                                    case 0:
                                    case 1:
                                    case 2:
                                        health = state.entities[bossIndex].parts[0][4]
                                                + state.entities[bossIndex].parts[1][4]
                                                + 7000 / (app.difficulty == 0 ? 2 : 1);
                                        break;
                                    default:
                                        health = state.entities[bossIndex].parts[0][4];
                                        break;
                                }
                                maxHealth = 13000;
                                break;
                            case 20:
                                switch (state.entities[bossIndex].state) {
                                    case 0:
                                    case 1:
                                        health = state.entities[bossIndex].parts[0][4]
                                                + 7500 / (app.difficulty == 0 ? 2 : 1);
                                        break;
                                    case 2:
                                    case 3:
                                    case 4:
                                    case 10:
                                        health = state.entities[bossIndex].parts[0][4]
                                                + 3500 / (app.difficulty == 0 ? 2 : 1);
                                        break;
                                    default:
                                        health = state.entities[bossIndex].parts[0][4];
                                        break;
                                }
                                maxHealth = 10500;
                                break;
                            case 21:
                                switch (state.entities[bossIndex].state) {
                                    case 7:
                                    case 8:
                                        health = state.entities[bossIndex].parts[0][4];
                                        break;
                                    default:
                                        health = state.entities[bossIndex].parts[0][4]
                                                + 9000 / (app.difficulty == 0 ? 2 : 1);
                                        break;
                                }
                                maxHealth = 20000;
                                break;
                            case 22:
                                switch (state.entities[bossIndex].state) {
                                    case 0:
                                    case 1:
                                    case 2:
                                    case 3:
                                    case 4:
                                    case 5:
                                    case 6:
                                    case 7:
                                    case 8:
                                        health = state.entities[bossIndex].parts[0][4]
                                                + 22000 / (app.difficulty == 0 ? 2 : 1);
                                        break;
                                    default:
                                        health = state.entities[bossIndex].parts[0][4];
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
                    if (app.difficulty == 0) {
                        health = 5;
                    }
                    maxHealth = 10;
                }
                // The frame is two outlines and two lines in the bottom-right 102 pixels; the fill
                // lines below span up to 98 pixels ending at screenWidth - 2.
                g.resetClip();
                g.setColor(-1);
                g.drawRect(state.screenWidth - 102, state.screenHeight - 6, 102, 4);
                g.setColor(-12237499);
                g.drawRect(state.screenWidth - 101, state.screenHeight - 5, 101, 4);
                g.setColor(-8289919);
                g.drawLine(state.screenWidth - 100, state.screenHeight - 2, state.screenWidth, state.screenHeight - 2);
                g.drawLine(state.screenWidth - 1, state.screenHeight - 5, state.screenWidth - 1, state.screenHeight - 2);
                if (app.difficulty == 0) {
                    maxHealth /= 2;
                }
                // For approach 0 to 15 the fill grows from the right by 98 * approach / 15 pixels;
                // after that it shows health. Example: approach 5 fills 98 * 5 / 15 = 32 pixels;
                // health 8500 of 17000 fills 49.
                if (approach <= 15) {
                    // The bar fills up while the boss comes in
                    g.setColor(-33427);
                    g.drawLine(state.screenWidth - 100 + 98 - 98 * approach / 15, state.screenHeight - 4,
                            state.screenWidth - 100 + 98, state.screenHeight - 4);
                    g.setColor(-3731456);
                    g.drawLine(state.screenWidth - 100 + 98 - 98 * approach / 15, state.screenHeight - 3,
                            state.screenWidth - 100 + 98, state.screenHeight - 3);
                } else {
                    // With no health left, for instance when no boss remains, the fill is not
                    // drawn.
                    if (health <= 0) {
                        return;
                    }
                    g.setColor(-33427);
                    g.drawLine(state.screenWidth - 100 + 98 - 98 * health / maxHealth, state.screenHeight - 4,
                            state.screenWidth - 100 + 98, state.screenHeight - 4);
                    g.setColor(-3731456);
                    g.drawLine(state.screenWidth - 100 + 98 - 98 * health / maxHealth, state.screenHeight - 3,
                            state.screenWidth - 100 + 98, state.screenHeight - 3);
                }
            }
        }
    }

	// Entity records are 7 ints each: coordinates at [1] and [2] are fixed point (>> 5), the kind is at [5].
	private void drawBullets(SpriteDrawer gfx) {
		// Draws the same 100 bullet records, picking art by the kind at [5]: kinds -32700 to
		// -32653, -32652 to -32641 and -32714 to -32702 are sprite ranges, and all others are
		// matched as single kind numbers.
		for(int i = 100; --i >= 0; ) {
			if(state.bulletData[i * 7] != -1) {
				gfx.resetClip();
				// In the first range, a non-negative [4] draws two images that alternate and shift
				// with frame parity; a negative one draws image 10 one pixel left.
				if(state.bulletData[i * 7 + 5] >= -32700 && state.bulletData[i * 7 + 5] < -32652) {
					if(state.bulletData[i * 7 + 4] >= 0) {
						gfx.drawImage(state.frame % 2 == 0 ? 12 : 11, (state.bulletData[i * 7 + 1] >> 5) - (state.frame % 2) * 4, state.bulletData[i * 7 + 2] >> 5);
						gfx.drawImage(state.frame % 2 == 0 ? 21 : 22, (state.bulletData[i * 7 + 1] >> 5) + 3 + (state.frame % 2), (state.bulletData[i * 7 + 2] >> 5) - 7 + (state.frame % 2) * 2);
					} else gfx.drawImage(10, (state.bulletData[i * 7 + 1] >> 5) - 1, state.bulletData[i * 7 + 2] >> 5);
				} else if(state.bulletData[i * 7 + 5] >= -32652 && state.bulletData[i * 7 + 5] < -32640) {
					// In the second range the offset from -32652 picks one of eleven frames that
					// grow and shrink, centred on an 11 by 16 box; offset 0 draws nothing.
					// Example: kind -32647 is offset 5, image 17 at 60 pixels, placed (11 - 60) >>
					// 1 = -25 to the left.
					int sprite = -1, w = 0, h = 0;
					switch(state.bulletData[i * 7 + 5] + 32652) {
						case 1:
							sprite = 13; w = 19; h = 19;
						break;
						case 2:
							sprite = 14; w = 32; h = 32;
						break;
						case 3:
							sprite = 15; w = 43; h = 43;
						break;
						case 4:
							sprite = 16; w = 52; h = 52;
						break;
						case 5:
							sprite = 17; w = 60; h = 60;
						break;
						case 6:
							sprite = 18; w = 64; h = 64;
						break;
						case 7:
							sprite = 19; w = 52; h = 52;
						break;
						case 8:
							sprite = 20; w = 60; h = 60;
						break;
						case 9:
							sprite = 18; w = 64; h = 64;
						break;
						case 10:
							sprite = 14; w = 32; h = 32;
						break;
						case 11:
							sprite = 13; w = 19; h = 19;
						break;
					}
					if(sprite != -1) {
						gfx.drawImage(sprite, (state.bulletData[i * 7 + 1] >> 5) + (11 - w >> 1), (state.bulletData[i * 7 + 2] >> 5) + (16 - h >> 1));
					}
				} else if(state.bulletData[i * 7 + 5] >= -32714 && state.bulletData[i * 7 + 5] < -32701) {
					// In the third range offsets 5 to 12 pick images 31 to 38. Besides centring,
					// each is pushed (w + h) / 2 - 17 pixels outward, right when x is past
					// mid-screen and left otherwise, and the same amount up. Example: offset 5 is
					// 59 by 33, so the push is 46 - 17 = 29.
					int sprite = -1, w = 0, h = 0;
					switch(state.bulletData[i * 7 + 5] + 32714) {
						case 5:
							sprite = 31; w = 59; h = 33;
						break;
						case 6:
							sprite = 32; w = 41; h = 41;
						break;
						case 7:
							sprite = 33; w = 27; h = 51;
						break;
						case 8:
							sprite = 34; w = 37; h = 36;
						break;
						case 9:
							sprite = 35; w = 35; h = 21;
						break;
						case 10:
							sprite = 36; w = 25; h = 25;
						break;
						case 11:
							sprite = 37; w = 15; h = 25;
						break;
						case 12:
							sprite = 38; w = 17; h = 17;
						break;
					}
					if(sprite != -1) {
						gfx.drawImage(sprite, (state.bulletData[i * 7 + 1] >> 5) + (11 - w >> 1) + ((w + h) / 2 - 17) * ((state.bulletData[i * 7 + 1] >> 5) > state.screenWidth / 2 ? 1 : -1), (state.bulletData[i * 7 + 2] >> 5) + (16 - h >> 1) - (((w + h) / 2 - 17)));
					}
				} else {
					// Kinds outside the three ranges are matched one by one; a kind with no case
					// draws nothing.
					gfx.resetClip();
					switch(state.bulletData[i * 7 + 5]) {
						// Kinds 1 to 9 each draw one image at the exact position, without
						// centring.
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
						// Kind 21 is a three-layer beam, 5, 3 and 1 pixels wide, from the bullet
						// down to the ship top at playerY - 5. A muzzle image depends on
						// weaponType; its y, y + playerY - 5 - y - 12, reduces to playerY - 17. A
						// head image sits at the bullet.
						case 21:
							gfx.setColor(-9787649);
							gfx.fillRect(state.bulletData[i * 7 + 1] >> 5, state.bulletData[i * 7 + 2] >> 5, 5, state.playerY - 5 - (state.bulletData[i * 7 + 2] >> 5));
							gfx.setColor(-3284993);
							gfx.fillRect((state.bulletData[i * 7 + 1] >> 5) + 1, state.bulletData[i * 7 + 2] >> 5, 3, state.playerY - 5 - (state.bulletData[i * 7 + 2] >> 5));
							gfx.setColor(-65794);
							gfx.fillRect((state.bulletData[i * 7 + 1] >> 5) + 2, state.bulletData[i * 7 + 2] >> 5, 1, state.playerY - 5 - (state.bulletData[i * 7 + 2] >> 5));
							if(state.weaponType == 5 || state.weaponType == 6) {
								gfx.drawImage(state.frame % 2 == 0 ? 105 : 108, (state.bulletData[i * 7 + 1] >> 5) + (state.frame % 2) - 10, (state.bulletData[i * 7 + 2] >> 5) + state.playerY - 5 - (state.bulletData[i * 7 + 2] >> 5) - 12);
							} else if((state.bulletData[i * 7 + 1] >> 5) > state.playerX) gfx.drawImage(state.frame % 2 == 0 ? 106 : 109, (state.playerX + 1 - 4) + (state.frame % 2) - 10, (state.bulletData[i * 7 + 2] >> 5) + state.playerY - 5 - (state.bulletData[i * 7 + 2] >> 5) - 12);
							gfx.drawImage(state.frame % 2 == 0 ? 111 : 113, (state.bulletData[i * 7 + 1] >> 5) + (state.frame % 2) - 10, (state.bulletData[i * 7 + 2] >> 5) - 5 - 11 + (state.frame % 2) * 3);
						break;
						// Kinds 22 and 23 follow only the bullet's x and sit 48 and 26 pixels
						// above the ship sprite's top.
						case 22:
							gfx.drawImage(116, (state.bulletData[i * 7 + 1] >> 5) - 6, state.playerY - 5 - 48);
						break;
						case 23:
							gfx.drawImage(115, (state.bulletData[i * 7 + 1] >> 5) - 6, state.playerY - 5 - 26);
						break;
						// Kind 25 is a wider four-layer beam, 11, 9, 7 and 3 pixels, shifting one
						// pixel with frame parity, with images at both ends.
						case 25:
							gfx.setColor(-13799733);
							gfx.fillRect((state.bulletData[i * 7 + 1] >> 5) + (state.frame % 2), state.bulletData[i * 7 + 2] >> 5, 11, state.playerY - 5 - (state.bulletData[i * 7 + 2] >> 5));
							gfx.setColor(-9787649);
							gfx.fillRect((state.bulletData[i * 7 + 1] >> 5) + (state.frame % 2) + 1, state.bulletData[i * 7 + 2] >> 5, 9, state.playerY - 5 - (state.bulletData[i * 7 + 2] >> 5));
							gfx.setColor(-3284993);
							gfx.fillRect((state.bulletData[i * 7 + 1] >> 5) + (state.frame % 2) + 2, state.bulletData[i * 7 + 2] >> 5, 7, state.playerY - 5 - (state.bulletData[i * 7 + 2] >> 5));
							gfx.setColor(-65794);
							gfx.fillRect((state.bulletData[i * 7 + 1] >> 5) + (state.frame % 2) + 4, state.bulletData[i * 7 + 2] >> 5, 3, state.playerY - 5 - (state.bulletData[i * 7 + 2] >> 5));
							gfx.drawImage(state.frame % 2 == 0 ? 107 : 110, (state.bulletData[i * 7 + 1] >> 5) + (state.frame % 2) + (state.frame % 2) * 3 - 7 - 4, (state.playerY - 5 - 18 + 2 - (state.frame % 2) * 2));
							gfx.drawImage(state.frame % 2 == 0 ? 112 : 114, (state.bulletData[i * 7 + 1] >> 5) + (state.frame % 2) - 7, (state.bulletData[i * 7 + 2] >> 5) - 13);
						break;
						// Kind 26 uses [4] as the explosion frame, which must be 0 to 6 to index
						// the frame tables.
						case 26:
							gfx.drawClipped(121, (state.bulletData[i * 7 + 1] >> 5) + (17 - explosionFrameWidths[state.bulletData[i * 7 + 4]] >> 1), (state.bulletData[i * 7 + 2] >> 5) + (19 - explosionFrameHeights[state.bulletData[i * 7 + 4]] >> 1), explosionFrameWidths[state.bulletData[i * 7 + 4]], explosionFrameHeights[state.bulletData[i * 7 + 4]], explosionFrameX[state.bulletData[i * 7 + 4]], 0);
						break;
						// Kinds 35 and 39 draw a flickering image only while [4] is not negative,
						// then body image 123.
						case 35: case 39:
							if(state.bulletData[i * 7 + 4] >= 0) {
								gfx.drawImage(state.frame % 2 == 0 ? 124 : 125, (state.bulletData[i * 7 + 1] >> 5) - state.frame % 2, (state.bulletData[i * 7 + 2] >> 5) - 2 - (state.frame % 2) * 5);
							}
							gfx.drawImage(123, state.bulletData[i * 7 + 1] >> 5, state.bulletData[i * 7 + 2] >> 5);
						break;
						// Kinds 36, 37, 102 and 103 add images 186 or 187 above while [4] is not
						// negative, then image 23.
						case 36: case 37: case 102: case 103:
							if(state.bulletData[i * 7 + 4] >= 0) {
								gfx.drawImage(state.frame % 2 == 1 ? 186 : 187, state.bulletData[i * 7 + 1] >> 5, (state.bulletData[i * 7 + 2] >> 5) - 5 + 1 - 7 - (state.frame % 2) * 4);
							}
							gfx.drawImage(23, (state.bulletData[i * 7 + 1] >> 5) - 1, (state.bulletData[i * 7 + 2] >> 5) - 5);
						break;
						// Kind 41 cycles a three-cut frame of image 24, changing every two frames
						// and clipped to that cut's box. On stages 5 and 6 it also draws falling
						// streaks while boss 21 is in state 2 or boss 22 in state 1 or 4.
						case 41:
							int[] offs =  { 0, -17, -30 };
							int[] widths = { 17, 13, 7 };
							int[] heights = { 14, 15, 7 };
							gfx.setClip((state.bulletData[i * 7 + 1] >> 5) + (9 - widths[(state.frame / 2) % 3]) / 2, state.bulletData[i * 7 + 2] >> 5, widths[(state.frame / 2) % 3], heights[(state.frame / 2) % 3]);
							gfx.drawImage(24, (state.bulletData[i * 7 + 1] >> 5) + (9 - widths[(state.frame / 2) % 3]) / 2 + offs[(state.frame / 2) % 3], state.bulletData[i * 7 + 2] >> 5);
							gfx.resetClip();
							if(state.stage == 5 || state.stage == 6) {
								// Relies on a type 21 or 22 entity in one of the first 20 slots;
								// bossIndex ends at the first such slot.
								int bossIndex = 0;
								for(; bossIndex < 20; bossIndex++) {
									if(state.entities[bossIndex] != null) {
										if(state.entities[bossIndex].type == 21 || state.entities[bossIndex].type == 22) break;
									}
								}
								int[] shifts = { 22, 0, 13, 5, 10, 30, 24, 19, 36 };
								if((state.entities[bossIndex].type == 21 && state.entities[bossIndex].state == 2) || (state.entities[bossIndex].type == 22 && (state.entities[bossIndex].state == 1 || state.entities[bossIndex].state == 4))) {
									for(int j = 0; j < shifts.length; j++) {
										// Streak j shows while scroll steps since the boss state
										// began lie from 2j + 10 to 2j + 14. Its y is 30 below the
										// bullet less 2 << (steps - 2j - 10), so it rises faster
										// each step: 2, 4, 8, 16, 32 pixels.
										if(j * 2 + 10 > state.scrollY - state.entities[bossIndex].stateStartTick || j * 2 + 14 < state.scrollY - state.entities[bossIndex].stateStartTick) continue;
										gfx.setColor(-30208);
										gfx.drawLine((state.bulletData[i * 7 + 1] >> 5) - 13 + shifts[j], (state.bulletData[i * 7 + 2] >> 5) + 30 - (2 << (state.scrollY - state.entities[bossIndex].stateStartTick - j * 2 - 10)), (state.bulletData[i * 7 + 1] >> 5) - 13 + shifts[j], (state.bulletData[i * 7 + 2] >> 5) + 30 - (2 << (state.scrollY - state.entities[bossIndex].stateStartTick - j * 2 - 10)) + 20);
										gfx.setColor(-2487);
										gfx.drawLine((state.bulletData[i * 7 + 1] >> 5) - 13 + shifts[j] + 1, (state.bulletData[i * 7 + 2] >> 5) + 30 - (2 << (state.scrollY - state.entities[bossIndex].stateStartTick - j * 2 - 10)), (state.bulletData[i * 7 + 1] >> 5) - 13 + shifts[j] + 1, (state.bulletData[i * 7 + 2] >> 5) + 30 - (2 << (state.scrollY - state.entities[bossIndex].stateStartTick - j * 2 - 10)) + 20);
									}
								}
							}
						break;
						// Kinds 42 and 45: a negative [4] draws a four-layer beam to the screen
						// bottom plus a two-frame head cut; [4] of 0 or 1 draws image 25; any
						// other value draws nothing.
						case 42: case 45:
							int[] frameOffsets = { -37, -66 };
							int[] frameWidths = { 29, 27 };
							int[] frameHeights = { 17, 17 };
							if(state.bulletData[i * 7 + 4] < 0) {
								gfx.setClip(0, 0, state.screenWidth, state.screenHeight);
								gfx.setColor(-30208);
								gfx.fillRect((state.bulletData[i * 7 + 1] >> 5) - (state.frame % 2), (state.bulletData[i * 7 + 2] >> 5) + 10, 9 + (state.frame % 2) * 2, state.screenHeight);
								gfx.setColor(-19135);
								gfx.fillRect((state.bulletData[i * 7 + 1] >> 5) - (state.frame % 2) + 1, (state.bulletData[i * 7 + 2] >> 5) + 10, 9 + (state.frame % 2) * 2 - 2, state.screenHeight);
								gfx.setColor(-2487);
								gfx.fillRect((state.bulletData[i * 7 + 1] >> 5) - (state.frame % 2) + 2, (state.bulletData[i * 7 + 2] >> 5) + 10, 9 + (state.frame % 2) * 2 - 4, state.screenHeight);
								gfx.setColor(-394753);
								gfx.fillRect((state.bulletData[i * 7 + 1] >> 5) - (state.frame % 2) + 3, (state.bulletData[i * 7 + 2] >> 5) + 10, 9 + (state.frame % 2) * 2 - 6, state.screenHeight);
								// This clip stays in force for the head image; the next record
								// resets it at the top of the loop.
								gfx.setClip((state.bulletData[i * 7 + 1] >> 5) - 9 - (state.frame % 2), state.bulletData[i * 7 + 2] >> 5, frameWidths[1 - (state.frame % 2)], frameHeights[1 - (state.frame % 2)]);
								gfx.drawImage(24, (state.bulletData[i * 7 + 1] >> 5) - 9 - (state.frame % 2) + frameOffsets[1 - (state.frame % 2)], state.bulletData[i * 7 + 2] >> 5);
							} else if(state.bulletData[i * 7 + 4] == 0 || state.bulletData[i * 7 + 4] == 1) {
								gfx.drawImage(25, (state.bulletData[i * 7 + 1] >> 5) + 2, state.bulletData[i * 7 + 2] >> 5);
							}
						break;
						// Kinds 46 and 47 mirror each other: [4] at -9 or below shows a flickering
						// image, -8 to -1 a beam to the bottom with image 153, flipped for 46, and
						// 0 or 1 image 25.
						case 46: case 47:
							if(state.bulletData[i * 7 + 4] <= -9) {
								if(state.bulletData[i * 7 + 5] == 46) gfx.drawImageFlipped(state.frame % 2 == 0 ? 152 : 151, (state.bulletData[i * 7 + 1] >> 5) + (state.frame % 2), state.bulletData[i * 7 + 2] >> 5, 1);
								else gfx.drawImage(state.frame % 2 == 0 ? 152 : 151, (state.bulletData[i * 7 + 1] >> 5) + (state.frame % 2), state.bulletData[i * 7 + 2] >> 5);
							} else if(state.bulletData[i * 7 + 4] < 0) {
								if(state.bulletData[i * 7 + 5] == 46) {
									gfx.setColor(-30208);
									gfx.fillRect((state.bulletData[i * 7 + 1] >> 5) + 0, (state.bulletData[i * 7 + 2] >> 5) + 5, 10, state.screenHeight - (state.bulletData[i * 7 + 2] >> 5));
									gfx.setColor(-19135);
									gfx.fillRect((state.bulletData[i * 7 + 1] >> 5) + 1, (state.bulletData[i * 7 + 2] >> 5) + 5, 9, state.screenHeight - (state.bulletData[i * 7 + 2] >> 5));
									gfx.setColor(-2487);
									gfx.fillRect((state.bulletData[i * 7 + 1] >> 5) + 2, (state.bulletData[i * 7 + 2] >> 5) + 5, 7, state.screenHeight - (state.bulletData[i * 7 + 2] >> 5));
									gfx.setColor(-65794);
									gfx.fillRect((state.bulletData[i * 7 + 1] >> 5) + 3, (state.bulletData[i * 7 + 2] >> 5) + 5, 5, state.screenHeight - (state.bulletData[i * 7 + 2] >> 5));
									gfx.drawImageFlipped(153, (state.bulletData[i * 7 + 1] >> 5), state.bulletData[i * 7 + 2] >> 5, 1);
								} else {
									gfx.setColor(-30208);
									gfx.fillRect((state.bulletData[i * 7 + 1] >> 5), (state.bulletData[i * 7 + 2] >> 5) + 5, 10, state.screenHeight - (state.bulletData[i * 7 + 2] >> 5));
									gfx.setColor(-19135);
									gfx.fillRect((state.bulletData[i * 7 + 1] >> 5), (state.bulletData[i * 7 + 2] >> 5) + 5, 9, state.screenHeight - (state.bulletData[i * 7 + 2] >> 5));
									gfx.setColor(-2487);
									gfx.fillRect((state.bulletData[i * 7 + 1] >> 5) + 1, (state.bulletData[i * 7 + 2] >> 5) + 5, 7, state.screenHeight - (state.bulletData[i * 7 + 2] >> 5));
									gfx.setColor(-65794);
									gfx.fillRect((state.bulletData[i * 7 + 1] >> 5) + 2, (state.bulletData[i * 7 + 2] >> 5) + 5, 5, state.screenHeight - (state.bulletData[i * 7 + 2] >> 5));
									gfx.drawImage(153, (state.bulletData[i * 7 + 1] >> 5), state.bulletData[i * 7 + 2] >> 5);
								}
							} else if(state.bulletData[i * 7 + 4] == 0 || state.bulletData[i * 7 + 4] == 1) {
								gfx.drawImage(25, (state.bulletData[i * 7 + 1] >> 5) + 2, state.bulletData[i * 7 + 2] >> 5);
							}
						break;
						// Kinds 81 to 88 alternate images 41 and 42 by frame plus slot, so
						// neighbouring bullets flicker out of step; on stages outside 1 to 6 id
						// stays 0.
						case 81: case 82: case 83: case 84: case 85: case 86: case 87: case 88:
							int id = 0;
							switch(state.stage) {
								case 1: case 2: case 3: case 4: case 5: case 6:
									id = (state.frame + i) % 2 == 0 ? 41 : 42;
								break;
							}
							gfx.drawImage(id, (state.bulletData[i * 7 + 1] >> 5) - 1, (state.bulletData[i * 7 + 2] >> 5) - 1);
						break;
						// Kinds 92 and 95 use image 44, 93 and 96 image 43, and 91 and 94 image
						// 45.
						case 91: case 92: case 93: case 94: case 95: case 96:
							int image = 0;
							switch(state.bulletData[i * 7 + 5]) {
								case 92: case 95:
									image = 44;
								break;
								case 93: case 96:
									image = 43;
								break;
								default:
									image = 45;
								break;
							}
							gfx.drawImage(image, (state.bulletData[i * 7 + 1] >> 5) - 1, (state.bulletData[i * 7 + 2] >> 5) - 1);
						break;
					}
				}
			}
		}
	}

	/**
	 * Draws each live entity by type and skips dead ones, whose explosion drawExplosions plays.
	 * Throughout, parts[k][5] is compared with the frame as a hit time and parts[k][4] as a
	 * remaining value, at or below 0 drawn as destroyed; a hit under 5 frames ago swaps in a
	 * highlight image or leaves the piece out on even frames.
	 */
	private void drawEnemies(SpriteDrawer drawer) {
		for (int index = state.entities.length; --index >= 0;) {
			if (state.entities[index] == null) continue;
			drawer.resetClip();
			if (state.entities[index].deathFrame != 0) continue;
			switch (state.entities[index].type) {
			case 0:
			case 1:
			case 2:
				drawer.resetClip();
				// my傷状態カウンタ
				if (state.entities[index].phase >= 2) drawer.drawImage(123, state.entities[index].posX + 24, state.entities[index].posY + 12);
				if (state.entities[index].phase >= 1) drawer.drawImage(123, state.entities[index].posX, state.entities[index].posY + 12);
				if (state.entities[index].type == 0 || state.entities[index].type == 1) {
					// Types 0 and 1 add a small cut of image 132 below the body for states 0 to 4
					// and 6; other states draw none.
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
				if (state.frame - state.entities[index].parts[0][5] < 5 && state.frame % 2 == 0) {
				} else if (state.entities[index].state == 5) {
					// State 5 draws the narrower 25-wide cut, flipped on the right half of the
					// screen; on even frames within 5 of a hit the body is left out.
					if (state.entities[index].posX >= state.screenWidth / 2) {
						drawer.drawFlipped(122, state.entities[index].posX - 3, state.entities[index].posY - 2, 25, 38, -29, 0, 1);
					} else {
						drawer.drawClipped(122, state.entities[index].posX + 5, state.entities[index].posY - 2, 25, 38, -29, 0);
					}
				} else {
					drawer.drawClipped(122, state.entities[index].posX, state.entities[index].posY, 29, 38, 0, 0);
				}
	
				// Outside state 5 a top piece alternates between images 126 and 127 by frame
				// parity.
				if (state.entities[index].state != 5) {
					if (state.frame % 2 == 0) {
						drawer.drawImage(126, state.entities[index].posX + 10, state.entities[index].posY - 3);
					} else {
						drawer.drawImage(127, state.entities[index].posX + 10, state.entities[index].posY - 1);
					}
				}
	
				// A four-step overlay cycles by scroll steps since stateStartTick, each image with
				// its own offset from (posX + 13, posY + 14).
				switch ((state.scrollY + 0 - state.entities[index].stateStartTick) % 4) {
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
				// Type 3 uses the 19-wide cut while its x is left of playerX - 7, and the 23-wide
				// cut otherwise.
				if (state.entities[index].posX < state.playerX - 7) {
					drawer.drawClipped(134, state.entities[index].posX, state.entities[index].posY, 19, 23, -23, 0);
				} else {
					drawer.drawClipped(134, state.entities[index].posX, state.entities[index].posY, 23, 23, 0, 0);
				}
				break;
	
			// ●羽タカ wing hawk
			case 4:
			case 5:
				// Types 4 and 5 pick a cut of image 134 from scroll steps since stateStartTick:
				// one cut for 0 to 19, another for 20 to 34, a new cut each step 35 to 41, a hold
				// 42 to 56, single steps again 57 to 63, the first cut 64 to 104, and nothing
				// outside 0 to 104.
				if (state.frame - state.entities[index].parts[0][5] < 5 && state.frame % 2 == 0) {
					break;
				} else if (state.scrollY - state.entities[index].stateStartTick < 20 && state.scrollY - state.entities[index].stateStartTick >= 0) {
					drawer.drawClipped(134, state.entities[index].posX, state.entities[index].posY, 23, 23, 0, 0);
				} else if (state.scrollY - state.entities[index].stateStartTick < 35 && state.scrollY - state.entities[index].stateStartTick >= 20) {
					drawer.drawClipped(134, state.entities[index].posX, state.entities[index].posY, 19, 23, -23, 0);
				} else if (state.scrollY - state.entities[index].stateStartTick < 36 && state.scrollY - state.entities[index].stateStartTick >= 35) {
					drawer.drawClipped(134, state.entities[index].posX, state.entities[index].posY, 19, 9, -42, 0);
				} else if (state.scrollY - state.entities[index].stateStartTick < 37 && state.scrollY - state.entities[index].stateStartTick >= 36) {
					drawer.drawClipped(134, state.entities[index].posX, state.entities[index].posY, 16, 12, -61, 0);
				} else if (state.scrollY - state.entities[index].stateStartTick < 38 && state.scrollY - state.entities[index].stateStartTick >= 37) {
					drawer.drawClipped(134, state.entities[index].posX, state.entities[index].posY, 13, 19, -77, 0);
				} else if (state.scrollY - state.entities[index].stateStartTick < 39 && state.scrollY - state.entities[index].stateStartTick >= 38) {
					drawer.drawClipped(134, state.entities[index].posX, state.entities[index].posY, 15, 22, -90, 0);
				} else if (state.scrollY - state.entities[index].stateStartTick < 40 && state.scrollY - state.entities[index].stateStartTick >= 39) {
					drawer.drawClipped(134, state.entities[index].posX, state.entities[index].posY, 11, 24, -105, 0);
				} else if (state.scrollY - state.entities[index].stateStartTick < 41 && state.scrollY - state.entities[index].stateStartTick >= 40) {
					drawer.drawClipped(134, state.entities[index].posX, state.entities[index].posY, 23, 23, -116, 0);
				} else if (state.scrollY - state.entities[index].stateStartTick < 42 && state.scrollY - state.entities[index].stateStartTick >= 41) {
					drawer.drawClipped(134, state.entities[index].posX, state.entities[index].posY, 9, 24, -139, 0);
				} else if (state.scrollY - state.entities[index].stateStartTick < 57 && state.scrollY - state.entities[index].stateStartTick >= 42) {
					drawer.drawClipped(134, state.entities[index].posX, state.entities[index].posY, 19, 23, -148, 0);
				} else if (state.scrollY - state.entities[index].stateStartTick < 58 && state.scrollY - state.entities[index].stateStartTick >= 57) {
					drawer.drawClipped(134, state.entities[index].posX, state.entities[index].posY, 19, 9, -167, 0);
				} else if (state.scrollY - state.entities[index].stateStartTick < 59 && state.scrollY - state.entities[index].stateStartTick >= 58) {
					drawer.drawClipped(134, state.entities[index].posX, state.entities[index].posY, 16, 12, -186, 0);
				} else if (state.scrollY - state.entities[index].stateStartTick < 60 && state.scrollY - state.entities[index].stateStartTick >= 59) {
					drawer.drawClipped(134, state.entities[index].posX, state.entities[index].posY, 13, 19, -202, 0);
				} else if (state.scrollY - state.entities[index].stateStartTick < 61 && state.scrollY - state.entities[index].stateStartTick >= 60) {
					drawer.drawClipped(134, state.entities[index].posX, state.entities[index].posY, 15, 22, -215, 0);
				} else if (state.scrollY - state.entities[index].stateStartTick < 62 && state.scrollY - state.entities[index].stateStartTick >= 61) {
					drawer.drawClipped(134, state.entities[index].posX + 6, state.entities[index].posY, 11, 24, -230, 0);
				} else if (state.scrollY - state.entities[index].stateStartTick < 63 && state.scrollY - state.entities[index].stateStartTick >= 62) {
					drawer.drawClipped(134, state.entities[index].posX, state.entities[index].posY, 23, 23, -241, 0);
				} else if (state.scrollY - state.entities[index].stateStartTick < 64 && state.scrollY - state.entities[index].stateStartTick >= 63) {
					drawer.drawClipped(134, state.entities[index].posX + 7, state.entities[index].posY, 9, 24, -264, 0);
				} else if (state.scrollY - state.entities[index].stateStartTick < 105 && state.scrollY - state.entities[index].stateStartTick >= 64) {
					drawer.drawClipped(134, state.entities[index].posX, state.entities[index].posY, 23, 23, 0, 0);
				}
				break;
	
			// ●巨大羽根 large wing
			case 6:
				if (state.frame - state.entities[index].parts[0][5] < 5 && state.frame % 2 == 0) {
				} else {
					// Type 6 draws one of five cuts of image 135 by step; other step values draw
					// nothing.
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
				if (state.frame - state.entities[index].parts[0][5] < 5 && state.frame % 2 == 0) {
				} else {
					// Type 7 uses eight further cuts of image 135, each with its own anchor
					// offset, and step 8 repeats step 0.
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
				if (state.frame - state.entities[index].parts[0][5] < 5 && state.frame % 2 == 0) {
				} else if (state.entities[index].state == 0) {
					// Types 8 and 9 in state 0 cycle three cuts over scroll steps 1 to 8 and show
					// the resting cut otherwise; in other states steps 3, 6 and 9 show the resting
					// cut and unlisted steps the third cut.
					switch (state.scrollY + 0 - state.entities[index].stateStartTick) {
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
					switch (state.scrollY + 0 - state.entities[index].stateStartTick) {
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
				// Types 10 and 11 always draw the body and add image 54 on a recent hit. Mirrored
				// side pieces follow state: state 0 uses image 138, state 1 steps through 139 to
				// 141 over steps 1 to 3 before 142, and states 2 and 3 keep 142.
				drawer.drawImage(137, state.entities[index].posX, state.entities[index].posY);
	
				if (state.frame - state.entities[index].parts[0][5] < 5 && state.frame % 2 == 0) {
					drawer.drawImage(54, state.entities[index].posX + 9, state.entities[index].posY + 14);
				}
	
				{
					if (state.entities[index].state == 0) {
						drawer.drawImage(138, state.entities[index].posX - 22, state.entities[index].posY - 13);
						drawer.drawImageFlipped(138, state.entities[index].posX + 29, state.entities[index].posY - 13, 1);
					} else if (state.entities[index].state == 1) {
						switch (state.scrollY + 0 - state.entities[index].stateStartTick) {
						case 1:
							drawer.drawImage(139, state.entities[index].posX - 38, state.entities[index].posY - 5);
							drawer.drawImageFlipped(139, state.entities[index].posX + 29, state.entities[index].posY - 5, 1);
							break;
						case 2:
							drawer.drawImage(140, state.entities[index].posX - 41, state.entities[index].posY - 5);
							drawer.drawImageFlipped(140, state.entities[index].posX + 25, state.entities[index].posY - 5, 1);
							break;
						case 3:
							drawer.drawImage(141, state.entities[index].posX - 30, state.entities[index].posY - 11);
							drawer.drawImageFlipped(141, state.entities[index].posX + 23, state.entities[index].posY - 11, 1);
							break;
						default:
							drawer.drawImage(142, state.entities[index].posX - 19, state.entities[index].posY - 16);
							drawer.drawImageFlipped(142, state.entities[index].posX + 27, state.entities[index].posY - 16, 1);
							break;
						}
					} else if (state.entities[index].state == 2 || state.entities[index].state == 3) {
							drawer.drawImage(142, state.entities[index].posX - 19, state.entities[index].posY - 16);
							drawer.drawImageFlipped(142, state.entities[index].posX + 27, state.entities[index].posY - 16, 1);
					}
				}
				break;
	
			case 12:
			case 13:
				if (state.frame - state.entities[index].parts[0][5] < 5 && state.frame % 2 == 0) {
					// Types 12 and 13 draw two pieces cycling five images by frame % 5 at +4 and
					// +47, and switch the whole set to images 55 to 60 on a recent hit.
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
				// Types 14 and 15 swap image 136 for 53 on a recent hit.
				if (state.frame - state.entities[index].parts[0][5] < 5 && state.frame % 2 == 0) {
					drawer.drawImage(53, state.entities[index].posX, state.entities[index].posY);
				} else {
					drawer.drawImage(136, state.entities[index].posX, state.entities[index].posY);
				}
				break;
	
			// ●戦艦ノア noah
			case 16:
				// Type 16's side parts move with state: below 4 they sit close, 4 spreads them
				// over scroll steps, 6 drops the surviving ones, 7 and 8 place them using
				// parts[3][5] as the x base, and states 5 and above 8 hold them apart. Only live
				// side parts, with value above 0, are drawn from state 6 on.
				boolean blink;
				drawer.drawImage((blink = state.frame - state.entities[index].parts[0][5] < 5 && state.frame % 2 == 0) ? 64 : 173, state.entities[index].posX, state.entities[index].posY);
	
				// Below state 4 one blink flag, taken from part 0, covers all four side pieces.
				if (state.entities[index].state < 4) {
					blink = state.frame - state.entities[index].parts[0][5] < 5 && state.frame % 2 == 0;
					drawer.drawImage((blink ? 65 : 174), state.entities[index].posX - 18, state.entities[index].posY + 1);
					drawer.drawImageFlipped((blink ? 65 : 174), state.entities[index].posX + 46, state.entities[index].posY + 1, 1);
	
					drawer.drawImage((blink ? 66 : 175), state.entities[index].posX - 5, state.entities[index].posY + 11);
					drawer.drawImageFlipped((blink ? 66 : 175), state.entities[index].posX + 41, state.entities[index].posY + 11, 1);
	
					drawer.drawImage(((state.frame % 2 == 0) ? 178 : 179), state.entities[index].posX - 5 + 6, state.entities[index].posY + 11 + 30);
					drawer.drawImage(((state.frame % 2 == 0) ? 178 : 179), state.entities[index].posX + 41 + 2, state.entities[index].posY + 11 + 30);
	
				} else if (state.entities[index].state == 4) {
					// For the first 9 steps of state 4 the outer pieces slide 1 pixel per step
					// outward, each blinking on its own part's hit frame.
					if (state.scrollY + 0 - state.entities[index].stateStartTick < 9) {
						drawer.drawImage((blink = state.frame - state.entities[index].parts[1][5] < 5 && state.frame % 2 == 0) ? 65 : 174, state.entities[index].posX - 18 - (state.scrollY + 0 - state.entities[index].stateStartTick), state.entities[index].posY + 1);
						drawer.drawImageFlipped((blink = state.frame - state.entities[index].parts[2][5] < 5 && state.frame % 2 == 0) ? 65 : 174, state.entities[index].posX + 46 + (state.scrollY + 0 - state.entities[index].stateStartTick), state.entities[index].posY + 1, 1);
						drawer.drawImage((blink = state.frame - state.entities[index].parts[0][5] < 5 && state.frame % 2 == 0) ? 66 : 175, state.entities[index].posX - 5 - (state.scrollY + 0 - state.entities[index].stateStartTick), state.entities[index].posY + 11);
						drawer.drawImageFlipped(blink ? 66 : 175, state.entities[index].posX + 41 + (state.scrollY + 0 - state.entities[index].stateStartTick), state.entities[index].posY + 11, 1);
	
					} else {
						// Steps 9 to 18 move outer pieces 2 more pixels out and down per step;
						// steps 19 and 20 settle them 2 pixels up per step with extra pieces 36
						// below; from 21 they rest 29 pixels further out and 19 lower than at the
						// start.
						if (state.scrollY + 0 - state.entities[index].stateStartTick < 19) {
							drawer.drawImage((blink = state.frame - state.entities[index].parts[1][5] < 5 && state.frame % 2 == 0) ? 65 : 174, state.entities[index].posX - 18
									- 8
									- 1
									- (state.scrollY + 0 - state.entities[index].stateStartTick - 9)
									* 2, state.entities[index].posY + 1
									+ (state.scrollY + 0 - state.entities[index].stateStartTick - 9)
									* 2 - 1);
							drawer.drawImageFlipped((blink = state.frame - state.entities[index].parts[2][5] < 5 && state.frame % 2 == 0) ? 65 : 174, state.entities[index].posX + 46
									+ 8
									+ 1
									+ (state.scrollY + 0 - state.entities[index].stateStartTick - 9)
									* 2, state.entities[index].posY + 1
									+ (state.scrollY + 0 - state.entities[index].stateStartTick - 9)
									* 2 - 1, 1);
						} else if (state.scrollY + 0 - state.entities[index].stateStartTick < 21) {
							drawer.drawImage((blink = state.frame - state.entities[index].parts[1][5] < 5 && state.frame % 2 == 0) ? 65 : 174, state.entities[index].posX - 18
									- 8
									- 21, state.entities[index].posY + 1
									+ 19
									+ 4
									- (state.scrollY + 0 - state.entities[index].stateStartTick - 19)
									* 2);
	
							drawer.drawImage(((state.frame % 2 == 0) ? 176 : 177), state.entities[index].posX - 18
									- 8
									- 21
									+ 16 + (state.frame % 2 == 0 ? 1 : 0), state.entities[index].posY + 1
									+ 19
									+ 4
									- (state.scrollY + 0 - state.entities[index].stateStartTick - 19)
									* 2
									+ 36);
	
							drawer.drawImageFlipped((blink = state.frame - state.entities[index].parts[2][5] < 5 && state.frame % 2 == 0) ? 65 : 174, state.entities[index].posX + 46
									+ 8
									+ 21, state.entities[index].posY + 1
									+ 19
									+ 4
									- (state.scrollY + 0 - state.entities[index].stateStartTick - 19)
									* 2, 1);
	
							drawer.drawImageFlipped(((state.frame % 2 == 0) ? 176 : 177), state.entities[index].posX + 46
									+ 8
									+ 21
									+ 1, state.entities[index].posY + 1
									+ 19
									+ 4
									- (state.scrollY + 0 - state.entities[index].stateStartTick - 19)
									* 2
									+ 36, 1);
						} else {
							drawer.drawImage((blink = state.frame - state.entities[index].parts[1][5] < 5 && state.frame % 2 == 0) ? 65 : 174, state.entities[index].posX - 18
									- 8
									- 21, state.entities[index].posY + 1
									+ 19);
	
							drawer.drawImage(((state.frame % 2 == 0) ? 176 : 177), state.entities[index].posX - 18
									- 8
									- 21
									+ 16 + (state.frame % 2 == 0 ? 1 : 0), state.entities[index].posY + 1
									+ 19
									+ 36);
	
							drawer.drawImageFlipped((blink = state.frame - state.entities[index].parts[2][5] < 5 && state.frame % 2 == 0) ? 65 : 174, state.entities[index].posX + 46
									+ 8
									+ 21, state.entities[index].posY + 1
									+ 19, 1);
							drawer.drawImageFlipped(((state.frame % 2 == 0) ? 176 : 177), state.entities[index].posX + 46
									+ 8
									+ 21
									+ 1, state.entities[index].posY + 1
									+ 19
									+ 36, 1);
						}
						// For the rest of state 4 the inner pair sits 8 pixels further out, at -13
						// and +49 instead of -5 and +41.
						drawer.drawImage((blink = state.frame - state.entities[index].parts[0][5] < 5 && state.frame % 2 == 0) ? 66 : 175, state.entities[index].posX - 13, state.entities[index].posY + 11);
						drawer.drawImageFlipped(blink ? 66 : 175, state.entities[index].posX + 49, state.entities[index].posY + 11, 1);
						// The lower pieces switch from images 178 and 179 to 180 and 181 at step
						// 19.
						if (state.scrollY + 0 - state.entities[index].stateStartTick < 19) {
							drawer.drawImage(((state.frame % 2 == 0) ? 178 : 179), state.entities[index].posX - 13 + 6, state.entities[index].posY + 11 + 30);
							drawer.drawImage(((state.frame % 2 == 0) ? 178 : 179), state.entities[index].posX + 49 + 2, state.entities[index].posY + 11 + 30);
						} else {
							drawer.drawImage(((state.frame % 2 == 0) ? 180 : 181), state.entities[index].posX - 13 + 6, state.entities[index].posY + 11 + 30);
							drawer.drawImage(((state.frame % 2 == 0) ? 180 : 181), state.entities[index].posX + 49 + 2, state.entities[index].posY + 11 + 30);
						}
					}
				} else if (state.entities[index].state == 6) {
					// In state 6, live side parts stay put for 15 steps, then fall 6 pixels and
					// drift out half a pixel per step.
					if (state.scrollY + 0 - state.entities[index].stateStartTick < 15) {
						if (state.entities[index].parts[1][4] > 0) {
							drawer.drawImage((blink = state.frame - state.entities[index].parts[1][5] < 5 && state.frame % 2 == 0) ? 65 : 174, state.entities[index].posX - 18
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
						if (state.entities[index].parts[2][4] > 0) {
							drawer.drawImageFlipped((blink = state.frame - state.entities[index].parts[2][5] < 5 && state.frame % 2 == 0) ? 65 : 174, state.entities[index].posX + 46
									+ 8
									+ 21, state.entities[index].posY + 1
									+ 19, 1);
							drawer.drawImageFlipped(((state.frame % 2 == 0) ? 176 : 177), state.entities[index].posX + 46
									+ 8
									+ 21
									+ 1, state.entities[index].posY + 1
									+ 19
									+ 36, 1);
						}
					} else {
						if (state.entities[index].parts[1][4] > 0) {
							drawer.drawImage((blink = state.frame - state.entities[index].parts[1][5] < 5 && state.frame % 2 == 0) ? 65 : 174, state.entities[index].posX - 18
									- 8
									- 21
									- (state.scrollY + 0 - state.entities[index].stateStartTick - 15) / 2, state.entities[index].posY + 1
									+ 19
									+ (state.scrollY + 0 - state.entities[index].stateStartTick - 15)
									* 6);
	
							drawer.drawImage(((state.frame % 2 == 0) ? 176 : 177), state.entities[index].posX - 18
									- 8
									- 21
									- (state.scrollY + 0 - state.entities[index].stateStartTick - 15)
									/ 2 + 16 + (state.frame % 2 == 0 ? 1 : 0), state.entities[index].posY + 1
									+ 19
									+ (state.scrollY + 0 - state.entities[index].stateStartTick - 15)
									* 6
									+ 36);
						}
						if (state.entities[index].parts[2][4] > 0) {
							drawer.drawImageFlipped((blink = state.frame - state.entities[index].parts[2][5] < 5 && state.frame % 2 == 0) ? 65 : 174, state.entities[index].posX + 46
									+ 8
									+ 21
									+ (state.scrollY + 0 - state.entities[index].stateStartTick - 15)
									/ 2, state.entities[index].posY + 1
									+ 19
									+ (state.scrollY + 0 - state.entities[index].stateStartTick - 15)
									* 6, 1);
	
							drawer.drawImageFlipped(((state.frame % 2 == 0) ? 176 : 177), state.entities[index].posX + 46
									+ 8
									+ 21
									+ (state.scrollY + 0 - state.entities[index].stateStartTick - 15)
									/ 2 + 1, state.entities[index].posY + 1
									+ 19
									+ (state.scrollY + 0 - state.entities[index].stateStartTick - 15)
									* 6
									+ 36, 1);
						}
					}
					drawer.drawImage((blink = state.frame - state.entities[index].parts[0][5] < 5 && state.frame % 2 == 0) ? 66 : 175, state.entities[index].posX - 13, state.entities[index].posY + 11);
					drawer.drawImageFlipped(blink ? 66 : 175, state.entities[index].posX + 49, state.entities[index].posY + 11, 1);
	
					drawer.drawImage(((state.frame % 2 == 0) ? 180 : 181), state.entities[index].posX - 13 + 6, state.entities[index].posY + 11 + 30);
					drawer.drawImage(((state.frame % 2 == 0) ? 180 : 181), state.entities[index].posX + 49 + 2, state.entities[index].posY + 11 + 30);
				} else if (state.entities[index].state == 7) {
					// State 7 draws live side parts 120 pixels below their rest row, 10 pixels
					// further out from x base parts[3][5].
					if (state.entities[index].parts[1][4] > 0) {
						drawer.drawImage((blink = state.frame - state.entities[index].parts[1][5] < 5 && state.frame % 2 == 0) ? 65 : 174, state.entities[index].parts[3][5] - 18
								- 8
								- 21
								- 10, state.entities[index].posY + 1
								+ 19
								+ 120);
	
						drawer.drawImage(((state.frame % 2 == 0) ? 176 : 177), state.entities[index].parts[3][5] - 18
								- 8
								- 21
								- 10
								+ 16 + (state.frame % 2 == 0 ? 1 : 0), state.entities[index].posY + 1
								+ 19
								+ 120
								+ 36);
					}
					if (state.entities[index].parts[2][4] > 0) {
						drawer.drawImageFlipped((blink = state.frame - state.entities[index].parts[2][5] < 5 && state.frame % 2 == 0) ? 65 : 174, state.entities[index].parts[3][5] + 46
								+ 8
								+ 21
								+ 10, state.entities[index].posY + 1
								+ 19
								+ 120, 1);
	
						drawer.drawImageFlipped(((state.frame % 2 == 0) ? 176 : 177), state.entities[index].parts[3][5] + 46
								+ 8
								+ 21
								+ 10
								+ 1, state.entities[index].posY + 1
								+ 19
								+ 120
								+ 36, 1);
					}
					drawer.drawImage((blink = state.frame - state.entities[index].parts[0][5] < 5 && state.frame % 2 == 0) ? 66 : 175, state.entities[index].posX - 13, state.entities[index].posY + 11);
					drawer.drawImageFlipped(blink ? 66 : 175, state.entities[index].posX + 49, state.entities[index].posY + 11, 1);
					drawer.drawImage(((state.frame % 2 == 0) ? 180 : 181), state.entities[index].posX - 13 + 6, state.entities[index].posY + 11 + 30);
					drawer.drawImage(((state.frame % 2 == 0) ? 180 : 181), state.entities[index].posX + 49 + 2, state.entities[index].posY + 11 + 30);
				} else if (state.entities[index].state == 8) {
					// State 8 holds them there for 10 steps, then brings them back up 6 pixels and
					// in half a pixel per step.
					if (state.scrollY + 0 - state.entities[index].stateStartTick > 10) {
						if (state.entities[index].parts[1][4] > 0) {
							drawer.drawImage((blink = state.frame - state.entities[index].parts[1][5] < 5 && state.frame % 2 == 0) ? 65 : 174, state.entities[index].parts[3][5] - 18
									- 8
									- 21
									- 10
									+ (state.scrollY + 0 - state.entities[index].stateStartTick - 10) / 2, state.entities[index].posY + 1
									+ 19
									+ 120
									- (state.scrollY + 0 - state.entities[index].stateStartTick - 10)
									* 6);
	
							drawer.drawImage(((state.frame % 2 == 0) ? 176 : 177), state.entities[index].parts[3][5] - 18
									- 8
									- 21
									- 10
									+ (state.scrollY + 0 - state.entities[index].stateStartTick - 10)
									/ 2 + 16 + (state.frame % 2 == 0 ? 1 : 0), state.entities[index].posY + 1
									+ 19
									+ 120
									- (state.scrollY + 0 - state.entities[index].stateStartTick - 10)
									* 6
									+ 36);
						}
						if (state.entities[index].parts[2][4] > 0) {
							drawer.drawImageFlipped((blink = state.frame - state.entities[index].parts[2][5] < 5 && state.frame % 2 == 0) ? 65 : 174, state.entities[index].parts[3][5] + 46
									+ 8
									+ 21
									+ 10
									- (state.scrollY + 0 - state.entities[index].stateStartTick - 10)
									/ 2, state.entities[index].posY + 1
									+ 19
									+ 120
									- (state.scrollY + 0 - state.entities[index].stateStartTick - 10)
									* 6, 1);
	
							drawer.drawImageFlipped(((state.frame % 2 == 0) ? 176 : 177), state.entities[index].parts[3][5] + 46
									+ 8
									+ 21
									+ 10
									- (state.scrollY + 0 - state.entities[index].stateStartTick - 10)
									/ 2 + 1, state.entities[index].posY + 1
									+ 19
									+ 120
									- (state.scrollY + 0 - state.entities[index].stateStartTick - 10)
									* 6
									+ 36, 1);
						}
					} else {
						if (state.entities[index].parts[1][4] > 0) {
							drawer.drawImage((blink = state.frame - state.entities[index].parts[1][5] < 5 && state.frame % 2 == 0) ? 65 : 174, state.entities[index].parts[3][5] - 18
									- 8
									- 21
									- 10, state.entities[index].posY + 1
									+ 19
									+ 120);
	
							drawer.drawImage(((state.frame % 2 == 0) ? 176 : 177), state.entities[index].parts[3][5] - 18
									- 8
									- 21
									- 10
									+ 16 + (state.frame % 2 == 0 ? 1 : 0), state.entities[index].posY + 1
									+ 19
									+ 120
									+ 36);
						}
						if (state.entities[index].parts[2][4] > 0) {
							drawer.drawImageFlipped((blink = state.frame - state.entities[index].parts[2][5] < 5 && state.frame % 2 == 0) ? 65 : 174, state.entities[index].parts[3][5] + 46
									+ 8
									+ 21
									+ 10, state.entities[index].posY + 1
									+ 19
									+ 120, 1);
	
							drawer.drawImageFlipped(((state.frame % 2 == 0) ? 176 : 177), state.entities[index].parts[3][5] + 46
									+ 8
									+ 21
									+ 10
									+ 1, state.entities[index].posY + 1
									+ 19
									+ 120
									+ 36, 1);
						}
					}
					drawer.drawImage((blink = state.frame - state.entities[index].parts[0][5] < 5 && state.frame % 2 == 0) ? 66 : 175, state.entities[index].posX - 13, state.entities[index].posY + 11);
					drawer.drawImageFlipped(blink ? 66 : 175, state.entities[index].posX + 49, state.entities[index].posY + 11, 1);
					drawer.drawImage(((state.frame % 2 == 0) ? 180 : 181), state.entities[index].posX - 13 + 6, state.entities[index].posY + 11 + 30);
					drawer.drawImage(((state.frame % 2 == 0) ? 180 : 181), state.entities[index].posX + 49 + 2, state.entities[index].posY + 11 + 30);
				} else {
					// States 5 and above 8 draw the live side parts at their rest place beside the
					// body.
					if (state.entities[index].parts[1][4] > 0) {
						drawer.drawImage((blink = state.frame - state.entities[index].parts[1][5] < 5 && state.frame % 2 == 0) ? 65 : 174, state.entities[index].posX - 18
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
					if (state.entities[index].parts[2][4] > 0) {
						drawer.drawImageFlipped((blink = state.frame - state.entities[index].parts[2][5] < 5 && state.frame % 2 == 0) ? 65 : 174, state.entities[index].posX + 46
								+ 8
								+ 21, state.entities[index].posY + 1
								+ 19, 1);
						drawer.drawImageFlipped(((state.frame % 2 == 0) ? 176 : 177), state.entities[index].posX + 46
								+ 8
								+ 21
								+ 1, state.entities[index].posY + 1
								+ 19
								+ 36, 1);
					}
					drawer.drawImage((blink = state.frame - state.entities[index].parts[0][5] < 5 && state.frame % 2 == 0) ? 66 : 175, state.entities[index].posX - 13, state.entities[index].posY + 11);
					drawer.drawImageFlipped(blink ? 66 : 175, state.entities[index].posX + 49, state.entities[index].posY + 11, 1);
	
					drawer.drawImage(((state.frame % 2 == 0) ? 180 : 181), state.entities[index].posX - 13 + 6, state.entities[index].posY + 11 + 30);
					drawer.drawImage(((state.frame % 2 == 0) ? 180 : 181), state.entities[index].posX + 49 + 2, state.entities[index].posY + 11 + 30);
				}
	
				// falling debris and sparks of destroyed parts
				if (state.entities[index].parts.length == 4) {
					if (state.entities[index].parts[1][4] <= 0 && state.frame - state.entities[index].parts[1][5] < 60) {
						if (state.frame % 2 == 0) drawer.drawImage(174, state.entities[index].posX + state.entities[index].parts[1][0], state.entities[index].posY
								+ state.entities[index].parts[1][1] + (state.frame - state.entities[index].parts[1][5]) * 3);
						int explosionFrame = 2 + BaseScreen.randomInt(explosionFrameX.length - 3);
						drawer.drawClipped(121, state.entities[index].posX + state.entities[index].parts[1][0] - 10 + BaseScreen.randomInt(20), state.entities[index].posY
								+ state.entities[index].parts[1][1] + (state.frame - state.entities[index].parts[1][5]) * 3 - 10
								+ BaseScreen.randomInt(40), explosionFrameWidths[explosionFrame], explosionFrameHeights[explosionFrame], explosionFrameX[explosionFrame], 0);
	
					}
	
					if (state.entities[index].parts[2][4] <= 0 && state.frame - state.entities[index].parts[2][5] < 60) {
						if (state.frame % 2 == 0) drawer.drawImageFlipped(174, state.entities[index].posX + state.entities[index].parts[2][0], state.entities[index].posY
								+ state.entities[index].parts[2][1] + (state.frame - state.entities[index].parts[2][5]) * 3, 1);
						int explosionFrame = 2 + BaseScreen.randomInt(explosionFrameX.length - 3);
						drawer.drawClipped(121, state.entities[index].posX + state.entities[index].parts[2][0] - 10 + BaseScreen.randomInt(20), state.entities[index].posY
								+ state.entities[index].parts[2][1] + (state.frame - state.entities[index].parts[2][5]) * 3 - 10
								+ BaseScreen.randomInt(40), explosionFrameWidths[explosionFrame], explosionFrameHeights[explosionFrame], explosionFrameX[explosionFrame], 0);
	
					}
				}
				break;
	
			// ●大砲要塞 big cannon fort
			case 17: {
				// Type 17 draws its body and, while state is below 6, four pieces each shown as
				// wreck, hit or normal image from its own part; from state 6 all four show the
				// wreck image.
				drawer.drawImage(182, state.entities[index].posX - 47, state.entities[index].posY - 0);
	
				int wreckImage = (state.frame % 2 == 0 ? 29 : 30);
	
				if (state.entities[index].state < 6) {
					drawer.drawImage(state.entities[index].parts[0][4] <= 0 ? wreckImage : (state.frame - state.entities[index].parts[0][5] < 5 && state.frame % 2 == 0 ? 52 : 26), state.entities[index].posX - 37, state.entities[index].posY + 40);
					drawer.drawImage(state.entities[index].parts[1][4] <= 0 ? wreckImage : (state.frame - state.entities[index].parts[1][5] < 5 && state.frame % 2 == 0 ? 52 : 26), state.entities[index].posX + 1, state.entities[index].posY + 40);
					drawer.drawImage(state.entities[index].parts[2][4] <= 0 ? wreckImage : (state.frame - state.entities[index].parts[2][5] < 5 && state.frame % 2 == 0 ? 52 : 26), state.entities[index].posX + 56, state.entities[index].posY + 40);
					drawer.drawImage(
							state.entities[index].parts[3][4] <= 0 ? wreckImage : (state.frame - state.entities[index].parts[3][5] < 5 && state.frame % 2 == 0 ? 52 : 26), state.entities[index].posX + 94, state.entities[index].posY + 40);
				} else {
					if (state.frame - state.entities[index].parts[0][5] < 5 && state.frame % 2 == 0) drawer.drawImage(67, state.entities[index].posX - 47 + 47, state.entities[index].posY - 0);
					drawer.drawImage(wreckImage, state.entities[index].posX - 37, state.entities[index].posY + 40);
					drawer.drawImage(wreckImage, state.entities[index].posX + 1, state.entities[index].posY + 40);
					drawer.drawImage(wreckImage, state.entities[index].posX + 56, state.entities[index].posY + 40);
					drawer.drawImage(wreckImage, state.entities[index].posX + 94, state.entities[index].posY + 40);
				}
				{
					// Six small lights along the lower edge alternate each frame between a 7-wide
					// and a 9-wide cut of image 149; drawExplosions draws the same 7-wide set
					// while the wreck sinks.
					int x = state.entities[index].posX - 47;
					int y = state.entities[index].posY;
					int blinkImage = 149;
					if (state.frame % 2 == 0) {
						drawer.drawClipped(blinkImage, x - 2 + 1, y + 57, 7, 2, 0, 0);
						drawer.drawClipped(blinkImage, x - 2 + 1 + 41, y + 57 + 2, 7, 2, 0, 0);
						drawer.drawClipped(blinkImage, x - 2 + 1 + 54, y + 57 + 5, 7, 2, 0, 0);
						drawer.drawClipped(blinkImage, x - 2 + 1 + 101, y + 57 + 5, 7, 2, 0, 0);
						drawer.drawClipped(blinkImage, x - 2 + 1 + 114, y + 57 + 2, 7, 2, 0, 0);
						drawer.drawClipped(blinkImage, x - 2 + 1 + 155, y + 57, 7, 2, 0, 0);
					} else {
						drawer.drawClipped(blinkImage, x - 2, y + 57, 9, 2, 0, -2);
						drawer.drawClipped(blinkImage, x - 2 + 41, y + 57 + 2, 9, 2, 0, -2);
						drawer.drawClipped(blinkImage, x - 2 + 54, y + 57 + 5, 9, 2, 0, -2);
						drawer.drawClipped(blinkImage, x - 2 + 101, y + 57 + 5, 9, 2, 0, -2);
						drawer.drawClipped(blinkImage, x - 2 + 114, y + 57 + 2, 9, 2, 0, -2);
						drawer.drawClipped(blinkImage, x - 2 + 155, y + 57, 9, 2, 0, -2);
					}
				}
				// 戦闘終了時メッセージ
				if (state.entities[index].state == 7) {
					// In state 7 image 188 rises from the bottom edge 18 pixels per scroll step.
					drawer.resetClip();
					drawer.drawImage(188, (state.screenWidth - 88) >> 1, state.screenHeight - (state.scrollY + 0 - state.entities[index].stateStartTick) * 18);
				}
			}
				break;
	
			// ●飛べないドラゴン undone dragon
			case 18:
				// Type 18 in state 0 shows the full set with two arm pieces for 16 steps; from
				// step 16 the arms rise 11 and spread 2 pixels per step, the outer parts slide 3
				// per step over steps 24 to 26 and then rest, and the centre shows images 196, 197
				// and then 198 from step 27.
				int wreckImage = state.frame % 2 == 0 ? 29 : 30;
	
				switch (state.entities[index].state) {
				case 0:
					if (state.scrollY + 0 - state.entities[index].stateStartTick < 16) {
						drawer.drawImage(190, state.entities[index].posX + 60, state.entities[index].posY + 83);
						drawer.drawImage(191, state.entities[index].posX + 115, state.entities[index].posY + 29);
						drawer.drawImage(192, state.entities[index].posX - 30, state.entities[index].posY + 29);
						drawer.drawImage(189, state.entities[index].posX + 0, state.entities[index].posY + 0);
			
						drawer.drawImage(193, state.entities[index].posX + 18, state.entities[index].posY + 64);
						drawer.drawImage(193, state.entities[index].posX + 116, state.entities[index].posY + 64);
			
						drawer.drawImage((state.frame % 2 == 0 ? 194 : 195), state.entities[index].posX + 18 + (state.frame % 2 == 0 ? 3 : -3), state.entities[index].posY + 64 + 18);
						drawer.drawImage((state.frame % 2 == 0 ? 194 : 195), state.entities[index].posX + 116 + (state.frame % 2 == 0 ? 3 : -3), state.entities[index].posY + 64 + 18);
					} else {
						if (state.scrollY + 0 - state.entities[index].stateStartTick < 24) {
							drawer.drawImage(190, state.entities[index].posX + 60, state.entities[index].posY + 83);
							drawer.drawImage(191, state.entities[index].posX + 115, state.entities[index].posY + 29);
							drawer.drawImage(192, state.entities[index].posX - 30, state.entities[index].posY + 29);
						} else if (state.scrollY + 0 - state.entities[index].stateStartTick < 27) {
							drawer.drawImage(190, state.entities[index].posX + 60, state.entities[index].posY + 83 + (state.scrollY + 0 - state.entities[index].stateStartTick - 24) * 3);
							drawer.drawImage(191, state.entities[index].posX + 115 + (state.scrollY + 0 - state.entities[index].stateStartTick - 24) * 3, state.entities[index].posY + 29);
							drawer.drawImage(192, state.entities[index].posX - 30 - (state.scrollY + 0 - state.entities[index].stateStartTick - 24) * 3, state.entities[index].posY + 29);
						} else {
							drawer.drawImage(190, state.entities[index].posX + 60, state.entities[index].posY + 93);
							drawer.drawImage(191, state.entities[index].posX + 124, state.entities[index].posY + 29);
							drawer.drawImage(192, state.entities[index].posX - 39, state.entities[index].posY + 29);
						}
						drawer.drawImage(189, state.entities[index].posX + 0, state.entities[index].posY + 0);
						drawer.drawImage(193, state.entities[index].posX + 18 - (state.scrollY + 0 - state.entities[index].stateStartTick - 16) * 2, state.entities[index].posY + 64
								- (state.scrollY + 0 - state.entities[index].stateStartTick - 16) * 11);
						drawer.drawImage(193, state.entities[index].posX + 116 + (state.scrollY + 0 - state.entities[index].stateStartTick - 16) * 2, state.entities[index].posY + 64
								- (state.scrollY + 0 - state.entities[index].stateStartTick - 16) * 11);
			
						drawer.drawImage((state.frame % 2 == 0 ? 194 : 195), state.entities[index].posX + 18
								- (state.scrollY + 0 - state.entities[index].stateStartTick - 16) * 2 + (state.frame % 2 == 0 ? 3 : -3), state.entities[index].posY + 64 + 18
								- (state.scrollY + 0 - state.entities[index].stateStartTick - 16) * 11);
			
						drawer.drawImage((state.frame % 2 == 0 ? 194 : 195), state.entities[index].posX + 116
								+ (state.scrollY + 0 - state.entities[index].stateStartTick - 16)
								* 2 + (state.frame % 2 == 0 ? 3 : -3), state.entities[index].posY + 64 + 18
								- (state.scrollY + 0 - state.entities[index].stateStartTick - 16)
								* 11);
			
						if (state.scrollY + 0 - state.entities[index].stateStartTick == 27) {
							drawer.drawImage(196, state.entities[index].posX + 68, state.entities[index].posY + 0 + 35);
						} else if (state.scrollY + 0 - state.entities[index].stateStartTick == 28) {
							drawer.drawImage(197, state.entities[index].posX + 68, state.entities[index].posY + 0 + 35);
						} else if (state.scrollY + 0 - state.entities[index].stateStartTick > 28) {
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
					// States 1 and 2 alternate the centre between images 198 and 199, state 1
					// every 21 steps and state 2 once at step 27; the side pieces at +3 and +133
					// show wreck, hit or normal images from parts 0 and 1.
					switch (state.entities[index].state) {
					case 1:
						if (((state.scrollY + 0 - state.entities[index].stateStartTick - 1) / 21) % 2 == 0) {
							drawer.drawImage(198, state.entities[index].posX + 65, state.entities[index].posY + 0 + 32);
						} else {
							drawer.drawImage(199, state.entities[index].posX + 66, state.entities[index].posY + 0 + 34);
						}
						break;
					case 2:
						if (state.scrollY + 0 - state.entities[index].stateStartTick < 27) {
							drawer.drawImage(198, state.entities[index].posX + 65, state.entities[index].posY + 0 + 32);
						} else {
							drawer.drawImage(199, state.entities[index].posX + 66, state.entities[index].posY + 0 + 34);
						}
						break;
					}
					drawer.drawImage((state.entities[index].parts[0][4] <= 0 ? wreckImage : (state.frame - state.entities[index].parts[0][5] < 5 && state.frame % 2 == 0 ? 52 : 26)), state.entities[index].posX + 3, state.entities[index].posY + 62);
					drawer.drawImage((state.entities[index].parts[1][4] <= 0 ? wreckImage : (state.frame - state.entities[index].parts[1][5] < 5 && state.frame % 2 == 0 ? 52 : 26)), state.entities[index].posX + 133, state.entities[index].posY + 62);
					break;
				case 3:
				case 4:
					drawer.drawImage(190, state.entities[index].posX + 60, state.entities[index].posY + 93);
					drawer.drawImage(191, state.entities[index].posX + 124, state.entities[index].posY + 29);
					drawer.drawImage(192, state.entities[index].posX - 39, state.entities[index].posY + 29);
					drawer.drawImage(189, state.entities[index].posX, state.entities[index].posY);
	
					// States 3 and 4 switch the centre every 4 steps and add overlays 68 to 70 on
					// a recent hit; both side pieces show the wreck image.
					if (((state.scrollY + 0 - state.entities[index].stateStartTick) / 4) % 2 == 0) {
						drawer.drawImage(198, state.entities[index].posX + 65, state.entities[index].posY + 0 + 32);
					} else {
						drawer.drawImage(199, state.entities[index].posX + 66, state.entities[index].posY + 0 + 34);
					}
					if (state.frame - state.entities[index].parts[0][5] < 5 && state.frame % 2 == 0) {
						drawer.drawImage(68, state.entities[index].posX + 60, state.entities[index].posY - 0);
						if (((state.scrollY + 0 - state.entities[index].stateStartTick) / 4) % 2 == 0) {
							drawer.drawImage(69, state.entities[index].posX + 65, state.entities[index].posY + 0 + 32);
						} else {
							drawer.drawImage(70, state.entities[index].posX + 66, state.entities[index].posY + 0 + 34);
						}
					}
					drawer.drawImage(wreckImage, state.entities[index].posX + 3, state.entities[index].posY + 62);
					drawer.drawImage(wreckImage, state.entities[index].posX + 133, state.entities[index].posY + 62);
					break;
				default:
					{
						// Later states draw the body only, leaving it out on even frames within 5
						// of a hit.
						if (state.frame - state.entities[index].parts[0][5] < 5 && state.frame % 2 == 0) {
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
				// Type 20 in state 0 opens its side pieces by scroll step, images 160, then 159 at
				// step 16, then 158; other states keep 158. Its pieces bob 2 pixels by frame
				// parity, and images 61 and 62 replace the body on a recent hit.
				switch (state.entities[index].state) {
				case 0:
					if (state.scrollY + 0 - state.entities[index].stateStartTick < 16) {
						drawer.drawImage(160, state.entities[index].posX - 3, state.entities[index].posY + 31 + state.frame % 2 * 2);
						drawer.drawImageFlipped(160, state.entities[index].posX + 32, state.entities[index].posY + 31 + state.frame % 2 * 2, 1);
					} else if (state.scrollY + 0 - state.entities[index].stateStartTick < 17) {
						drawer.drawImage(159, state.entities[index].posX - 30, state.entities[index].posY + 31 + state.frame % 2 * 2);
						drawer.drawImageFlipped(159, state.entities[index].posX + 32, state.entities[index].posY + 31 + state.frame % 2 * 2, 1);
					} else {
						drawer.drawImage(158, state.entities[index].posX - 63, state.entities[index].posY + 31 + state.frame % 2 * 2);
						drawer.drawImageFlipped(158, state.entities[index].posX + 33, state.entities[index].posY + 31 + state.frame % 2 * 2, 1);
					}
					break;
				default:
					drawer.drawImage(158, state.entities[index].posX - 63, state.entities[index].posY + 31 + state.frame % 2 * 2);
					drawer.drawImageFlipped(158, state.entities[index].posX + 33, state.entities[index].posY + 31 + state.frame % 2 * 2, 1);
					break;
				}
	
				if (state.frame - state.entities[index].parts[0][5] < 5 && state.frame % 2 == 0) {
					drawer.drawImage(61, state.entities[index].posX + 0, state.entities[index].posY + state.frame % 2 * 2);
					drawer.drawImage(62, state.entities[index].posX + 5, state.entities[index].posY + 31 + state.frame % 2 * 2);
					drawer.drawImageFlipped(62, state.entities[index].posX + 42, state.entities[index].posY + 31 + state.frame % 2 * 2, 1);
				} else {
					drawer.drawImage(154, state.entities[index].posX + 0, state.entities[index].posY + state.frame % 2 * 2);
					drawer.drawImage(157, state.entities[index].posX + 5, state.entities[index].posY + 31 + state.frame % 2 * 2);
					drawer.drawImageFlipped(157, state.entities[index].posX + 42, state.entities[index].posY + 31 + state.frame % 2 * 2, 1);
				}
	
				drawer.drawImage((state.frame % 2 == 0 ? 155 : 156), state.entities[index].posX + 20 + state.frame % 2, state.entities[index].posY + 55 + state.frame % 2 * 2);
				drawer.drawImage((state.frame % 2 == 0 ? 155 : 156), state.entities[index].posX + 28 + state.frame % 2, state.entities[index].posY + 55 + state.frame % 2 * 2);
	
				break;
	
			// ●yin wing、yangwing
			case 21:
			case 22:
				// Types 21 and 22 share the body; 21 draws lower pieces 167 or 168 by frame
				// parity, 22 pieces 171 or 172 by scrollY parity.
				if (state.entities[index].type == 21) {
					drawer.drawImageFlipped((state.frame % 2 == 0 ? 167 : 168), state.entities[index].posX - 41 + 99, state.entities[index].posY - 0 + 59, 1);
					drawer.drawImage((state.frame % 2 == 0 ? 167 : 168), state.entities[index].posX - 41 + 40, state.entities[index].posY - 0 + 59);
				} else {
					drawer.drawImageFlipped((state.scrollY % 2 == 0 ? 171 : 172), state.entities[index].posX - 41 + 106, state.entities[index].posY - 0 + 84, 1);
					drawer.drawImage((state.scrollY % 2 == 0 ? 171 : 172), state.entities[index].posX - 41 + 41, state.entities[index].posY - 0 + 84);
				}
				drawer.drawImage(170, state.entities[index].posX - 41 + 103, state.entities[index].posY - 0 + 2 + state.frame % 2 * 2);
				drawer.drawImage(169, state.entities[index].posX - 41 + 27, state.entities[index].posY - 0 + 2 + state.frame % 2 * 2);
	
				drawer.drawImage(164, state.entities[index].posX - 41 + 12, state.entities[index].posY - 0 + 36 + state.frame % 2);
	
				if (state.entities[index].type == 21) {
					// Type 21 in state 2 after step 10 raises image 166 one pixel per step from
					// +15 to +5; in the first 5 steps of state 3 it drops back 2 per step;
					// otherwise it sits at +15.
					if (state.entities[index].state == 2 && state.scrollY + 0 - state.entities[index].stateStartTick > 10) {
						if (state.scrollY + 0 - state.entities[index].stateStartTick > 20) {
							drawer.drawImage(166, state.entities[index].posX - 41 + 126, state.entities[index].posY - 0 + 5 + state.frame % 2 * 2);
						} else {
							drawer.drawImage(166, state.entities[index].posX - 41 + 126, state.entities[index].posY - 0 + 15
									- (state.scrollY + 0 - state.entities[index].stateStartTick - 10)
									+ state.frame % 2);
						}
					} else if (state.entities[index].state == 3 && state.scrollY + 0 - state.entities[index].stateStartTick < 5) {
						drawer.drawImage(166, state.entities[index].posX - 41 + 126, state.entities[index].posY - 0 + 5
								+ (state.scrollY + 0 - state.entities[index].stateStartTick)
								* 2 + state.frame % 2);
					} else {
						drawer.drawImage(166, state.entities[index].posX - 41 + 126, state.entities[index].posY - 0 + 15 + state.frame % 2);
					}
				} else {
					// Type 22 raises it in states 1 and 4 one step earlier, and drops it back in
					// states 2 and 5 over steps 1 to 5.
					if ((state.entities[index].state == 1 || state.entities[index].state == 4) && state.scrollY + 0 - state.entities[index].stateStartTick > 9) {
						if (state.scrollY + 0 - state.entities[index].stateStartTick > 19) {
							drawer.drawImage(166, state.entities[index].posX - 41 + 126, state.entities[index].posY - 0 + 5 + state.frame % 2 * 2);
						} else {
							drawer.drawImage(166, state.entities[index].posX - 41 + 126, state.entities[index].posY - 0 + 15
									- (state.scrollY + 0 - state.entities[index].stateStartTick - 9)
									+ state.frame % 2);
						}
					} else if ((state.entities[index].state == 2 || state.entities[index].state == 5) && state.scrollY + 0 - state.entities[index].stateStartTick > 0 && state.scrollY + 0 - state.entities[index].stateStartTick < 6) {
						drawer.drawImage(166, state.entities[index].posX - 41 + 126, state.entities[index].posY - 0 + 5
								+ (state.scrollY + 0 - state.entities[index].stateStartTick - 1)
								* 2 + state.frame % 2);
					} else {
						drawer.drawImage(166, state.entities[index].posX - 41 + 126, state.entities[index].posY - 0 + 15 + state.frame % 2);
					}
				}
				drawer.drawImage(165, state.entities[index].posX - 41 + 117, state.entities[index].posY - 0 + 37 + state.frame % 2);
	
				drawer.drawImage((state.frame % 2 == 0 ? 162 : 163), state.entities[index].posX - 41 + 122, state.entities[index].posY - 0 + 77 + state.frame % 2);
				drawer.drawImage(161, state.entities[index].posX - 41, state.entities[index].posY - 0 + 0 + state.frame % 2);
				// A recent hit on part 0 adds overlay image 63 over the body.
				if (state.frame - state.entities[index].parts[0][5] < 5 && state.frame % 2 == 0) {
					drawer.drawImage(63, state.entities[index].posX - 41 + 37, state.entities[index].posY - 0 + 5 + state.frame % 2);
				}
				break;
			}
		}
	}
}
