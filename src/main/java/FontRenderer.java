/**
 * Draws text from bitmap glyphs held by SpriteDrawer, either as one strip image cut into columns
 * by glyph advance or as one image per glyph, and measures and word-wraps text with the same
 * advances. The constructor turns the glyph order in chars into a lookup from character code to
 * glyph index, and turns the advances into running x offsets within the strip. Drawing and
 * measuring go through that lookup, so characters not in chars, or with codes of 255 or more, are
 * skipped and add no width. spacing is subtracted from each glyph's advance.
 */
public final class FontRenderer {
    private byte[] advances;
    private short[] offsets;
    private byte height;
    private short firstGlyph;
    private int spacing;
    private int[] charIndex = new int[255];
    private boolean indexed;

    public FontRenderer(short firstGlyph, byte[] advances, byte height, char[] chars) {
        this.firstGlyph = firstGlyph;
        this.advances = advances;
        this.height = height;
        offsets = new short[advances.length];
        // Prefix sums: offsets[i] is the total advance of glyphs 0..i-1, which is glyph i's left
        // edge in the strip. For advances {4, 3, 7} this gives {0, 4, 7}.
        for (int i = 1; i < advances.length; i++) {
            offsets[i] += offsets[i - 1] + advances[i - 1];
        }
        // The reverse lookup is built once so drawing needs no search; a character listed twice in
        // chars maps to its first position.
        for (int i = 0; i < charIndex.length; i++) {
            charIndex[i] = -1;
            for (int k = 0; k < chars.length; k++) {
                if (i == chars[k]) {
                    charIndex[i] = k;
                    break;
                }
            }
        }
    }

    public final void drawText(SpriteDrawer drawer, int x, int y, String text) {
        drawChars(drawer, x, y, text.toCharArray(), 0, text.length());
    }

    private void drawChars(SpriteDrawer drawer, int x, int y, char[] chars, int start, int end) {
        // The clip is reset before and after, because strip drawing narrows it to each glyph in
        // turn.
        drawer.resetClip();
        for (int k = start; k < end; k++) {
            if (chars[k] < charIndex.length && charIndex[chars[k]] != -1) {
                if (indexed) {
                    drawer.drawImage(firstGlyph + charIndex[chars[k]], x, y);
                } else {
                    // Clips to the glyph's cell at x and draws the strip shifted left by the
                    // glyph's offset, so only that glyph's columns show.
                    drawer.drawClipped(firstGlyph, x, y, advances[charIndex[chars[k]]], height, -offsets[charIndex[chars[k]]], 0);
                }
                // A negative spacing widens each step; largeFont uses -1, adding one pixel per
                // glyph.
                x += advances[charIndex[chars[k]]] - spacing;
            }
        }
        drawer.resetClip();
    }

    public final void drawAligned(SpriteDrawer drawer, int x, int y, String text, byte align) {
        drawAlignedChars(drawer, x, y, text.toCharArray(), 0, text.length(), align);
    }

    private void drawAlignedChars(SpriteDrawer drawer, int x, int y, char[] chars, int start, int end, byte align) {
        int originX;
        int offset;
        // Align 1 centres the text on x and align 2 ends it at x; any other value draws from x. A
        // 40-pixel string with align 1 at x 120 starts at 100.
        switch (align) {
            case 1:
                originX = x;
                offset = measureChars(chars, start, end) / 2;
                x = originX - offset;
                break;
            case 2:
                originX = x;
                offset = measureChars(chars, start, end);
                x = originX - offset;
                break;
        }
        drawChars(drawer, x, y, chars, start, end);
    }

    private int charWidth(char c) {
        if (c < charIndex.length && charIndex[c] != -1) {
            return advances[charIndex[c]];
        }
        return 0;
    }

    private int textWidth(char[] chars) {
        return measureChars(chars, 0, chars.length);
    }

    /**
     * Sums the advances of chars[start..start+count), then subtracts spacing (chars.length - 1)
     * times.
     */
    private int measureChars(char[] chars, int start, int count) {
        int width = 0;
        for (int k = start; k < count + start; k++) {
            int advance;
            if ((advance = charWidth(chars[k])) != -1) {
                width += advance;
            }
        }
        if (chars.length > 0) {
            width -= (chars.length - 1) * spacing;
        }
        return width;
    }

    public final int getTextWidth(String text) {
        return textWidth(text.toCharArray());
    }

    public final int getLineHeight() {
        return height;
    }

    /**
     * Splits text into lines no wider than maxWidth. It breaks after the last space that fits or,
     * if there is none, before the character that overflows. Each '\n' forces a break and is
     * replaced by a space in the caller's array. Lines keep their trailing space.
     */
    public final String[] wrapText(char[] chars, int maxWidth) {
        // Holds each line's end index; there can be no more lines than characters.
        int[] breaks = new int[chars.length];
        int count = 0;
        int lineStart = 0;
        while (lineStart < chars.length) {
            int lineWidth = 0;
            int lastSpace = 0;
            int pos = lineStart;
            while (pos < chars.length) {
                if (chars[pos] == '\n') {
                    chars[pos] = ' ';
                    breaks[count++] = pos + 1;
                    lineStart = pos + 1;
                    break;
                }
                // The pos == lineStart test always admits a line's first character, so a glyph
                // wider than maxWidth still gets its own line and the scan moves on. With every
                // glyph 5 wide, spacing 0 and maxWidth 22, "ab cd" overflows at 'd' (width 25);
                // lastSpace is 2, giving "ab " and "cd".
                if ((lineWidth += charWidth(chars[pos]) - spacing) <= maxWidth || pos == lineStart) {
                    if (chars[pos] == ' ') {
                        lastSpace = pos;
                    }
                    pos++;
                } else {
                    // A space at lineStart itself does not count, so the line is cut at pos
                    // instead.
                    if (lastSpace > lineStart) {
                        breaks[count++] = lastSpace + 1;
                        lineStart = lastSpace + 1;
                    } else {
                        breaks[count++] = pos;
                        lineStart = pos;
                    }
                    break;
                }
            }
            // The last line ran to the end of the text; its break is added after the loop.
            if (pos == chars.length) {
                break;
            }
        }
        // Adds the final break unless a '\n' at the very end already closed the last line.
        if (lineStart != chars.length) {
            breaks[count++] = chars.length;
        }
        String[] lines = new String[count];
        int start = 0;
        for (int k = 0; k < count; k++) {
            int end = breaks[k];
            lines[k] = new String(chars, start, end - start);
            start = end;
        }
        return lines;
    }

    public final void setSpacing(int spacing) {
        this.spacing = spacing;
    }
}
