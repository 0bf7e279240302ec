/*
 * Layout inflater that, on construction, installs a factory handing each view to be created to its
 * hook, which must also be a PluginInflater. It prefers Factory2 and falls back to the older
 * Factory if that call throws. createPluginView tries the hook's internal creation for dotted
 * class names, then its createView or onCreateView, and returns null when there is no hook or
 * every attempt fails, leaving creation to the inflater.
 */
package sdk.web.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

public final class PluginLayoutInflater extends LayoutInflater
{

    /**
     * Read at each view creation, so a hook set later applies to subsequent inflations.
     */
    public PluginHook hook;

    public PluginLayoutInflater(Context context)
    {
        this(context, null);
    }


    public PluginLayoutInflater(Context context, PluginHook hook)
    {
        super(context);
        // The hook is stored before the factory is installed so it is in place for the first
        // inflation.
        setHook(hook);
        installFactory();
    }

    public void setHook(PluginHook hook)
    {
        this.hook = hook;
    }

    @Override
    public LayoutInflater cloneInContext(Context newContext)
    {
        return null;
    }


    @SuppressLint({"InlinedApi", "NewApi"})
    public final void installFactory()
    {
        boolean installed = false;

        try
        {
            setFactory2(new Factory2()
            {
                @Override
                public View onCreateView(String name, Context context, AttributeSet attrs)
                {
                    return null;
                }

                @Override
                public View onCreateView(View parent, String name, Context context, AttributeSet attrs)
                {
                    return createPluginView(PluginLayoutInflater.this, parent, name, context, attrs);
                }
            });
            // Set only when setFactory2 returns normally, so any failure triggers the fallback.
            installed = true;
        }
        catch (Throwable t)
        {
        }
        if (!installed)
        {
            setFactory(new Factory()
            {
                @Override
                public View onCreateView(String name, Context context, AttributeSet attrs)
                {
                    return createPluginView(PluginLayoutInflater.this, null, name, context, attrs);
                }
            });
        }
    }

    public static View createPluginView(PluginLayoutInflater ins, View parent, final String name, Context context, AttributeSet attrs)
    {
        PluginHook hook = ins.hook;
        View view = null;
        if (null != hook)
        {
            try
            {
                // A hook that is not a PluginInflater throws here and is caught by the outer
                // handler, yielding null.
                PluginInflater helper = (PluginInflater)hook;
                // a dotted name is a fully qualified view class
                if (-1 != name.indexOf('.'))
                {
                    try
                    {
                        view = helper.createViewInternal(name,attrs);
                    }
                    catch (Throwable t)
                    {
                        Log.d("PluginLayoutInflater", "fail to create view internal for " + name + " with ");
                    }
                }
                if (null == view)
                {
                    try
                    {
                        // For dotted names this retries through createView with no prefix, while
                        // undotted names go to onCreateView; failures are ignored and leave the
                        // view null.
                        view = -1 == name.indexOf('.') ? helper.onCreateView(name, attrs) : helper.createView(name, null, attrs);
                    }
                    catch (Throwable t)
                    {
                    }
                }
            }
            catch (Throwable t)
            {
                t.printStackTrace();
            }
        }
        return view;
    }

    public interface PluginHook { }
}
