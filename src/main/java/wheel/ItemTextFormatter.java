/*
 * Adapts WheelFormatter to a shorter format method: the wheel calls formatItem, which returns what
 * format gives for that item.
 */
package wheel;

import androidx.annotation.NonNull;

import com.github.gzuliyujiang.wheelview.contract.WheelFormatter;

/**
 * 滚轮条目的显示文字
 */
public interface ItemTextFormatter extends WheelFormatter {

    String format(@NonNull Object item);

    @Override
    default String formatItem(@NonNull Object item) {
        return format(item);
    }
}
