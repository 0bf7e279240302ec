// Stand-in for the toast library's display strategy (the library is not served by any registry).
package toast;

import android.widget.Toast;

/**
 * 吐司显示策略：决定显示时长
 */
public class TopFragment {

    /**
     * 短文字短时显示，长文字长时显示
     */
    public int getToastDuration(CharSequence text) {
        return text.length() > 20 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
    }
}
