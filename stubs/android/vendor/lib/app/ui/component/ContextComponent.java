// Stand-in for a component bound to a Context from an unidentified vendor UI component library.
package vendor.lib.app.ui.component;

import android.content.Context;

public class ContextComponent extends BaseComponent {
    public final Context context;

    public ContextComponent(Context context) {
        this.context = context;
    }
}
