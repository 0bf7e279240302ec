/*
 * Grows a bit sequence by appending single bits, the low bits of an int, or another BitArray,
 * packing bit i into word i / 32 at position i & 31. The size field counts the bits written, and
 * the bits array may hold spare capacity beyond it.
 */
package app.bits;

import java.util.Arrays;

public final class BitArray implements Cloneable {

  public int[] bits;
  public int size;

  public BitArray() {
    size = 0;
    bits = new int[1];
  }

  public final void ensureCapacity(int size) {
    // Grows only when size exceeds the bits held (array length times 32), and then to exactly
    // enough words; for example, size 33 with one word gives two.
    if (size > bits.length << 5) {
      int[] newBits = new int[(size + 31) / 32];
      System.arraycopy(bits, 0, newBits, 0, bits.length);
      bits = newBits;
    }
  }

  public void writeBits(int value, int numBits) {

    if (numBits < 0 || numBits > 32) {
      throw new IllegalArgumentException("Num bits must be between 0 and 32");
    }

    ensureCapacity(size + numBits);
    // Writes from the highest of the numBits low bits down, so writeBits(5, 3) appends 1, 0, 1.
    for (int numBitsLeft = numBits; numBitsLeft > 0; numBitsLeft--) {
      appendBit(((value >> (numBitsLeft - 1)) & 0x01) == 1);
    }
  }

  public void appendBitArray(BitArray bits2) {

    int size2 = bits2.size;
    ensureCapacity(size + size2);
    for (int i = 0; i < size2; i++) {
      appendBit(bits2.getBit(i));
    }
  }

  public void appendBit(boolean bit) {
    ensureCapacity(size + 1);
    if (bit) {
      bits[size / 32] |= 1 << (size & 0x1F);
    }
    size++;
  }

  public int getSizeInBytes() {
    return (size + 7) / 8;
  }

  @Override
  public Object clone() throws CloneNotSupportedException {
    // Copies the word array so the clone grows independently.
    return new BitArray(bits.clone(), size);
  }

  public boolean getBit(int i) {
    return (bits[i / 32] & 1 << (i & 0x1F)) != 0;
  }

  @Override
  public int hashCode() {
    return 31 * size + Arrays.hashCode(bits);
  }

  @Override
  public boolean equals(Object o) {
    if (!(o instanceof BitArray)) {
      return false;
    }
    BitArray other = (BitArray) o;
    return size == other.size && Arrays.equals(bits, other.bits);
  }

  @Override
  public String toString() {

    StringBuilder result = new StringBuilder(size);
    for (int i = 0; i < size; i++) {
      // Puts a space before every group of eight bits, including the first.
      if ((i & 0x07) == 0) {
        result.append(' ');
      }
      result.append(getBit(i) ? 'X' : '.');
    }
    return result.toString();
  }

  public BitArray(int[] bits, int size) {
    this.bits = bits;
    this.size = size;
  }

}
