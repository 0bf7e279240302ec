// Stand-in for AndroidPicker WheelView (gzu-liyujiang, not served here): turns a wheel item into its text.
package com.github.gzuliyujiang.wheelview.contract;

import androidx.annotation.NonNull;

public interface WheelFormatter {
    String formatItem(@NonNull Object item);
}
