/*
 * Binds one goods entry to a tile sized to a third of the screen width, showing image, name and
 * after-coupon price. Tapping the tile opens CommodityActivity290. context and screenWidth are
 * fixed at construction and shared by every bind.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorrivik.ymsh.R;
import com.dorrivik.ymsh.model.RalvaVikGoodsListData;
import com.dorrivik.ymsh.ui.activity.CommodityActivity290;

import recycler.BaseQuickAdapter2;
import recycler.BaseViewHolder2;
import app.util.ImageLoader;

public class RalvaVikGoodsAdapter extends BaseQuickAdapter2<RalvaVikGoodsListData.DataBean.RecordsBean.goodsListBean, BaseViewHolder2> {

    public Context context;
    public int screenWidth;
    public RalvaVikGoodsAdapter(Context context,int screenWidth) {
        super(R.layout.ymsh_2022_adapter_brand_item);
        this.context = context;
        this.screenWidth = screenWidth;
    }


    @Override
    public void convert(BaseViewHolder2 helper, RalvaVikGoodsListData.DataBean.RecordsBean.goodsListBean item) {
       try {
           //控制layout
           LinearLayout voucher_layout = (LinearLayout)helper.getView(R.id.adapter_voucher_layout);
           // The new params take the current params' width and height, then only the width is
           // replaced. Width is the screen width minus six dp_10 gaps, divided by three. With
           // screenWidth 1080 and dp_10 at 30 px, (1080 - 180) / 3 = 300 px.
           LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(voucher_layout.getLayoutParams());
           linearParams.width = (screenWidth-ImageLoader.dimenToPx(context,R.dimen.dp_10)*6)/3;
           voucher_layout.setLayoutParams(linearParams);

           //图片加载
           ImageLoader.loadRoundedImage(context,item.getMainPic(),(ImageView) helper.getView(R.id.adapter_goods_image),5);
           //商品名称
           helper.setText(R.id.adapter_goods_title,item.getGoodsName());
           //每件商品券后价
           helper.setText(R.id.adapter_after_voucher_money,""+item.getFinalPrice());
           // The tap target is the voucher layout, not the whole item view.
           helper.getView(R.id.adapter_voucher_layout).setOnClickListener(v -> {openGoodsDetail(item,v);});

       }catch (Exception e){

       }

    }

    /**
     * Sends only tbGoodsId, thirdSource and goodsSource, exactly as their getters return them.
     */
    private void openGoodsDetail(RalvaVikGoodsListData.DataBean.RecordsBean.goodsListBean item,View view){
        context.startActivity(new Intent(context, CommodityActivity290.class).
                putExtra("tbGoodsId", item.getTbGoodsId()).
                putExtra("thirdSource", item.getThirdSource()).
                putExtra("goodsSource", item.getGoodsSource()));
    }

}
