/*
 * Shows share images with a check mark and keeps the selectedItems list in step with each item's
 * checked flag as the user taps images. The first bind seeds the selection with the first data
 * item, and every toggle rebinds all rows and reports the new selection count to the optional
 * listener. Items whose QR type is "1" cannot be toggled and show an error toast instead.
 */
package app.ui.adapter;

import app.common.AppUtils;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.RequiresApi;

import com.dorrivik.ymsh.R;

import java.util.ArrayList;

import share.ShareItem;

import app.util.ImageLoader;

import recycler.BaseQuickAdapter2;
import recycler.BaseViewHolder2;

public class ShareAdapter extends BaseQuickAdapter2<ShareItem, BaseViewHolder2> {
    public Context context;
    /**
     * Cleared after the first bind, so the selection is seeded only once per adapter.
     */
    public boolean firstBind=true;
    public ArrayList<ShareItem> selectedItems = new ArrayList<>();
    public SelectionListener listener;
    public interface SelectionListener{
        void onSelectedCountChanged(int count);
    }

    public ShareAdapter(Context context) {
        super(R.layout.ymsh_2021_adapter_share);
        this.context = context;
    }

    @Override
    public void convert(BaseViewHolder2 helper, final ShareItem item) {
        try {
            if(firstBind){
                // Element 0 is added whatever position is being bound, and its checked flag is not
                // changed here.
                selectedItems.add(mData.get(0));
            }
            firstBind=false;

            ImageView adapterShareImage = (ImageView) helper.getView(R.id.adapter_share_image);
            ImageLoader.loadShareImage(context, item.imageUrl, adapterShareImage,8);

            if (item.checked == 1) {
                helper.setImageResource(R.id.adapter_share_check, R.drawable.ymsh_2021_share_check_selected);
            } else {
                helper.setImageResource(R.id.adapter_share_check, R.drawable.ymsh_2021_share_check_unchecked);
            }
            helper.getAdapterPosition();

            if (item.qrType.equals("1")){
                helper.getView(R.id.share_qr_layout).setVisibility(View.VISIBLE);
            }else {
                helper.getView(R.id.share_qr_layout).setVisibility(View.GONE);
            }

            helper.getView(R.id.adapter_share_image_layout).setOnClickListener(new View.OnClickListener() {
                @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
                @Override
                public void onClick(View v) {

                    // A QR item keeps its current selection state.
                    if (item.qrType.equals("1")){
                        AppUtils.showImageToast(context, "必须选择一张二维码主图", R.drawable.ymsh_2021_toast_error);
                        return;
                    }

                    if (item.checked == 1) {
                        // Removal relies on ShareItem equality, and the flag is flipped alongside
                        // so the list and the flags agree.
                        selectedItems.remove(item);
                        item.checked=0;
                    }else {
                        selectedItems.add(item);
                        item.checked=1;
                    }

                    // Rebinding every row is what redraws the check icons from the updated flags.
                    notifyDataSetChanged();

                    if(listener!=null){
                        listener.onSelectedCountChanged(selectedItems.size());
                    }
                }
            });
        }catch (Exception e){
        }

    }
}
