/*
 * Shows a mixed list of video and image entries. Type 1 rows set up a JzvdStd player with the
 * entry's URL and cover and start playback; type 2 rows load the cover into an ImageView. Items of
 * any other type are left unbound by convert.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;

import cn.jzvd.JzvdStd;

import com.bumptech.glide.Glide;
import com.dorrivik.ymsh.R;
import com.dorrivik.ymsh.model.VideoMultyItemBean;
import cn.jzvd.Jzvd;
import cn.jzvd.JZDataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import recycler.BaseMultiItemAdapter2;
import recycler.BaseViewHolder2;

import java.util.List;

public class VideoMultiAdapter extends BaseMultiItemAdapter2<VideoMultyItemBean, BaseViewHolder2> {
    public VideoMultiAdapter(List<VideoMultyItemBean> data) {
        super(data);
        // An item's type must be one of these two keys to get a layout.
        addItemType(1, R.layout.ymsh_2022_banner_video);
        addItemType(2, R.layout.ymsh_2022_banner_image);
    }

    @Override
    public void convert(final BaseViewHolder2 helper, final VideoMultyItemBean item) {
        switch (item.getItemType()) {

            case 1:
                // Concatenating with "" turns a null URL into the text "null".
                JzvdStd player = (JzvdStd) helper.getView(R.id.player);
                // The empty second argument to JZDataSource and the 0 passed to setUp are left
                // as given.
                player.setUp(
                        new JZDataSource("" + item.getUrl(), ""),
                        0);

                // The cover becomes the player's poster and is cached on disk.
                Glide.with(this.mContext)
                        .load(item.getCoverUrl())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(player.posterImageView);

                // This static call sets the display type for every Jzvd player, not only this one.
                Jzvd.setVideoImageDisplayType(0);

                // Playback starts on every bind, so each video row begins playing when it is
                // bound.
                player.startVideo();

                break;
            case 2:
                ImageView img = (ImageView) helper.getView(R.id.image);

                // Skipping both memory and disk cache makes Glide fetch the cover again on every
                // bind.
                Glide.with(this.mContext)
                        .load(item.getCoverUrl())
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(img);
                img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                break;
        }
    }

}
