/*
 * Keeps one mutable list of LocalMedia as the adapter's data. Positions below its size are media
 * cells, and while the list holds fewer than maxCount items, one more position at the end is the
 * add cell. setMediaList, setMaxCount and the delete button all end with notifyDataSetChanged, so
 * the item count and the view types are worked out again together. Cells are built in code as
 * SquareLayout frames, and each holder attaches its child views once, in its constructor.
 */
package media;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.renlevio.transport.base.http.glide.LoadImageUitl;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.base.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 已选图片/视频的宫格列表：每个选中的 LocalMedia 一格（右上角可删除，视频显示时长），
 * 数量没到上限时末尾多一个“+”格，点它由 AddClickListener 打开选择器。
 * 上传时逻辑层从这里取选中的媒体。
 */
public class MediaSelector extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * getItemViewType returns TYPE_MEDIA for positions inside mediaList and TYPE_ADD for the
     * single trailing position; onCreateViewHolder picks the holder class from these values.
     */
    private static final int TYPE_MEDIA = 0;
    private static final int TYPE_ADD = 1;

    public interface AddClickListener {
        void onAddClick();
    }

    private final ArrayList<LocalMedia> mediaList = new ArrayList<>();
    private final AddClickListener addClickListener;
    /**
     * Both the add-cell check in getItemCount and the cut-off in setMediaList compare against this
     * value. Lowering it does not remove items already in the list; it only hides the add cell.
     */
    private int maxCount = 9;

    public MediaSelector(AddClickListener addClickListener) {
        this.addClickListener = addClickListener;
    }

    /**
     * Returns this so calls can be chained. The refresh is needed because the item count depends
     * on maxCount, for example whether the trailing add cell exists.
     */
    public MediaSelector setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        notifyDataSetChanged();
        return this;
    }

    /**
     * 当前选中的媒体（就是列表本身，存 Bundle 和回传选择器都用它）
     */
    public ArrayList<LocalMedia> getMediaList() {
        // The field itself is returned, so anything a caller adds or removes changes the adapter's
        // data, and the grid shows the change only after a notify call.
        return mediaList;
    }

    /**
     * 选择器的结果整体替换当前列表，超过上限的部分丢掉
     */
    public void setMediaList(List<LocalMedia> list) {
        // Clearing first means a null list empties the selection. With maxCount 9 and an input of
        // 12 entries, one of them null, the first 9 non-null entries are kept and the rest are
        // skipped.
        mediaList.clear();
        if (list != null) {
            for (LocalMedia media : list) {
                if (media != null && mediaList.size() < maxCount) {
                    mediaList.add(media);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * getData, setData and getSelectedMedia only forward to getMediaList and setMediaList, so they
     * share the same live list and the same cut-off rule.
     */
    public ArrayList<LocalMedia> getData() {
        return getMediaList();
    }

    public void setData(List<LocalMedia> list) {
        setMediaList(list);
    }

    public List<LocalMedia> getSelectedMedia() {
        return getMediaList();
    }

    @Override
    public int getItemCount() {
        // 没满时多出一个添加格
        return mediaList.size() < maxCount ? mediaList.size() + 1 : mediaList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position < mediaList.size() ? TYPE_MEDIA : TYPE_ADD;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        // Every cell gets a 4dp margin on all sides, whatever its type.
        int margin = DensityUtils.dp2px(context, 4);
        SquareLayout cell = new SquareLayout(context);
        // MATCH_PARENT lets the cell fill the span that the parent layout manager gives it. The
        // WRAP_CONTENT height has no effect, because SquareLayout measures its height from the
        // width spec.
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(margin, margin, margin, margin);
        cell.setLayoutParams(lp);
        // Both holder types wrap the same kind of SquareLayout cell and differ only in the
        // children their constructors add.
        return viewType == TYPE_ADD ? new AddHolder(cell) : new MediaHolder(cell);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AddHolder) {
            // The click listener is set again on every bind. With a null addClickListener, a tap
            // on the add cell does nothing.
            holder.itemView.setOnClickListener(v -> {
                if (addClickListener != null) {
                    addClickListener.onAddClick();
                }
            });
            return;
        }
        MediaHolder mediaHolder = (MediaHolder) holder;
        LocalMedia media = mediaList.get(position);
        // The image path comes from AndroidUtil.getPathFromMedia and is drawn with 4dp rounded
        // corners.
        LoadImageUitl.loadRoundCornerImage(AndroidUtil.getPathFromMedia(media), DensityUtils.dp2px(holder.itemView.getContext(), 4), mediaHolder.image, 0);
        // Holders are recycled, so the label is set to GONE for non-video items. Without that, a
        // cell that once showed a video would keep its old duration text.
        if (PictureMimeType.isHasVideo(media.getMimeType())) {
            mediaHolder.duration.setVisibility(View.VISIBLE);
            mediaHolder.duration.setText(formatDuration(media.getDuration()));
        } else {
            mediaHolder.duration.setVisibility(View.GONE);
        }
        mediaHolder.delete.setOnClickListener(v -> {
            // The position is read when the button is clicked, not captured at bind time, because
            // earlier deletes shift the indexes. The range check skips a holder that no longer has
            // a valid position.
            int index = mediaHolder.getAdapterPosition();
            if (index >= 0 && index < mediaList.size()) {
                mediaList.remove(index);
                // 删掉一项后可能要重新出现添加格，整体刷新
                notifyDataSetChanged();
            }
        });
    }

    /**
     * 毫秒转 分:秒，例如 65000 为 "01:05"
     */
    private static String formatDuration(long millis) {
        // Integer division drops the leftover milliseconds, and minutes are not capped at 59. For
        // example, 3,725,400 ms becomes 3725 s, which formats as "62:05".
        long seconds = millis / 1000;
        return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * Shared helper that builds a filled background with uniform corner radius for the delete
     * badge, the duration label and the add cell.
     */
    private static GradientDrawable roundRect(int color, float radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        return drawable;
    }

    /**
     * FrameLayout draws later children on top, so the order of addView matters: the image goes in
     * first, then the delete badge at the top end, then the duration label at the bottom start,
     * both above the image.
     */
    static class MediaHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView delete;
        final TextView duration;

        MediaHolder(SquareLayout cell) {
            super(cell);
            Context context = cell.getContext();
            image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            // The badge is an 18dp square with a corner radius of half its side, which makes it a
            // circle of translucent black.
            int size = DensityUtils.dp2px(context, 18);
            delete = new TextView(context);
            delete.setText("×");
            delete.setTextColor(Color.WHITE);
            delete.setTextSize(13);
            delete.setGravity(Gravity.CENTER);
            delete.setBackground(roundRect(0x99000000, size / 2f));
            cell.addView(delete, new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.END));

            // This single 3dp value is used for the label's horizontal padding, its corner radius
            // and its margins from the cell edges.
            int padding = DensityUtils.dp2px(context, 3);
            duration = new TextView(context);
            duration.setTextColor(Color.WHITE);
            duration.setTextSize(10);
            duration.setPadding(padding, 0, padding, 0);
            duration.setBackground(roundRect(0x99000000, padding));
            FrameLayout.LayoutParams durationLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.START);
            durationLp.setMargins(padding, padding, padding, padding);
            cell.addView(duration, durationLp);
        }
    }

    /**
     * The add cell is a single full-size "+" label on a light rounded background. onBindViewHolder
     * attaches its click handler.
     */
    static class AddHolder extends RecyclerView.ViewHolder {
        AddHolder(SquareLayout cell) {
            super(cell);
            Context context = cell.getContext();
            TextView add = new TextView(context);
            add.setText("+");
            add.setTextSize(30);
            add.setTextColor(0xFFAAAAAA);
            add.setGravity(Gravity.CENTER);
            add.setBackground(roundRect(0xFFF2F2F2, DensityUtils.dp2px(context, 4)));
            cell.addView(add, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * 宽度由列表给定，高度跟宽度一样
     */
    static class SquareLayout extends FrameLayout {
        SquareLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Passing the width spec as the height spec makes the column width from the grid
            // decide the height, and children set to MATCH_PARENT then fill the square.
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        }
    }
}
