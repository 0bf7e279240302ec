/*
 * Binds share images for the main-image picker: the check icon follows mainChecked and the QR
 * overlay shows only when mainQrType is "1". No click listener is attached, so the icons change
 * only when the item flags change and the row is rebound.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.dorrivik.ymsh.R;

import share.ShareItem;

import app.util.ImageLoader;

import recycler.BaseQuickAdapter2;
import recycler.BaseViewHolder2;

public class ShareMainAdapter extends BaseQuickAdapter2<ShareItem, BaseViewHolder2> {
    public Context context;

    public ShareMainAdapter(Context context) {
        super(R.layout.ymsh_2021_adapter_share_main);
        this.context = context;
    }

    @Override
    public void convert(BaseViewHolder2 helper, final ShareItem item) {
        // Any exception during binding is caught and dropped, leaving the row as far as it was
        // filled.
        try {
            ImageView adapterShareMainImage = (ImageView) helper.getView(R.id.adapter_share_main_image);
            ImageLoader.loadShareImage(context, item.imageUrl, adapterShareMainImage,8);


            if (item.mainChecked == 1) {
                helper.setImageResource(R.id.adapter_share_main_check, R.drawable.ymsh_2021_share_check_selected);
            } else {
                helper.setImageResource(R.id.adapter_share_main_check, R.drawable.ymsh_2021_share_check_unchecked);
            }

            if (item.mainQrType.equals("1")){
                helper.getView(R.id.share_mainqr_layout).setVisibility(View.VISIBLE);
            }else {
                helper.getView(R.id.share_mainqr_layout).setVisibility(View.GONE);
            }
        }catch (Exception e){
        }
    }
}
