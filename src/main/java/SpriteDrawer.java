/*
 * Caches images by index, loading each on first use, and wraps the current Graphics. Image i comes
 * from the packed "/image.dat" when its byte range there is non-empty, otherwise from "/<i>.png".
 * The file begins with an int N and N + 1 int offsets, followed by the image bytes, and image i
 * spans offsets[i] to offsets[i + 1]. setGraphics must be given the paint Graphics before any
 * drawing call. The drawing helpers change the clip without restoring it, except drawImageFlipped.
 */
import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SpriteDrawer {
    protected Image[] images;
    private Graphics graphics;
    private boolean keepData;
    private byte[] imageData;
    private int[] offsets;

    protected SpriteDrawer(short imageCount) {
        images = new Image[imageCount];
        loadIndex();
    }

    /**
     * Reads only the offset table at construction; the image bytes are read on first use.
     */
    private void loadIndex() {
        try {
            DataInputStream stream;
            if ((stream = Storage.openStream("/image.dat")) != null) {
                int count = stream.readInt() + 1;
                offsets = new int[count];
                for (int idx = 0; idx < count; idx++) {
                    offsets[idx] = stream.readInt();
                }
                stream.close();
            }
        } catch (Exception ex) {
        }
    }

    public final void loadImage(int index) {
        // With offsets {0, 120, 300}, image 1 is the 180 bytes starting at 120; an empty range or
        // an index past the table falls back to a PNG file.
        if (offsets != null && index < offsets.length - 1 && offsets[index + 1] - offsets[index] > 0) {
            loadData();
            images[index] = Image.createImage(imageData, offsets[index], offsets[index + 1] - offsets[index]);
            // Unless keepData is set, the packed bytes are dropped after each image and read again
            // for the next.
            if (!keepData) {
                imageData = null;
            }
        } else {
            try {
                images[index] = Image.createImage(new StringBuffer("/").append(index).append(".png").toString());
            } catch (Exception ex) {
            }
        }
    }

    private Image getImage(int index) {
        if (images[index] == null) {
            loadImage(index);
        }
        return images[index];
    }

    public final int getImageWidth(int index) {
        return getImage(index).getWidth();
    }

    public final int getImageHeight(int index) {
        return getImage(index).getHeight();
    }

    public final void clearImage(int index) {
        // The image is reloaded on its next use.
        images[index] = null;
    }

    public final void clearAll() {
        for (int i = 0; i < images.length; i++) {
            images[i] = null;
        }
    }

    protected final void setGraphics(Graphics graphics) {
        this.graphics = graphics;
    }

    public final void drawImage(int index, int x, int y) {
        // MIDP treats anchor 0 as top-left.
        graphics.drawImage(getImage(index), x, y, 0);
    }

    /**
     * Shows a w×h window at (x, y) of the image drawn at (x + dx, y + dy); fonts use this to cut
     * one glyph from a strip.
     */
    public final void drawClipped(int index, int x, int y, int w, int h, int dx, int dy) {
        setClip(x, y, w, h);
        drawImage(index, x + dx, y + dy);
    }

    public final void drawRect(int x, int y, int w, int h) {
        graphics.drawRect(x, y, w, h);
    }

    public final void fillRect(int x, int y, int w, int h) {
        graphics.fillRect(x, y, w, h);
    }

    public final void setClip(int x, int y, int w, int h) {
        graphics.setClip(x, y, w, h);
    }

    public final void resetClip() {
        // Sets a fixed 1000×1000 clip from the current origin.
        graphics.setClip(0, 0, 1000, 1000);
    }

    public final void setColor(int color) {
        graphics.setColor(color);
    }

    public final void drawLine(int x1, int y1, int x2, int y2) {
        graphics.drawLine(x1, y1, x2, y2);
    }

    public final void translate(int x, int y) {
        graphics.translate(x, y);
    }

    /**
     * Mode 1 mirrors horizontally by drawing w one-pixel columns, where screen column col shows
     * source column w - 1 - col - dx; for w 3 and dx 0, column 0 shows source column 2. Mode 2
     * does the same row by row. Mode 0 draws unmirrored inside the clip.
     */
    public final void drawFlipped(int index, int x, int y, int w, int h, int dx, int dy, int mode) {
        setClip(x, y, w, h);
        switch (mode) {
            case 0:
                drawImage(index, x + dx, y + dy);
                break;
            case 1:
                for (int col = 0; col < w; col++) {
                    drawClipped(index, x + col, y, 1, h, (col - w) + 1 + dx, dy);
                }
                break;
            case 2:
                for (int row = 0; row < h; row++) {
                    drawClipped(index, x, y + row, w, 1, dx, (row - h) + 1 + dy);
                }
                break;
        }
    }

    public final void drawImageFlipped(int index, int x, int y, int mode) {
        int clipX = graphics.getClipX();
        int clipY = graphics.getClipY();
        int clipWidth = graphics.getClipWidth();
        int clipHeight = graphics.getClipHeight();
        // The clip is saved and restored because drawFlipped leaves its last column or row clip in
        // place.
        drawFlipped(index, x, y, getImageWidth(index), getImageHeight(index), 0, 0, mode);
        setClip(clipX, clipY, clipWidth, clipHeight);
    }

    private void loadData() {
        if (imageData == null) {
            try {
                DataInputStream stream;
                // Reads the offset table again, then the whole data block, whose length is taken
                // from the last offset.
                int count = (stream = Storage.openStream("/image.dat")).readInt() + 1;
                offsets = new int[count];
                for (int idx = 0; idx < count; idx++) {
                    offsets[idx] = stream.readInt();
                }
                imageData = new byte[offsets[count - 1]];
                stream.readFully(imageData);
                stream.close();
            } catch (Exception ex) {
            }
        }
    }
}
