/*
 * Holds a width-by-height grid of bits, with each row padded to rowSize ints so that rows start on
 * word boundaries. Point (x, y) lives in word y * rowSize + x / 32 at bit x & 31.
 */
package app.bits;

import java.util.Arrays;

public final class BitMatrix implements Cloneable {

  public final int width;

  public final int height;

  public final int rowSize;

  public final int[] bits;

  public BitMatrix(int width, int height) {
    if (width <= 0 || height <= 0) {
      throw new IllegalArgumentException("Both dimensions must be greater than 0");
    }
    this.width = width;
    this.height = height;
    // Rounds up, so width 33 needs two ints per row.
    this.rowSize = (width + 31) / 32;
    bits = new int[rowSize * height];
  }

  public boolean getBit(int x, int y) {
    int offset = y * rowSize + (x / 32);
    // An unsigned shift followed by a mask reads the single bit at position x & 31.
    return ((bits[offset] >>> (x & 0x1f)) & 1) != 0;
  }

  @Override
  public boolean equals(Object o) {
    if (!(o instanceof BitMatrix)) {
      return false;
    }
    BitMatrix other = (BitMatrix) o;
    return width == other.width && height == other.height && rowSize == other.rowSize &&
        Arrays.equals(bits, other.bits);
  }

  @Override
  public int hashCode() {
    int hash = width;
    hash = 31 * hash + width;
    hash = 31 * hash + height;
    hash = 31 * hash + rowSize;
    hash = 31 * hash + Arrays.hashCode(bits);
    return hash;
  }

  @Override
  public String toString() {
    StringBuilder result = new StringBuilder(height * (width + 1));
    for (int y = 0; y < height; y++) {
      for (int x = 0; x < width; x++) {
        // Each cell prints two characters, so a row prints twice the width plus a newline.
        result.append(getBit(x, y) ? "X " : "  ");
      }
      result.append("\n");
    }
    return result.toString();
  }

  @Override
  public Object clone() throws CloneNotSupportedException {
    return new BitMatrix(width, height, rowSize, bits.clone());
  }

  /**
   * Takes the array as given, without copying, and skips the dimension checks of the other
   * constructor.
   */
  public BitMatrix(int width, int height, int rowSize, int[] bits) {
    this.width = width;
    this.height = height;
    this.rowSize = rowSize;
    this.bits = bits;
  }

}
