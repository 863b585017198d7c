/**
 * Game screen that builds five bitmap fonts over the shared SpriteDrawer images, seeds the "FM"
 * record store with a default score table on first run, and switches among eleven state slots.
 * changeState is where state objects are created and released. Entering or leaving state 1 or 9
 * flushes every cached image, and playState decides whether old state objects stay and whether new
 * ones are built. The loop's frame time is set to 66 ms.
 */
public final class GameView extends BaseScreen {
    public static final byte[] SMALL_FONT_WIDTHS = {};
    /**
     * Advance for each glyph, in the same order as LARGE_FONT_CHARS.
     */
    public static final byte[] LARGE_FONT_WIDTHS = {4, 3, 7, 7, 7, 7, 7, 3, 7, 7, 7, 7, 3, 7, 3, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 3, 3, 7, 7, 7, 7, 9, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 9, 7, 7, 7, 7, 7, 7, 7, 7, 7, 9, 7, 7, 7, 7, 7, 7, 7, 7, 3, 7, 7, 7, 7, 7, 7, 7, 7, 3, 7, 7, 3, 9, 7, 7, 7, 7, 7, 7, 7, 7, 7, 9, 7, 7, 7, 7, 3, 7, 7};
    public static final byte[] LABEL_FONT_WIDTHS = {5, 5, 5, 5, 5, 5, 5, 2, 5, 4, 6, 5, 5, 5, 5, 5, 5, 5, 3};
    public static final byte[] NUMBER_FONT_WIDTHS = {8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 6, 7, 9};
    public static final byte[] HUD_FONT_WIDTHS = {5, 6, 7, 7, 8, 8, 8, 8, 8, 7, 8};
    public static final char[] SMALL_FONT_CHARS = "".toCharArray();
    public static final char[] LARGE_FONT_CHARS = " !\"#$%&'()*+,-./0123456789:;<=>?@ABCDEFGHIJKLMNOPQRSTUVWXYZ[\\]^_`abcdefghijklmnopqrstuvwxyz{|}~".toCharArray();
    public static final char[] LABEL_FONT_CHARS = "ABCEFGHIKLMNORSTXY ".toCharArray();
    public static final char[] NUMBER_FONT_CHARS = "".toCharArray();
    public static final char[] HUD_FONT_CHARS = "x1234567890".toCharArray();
    public FontRenderer largeFont;
    public FontRenderer smallFont;
    public FontRenderer labelFont;
    public FontRenderer numberFont;
    public FontRenderer hudFont;
    public byte menuRow;
    public byte playState = 0;
    public byte difficulty = 1;
    public byte level = 1;
    public byte gameMode = 1;
    public byte previousState = 0;
    public int score;

    public GameView(GameMidlet midlet, byte initialState, short imageCount, short soundCount) {
        super(midlet, imageCount, soundCount);
        // The first argument is the image index of the font's first glyph in SpriteDrawer.
        largeFont = new FontRenderer((short) 50, LARGE_FONT_WIDTHS, (byte) 10, LARGE_FONT_CHARS);
        smallFont = new FontRenderer((short) 28, SMALL_FONT_WIDTHS, (byte) 15, SMALL_FONT_CHARS);
        labelFont = new FontRenderer((short) 77, LABEL_FONT_WIDTHS, (byte) 6, LABEL_FONT_CHARS);
        numberFont = new FontRenderer((short) 79, NUMBER_FONT_WIDTHS, (byte) 7, NUMBER_FONT_CHARS);
        hudFont = new FontRenderer((short) 117, HUD_FONT_WIDTHS, (byte) 7, HUD_FONT_CHARS);
        // Negative spacing adds one pixel to every large-font advance.
        largeFont.setSpacing(-1);
        if (!Storage.exists("FM")) {
            // Nine 4-byte scores, from 3000000 down to 200000, plus one trailing byte: 9 × 4 + 1 =
            // 37.
            byte[] records = new byte[37];
            System.arraycopy(Storage.toBytes(3000000), 0, records, 0, 4);
            System.arraycopy(Storage.toBytes(2500000), 0, records, 4, 4);
            System.arraycopy(Storage.toBytes(2000000), 0, records, 8, 4);
            System.arraycopy(Storage.toBytes(1500000), 0, records, 12, 4);
            System.arraycopy(Storage.toBytes(1000000), 0, records, 16, 4);
            System.arraycopy(Storage.toBytes(800000), 0, records, 20, 4);
            System.arraycopy(Storage.toBytes(600000), 0, records, 24, 4);
            System.arraycopy(Storage.toBytes(400000), 0, records, 28, 4);
            System.arraycopy(Storage.toBytes(200000), 0, records, 32, 4);
            records[records.length - 1] = 0;
            Storage.create("FM");
            Storage.addRecord("FM", records);
        }
        playState = 0;
        states = new GameState[11];
        setFullScreen(true, 0);
        setFrameRate(66);
        changeState(initialState);
    }

    /**
     * Order matters. previousState is saved, images are flushed for states 1 and 9, and the old
     * state object is released and System.gc runs before the new one is built, so the old one can
     * be reclaimed first. enter() runs last.
     */
    public final synchronized void changeState(byte state) {
        previousState = currentState;
        switch (state) {
            case 1:
            case 9:
                // Entering state 1 or 9 clears all 202 cached images, which then reload on demand.
                for (int i = 0; i < 202; i++) {
                    getRenderer().clearImage(i);
                }
                break;
        }
        switch (previousState) {
            case 1:
            case 9:
                for (int i = 0; i < 202; i++) {
                    getRenderer().clearImage(i);
                }
                break;
        }
        // While playState is 6 or 7, the outgoing state object stays in states.
        if (states[currentState] != null && playState != 6 && playState != 7) {
            states[currentState] = null;
        }
        System.gc();
        // While playState is 4 or 5 no new object is built, and the object already stored at
        // states[state] is entered.
        if (playState != 4 && playState != 5) {
            switch (state) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 10:
                    states[state] = new MainScene(this);
                    break;
                case 9:
                    // State 9 is the only one backed by ActorRenderer; every other listed state
                    // gets a fresh MainScene.
                    states[9] = new ActorRenderer(this);
                    break;
                default:
                    break;
            }
        }
        currentState = state;
        states[state].enter();
    }
}
