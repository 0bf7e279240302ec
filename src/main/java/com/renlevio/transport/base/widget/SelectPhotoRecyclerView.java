/*
 * Shows picked photos in a three-column grid, followed by an "add" cell while fewer than selectMax
 * are picked. Tapping the add cell opens SelectPhotoDialog with the current list preselected, and
 * the dialog result replaces the adapter's list wholesale. Tapping a photo opens the viewer, and
 * its delete button removes it in place. getFileList converts the list into AttachFileBeans and
 * copies upload info from the beans returned by its previous call, so callers should fetch the
 * list through it each time before uploading.
 */
package com.renlevio.transport.base.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.shape.layout.ShapeRecyclerView;
import com.renlevio.transport.base.R;
import com.renlevio.transport.base.app.BaseApplication;
import com.renlevio.transport.base.bean.AttachFileBean;
import com.renlevio.transport.base.http.glide.LoadImageUitl;
import com.renlevio.transport.base.ui.dialog.SelectPhotoDialog;
import com.renlevio.transport.base.ui.photoView.PhotoViewerActivity;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.base.utils.StringUtil;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import java.util.ArrayList;
import java.util.List;

public class SelectPhotoRecyclerView extends ShapeRecyclerView {
    private LocalImageAdapter adapter;
    private int selectMax = 9;
    /**
     * Holds the list returned by the last getFileList call, so upload results set on those beans
     * can be matched by local path next time.
     */
    private List<AttachFileBean> cacheFileList = new ArrayList<>();

    public SelectPhotoRecyclerView(Context context) {
        super(context);
        init();
    }

    /**
     * For example, a first call returns A, and the caller uploads it, setting A's path and
     * uploaded. The user then adds B, and the next call copies A's path and uploaded flag onto the
     * fresh A bean, while B keeps what parseFromLocalMedia gave it.
     */
    public List<AttachFileBean> getFileList() {
        List<LocalMedia> dataList = adapter.getDataList();
        List<AttachFileBean> list = new ArrayList<>(dataList == null ? 0 : dataList.size());
        if (StringUtil.isListValidate(dataList)) {
            for (LocalMedia localMedia : dataList) {
                AttachFileBean attachFileBean = AttachFileBean.parseFromLocalMedia(localMedia);
                list.add(attachFileBean);
            }
            //如果选择的图片在缓存中已有上传信息，则复制属性，避免重复上传
            if (StringUtil.isListValidate(cacheFileList)) {
                for (AttachFileBean fileBean : list) {
                    for (AttachFileBean cacheFile : cacheFileList) {
                        // TextUtils.equals treats two null paths as equal; if several cached beans
                        // match, the last one wins.
                        if (TextUtils.equals(fileBean.getLocalPath(), cacheFile.getLocalPath())) {
                            fileBean.path = cacheFile.path;
                            fileBean.uploaded = cacheFile.uploaded;
                        }
                    }
                }
            }
        }
        // The cache is replaced on every call, even with an empty result, so after reset() earlier
        // upload info is dropped.
        cacheFileList = list;
        return list;
    }

    public void init() {
        setLayoutManager(new WrapGridLayoutManager(getContext(), 3));
        adapter = new LocalImageAdapter();
        setAdapter(adapter);
    }

    /**
     * The current list is preselected in the dialog, and onResult then replaces it, so removals
     * made in the dialog carry over.
     */
    public void selectPhoto() {
        new SelectPhotoDialog.Builder(getContext())
                .setSelectedList(adapter.getDataList())
                .open(selectMax, false, resultCallbackListener);
    }

    public SelectPhotoRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SelectPhotoRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void reset() {
        // A null list leaves only the add cell (getItemCount returns 1), and getDataList then
        // returns null.
        adapter.setList(null);
    }

    public class LocalImageAdapter extends RecyclerView.Adapter<LocalImageAdapter.ViewHolder> {
        public static final int TYPE_CAMERA = 1;
        public static final int TYPE_PICTURE = 2;
        private List<LocalMedia> list = new ArrayList<>();
        private int img_upload = R.drawable.base_icon_add_pic;
        private int imageCorner = BaseApplication.getMyAppContext().getResources().getDimensionPixelOffset(R.dimen.dp_4);

        /**
         * With selectMax 9, four photos give five items (the last is the add cell), while nine
         * photos give nine items and no add cell.
         */
        @Override
        public int getItemCount() {
            if (list == null) {
                return 1;
            } else {
                if (list.size() < selectMax) {
                    return list.size() + 1;
                } else {
                    return list.size();
                }
            }
        }

        public LocalImageAdapter setList(List<LocalMedia> list) {
            this.list = list;
            notifyDataSetChanged();
            return this;
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            if (isShowAddItem(holder.getBindingAdapterPosition())) {
                holder.mImg.setImageResource(img_upload);
                holder.mImg.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                holder.ll_del.setVisibility(View.GONE);
            } else {
                holder.mImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
                holder.ll_del.setVisibility(View.VISIBLE);
                // Uses the adapter position directly; the add-cell branch above is chosen through
                // the binding position.
                LoadImageUitl.loadRoundCornerImage(AndroidUtil.getPathFromMedia(list.get(position)), imageCorner, holder.mImg, R.color.gray);
            }
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image, parent, false);
            ViewHolder viewHolder = new ViewHolder(inflate);
            return viewHolder;
        }

        /**
         * The add cell is the index equal to the list size; when the list is full the item count
         * equals the size, so no position matches.
         */
        private boolean isShowAddItem(int position) {
            int size = list == null || list.size() == 0 ? 0 : list.size();
            return position == size;
        }

        public List<LocalMedia> getDataList() {
            return list;
        }

        @Override
        public int getItemViewType(int position) {
            if (isShowAddItem(position)) {
                //添加图片的条目
                return TYPE_CAMERA;
            } else {
                //其余是图片
                return TYPE_PICTURE;
            }
        }

        public LocalImageAdapter setImgCorner(int imageCorner) {
            this.imageCorner = imageCorner;
            return this;
        }

        public LocalImageAdapter setImgUpload(int img_upload) {
            this.img_upload = img_upload;
            return this;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public ImageView mImg;
            public View ll_del;

            public ViewHolder(View view) {
                super(view);
                mImg = (ImageView) view.findViewById(R.id.imageview);
                ll_del = view.findViewById(R.id.iv_del);
                view.setOnClickListener(v -> {
                    // NO_POSITION occurs while the holder is being removed or rebound, and clicks
                    // then are ignored.
                    final int id = getBindingAdapterPosition();
                    if (id == RecyclerView.NO_POSITION) {
                        return;
                    }
                    if (isShowAddItem(id)) {
                        //添加照片
                        selectPhoto();
                    } else {
                        PhotoViewerActivity.start(getContext(), (List) list, getBindingAdapterPosition());
                    }
                });
                ll_del.setOnClickListener(view1 -> {
                    final int id = getBindingAdapterPosition();
                    if (id == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // Guards against the add cell's index and against a list shrunk since the
                    // click.
                    if (id < list.size()) {
                        // Fullness must be read before removing. For example, with selectMax 9 and
                        // nine photos there is no add cell; deleting one leaves eight, so the add
                        // cell is inserted at index 8. If the list was not full, the existing add
                        // cell just moves up with the removal.
                        boolean wasFull = list.size() >= selectMax;
                        list.remove(id);
                        notifyItemRemoved(id);
                        //列表已满时没有添加条目，删除后需要重新显示
                        if (wasFull && list.size() < selectMax) {
                            notifyItemInserted(list.size());
                        }
                    }
                });
            }
        }
    }

    /**
     * The picker result replaces the whole list; cancelling leaves it unchanged.
     */
    public OnResultCallbackListener resultCallbackListener = new OnResultCallbackListener<LocalMedia>() {
        @Override
        public void onResult(ArrayList<LocalMedia> result) {
            adapter.setList(result);
        }

        @Override
        public void onCancel() {
        }
    };

    /**
     * No refresh happens here, so the new limit takes effect in item counts and in the next picker
     * opening; set it before photos are shown.
     */
    public SelectPhotoRecyclerView setSelectMax(int maxLimit) {
        selectMax = maxLimit;
        return this;
    }

    /**
     * Delegates to the adapter, which uses the value when items are next bound.
     */
    public SelectPhotoRecyclerView setImgCorner(int imageCorner) {
        adapter.setImgCorner(imageCorner);
        return this;
    }

    public SelectPhotoRecyclerView setImgUpload(int imgUpload) {
        adapter.setImgUpload(imgUpload);
        return this;
    }
}
