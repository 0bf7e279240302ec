/*
 * Recomputes the back-to-top button's visibility on every scroll event of the outer list.
 * canScrollVertically(-1) is true while the list can still move up, which means it is away from
 * its top. The adapter's visibilityMap is looked up by currentPosition, and a missing or null
 * entry counts as false. returnTopButton must exist before scrolling starts.
 */
package app.home;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.HomeCategoryAdapter;

/**
 * Scroll listener of the old home page's outer list: the back-to-top button shows once the list
 * has left its top, or while the current goods page asks for it (the adapter's visibilityMap),
 * and hides again at the top.
 */
public class WebScrollListener extends RecyclerView.OnScrollListener {
    public final HomeFragment fragment;

    public WebScrollListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        boolean awayFromTop = recyclerView.canScrollVertically(-1);
        boolean pageWantsIt = false;
        HomeCategoryAdapter adapter = fragment.adapter;
        if (adapter != null && adapter.visibilityMap != null) {
            pageWantsIt = Boolean.TRUE.equals(adapter.visibilityMap.get(adapter.currentPosition));
        }
        fragment.returnTopButton.setVisibility(awayFromTop || pageWantsIt ? View.VISIBLE : View.GONE);
    }
}
