/*
 * Wraps a View in WrappedView and tags it as a SimpleHolderComponent. The constructor only
 * forwards the view.
 */
package app.ui.holder;

import android.annotation.SuppressLint;
import android.view.View;

import wrapper.WrappedView;

@SuppressLint("ViewConstructor")
public class SimpleViewHolder extends WrappedView implements component.SimpleHolderComponent {
    public SimpleViewHolder(View itemView) {
        super(itemView);
    }
}
