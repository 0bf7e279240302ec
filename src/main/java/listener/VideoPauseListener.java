/*
 * Leaves the pausing itself to VideoImageActivity.pauseCurrentVideoOf, calling it with the
 * activity and the list whenever scrolling stops.
 */
package listener;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.ymsh.ui.activity.VideoImageActivity;

/**
 * Pauses the video of the page the media pager settles on once a swipe ends.
 */
public class VideoPauseListener extends RecyclerView.OnScrollListener {
    public final VideoImageActivity activity;

    public VideoPauseListener(VideoImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Runs once per stop, not during drags or flings; the super call before it keeps the base
        // listener's behavior.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            VideoImageActivity.pauseCurrentVideoOf(activity, recyclerView);
        }
    }
}
