// Stand-in for the toast library's style interface (the library is not served by any registry).
package toastconfig;

import android.content.Context;
import android.view.View;

/**
 * 吐司样式：创建吐司的视图，文字放在 id 为 android.R.id.message 的 TextView 里
 */
public interface BaseActivity2<V extends View> {

    V createView(Context context);
}
