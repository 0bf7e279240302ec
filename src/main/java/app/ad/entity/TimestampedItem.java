/*
 * Key-value item that is ordered by timeStamp but counts as equal by id, with a hash code taken
 * from the id.
 */
package app.ad.entity;

/**
 * 带时间戳的键值项
 *
 * <p>实现 Comparable 并按 timeStamp 排序。
 */
public class TimestampedItem implements Comparable {

    public String id;
    public long timeStamp;
    public String value;

    public int compareTo(Object another) {
        return compareByTime((TimestampedItem) another);
    }

    public boolean equals(Object another) {
        if (another instanceof TimestampedItem) {
            if (this == another) {
                return true;
            }
            // Only the ids are compared, so two items with different timestamps or values still
            // count as equal.
            return id.equals(((TimestampedItem) another).id);
        }
        return super.equals(another);
    }

    public int hashCode() {
        try {
            // A numeric id such as "42" hashes to the number 42 itself.
            return Integer.parseInt(id);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        // A non-numeric id falls back to the hash of the id string.
        return id == null ? 0 : id.hashCode();
    }

    public final int compareByTime(TimestampedItem another) {
        // Sorts ascending by time: 100 against 200 gives -1, and equal stamps give 0; comparing
        // instead of subtracting keeps large long gaps from overflowing the int result.
        return timeStamp > another.timeStamp ? 1 : (timeStamp < another.timeStamp ? -1 : 0);
    }

    public String toString() {
        return TimestampedItem.class.getSimpleName() + " [ id: " + id + ", value: " + value + ", timeStamp: " + timeStamp + " ]";
    }
}
