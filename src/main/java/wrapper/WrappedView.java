package wrapper;

import android.view.View;
import android.widget.FrameLayout;

/**
 * A view that holds one item view as its only child.
 */
public class WrappedView extends FrameLayout {
    public WrappedView(View itemView) {
        super(itemView.getContext());
        addView(itemView);
    }
}
