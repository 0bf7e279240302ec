/*
 * Holds two byte arrays exactly as they were passed in, without copying them.
 */
package app.bytes;

public final class BytePair {
    public final byte[] first, second;

    public BytePair(byte[] arr1, byte[] arr2) {
        first = arr1;
        second = arr2;
    }
}
