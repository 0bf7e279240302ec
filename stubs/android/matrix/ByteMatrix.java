// Stand-in for ZXing's qrcode.encoder.ByteMatrix (its fields are private there; AppUtils reads them directly): a width x height grid of bytes, bytes[y][x].
package matrix;

public class ByteMatrix {
    public final byte[][] bytes;
    public final int width;
    public final int height;

    public ByteMatrix(int width, int height) {
        this.bytes = new byte[height][width];
        this.width = width;
        this.height = height;
    }
}
