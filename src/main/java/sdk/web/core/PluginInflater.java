/*
 * cloneInContext returns another PluginInflater, so inflaters made for new contexts keep this
 * lookup. createViewInternal passes a null prefix, so the name must be a fully qualified class
 * name. onCreateView, which LayoutInflater uses for tag names without a dot, tries three framework
 * packages in order and then falls back to the base class.
 */
package sdk.web.core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

/**
 * The inflater that PluginLayoutInflater hands view creation to: a dotted name is created as that class, a plain
 * name as a framework widget.
 */
public class PluginInflater extends LayoutInflater implements PluginLayoutInflater.PluginHook {

    public PluginInflater(Context context) {
        super(context);
    }

    @Override
    public LayoutInflater cloneInContext(Context newContext) {
        return new PluginInflater(newContext);
    }

    public View createViewInternal(String name, AttributeSet attrs) throws ClassNotFoundException {
        return createView(name, null, attrs);
    }

    @Override
    protected View onCreateView(String name, AttributeSet attrs) throws ClassNotFoundException {
        // The first package holding a class of that name wins, for example "WebView" resolves to
        // android.webkit.WebView. A ClassNotFoundException only moves on to the next prefix, and
        // the base class gets the name last.
        for (String prefix : new String[] {"android.widget.", "android.webkit.", "android.app."}) {
            try {
                View view = createView(name, prefix, attrs);
                if (view != null) {
                    return view;
                }
            } catch (ClassNotFoundException e) {
                // try the next framework package
            }
        }
        return super.onCreateView(name, attrs);
    }
}
