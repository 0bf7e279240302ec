/*
 * A grid of byte cells stored row by row as cells[y][x], while every accessor takes (x, y) in that
 * order. toString prints 0 and 1 as digits and any other value as blank space, one line per row.
 */
package app.bytes;

import java.lang.reflect.Array;

public final class BitMatrix {
    public final byte[][] cells;
    public final int width, height;

    /**
     * Every cell starts at 0, because new byte arrays are zero-filled.
     */
    public BitMatrix(int width, int height) {
        // rows are indexed by y, columns by x
        this.cells = (byte[][]) Array.newInstance(Byte.TYPE, new int[]{height, width});
        this.width = width;
        this.height = height;
    }

    @Override
    public String toString() {
        // Each cell prints as two characters.
        StringBuilder builder = new StringBuilder(this.width * 2 * this.height + 2);
        for (int y = 0; y < this.height; y++) {
            for (int x = 0; x < this.width; x++) {
                byte[][] cells = this.cells;
                switch (cells[y][x]) {
                    case 0:
                        builder.append(" 0");
                        break;
                    case 1:
                        builder.append(" 1");
                        break;
                    default:
                        builder.append("  ");
                }
            }
            builder.append('\n');
        }
        return builder.toString();
    }

    public byte get(int x, int y) {
        return this.cells[y][x];
    }

    /**
     * The int is narrowed to a byte, so 257 is stored as 1 and 255 as -1.
     */
    public void set(int x, int y, int value) {
        this.cells[y][x] = (byte) value;
    }

    public void setFlag(int x, int y, boolean flag) {
        this.cells[y][x] = (byte) (flag ? 1 : 0);
    }
}
