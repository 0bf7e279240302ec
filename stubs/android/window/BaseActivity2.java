// Stand-in for the float-window library's window type (the library is not served by any registry): the view
// that floats, the window manager that holds it and its window parameters, as the drag helpers in app.drag read them.
package window;

import android.view.View;
import android.view.WindowManager;

public interface BaseActivity2<X extends BaseActivity2<?>> {

    View getView();

    WindowManager getWindowManager();

    WindowManager.LayoutParams getWindowParams();
}
