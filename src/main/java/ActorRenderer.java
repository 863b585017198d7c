public final class ActorRenderer implements GameState {
    public GameScene state;
    public GameView app;
    public byte mode;
    public int focusIndex = 3;
    public int[] offsetX;
    public int[] frameStarts;
    public int speed = 1;
    public int frame = 0;
    public int[][] counters;
    public int tick;
    int[] rowOffsets = new int[]{
        0, -4, -24, -45, -68, -91, -109
    };
    int[] rowWidths = new int[]{
        4, 20, 21, 23, 23, 18, 11
    };
    int[] rowHeights = new int[]{
        6, 20, 24, 27, 27, 21, 14
    };
    public int pendingIndex;
    public int[] frameTable = new int[]{
    	64, 41, 80, 91,
        112, 100, 124, 46,
        65, 103
    };
    public String[] menuLabels = new String[]{
    	"Resume Game", "Settings", "Back to Title"
    };
    short[] levelData = null;

    public ActorRenderer(BaseScreen screen) {
        this.app = (GameView) screen;
        this.state = new GameScene(this);
        this.state.screenWidth = 240;
        this.state.screenHeight = 240;
        this.mode = 0;
        this.state.loadLevel();
        this.counters = new int[10][];
        int index = 10;
        while (--index >= 0) {
            this.counters[index] = new int[3];
            this.counters[index][0] = -1;
            this.counters[index][1] = -1;
            this.counters[index][2] = -1;
        }
        this.tick = 0;
        this.app.score = 0;
    }

    public final void enter() {
        if (this.app.stage != 4) {
            this.mode = 0;
            this.state.levelStep = 0;
        }
    }

    public final void exit() {
        switch (this.mode) {
            case 1:
                this.onKeyPressed(-7);
                break;
        }
    }

    public final void update() {
        if (this.app.stage == 5 || this.app.stage == 4) {
            if (this.mode == 1) {
                this.mode = 5;
                this.app.stage = 6;
            }
            else if (this.mode != 0) {
                this.mode = 1;
            }
            if (this.app.stage == 5) {
                this.state.frameWait = 0;
            }
        }
        switch (this.mode) {
            case 0:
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
                int start;
                short[] target;
                int baseLength;
                short[] groupSource;
                switch (this.state.stage) {
                    case 1:
                        this.levelData = new short[base.length + group1.length];
                        System.arraycopy(base, 0, this.levelData, 0, base.length);
                        group = group1;
                        start = 0;
                        target = this.levelData;
                        baseLength = base.length;
                        groupSource = group1;
                        break;
                    case 2:
                        this.levelData = new short[base.length + group2.length];
                        System.arraycopy(base, 0, this.levelData, 0, base.length);
                        group = group2;
                        start = 0;
                        target = this.levelData;
                        baseLength = base.length;
                        groupSource = group2;
                        break;
                    case 3:
                        this.levelData = new short[base.length + group3.length];
                        System.arraycopy(base, 0, this.levelData, 0, base.length);
                        group = group3;
                        start = 0;
                        target = this.levelData;
                        baseLength = base.length;
                        groupSource = group3;
                        break;
                    case 4:
                        this.levelData = new short[base.length + group4.length];
                        System.arraycopy(base, 0, this.levelData, 0, base.length);
                        group = group4;
                        start = 0;
                        target = this.levelData;
                        baseLength = base.length;
                        groupSource = group4;
                        break;
                    default:
                        this.levelData = new short[base.length + group5.length];
                        System.arraycopy(base, 0, this.levelData, 0, base.length);
                        group = group5;
                        start = 0;
                        target = this.levelData;
                        baseLength = base.length;
                        groupSource = group5;
                        break;
                }

                System.arraycopy(group, start, target, baseLength, groupSource.length);
                // Load at most four images per update call.
                int count = 0;
                while (count < 4) {
                    if (this.state.levelStep < this.levelData.length) {
                        this.app.getRenderer().loadImage(this.levelData[this.state.levelStep++]);
                        count++;
                    } else {
                        if (this.app.stage == 5) {
                            this.mode = 5;
                            return;
                        }
                        else {
                            this.mode = 1;
                            this.app.stage = 1;
                            return;
                        }
                    }
                }
                return;
            case 1:
                if (this.app.stage != 5 && this.app.stage != 4) {
                    this.state.update();
                }
                break;
            case 5:
                return;
        }
    }

    public final void onKeyReleased(int key) {
        this.state.onKeyReleased(key);
    }

    public final void onKeyPressed(int key) {
        this.state.onKey(key);
    }

}
