package app.attach;

import android.content.Context;

/**
 * Allows a component to receive a context.
 */

public interface ContextAware {
    /**
     * Called with the context the component should keep; nothing here says when or how often.
     */
    void attachContext(Context ctx);
}
