/*
 * Runs the front-end screens on a fixed 240 by 240 area: a sound prompt, a timed image screen, the
 * title, the main menu, settings, instructions, about, the scrolling intro and ending texts, and
 * the high-score table, each picked by the controller's current state number. enter() sets up the
 * screen being entered: it builds the soft-key labels and text, reads the saved record to decide
 * which menu entries are offered, and sorts the high scores back into storage. onKeyPressed and
 * update move the selection or scroll, or ask the controller to change state, and draw paints the
 * current screen every frame. Text screens share one scrolling list (setMenuItems, scrollBy,
 * drawItems, isScrolledToEnd) whose limits are only computed while drawing, so a list can scroll
 * only after it has been drawn once. frameCount is advanced in draw and times the image screen and
 * the high-score slide-in.
 */
import javax.microedition.lcdui.Canvas;

public final class MainScene implements GameState
{
    /**
     * Owner of the shared game state; this scene reads and writes its state number, playState,
     * difficulty, score, menuRow, level, gameMode and fonts.
     */
    public GameView controller;
    /**
     * keyCode holds the key currently down, set on press and zeroed on release, so update() can
     * act on held keys.
     */
    public int width, height, keyCode;
    /**
     * selectedIndex is the highlighted main-menu entry, settingsRow the highlighted settings row
     * (0 sound, 1 vibration, 2 difficulty), and subMode gates menu navigation, where only value 0
     * (and 2 for movement) does anything.
     */
    public byte selectedIndex, settingsRow, subMode;
    public String leftSoftKey, rightSoftKey;
    /**
     * menuItems is reused per screen: menu labels in state 3, the three setting values in state 4,
     * or wrapped text lines for the text screens; difficultyNames is indexed by
     * controller.difficulty.
     */
    public String[] menuItems, difficultyNames = {"Easy", "Normal", "Hard"};
    /**
     * frameCount is reset by enter() and incremented once per draw() call; layoutPositions is read
     * by setMenuItems as x, top, right edge, bottom and row step.
     */
    public int frameCount, layoutPositions[];
    /**
     * Saved record bytes: nine 4-byte scores read with Storage.bytesToInt, and a final byte used
     * as an unlock level (at least 2 adds Boss Rush, below 1 blocks Hard).
     */
    public byte[] scores;

    public MainScene(GameView controller)
    {
        this.controller = controller;
        // Screen size is fixed at 240 by 240, so the centring terms such as (width - 240) / 2 used
        // across the scene all evaluate to 0.
        width = 240;
        height = 240;

        // With the fixed size this is {25, 23, 225, 195, 11}: lines start at x 25, the visible
        // band runs from y 23 to 195 (172 pixels), the scrollbar sits at x 225 and rows are 11
        // pixels apart.
        layoutPositions  = new int[]{
                20 + 5, 5 + 18,
                width - 15, height - 10 - 35, 11
        };

        this.controller.setFullScreen(true, 0);
    }

    /**
     * Prepares the entered state; the local story layout works out to {20, 5, 190, 180, 11},
     * giving the story screens a 175-pixel view and 170-pixel wrap width. Resetting frameCount
     * restarts every frame-based animation, and selectedIndex comes back from controller.menuRow
     * so the menu reopens on the entry last chosen.
     */
    public final void enter()
    {
        // layout used by the scrolling story screens
        int[] storyLayout = new int[]{
                (width - 240) / 2 + 20, (height - 240) / 2 + 5,
                (width - 240) / 2 + 190, (height - 240) / 2 + 180, 11
        };

        frameCount = 0;
        selectedIndex = controller.menuRow;
        settingsRow = 0;
        subMode = 0;
        leftSoftKey = "";
        rightSoftKey = "";

        // Default ending text; it stays in use for the ending when difficulty is neither 0 nor 2,
        // since state 8 only replaces it for those two values.
        String endingText = "\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n" + "Well done! You have given Triple Six a great smash! Wait! They fled by a secret course!\n\n" + "You could not find the A.I. robot. Two days later, the A.I. robot launched a large-scale destruction in the city.\n\n" + "Triple Six is the most cunning radical group that you could ever deal with it...\n\n" + "Challenge a higher level for possible solutions.\n\n" + "\n" + "Publisher & Developer: Nimbus Games\n\n" + "Game Development:\n" + "Alan Reed,\n" + "Ben Carter,\n" + "Chris Dale\n\n" + "Graphic Design:\n" + "Dana Frost,\n" + "Eli Grant,\n" + "Finn\n\n" + "Music: \n" + "Gary Holt,\n" + "Ian Moss\n\n" + "Script:\n" + "Jane Parks\n\n" + "Thank you for playing.\n" + "Nimbus Games (c) 2006.";

        controller.setFullScreen(true, 0);

        // Only states 0, 2, 3, 4, 5, 6, 7, 8 and 10 get set up here; any other state keeps the
        // soft keys blank and the previous menuItems.
        switch (controller.getCurrentState()) {
            case 0:
                leftSoftKey = "YES";
                rightSoftKey = "NO";
                break;

            case 2:
            case 3:
                if (controller.getCurrentState() == 3) {
                    subMode = 0;
                    leftSoftKey = "SELECT";
                    rightSoftKey = "EXIT";
                }

                // The menu sound restarts on the title screen, or on the menu when coming back
                // from state 9, but not when returning from the scene's own submenus.
                if (controller.getCurrentState() == 2 || controller.previousState == 9)
                    SoundManager.playSound(0, false);

                scores = Storage.readRecord("FM", 1);
                // The last record byte decides whether Boss Rush is listed, and playState 7 adds
                // Resume Game on top, so the list holds five to seven entries; handleSelect
                // matches entries by their text, so the position of an entry does not matter.
                if (scores[scores.length - 1] >= 2) {
                    if (controller.playState == 7) { // in-game
                        menuItems = new String[]{
                                "Resume Game", "New Game", "Boss Rush", "High Score", "Settings", "Instructions", "About"
                        };
                    } else {
                        menuItems = new String[]{
                                "New Game", "Boss Rush", "High Score", "Settings", "Instructions", "About"
                        };
                    }
                } else {
                    if (controller.playState == 7) { // in-game
                        menuItems = new String[]{
                                "Resume Game", "New Game", "High Score", "Settings", "Instructions", "About"
                        };
                    } else {
                        menuItems = new String[]{
                                "New Game", "High Score", "Settings", "Instructions", "About"
                        };
                    }
                }
                break;

            case 4:
                menuItems = new String[]{
                        SoundManager.isMusicEnabled() ? "On" : "Off", SoundManager.isVibrateEnabled() ? "On" : "Off", difficultyNames[controller.difficulty]
                };
                leftSoftKey = "SELECT";
                rightSoftKey = "CONFIRM";
                break;

            case 5:
            case 6:
                // Text is wrapped to width minus twice the left margin, 240 - 2 * 25 = 190 pixels,
                // and then loaded into the scrolling list with a scrollbar and without per-frame
                // redraw.
                menuItems = controller.largeFont.wrapText((
                        controller.getCurrentState() == 6 ?
                        ("Nimbus Games\n" + "Aircraft Gear\n" + "V." + controller.getProperty("MIDlet-Version") + "\n\n" + "Program by Nimbus Games.\n" + "(c)Nimbus Games 2006.\n" + "All Rights Reserved.\n" + "http://www.nimbusgames.example") :
                        ("Your goal is to destroy the Triple Six's A.I robot. You will undergo lots of attacks from armed aircrafts. Shoot them up with excellent firepower in all campaigns.\n\n" + "Press 1, 2, 3, 4, 6, 7, 8, 9 to move in all directions.\n\n" + "0: Ultra Bomb\n" + "#: Switch firepower between Laser and Smash\n\n" + "Left Soft Key: Main Menu\n" + "Right Soft Key: Paused")
                ).toCharArray(), (width - layoutPositions[0] * 2));
                setMenuItems(menuItems, true, layoutPositions, false);
                rightSoftKey = "BACK";
                break;

            case 10:
                scores = Storage.readRecord("FM", 1);

                byte[] topScoresTmp = new byte[scores.length];
                int maxScoreIndex;
                int maxScore;
                // Selection sort over the nine entries: the loop runs k = 8 down to 0, and each
                // pass finds the largest remaining score, copies it to slot 8 - k (so the first
                // pass fills slot 0) and zeroes it in the source.
                for (int k = 9; --k >= 0; ) {
                    maxScoreIndex = 0;
                    maxScore = 0;
                    for (int i = 9; --i >= 0; ) {
                        // Strict comparison keeps the first maximum found; the inner loop scans
                        // from index 8 down, so among equal scores the highest index is taken. If
                        // every remaining score is 0 the pass copies entry 0, which holds zeros or
                        // is itself 0.
                        if (maxScore < Storage.bytesToInt(scores[4 * i + 0],
                                scores[4 * i + 1],
                                scores[4 * i + 2],
                                scores[4 * i + 3])) {
                            maxScore = Storage.bytesToInt(scores[4 * i + 0],
                                    scores[4 * i + 1],
                                    scores[4 * i + 2],
                                    scores[4 * i + 3]);
                            maxScoreIndex = i;
                        }
                    }

                    System.arraycopy(scores, maxScoreIndex * 4, topScoresTmp, (8 - k) * 4, 4);

                    /* remove this maximum entry from 'scores' */
                    scores[4 * maxScoreIndex + 0] = 0;
                    scores[4 * maxScoreIndex + 1] = 0;
                    scores[4 * maxScoreIndex + 2] = 0;
                    scores[4 * maxScoreIndex + 3] = 0;
                }

                // The unlock byte is not part of the sort and is carried over by hand before the
                // sorted record is written back and shown.
                topScoresTmp[topScoresTmp.length - 1] = scores[scores.length - 1];
                Storage.writeRecord("FM", 1, topScoresTmp);
                scores = topScoresTmp;

                rightSoftKey = "BACK";
                break;

            case 7:
            case 8:
                if (controller.getCurrentState() == 8) {
                    SoundManager.stopAll();
                    // The ending depends on difficulty: 0 gets a short text, 2 the full text, and
                    // any other value the default set at the top of enter().
                    if (controller.difficulty == 0) {
                        endingText = "\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n" + "Everywhere is shrouded with cinder and ash. You cannot find the way to Triple Six's base.\n\n" + "Challenge the higher difficulty for further exploration.";
                    } else if (controller.difficulty == 2) {
                        endingText = "\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n" + "The A.I. robot was indeed a planetary fusion weapon that it fled swiftly. Luckily, your aircraft could catch it up and destroy it!\n\n" + "Triple Six's base became fragile when their A.I. robot force was eliminated. All radicals and scientists gave in.\n\n" + "Congrats! You are the hero of the sky!\n\n" + "\n" + "Publisher & Developer: Nimbus Games\n\n" + "Game Development:\n" + "Alan Reed,\n" + "Ben Carter,\n" + "Chris Dale\n\n" + "Graphic Design:\n" + "Dana Frost,\n" + "Eli Grant,\n" + "Finn\n\n" + "Music: \n" + "Gary Holt,\n" + "Ian Moss\n\n" + "Script:\n" + "Jane Parks\n\n" + "Thank you for playing.\n" + "Nimbus Games (c) 2006.\n" + "http://www.nimbusgames.example";
                    }
                }

                // Story text is wrapped to 190 - 20 = 170 pixels and shown without a scrollbar and
                // redrawn every frame. The sixteen leading line breaks push the first words well
                // below the top of the view, so the text rises into sight as it scrolls.
                menuItems = controller.largeFont.wrapText((
                        controller.getCurrentState() == 7 ?
                        ("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n" +
                         "Tension and crisis turned the sky into a rouge boundary for combat aircrafts.\n\n" +
                         "The radical group, Triple Six invents an A.I. robot as the planetary fusion weapon and it is resistant to all attacks.\n\n" +
                         "Experience how your modern aircraft fighter towers above other armed aircrafts, engages the flight campaigns and destroys the A.I. Robot with its ever-winning laser firepower.") :
                        endingText
                ).toCharArray(), (storyLayout[2] - storyLayout[0]));
                setMenuItems(menuItems, false, storyLayout, true);
                // In state 8 the left soft key reads FINISH, and pressing it calls handleSelect,
                // which leaves the ending early.
                leftSoftKey = (controller.getCurrentState() == 7 ? "START" : "FINISH");
                break;
        }
    }

    /**
     * Called repeatedly by the controller; only the splash timer and the held-key scrolling happen
     * here, while single key presses are handled in onKeyPressed.
     */
    public final void update()
    {
        switch (controller.getCurrentState()) {
            case 1:
                // frameCount advances in draw, so this waits for more than 45 drawn frames before
                // moving on to state 2.
                if (frameCount > 45)
                    controller.changeState((byte) 2);
                break;

            case 5:
                // While one of these keys stays held, the instructions scroll by one row (11
                // pixels) per update, on top of the single step applied when the key is pressed.
                switch (keyCode) {
                    case -2:
                    case Canvas.KEY_NUM8:
                        scrollBy(-11);
                        break;
                    case -1:
                    case Canvas.KEY_NUM2:
                        scrollBy(11);
                        break;
                }
                break;

            // the story scrolls by itself; fire or down makes it faster
            case 7:
                // Scrolls up 1 pixel per update, or 3 while one of the listed keys is held.
                // keyCode is zeroed on release, so the speed-up lasts only while the key is down.
                scrollBy(-1 - (keyCode != -5 && keyCode != Canvas.KEY_NUM5 && keyCode != -2 && keyCode != Canvas.KEY_NUM8 ? 0 : 2));
                // isScrolledToEnd is false until drawItems has set endY and viewY, so the first
                // update cannot end the story at once.
                if (isScrolledToEnd())
                    controller.changeState((byte) 9);
                break;

            case 8:
                scrollBy(-1 - (keyCode != -5 && keyCode != Canvas.KEY_NUM5 && keyCode != -2 && keyCode != Canvas.KEY_NUM8 ? 0 : 2));
                if (isScrolledToEnd()) {
                    controller.changeState((byte) 3);
                    SoundManager.playSound(0, false);
                }
                break;
        }
    }

    public final void exit()
    {
    }

    public final void onKeyReleased(int keyCode)
    {
        // Any release clears the held key, even if a different key is still down.
        this.keyCode = 0;
    }

    public final void onKeyPressed(int keyCode)
    {
        // Saved first so update() can keep reacting while the key is held.
        this.keyCode = keyCode;

        switch (controller.getCurrentState()) {
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 10:
                switch (keyCode) {
                    // Key -7 and 0 act as back; key -6 always runs handleSelect, which in the
                    // story states skips ahead.
                    case -7:
                    case Canvas.KEY_NUM0:
                        goBack();
                        break;

                    case -6:
                        handleSelect();
                        break;

                    case -5:
                    case Canvas.KEY_POUND:
                    case Canvas.KEY_NUM5:
                        // Fire-style keys select in the menus but are ignored in states 7 and 8,
                        // where update() uses them only to speed up scrolling.
                        if (controller.getCurrentState() != 7 && controller.getCurrentState() != 8)
                            handleSelect();
                        break;

                    case -4:
                    case Canvas.KEY_NUM6:
                        if (4 == controller.getCurrentState())
                            handleSelect();
                        break;

                    case -3:
                    case Canvas.KEY_NUM4:
                        if (4 == controller.getCurrentState()) {
                            // On the difficulty row the left keys step difficulty down and wrap
                            // from 0 to the last index; on the other rows they toggle the setting
                            // like select.
                            if (settingsRow == 2) {
                                if (controller.difficulty <= 0) {
                                    controller.difficulty = (byte) (difficultyNames.length - 1);

                                    byte[] saved;
                                    // Hard (index 2) needs the saved unlock byte to be at least 1;
                                    // otherwise the wrap lands on 1 instead. For example,
                                    // difficulty 0 with unlock byte 0 goes to 2, then back to 1.
                                    if (controller.difficulty == 2 && (saved = Storage.readRecord("FM", 1))[saved.length - 1] < 1) {
                                        controller.difficulty--;
                                    }
                                } else {
                                    controller.difficulty--;
                                }
                                menuItems[2] = difficultyNames[controller.difficulty];
                            } else {
                                handleSelect();
                            }
                        }
                        break;

                    case -2:
                    case Canvas.KEY_NUM8:
                        if (3 == controller.getCurrentState()) // down
                        {
                            switch (subMode) {
                                case 0:
                                case 2:
                                    // The state-4 check is always true inside this state-3 branch;
                                    // the index simply stops at the last entry.
                                    if (4 != controller.getCurrentState() && selectedIndex < (menuItems.length - 1)) {
                                        selectedIndex++;
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }

                        if (5 == controller.getCurrentState())
                            scrollBy(-11);

                        // Settings rows stop at the last entry of menuItems, which holds three
                        // values.
                        if (4 == controller.getCurrentState() && settingsRow < menuItems.length - 1) {
                            settingsRow++;

                            // While a game is running or paused (playState 7 or 6) the cursor
                            // cannot reach the difficulty row, so difficulty cannot change in the
                            // middle of a game.
                            if (settingsRow == 2 && (controller.playState == 7 || controller.playState == 6))
                                settingsRow--;
                        }
                        break;

                    case -1:
                    case Canvas.KEY_NUM2:
                        if (3 == controller.getCurrentState()) // up
                        {
                            switch (subMode) {
                                case 0:
                                case 2:
                                    if (4 != controller.getCurrentState() && selectedIndex > 0)
                                        selectedIndex--;
                                    if (settingsRow > 0)
                                        settingsRow--;
                                    break;
                                default:
                                    break;
                            }
                        }

                        if (4 == controller.getCurrentState() && settingsRow > 0)
                            settingsRow--;

                        if (5 == controller.getCurrentState())
                            scrollBy(11);
                        break;
                }
                break;

            // On the title screen any key opens the main menu.
            case 2:
                controller.changeState((byte) 3);
                break;

            case 0:
                // Key -6 turns music on and key -7 turns it off; both go on to state 1, and other
                // keys are ignored.
                if (keyCode == -6) {

                    SoundManager.setMusicEnabled(true);
                    controller.changeState((byte) 1);

                } else if (keyCode == -7) {

                    SoundManager.setMusicEnabled(false);
                    controller.changeState((byte) 1);
                }
                break;
        }
    }

    /**
     * Paints one frame for the current state; the soft keys and border strips are drawn last so
     * they sit above the content.
     */
    public final void draw(SpriteDrawer g)
    {
        // Counted before drawing, so the first frame after enter() sees frameCount 1.
        frameCount++;
        g.resetClip();
        int selectedRow = 0;
        switch (controller.getCurrentState()) {
            case 0: {
                // The prompt is drawn only from the second frame on, and the final soft-key call
                // below also skips frame 1 in this state.
                if (frameCount > 1) {
                    g.setColor(0xff000001);
                    g.fillRect(0, 0, width, height);

                    drawSoftKeys(g);

                    controller.largeFont.drawAligned(g, width / 2,
                            height / 2 - 3, "Enable Sound?", (byte) 1
                    );
                }
            }
            break;

            case 1:
                g.resetClip();
                g.setColor(0xfffffffe);
                g.fillRect(0, 0, width, height);
                g.drawImage(R.igKDLogo, (width - g.getImageWidth(R.igKDLogo)) / 2, (height - g.getImageHeight(R.igKDLogo)) / 2);
                break;

            case 2:
            case 3:
                g.setColor(0xff000001);
                g.fillRect(0, 0, width, height);
                // Background and logo sit at fixed offsets inside the 240-pixel box; with the
                // fixed size the offsets reduce to plain coordinates.
                g.drawImage(R.igMenuBg, (width - 240) / 2, (height - 240) / 2);
                g.drawImage(R.igMenuLogo, (width - 240) / 2 + 26, (height - 240) / 2 + 5);

                /* SCROLL BUTTON OVERLAY & CENTER SELECTION TEXT */
                {
                    g.resetClip();
                    // The menu shows only the selected entry between two arrows; an arrow appears
                    // only while there is an entry above or below it.
                    if (controller.getCurrentState() == 3) {
                        g.drawClipped(R.igUi, (width - 240) / 2, (height - 240) / 2 + 212, 67, 18, 0, 0);
                        g.drawClipped(R.igUi, (width - 240) / 2 + 173, (height - 240) / 2 + 212, 67, 18, 0, -18);

                        g.resetClip();
                        g.drawImage(R.igSubMenuBg, (width - 106) / 2, (height + 240) / 2 - 32);
                        controller.smallFont.drawAligned(g, width >> 1, (height + 240) / 2 - 26, menuItems[selectedIndex], (byte) 1);
                        if (selectedIndex > 0) {
                            g.drawImage(R.igSubMenuArrow, (width - 240) / 2 + 66 + 51, (height + 240) / 2 - 29);
                        }
                        if (selectedIndex < (menuItems.length - 1)) {
                            g.drawImageFlipped(R.igSubMenuArrow, (width - 240) / 2 + 66 + 51, (height + 240) / 2 - 13, 2);
                        }
                    }

                    if (controller.getCurrentState() == 2) {
                        // Blinks the prompt: it is hidden while the clock's millisecond value
                        // modulo 600 is 120 or less, so it disappears for 121 ms out of every 600
                        // ms.
                        if (System.currentTimeMillis() % 600 > 120) {
                            g.drawImage(R.igPressAny, (width - g.getImageWidth(R.igPressAny)) / 2, (height + 240) / 2 - 33);
                        }
                    }
                }
                break;

            case 5:
            case 6:
            case 10:
            case 4:
                // The frame art is repainted every frame for high scores and settings, but for
                // instructions and about only while the list still has to be drawn, because
                // drawItems skips unchanged text and the old pixels must stay on screen.
                if (controller.getCurrentState() == 10
                    || controller.getCurrentState() == 4
                    || !listDrawn) {
                    g.resetClip();
                    g.setColor(0xff000001);
                    g.fillRect(0, 0, width, height);

                    g.drawClipped(R.igMenuButtonBg, 14, 0, 111 - 2, 10 - 1, 0, 0); // top
                    g.drawClipped(R.igMenuButtonBg, 14 + 109, 0, 111 - 2, 10 - 1, 0, 0);

                    g.drawClipped(R.igMenuButtonBg, width - 0 - 14 + 6, 0, 12 - 4, 100, -111 + 2, -14 + 6); // right

                    g.drawClipped(R.igMenuButtonBg, 0, 0, 14, 100 - 1, 0, -10 + 1); // left
                }

                g.resetClip();

                switch (controller.getCurrentState()) {
                    case 5:
                        // The title is repainted only on the same frames as the background, so the
                        // frame and the title stay in step with the list.
                        if (!listDrawn) {
                            g.drawImage(R.igSubMenuBg, (width - 106) / 2, (height + 240) / 2 - 32);
                            controller.smallFont.drawAligned(g, width >> 1, (height + 240) / 2 - 26, "Instructions", (byte) 1);
                        }

                        g.resetClip();
                        drawItems(g);
                        break;

                    case 6:
                        g.drawImage(R.igSubMenuBg, (width - 106) / 2, (height + 240) / 2 - 32);
                        controller.smallFont.drawAligned(g, width >> 1, (height + 240) / 2 - 26, "About", (byte) 1);

                        drawItems(g);
                        break;

                    case 4:
                        g.drawImage(R.igSubMenuBg, (width - 106) / 2, (height + 240) / 2 - 32);
                        controller.smallFont.drawAligned(g, width >> 1, (height + 240) / 2 - 26, "Settings", (byte) 1);

                        // The selection bar sits 16 pixels apart per row, 3 pixels above each
                        // label row at height/2 - 29, - 13 and + 3.
                        switch (settingsRow) {
                            case 0:
                                selectedRow = height / 2 - 32 + 2;
                                break;
                            case 1:
                                selectedRow = height / 2 - 16 + 2;
                                break;
                            case 2:
                                selectedRow = height / 2 + 0 + 2;
                                break;
                        }
                        g.drawImage(R.igSelection, 64, selectedRow);

                        controller.largeFont.drawAligned(g,
                                width / 2 - 30,
                                height / 2 - 29,
                                "Sound", (byte) 1);

                        controller.largeFont.drawAligned(g,
                                width / 2 + 24,
                                height / 2 - 29,
                                menuItems[0], (byte) 1);

                        controller.largeFont.drawAligned(g,
                                width / 2 - 30,
                                height / 2 - 13,
                                "Vibration", (byte) 1);

                        controller.largeFont.drawAligned(g,
                                width / 2 + 24,
                                height / 2 - 13,
                                menuItems[1], (byte) 1);

                        controller.largeFont.drawAligned(g,
                                width / 2 - 30,
                                height / 2 + 3,
                                "Difficulty", (byte) 1);

                        controller.largeFont.drawAligned(g,
                                width / 2 + 24,
                                height / 2 + 3,
                                menuItems[2], (byte) 1);
                        break;

                    case 10:
                        // scores is null until a record has been read, and then the table is
                        // skipped.
                        if (scores != null) {
                            int hilightedRow = -1;

                            for (int k = 0; k < 9; k++) {
                                // After a finished game (playState not 7 or 6), the row whose
                                // score equals controller.score is stored in hilightedRow; that
                                // row and its badge are drawn only on even frames, so they blink.
                                if ((controller.playState != 7 && controller.playState != 6)
                                    && Storage.bytesToInt(scores[4 * k + 0],
                                                     scores[4 * k + 1],
                                                     scores[4 * k + 2],
                                                     scores[4 * k + 3]) == controller.score)
                                    hilightedRow = k;

                                /* the player's own entry blinks; rows slide in one after another */
                                if (hilightedRow != k || frameCount % 2 == 0) {
                                    // Row k slides up into place: its y is 34 + 13k plus (10(k +
                                    // 1) - min(frameCount, 10(k + 1))) * (13 - k). For example,
                                    // row 0 starts 130 pixels low and settles at frame 10, and row
                                    // 8 starts 450 pixels low and settles at frame 90.
                                    controller.numberFont.drawAligned(g, 45,
                                            34 + k * 13 + (10 * (1 + k) - (frameCount > 10 * (1 + k) ? 10 * (1 + k) : frameCount)) * (11 - k + 2),
                                            "" + (k + 1), (byte) 2);
                                    controller.numberFont.drawAligned(g, width - 40,
                                            34 + k * 13 + (10 * (1 + k) - (frameCount > 10 * (1 + k) ? 10 * (1 + k) : frameCount)) * (11 - k + 2),
                                            "" + Storage.bytesToInt(scores[4 * k + 0],
                                                               scores[4 * k + 1],
                                                               scores[4 * k + 2],
                                                               scores[4 * k + 3]),
                                            (byte) 2
                                    );
                                }
                            }

                            /* rank badges */
                            if (hilightedRow != 0 || frameCount % 2 == 0)
                                g.drawClipped(R.igMenuButtonBg, 47, 33 + (10 - (frameCount > 10 ? 10 : frameCount)) * 13, 11, 8, -26 + 11, -79 + 15);

                            // The first three badges each use their own offset, but those offsets
                            // match the row formula for k = 0, 1 and 2 (delays 10, 20 and 30
                            // frames, steps 13, 12 and 11), so each badge moves with its row.
                            if (hilightedRow != 1 || frameCount % 2 == 0)
                                g.drawClipped(R.igMenuButtonBg, 47, 46 + (20 - (frameCount > 20 ? 20 : frameCount)) * 12, 12, 8, -26 + 12, -79 + 7);

                            if (hilightedRow != 2 || frameCount % 2 == 0)
                                g.drawClipped(R.igMenuButtonBg, 47, 59 + (30 - (frameCount > 30 ? 30 : frameCount)) * 11, 13, 8, -26 + 12, -79 - 1);

                            // Rows 3 to 8 share one badge piece and use the same slide-in formula
                            // as the numbers, with a one-pixel higher y.
                            for (int k = 3; k < 9; k++) {
                                if (hilightedRow == k && frameCount % 2 != 0)
                                    continue;

                                g.drawClipped(R.igMenuButtonBg, 47, 33 + k * 13 + (10 * (1 + k) - (frameCount > 10 * (1 + k) ? 10 * (1 + k) : frameCount)) * (11 - k + 2), 11, 8, -26 + 12, -79 - 9);
                            }

                            g.resetClip();

                            g.setColor(0xff000001);
                            // Sliding rows can reach down into the bottom band, so it is cleared
                            // before the title and soft keys are drawn over it.
                            g.fillRect(0, height - 40, width, 40);// bottom part must clear screen

                            g.drawImage(R.igSubMenuBg, (width - 106) / 2, (height + 240) / 2 - 32);
                            controller.smallFont.drawAligned(g, width >> 1, (height + 240) / 2 - 26, "High Score", (byte) 1);
                        }
                        break;
                }
                break;

            case 7:
            case 8:
                g.setColor(0xff000001);
                g.fillRect(0, 0, width, height);

                drawItems(g);
                g.resetClip();
                break;
        }

        // Soft keys come last so labels and border strips cover any content that slid or scrolled
        // under them.
        if (controller.getCurrentState() != 0 || frameCount > 1)
            drawSoftKeys(g);
    }

    private void drawSoftKeys(SpriteDrawer g)
    {
        int clipX = 0;
        // By default the soft-key box is the full screen, with labels at its bottom edge.
        int clipY = height;
        int clipW = width;

        switch (controller.getCurrentState()) {
            case 2:
            case 3:
                // The title and menu use a centred 240-pixel box whose bottom lies 120 pixels
                // below the screen centre; with the fixed size this matches the default.
                clipW = 240;
                clipX = (width - clipW) / 2;
                clipY = (height + 240) / 2;
                break;
        }

        /* SOFT KEYS */
        if (controller.labelFont.getTextWidth(leftSoftKey) != 0) {
            // A label and its background are drawn only when labelFont reports a nonzero width for
            // the text, so blank labels leave the corner empty.
            g.resetClip();
            g.drawImage(R.igSoftKeyBg, clipX, clipY - 10);
            controller.labelFont.drawAligned(g, clipX + 5 + 13, clipY - 10 + 2, leftSoftKey, (byte) 1);
        }
        if (controller.labelFont.getTextWidth(rightSoftKey) != 0) {
            g.resetClip();
            // The right key reuses the left background image drawn flipped, placed 44 pixels in
            // from the box's right edge.
            g.drawImageFlipped(R.igSoftKeyBg, clipX + clipW - 17 - 27, clipY - 10, 1);
            controller.labelFont.drawAligned(g, clipX + clipW - 18, clipY - 10 + 2, rightSoftKey, (byte) 1);
        }
        g.resetClip();

        // borders around the content area
        g.setColor(0xff010101);
        // Fills the area outside the box: a left strip clipX wide, a matching right strip (the box
        // is centred) and everything below clipY; with the fixed 240 size all three strips are
        // empty.
        g.fillRect(0, 0, clipX, height);
        g.fillRect(clipX + clipW, 0, clipX, height);
        g.fillRect(0, clipY, width, height - clipY);
    }

    private void goBack()
    {
        // Back handling per state; states 7 and 8 reach this but have no case, so back does
        // nothing during the stories.
        switch (controller.getCurrentState()) {
            case 3: {
                leftSoftKey = "SELECT";
                rightSoftKey = "BACK";

                // Only subMode 0 quits; the soft-key labels are set first whatever subMode holds.
                switch (subMode) {
                    case 0:
                        controller.quit();
                        break;
                }
            }
            break;

            case 5:
            case 6:
            case 10: {
                controller.changeState((byte) 3);
                // Outside a running or paused game the last score is cleared, so a later visit to
                // the high-score table will not blink a row for it.
                if (controller.playState != 7 && controller.playState != 6)
                    controller.score = 0;
            }
            break;

            case 4: {
                // Leaving settings with music off stops any sound that is still playing.
                if (!SoundManager.isMusicEnabled())
                    SoundManager.stopAll();

                // Settings opened with playState 6 return to state 9 with playState set to 4;
                // otherwise they return to the menu.
                if (controller.playState == 6) {
                    controller.playState = 4;
                    controller.changeState((byte) 9);
                } else {
                    controller.changeState((byte) 3);
                }
            }
            break;
        }
    }

    private void handleSelect()
    {
        switch (controller.getCurrentState()) {
            case 3: {
                switch (subMode) {
                    case 0:
                        // The menu position is saved in controller.menuRow before acting, so
                        // enter() reopens the menu on this entry; starting a game resets it to 0.
                        String select = menuItems[selectedIndex];
                        controller.menuRow = selectedIndex;

                        // Entries are matched by their label text, so every menu variant built in
                        // enter() works without index mapping.
                        if (select.equals("Resume Game")) {
                            controller.playState = 5;
                            controller.changeState((byte) 9);
                        } else if (select.equals("New Game")) {
                            // New Game and Boss Rush differ only in gameMode (1 or 2); both start
                            // at level 1, stop the menu music and open the intro story in state 7.
                            controller.gameMode = 1;
                            controller.playState = 2;
                            controller.level = 1;
                            controller.menuRow = 0;
                            SoundManager.stopAll();
                            controller.changeState((byte) 7);
                        } else if (select.equals("Boss Rush")) {
                            controller.gameMode = 2;
                            controller.playState = 2;
                            controller.level = 1;
                            controller.menuRow = 0;
                            SoundManager.stopAll();
                            controller.changeState((byte) 7);
                        } else if (select.equals("High Score")) {
                            controller.changeState((byte) 10);
                        } else if (select.equals("Settings")) {
                            controller.changeState((byte) 4);
                        } else if (select.equals("Instructions")) {
                            controller.changeState((byte) 5);
                        } else if (select.equals("About")) {
                            controller.changeState((byte) 6);
                        }
                        break;
                }
            }
            break;

            case 4: {
                switch (settingsRow) {
                    case 0:
                        // Each settings row toggles the stored value and updates the shown text at
                        // once, so the screen changes without calling enter() again.
                        if (SoundManager.isMusicEnabled()) {
                            menuItems[0] = "Off";
                            SoundManager.setMusicEnabled(false);
                            SoundManager.stopAll();
                        } else {
                            menuItems[0] = "On";
                            SoundManager.setMusicEnabled(true);
                            // Turning music back on restarts the menu sound at once; turning
                            // vibration on vibrates once as feedback.
                            SoundManager.playSound(0, false);
                        }
                        break;

                    case 1:
                        if (SoundManager.isVibrateEnabled()) {
                            menuItems[1] = "Off";
                            SoundManager.setVibrateEnabled(false);
                        } else {
                            menuItems[1] = "On";
                            SoundManager.setVibrateEnabled(true);
                            SoundManager.vibrate();
                        }
                        break;

                    case 2:
                        // Steps difficulty up; stepping onto Hard while the unlock byte is below 1
                        // wraps to Easy instead, so with Hard locked the cycle is 0, 1, 0.
                        if (controller.difficulty < (difficultyNames.length - 1)) {
                            controller.difficulty++;

                            byte[] scores;
                            if (controller.difficulty == 2 && (scores = Storage.readRecord("FM", 1))[scores.length - 1] < 1) {
                                controller.difficulty = 0; // easy
                            }
                        } else {
                            controller.difficulty = 0; // easy
                        }
                        menuItems[2] = difficultyNames[controller.difficulty];
                        break;
                }
            }
            break;

            case 7:
                // Skips the intro and starts play through state 9, the state update() moves to
                // when the intro finishes.
                controller.changeState((byte) 9);
                break;

            case 8:
                // Skipping the ending returns to the menu and restarts the menu sound, as update()
                // does when the ending finishes.
                controller.changeState((byte) 3);
                SoundManager.playSound(0, false);
                break;
        }
    }

    /**
     * When true, drawItems repaints the text every frame; the stories need this because update()
     * scrolls them and their background is cleared every frame.
     */
    public boolean redrawEachFrame;

    /**
     * Loads a text list and layout for the scrolling view and resets scrolling; layout must hold
     * at least five ints in the order x, top, right edge, bottom, row step.
     */
    private void setMenuItems(String[] items, boolean scrollBar, int[] layout, boolean redraw)
    {
        listDrawn = false;
        this.items = items;
        startY = 0;
        // The placeholder -3 stands until drawItems computes the real limit; while it is in place
        // scrollBy returns early whenever the line height is above 3.
        endY = -3;

        viewY = 0;

        hasScrollBar = scrollBar;
        itemX = layout[0];
        itemY = layout[1];
        maxLayoutX = layout[2];
        maxLayoutY = layout[3];
        itemYOffset = layout[4];
        redrawEachFrame = redraw;
    }

    private void scrollBy(int y)
    {
        // Scrolls the list by y pixels (a negative y moves the text up); nothing happens if no
        // list is loaded.
        if (this.items == null)
            return;

        // When the content exceeds the view by no more than one line, or the list has not been
        // drawn yet, scrolling is ignored.
        if (this.endY > -controller.largeFont.getLineHeight())
            return;

        startY = this.startY + y;

        // Lists with a scrollbar stop when the last line reaches the bottom; lists without one,
        // such as the stories, can keep scrolling until isScrolledToEnd reports the end.
        if (this.hasScrollBar && this.startY < this.endY)
            this.startY = this.endY;
        // The list can never move down past its start position.
        if (this.startY > 0)
            this.startY = 0;

        // Marks the list for repainting, which also makes draw() repaint the frame art for the
        // instructions screen.
        this.listDrawn = false;
    }

    private boolean isScrolledToEnd()
    {
        // True once the whole text has left the view, when startY drops to endY - viewY, which is
        // minus the content height. For example, 50 lines of 11 pixels in the 175-pixel story view
        // end at startY -550.
        return (this.startY <= this.endY - this.viewY);
    }

    /**
     * startY is the scroll offset (0 or below), viewY the visible height, and endY is viewY minus
     * the content height (negative when the text overflows); viewY and endY are set by drawItems.
     */
    public int startY, endY, viewY, itemYOffset, itemX, itemY, maxLayoutX, maxLayoutY;
    /**
     * listDrawn tells drawItems and draw() that the current text is already on screen and
     * unchanged.
     */
    public boolean hasScrollBar = false, listDrawn = false;
    public String[] items;

    /**
     * Paints the visible lines of the text list.
     */
    private void drawItems(SpriteDrawer g)
    {
        // Nothing happens if no list is loaded.
        if (this.items == null)
            return;

        // Unchanged lists that are not redrawn every frame are skipped, so their earlier pixels
        // stay on screen.
        if (this.listDrawn && !this.redrawEachFrame)
            return;

        /* draw only when in bounds */
        for (short i = 0; i < this.items.length; i++) {
            // Only rows whose top lies in the band from itemY up to maxLayoutY are drawn; a row
            // leaves as soon as its top moves above the band.
            if (itemY + itemYOffset * i + startY >= itemY && itemY + itemYOffset * i + startY < maxLayoutY)
                controller.largeFont.drawText(g, itemX, itemY + itemYOffset * i + startY, this.items[i]);
        }

        // The limits are computed here, after drawing, which is why scrolling and the end test
        // wait for the first draw.
        this.viewY = maxLayoutY - itemY;

        int finalY = this.items.length * itemYOffset;
        // For example, the instructions view of 172 pixels with 40 rows of 11 pixels gives finalY
        // 440 and endY -268, the lowest startY the scroll clamp allows.
        this.endY = this.viewY - finalY;

        /* draw the scrollbar */
        if (this.hasScrollBar && this.endY < -controller.largeFont.getLineHeight()) {
            g.resetClip();
            g.setColor(0xff777777);
            g.drawLine(maxLayoutX - 1, itemY, maxLayoutX - 1, maxLayoutY);

            g.setColor(0xfffffffe);
            // The thumb's offset and length are scaled by viewY / finalY. With viewY 172 and
            // finalY 440, the thumb is 67 pixels long, and at startY -100 it starts 39 + 1 pixels
            // below itemY.
            g.fillRect(maxLayoutX - 2,
                       itemY + (-startY) * this.viewY / finalY + 1,
                       2,
                       this.viewY * this.viewY / finalY);
        }

        // Set last so the next draw skips this list until scrollBy or setMenuItems clears the
        // flag.
        this.listDrawn = true;
    }
}
