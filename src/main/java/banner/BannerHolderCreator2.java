/*
 * Contract where createView is called first, and updateView then receives the position and item to
 * bind.
 */
package banner;

import android.content.Context;
import android.view.View;

/**
 * Holder of one banner page: builds its view once, then fills it for each data item shown.
 */
public interface BannerHolderCreator2 {
    View createView(Context context);

    void updateView(Context context, int position, Object data);
}
