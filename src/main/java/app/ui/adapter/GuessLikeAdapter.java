/*
 * Fills each recommended-goods row with a picture, name, final price, a coupon badge and a rebate
 * or subsidy badge, and opens the commodity detail screen when the row is tapped. Images load
 * through the context given to the constructor, while the tap launches through the base adapter's
 * mContext. Which badge text and amount appear depends on the item's goods source and goods type,
 * and a badge is hidden whenever its amount is empty.
 */
package app.ui.adapter;

import app.common.AppUtils;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import app.config.AppConfig2;

import com.dorrivik.ymsh.R;
import com.dorrivik.ymsh.model.GuessLikeGoodsListBean;
import com.dorrivik.ymsh.ui.activity.CommodityActivity290;

import app.util.ImageLoader;

import recycler.BaseQuickAdapter2;
import recycler.BaseViewHolder2;

public class GuessLikeAdapter extends BaseQuickAdapter2<GuessLikeGoodsListBean.DataBean.RecordsBean, BaseViewHolder2> {
    public Context context;

    public GuessLikeAdapter(Context context){
        super(R.layout.ymsh_2021_adapter_commodity2);
        this.context = context;
    }

    @Override
    public void convert(BaseViewHolder2 helper, final GuessLikeGoodsListBean.DataBean.RecordsBean item) {
        // Any exception thrown during binding is caught and dropped, so a row keeps whatever was
        // set before the failing step.
        try {
            ImageView adapterCommodityImage = (ImageView) helper.getView(R.id.adapter_commodity_image);
            ImageLoader.loadImage(context, item.getMainPic(), adapterCommodityImage, 8);

            helper.setText(R.id.adapter_commodity_title, item.getGoodsName());

            helper.setText(R.id.adapter_commodity_money, "" + item.getFinalPrice());
            helper.setText(R.id.quan_money_text, "¥" + item.getCouponPrice());

            if (AppUtils.isEmptyValue(item.getCouponPrice())) {
                helper.setVisible(R.id.quan_layout, false);
            } else {
                helper.setVisible(R.id.quan_layout, true);
            }

            // Both fields are turned into strings before comparing, so the check works whether the
            // getters return numbers or text. Source "1" with type "1" shows the commission as
            // "返", source "1" with any other type shows per-face as "补贴", and every other source
            // takes the commission branch.
            if ("1".equals("" + item.getGoodsSource())) {
                if ("1".equals("" + item.getGoodsType())) {
                    helper.setText(R.id.type_str_text, "返");
                    helper.setText(R.id.fan_price, "¥" + item.getCommission());
                    // The switch sets visibility first and the empty check below can only hide it,
                    // so an empty commission hides the badge even when the switch is 1.
                    helper.setVisible(R.id.fan_layout, AppConfig2.commissionSwitch == 1);

                    if (AppUtils.isEmptyValue(item.getCommission())) {
                        helper.setVisible(R.id.fan_layout, false);
                    }

                } else {
                    helper.setText(R.id.type_str_text, "补贴");
                    helper.setText(R.id.fan_price, "¥" + item.getPerFace());
                    // The subsidy badge ignores the commission switch and is hidden only when
                    // per-face is empty.
                    helper.setVisible(R.id.fan_layout, true);

                    if (AppUtils.isEmptyValue(item.getPerFace())) {
                        helper.setVisible(R.id.fan_layout, false);
                    }
                }
            } else {
                helper.setText(R.id.type_str_text, "返");
                helper.setText(R.id.fan_price, "¥" + item.getCommission());
                helper.setVisible(R.id.fan_layout, AppConfig2.commissionSwitch == 1);

                if (AppUtils.isEmptyValue(item.getCommission())) {
                    helper.setVisible(R.id.fan_layout, false);
                }
            }

            // The listener is set again on every bind so a recycled row captures the item it
            // currently shows.
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mContext.startActivity(new Intent(mContext, CommodityActivity290.class).putExtra("id", ""+item.getId())
                            .putExtra("goodsId", ""+item.getGoodsId())
                            .putExtra("tbGoodsId", ""+item.getTbGoodsId())
                            .putExtra("thirdSource", ""+item.getThirdSource())
                            .putExtra("goodsSource", ""+item.getGoodsSource()));
                }
            });
        }catch (Exception e){
        }
    }
}
