/*
 * Reads the page the activity's snap helper settled on and writes its one-based number over the
 * size of imageList.
 */
package listener;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.ymsh.ui.activity.VideoImageActivity;

/**
 * Updates the media pager's "n/total" counter when a swipe settles on a page, counting from 1.
 */
public class BannerNumListener extends RecyclerView.OnScrollListener {
    public final VideoImageActivity activity;

    public BannerNumListener(VideoImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // The counter changes only once scrolling has stopped, not during drags or flings.
        if (newState != RecyclerView.SCROLL_STATE_IDLE) {
            return;
        }
        View snapView = activity.snapHelper.findSnapView(activity.layoutManager);
        // With no snap view the counter keeps its previous text.
        if (snapView == null) {
            return;
        }
        int position = activity.layoutManager.getPosition(snapView);
        // Settling on the third page of five shows 3/5.
        activity.bannerNumText.setText((position + 1) + "/" + activity.imageList.size());
    }
}
