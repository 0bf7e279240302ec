/*
 * Binds one recommended-goods record to a list row: the title with an optional platform logo and
 * extra-points text, the coupon, original and final prices, a points reward, a sales count and a
 * rebate or subsidy badge. A tap on the row opens the commodity detail screen. Whether each
 * optional block is shown depends on the record's own empty checks and on the global switches in
 * AppConfig2.
 */
package app.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.dorrivik.ymsh.R;
import com.dorrivik.ymsh.model.GuessLikeGoodsListBean;
import com.dorrivik.ymsh.ui.activity.CommodityActivity290;

import app.common.AppUtils;
import app.config.AppConfig2;
import app.util.ImageLoader;
import recycler.BaseQuickAdapter2;
import recycler.BaseViewHolder2;

import java.util.List;

/**
 * Rows are recycled, so convert sets both the shown and the hidden state of each optional view on
 * every call rather than relying on layout defaults.
 */
public class GuessLikeGoodsAdapter extends BaseQuickAdapter2<GuessLikeGoodsListBean.DataBean.RecordsBean, BaseViewHolder2> {


    public GuessLikeGoodsAdapter(@LayoutRes int layoutResId, @Nullable List<GuessLikeGoodsListBean.DataBean.RecordsBean> data) {
        super(layoutResId, data);

    }

    @Override
    public void convert(BaseViewHolder2 helper, final GuessLikeGoodsListBean.DataBean.RecordsBean item) {
        // Both external-points strings empty hides the logo and the points text and shows the bare
        // name; otherwise the name gets five leading spaces while logo_img2 is shown.
        if (AppUtils.isEmptyValue(item.getExternalIntegralNumString()) && AppUtils.isEmptyValue(item.getExternalIntegralNumString2())) {
            helper.setVisible(R.id.logo_img2, false);
            helper.setText(R.id.bt_text, item.getGoodsName());
            helper.setVisible(R.id.zuanshi_text, false);

        } else {

            helper.setVisible(R.id.logo_img2, true);
            helper.setText(R.id.bt_text, "     " + item.getGoodsName());
            helper.setVisible(R.id.zuanshi_text, true);
            // Joins only the non-empty strings: "A" and "B" give "A | B", while an empty first
            // string leaves just "B" with no separator.
            String gShiStr = "";
            if (!AppUtils.isEmptyValue(item.getExternalIntegralNumString())) {
                gShiStr += item.getExternalIntegralNumString() + "";
            }
            if (!AppUtils.isEmptyValue(item.getExternalIntegralNumString2())) {
                if (gShiStr.equals("")) {
                    gShiStr += item.getExternalIntegralNumString2();
                } else {
                    gShiStr += " | " + item.getExternalIntegralNumString2();
                }
            }
            helper.setText(R.id.zuanshi_text, gShiStr);
        }

        // This is only the first decision for jifen_layout: the empty check on integralNum further
        // down can hide it again, so that later check must stay after this one.
        if (AppConfig2.integralSwitch == 1 && !"0".equals(item.getIntegralNum())) {
            helper.setVisible(R.id.jifen_layout, true);
        } else {
            helper.setVisible(R.id.jifen_layout, false);
        }
        ImageLoader.loadRoundImage(mContext, item.getMainPic(), ((ImageView) helper.getView(R.id.adapter_four_fragment_image)),8);
        // The logo depends on goodsSource: "1" picks one of two drawables by shopType, "2" and "3"
        // pick their own, and any other value leaves the background as the recycled view last had
        // it. A null field becomes the text "null" through the string concatenation, so it matches
        // none of these.
        if ("1".equals(item.getGoodsSource() + "")) {
            //淘宝
            helper.getView(R.id.logo_img2).setBackgroundResource(
                    ("1".equals(item.getShopType() + "") ?
                            R.drawable.ymsh_2021_tm_logo : R.drawable.ymsh_2021_tbao_shop_icon)                                                           );

        } else if ("2".equals(item.getGoodsSource() + "")) {
            helper.getView(R.id.logo_img2).setBackgroundResource(R.drawable.ymsh_2021_jd_icon);
        } else if ("3".equals(item.getGoodsSource() + "")) {
            helper.getView(R.id.logo_img2).setBackgroundResource(R.drawable.ymsh_2021_pdd_icon);
        }
        helper.setText(R.id.quan_price, "¥" + item.getCouponPrice() + "");
        helper.setText(R.id.yuan_price, "¥" + item.getPrice() + "");
        helper.setText(R.id.yh_price, item.getFinalPrice() + "");
        helper.setText(R.id.jifen_text, "奖" + item.getIntegralNum() + AppConfig2.integralName);
        // The count is shown as "已抢" plus the text from ImageLoader.formatSalesNum; an empty
        // salesNum hides the label.
        if (!AppUtils.isEmptyValue(item.getSalesNum())) {
            helper.setText(R.id.sale_text, "已抢" + ImageLoader.formatSalesNum(item.getSalesNum() + ""));
            helper.setVisible(R.id.sale_text, true);
        } else {
            helper.setVisible(R.id.sale_text, false);
        }

        // Source "1" with goodsType "1", and every other source, show "返" with the commission,
        // gated by commissionSwitch and hidden when commission is empty. Source "1" with any other
        // goodsType shows "补贴" with perFace, ignoring commissionSwitch.
        if ("1".equals(item.getGoodsSource() + "")) {
            //淘宝

            if ("1".equals(item.getGoodsType() + "")) {
                //返利
                helper.setText(R.id.type_str_text, "返");
                helper.setText(R.id.fan_price, "¥" + item.getCommission());
                if (AppConfig2.commissionSwitch == 1) {
                    helper.setVisible(R.id.fan_layout, true);
                } else {
                    helper.setVisible(R.id.fan_layout, false);
                }
                if (AppUtils.isEmptyValue(item.getCommission())) {
                    helper.setVisible(R.id.fan_layout, false);
                }
            } else {
                //补贴
                helper.setText(R.id.type_str_text, "补贴");
                helper.setText(R.id.fan_price, "¥" + item.getPerFace());
                helper.setVisible(R.id.fan_layout, true);
                if (AppUtils.isEmptyValue(item.getPerFace())) {
                    helper.setVisible(R.id.fan_layout, false);
                }
            }
        } else {
            helper.setText(R.id.type_str_text, "返");
            helper.setText(R.id.fan_price, "¥" + item.getCommission());
            if (AppConfig2.commissionSwitch == 1) {
                helper.setVisible(R.id.fan_layout, true);
            } else {
                helper.setVisible(R.id.fan_layout, false);
            }
            if (AppUtils.isEmptyValue(item.getCommission())) {
                helper.setVisible(R.id.fan_layout, false);
            }
        }

        // The coupon block depends only on couponPrice being empty, even though its text was
        // already set above.
        if (AppUtils.isEmptyValue(item.getCouponPrice())) {
            helper.setVisible(R.id.quan_layout, false);
        } else {
            helper.setVisible(R.id.quan_layout, true);
        }
        if (AppUtils.isEmptyValue(item.getIntegralNum())) {
            helper.setVisible(R.id.jifen_layout, false);
        }

        // All ids travel as strings built by concatenation, so a null field arrives in the detail
        // screen as "null".
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, CommodityActivity290.class)
                        .putExtra("id", item.getId() + "")
                        .putExtra("goodsId", item.getGoodsId() + "")
                        .putExtra("tbGoodsId", item.getTbGoodsId() + "")
                        .putExtra("thirdSource", item.getThirdSource() + "")
                        .putExtra("goodsSource", item.getGoodsSource() + "")
                );
            }
        });

    }


}
