/*
 * Displays one or more ticket-code images in a swipeable banner, with a numbered title and a row
 * of page dots. convert caches the views and must run before showImages, which sets up the pages,
 * wires the page listener and shows the dialog. Each page's BannerViewHolder loads its URL through
 * Glide into a TicketImageTarget, which stores the resized bitmap in the shared static bitmaps
 * array by position. A tap on the root layout, or a closeDialog message carrying true sent to
 * handler, dismisses the dialog.
 */
package app.ui.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.dorrivik.ymsh.R;
import com.dorrivik.ymsh.views.ConvenientBannerImage;

import banner.BannerHolderCreator;
import banner.BannerHolderCreator2;
import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

import config.MessageCodes;

import java.util.ArrayList;

public class TicketDialog extends ActionSender<String> {

    public TextView ticketTitle;

    /**
     * Width limit handed to the resize step when each image arrives.
     */
    public int maxWidth = 1080;

    public LinearLayout pointLayout, bottomLayout, rootLayout;
    public ConvenientBannerImage banner;
    public ArrayList<String> imageUrls;
    public int[] pointDrawables;
    public ArrayList<ImageView> pointViews;
    /**
     * Static, so it is shared by all instances. Each showImages call replaces it with a new array
     * sized to its list.
     */
    public static Bitmap bitmaps[];

    public TicketDialog(Context context, String data) {
        super(context, R.layout.ymsh_2022_dialog_movie_ticket, data, true, false);
    }

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // For closeDialog messages, msg.obj must be a Boolean; a null or any other object
            // fails the unboxing cast.
            if (msg.what == MessageCodes.closeDialog && (Boolean) msg.obj) {
                dismiss();
            }
        }
    };

    public void showImages(ArrayList<String> imageUrls) {
        this.imageUrls = imageUrls;
        pointDrawables = new int[]{R.drawable.ymsh_2022_point_unfocus, R.drawable.ymsh_2022_point_focus};

        pointViews = new ArrayList<>();
        // imageUrls must be non-null here, since its size is read before the check below.
        bitmaps = new Bitmap[imageUrls.size()];
        banner.setIndicatorVisible(false);
        // Example: three URLs give the title 取票码1, show the dots and hide the bottom layout. One
        // URL gives 取票码 with no number and shows the bottom layout.
        if (imageUrls != null && imageUrls.size() > 1) {
            ticketTitle.setText("取票码1");
            bottomLayout.setVisibility(View.GONE);
            pointLayout.setVisibility(View.VISIBLE);
        } else {
            ticketTitle.setText("取票码");
            bottomLayout.setVisibility(View.VISIBLE);
            pointLayout.setVisibility(View.GONE);
        }

        banner.setPages(new BannerHolderCreator() {
            @Override
            public Object createHolder() {
                return new BannerViewHolder(handler);
            }
        }, imageUrls);
        ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int pos) {
                // pos is zero-based, so page index 2 shows 取票码3 and focuses the third dot.
                ticketTitle.setText("取票码" + (pos + 1));
                updatePointIndicator(pos); // 选中当前页，并更新指示器
            }

            @Override
            public void onPageScrollStateChanged(int state) {}

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
        };
        // The listener is stored on the banner and also routed to whichever page-event source
        // exists: the indicator listener when present, otherwise the ViewPager directly. Either
        // way, onPageSelected fires.
        banner.userPageListener = pageChangeListener;
        if (banner.indicatorPageListener != null) {
            banner.indicatorPageListener.onPageChangeListener = pageChangeListener;
        } else {
            banner.viewPager.setOnPageChangeListener(pageChangeListener);
        }
        // Draws the first dot as focused without waiting for a page event.
        updatePointIndicator(0); // 默认选中第一个点
        banner.setCurrentItem(0);
        banner.setCanLoop(false);
        show();
    }

    // 更新圆点指示器
    public final void updatePointIndicator(int currentPosition) {
        // Rebuilds every dot on each call rather than updating the old ones, one dot per URL. For
        // three URLs and position 1, the drawables are unfocused, focused, unfocused.
        pointLayout.removeAllViews();
        pointViews.clear();
        if (imageUrls != null || imageUrls.size() > 1) {
            for (int i = 0; i < imageUrls.size(); i++) {
                ImageView pointView = new ImageView(getContext());
                // Padding is in pixels, giving 16 px between neighbouring dots.
                pointView.setPadding(8, 0, 8, 0);
                // 设置圆点图片
                if (i == currentPosition) {
                    pointView.setImageResource(pointDrawables[1]); // 选中状态
                } else {
                    pointView.setImageResource(pointDrawables[0]); // 未选中状态
                }
                pointViews.add(pointView);
                pointLayout.addView(pointView);
            }
        }
    }

    public class BannerViewHolder implements BannerHolderCreator2, View.OnLongClickListener, PhotoViewAttacher.OnPhotoTapListener {

        public PhotoView imageView;

        // 供图片加载回调读取所属对话框
        public final TicketDialog dialog = TicketDialog.this;

        public BannerViewHolder(Handler handler) {}

        @Override
        public View createView(Context context) {
            // Each holder creates one full-size PhotoView and keeps it in imageView, where its
            // TicketImageTarget later puts the bitmap.
            imageView = new PhotoView(context, null, 0);
            imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            boolean zoomable = imageView.canZoom();
            imageView.setOnLongClickListener(this);
            imageView.setOnPhotoTapListener(this);
            return imageView;
        }

        @Override
        public void updateView(final Context context, final int position, Object data) {
            // data is the page's URL from the list given to setPages; position indexes both that
            // list and the bitmaps array.
            final String url = (String) data;
            // 使用Glide异步加载图片，并应用自定义的Target
            com.bumptech.glide.Glide.with(context)
                    .asBitmap().load(url)
                    .into(new TicketImageTarget(this, url, position));
        }

        @Override
        public boolean onLongClick(View v) {
            // Returning true consumes long presses, so no other long-click handling runs.
            return true;
        }


        @Override
        public void onPhotoTap(View view, float x, float y) {

        }

        /**
         * A tap on the image view closes the dialog.
         * PhotoView 1.2.4 (the served version) has no outside-tap callback, so nothing calls this.
         */
        public void onOutsidePhotoTap() {
            dismiss();
        }
    }

    @Override
    public void convert(ViewHolder holder) {
        bottomLayout = holder.view.findViewById(R.id.bottom_layout);
        LinearLayout imageLayout = holder.view.findViewById(R.id.image_layout);
        pointLayout = holder.view.findViewById(R.id.point_layout);
        ticketTitle = holder.view.findViewById(R.id.ticket_title);
        ticketTitle.getPaint().setFakeBoldText(true);
        rootLayout = holder.view.findViewById(R.id.layout_root);
        rootLayout.setOnClickListener(this);
        banner = holder.view.findViewById(R.id.imagebanner);


    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.layout_root) {
            // The root layout, registered in convert, closes the dialog when tapped.
            dismiss();
        }
    }
}
