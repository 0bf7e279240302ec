// Stand-in for the base component of an unidentified vendor UI component library: only the callback field that AppUtils.createComponent sets.
package vendor.lib.app.ui.component;

import callback.ComponentCallback;

public abstract class BaseComponent {
    public ComponentCallback callback;
}
