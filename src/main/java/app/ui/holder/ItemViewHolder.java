/*
 * Wraps an item View in WrappedView and tags it as an ItemHolderComponent, adding no behaviour of
 * its own.
 */
package app.ui.holder;

import android.annotation.SuppressLint;
import android.view.View;

import component.ItemHolderComponent;
import wrapper.WrappedView;

@SuppressLint("ViewConstructor")
public class ItemViewHolder extends WrappedView implements ItemHolderComponent {
    public ItemViewHolder(View itemView) {
        super(itemView);
    }
}
