/*
 * Binds one product card per record: name, image, platform logo, coupon, final price split at the
 * decimal point, rebate or subsidy, an integral reward badge, original price and sales count. A
 * local count tallies how many of the coupon and rebate or subsidy tags are shown, and that count
 * picks which of two integral badge layouts is used. Switches in AppConfig2 gate the commission
 * and integral displays. Tapping the card opens CommodityActivity290 with the record's ids and
 * source as string extras.
 */
package app.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.dorrivik.ymsh.R;
import com.dorrivik.ymsh.model.GuessLikeGoodsListBean;
import com.dorrivik.ymsh.ui.activity.CommodityActivity290;

import app.common.AppUtils;
import app.config.AppConfig2;
import app.util.ImageLoader;

import recycler.BaseQuickAdapter2;
import recycler.BaseViewHolder2;

public class GoodsListAdapter2 extends BaseQuickAdapter2<GuessLikeGoodsListBean.DataBean.RecordsBean, BaseViewHolder2> {


    public GoodsListAdapter2() {
        super(R.layout.ymsh_2021_pubu_item);
    }


    @Override
    public void convert(BaseViewHolder2 helper, final GuessLikeGoodsListBean.DataBean.RecordsBean item) {
        // Joins the two external integral strings with " | " when both are present: "A" and "B"
        // give "A | B", only "B" gives "B", and both empty hides the view.
        if (AppUtils.isEmptyValue(item.getExternalIntegralNumString()) && AppUtils.isEmptyValue(item.getExternalIntegralNumString2())) {
            helper.setVisible(R.id.zuanshi_text, false);
        } else {
            helper.setVisible(R.id.zuanshi_text, true);
            String zuanshi = "";
            if (!AppUtils.isEmptyValue(item.getExternalIntegralNumString())) {
                zuanshi = zuanshi + item.getExternalIntegralNumString();
            }
            if (!AppUtils.isEmptyValue(item.getExternalIntegralNumString2())) {
                if (zuanshi.equals("")) {
                    zuanshi = zuanshi + item.getExternalIntegralNumString2();
                } else {
                    zuanshi = zuanshi + " | " + item.getExternalIntegralNumString2();
                }
            }

            helper.setText(R.id.zuanshi_text, zuanshi
            );
        }

        helper.setText(R.id.bt_text, "     " + item.getGoodsName());

        ImageLoader.load(mContext, item.getMainPic(), (ImageView) helper.getView(R.id.adapter_four_fragment_image), 8);

        // Counts the promotion tags shown on this card, at most two: one for the coupon and one
        // for the rebate or subsidy.
        int count = 0;

        // goodsSource is joined with "" so it compares as text whatever type the getter returns;
        // null becomes "null" and matches no branch. For source 1, shopType "1" picks one logo,
        // anything else the other. For a source other than 1, 2 or 3 the logo and coupon layout
        // are not set here and keep whatever the recycled view last showed.
        if ("1".equals(item.getGoodsSource() + "")) {
            helper.getView(R.id.logo_img2).setBackgroundResource(
                    "1".equals(item.getShopType() + "") ? R.drawable.ymsh_2021_tm_logo : R.drawable.ymsh_2021_tbao_shop_icon);
            if (AppUtils.isEmptyValue(item.getCouponPrice())) {
                helper.setVisible(R.id.quan_layout, false);
            } else {
                count++;
                helper.setVisible(R.id.quan_layout, true);
            }
        } else if ("2".equals(item.getGoodsSource() + "")) {
            helper.getView(R.id.logo_img2).setBackgroundResource(R.drawable.ymsh_2021_jd_icon);
            if (AppUtils.isEmptyValue(item.getCouponPrice())) {
                helper.setVisible(R.id.quan_layout, false);
            } else {
                count++;
                helper.setVisible(R.id.quan_layout, true);
            }
        } else if ("3".equals(item.getGoodsSource() + "")) {
            helper.getView(R.id.logo_img2).setBackgroundResource(R.drawable.ymsh_2021_pdd_icon);
            if (AppUtils.isEmptyValue(item.getCouponPrice())) {
                helper.setVisible(R.id.quan_layout, false);
            } else {
                count++;
                helper.setVisible(R.id.quan_layout, true);
            }
        }

        // The coupon price text is written even when the coupon layout is hidden.
        helper.setText(R.id.quan_price, "¥" + item.getCouponPrice());

        if (!AppUtils.isEmptyValue(item.getFinalPrice())) {
            // split takes a regex, so the dot is escaped; "12.90" gives "12." and "90", while "15"
            // gives "15" and an empty decimal part. An empty final price leaves both texts
            // unchanged.
            String[] prices = item.getFinalPrice().split("\\.");
            if (prices.length > 1) {
                helper.setText(R.id.yh_price, prices[0] + ".");
                helper.setText(R.id.xiaoshuwei_text, prices[1] + "");
            } else {
                helper.setText(R.id.yh_price, item.getFinalPrice() + "");
                helper.setText(R.id.xiaoshuwei_text, "");
            }
        }


        // For source 1, goods type "1" shows the commission as "返" only when commissionSwitch is
        // 1; any other goods type shows perFace as "补贴" regardless of that switch. All other
        // sources follow the commission rule.
        if ("1".equals(item.getGoodsSource() + "")) {
            //淘宝
            if ("1".equals(item.getGoodsType())) {
                helper.setText(R.id.type_str_text, "返");
                helper.setText(R.id.fan_price, "¥" + item.getCommission());

                if (AppConfig2.commissionSwitch == 1 && !AppUtils.isEmptyValue(item.getCommission())) {
                    helper.setVisible(R.id.fan_layout, true);
                    count++;
                } else {
                    helper.setVisible(R.id.fan_layout, false);
                }
            } else {
                helper.setText(R.id.type_str_text, "补贴");
                helper.setText(R.id.fan_price, "¥" + item.getPerFace());
                helper.setVisible(R.id.fan_layout, true);

                // This check overrides the visibility set just above; an empty perFace hides the
                // tag and adds nothing to count.
                if (AppUtils.isEmptyValue(item.getPerFace())) {
                    helper.setVisible(R.id.fan_layout, false);
                } else {
                    helper.setVisible(R.id.fan_layout, true);
                    count++;
                }
            }
        } else {
            helper.setText(R.id.type_str_text, "返");
            helper.setText(R.id.fan_price, "¥" + item.getCommission());

            if (AppConfig2.commissionSwitch == 1 && !AppUtils.isEmptyValue(item.getCommission())) {
                helper.setVisible(R.id.fan_layout, true);
                count++;
            } else {
                helper.setVisible(R.id.fan_layout, false);
            }
        }


        // A null or "0" integral count hides both integral badges.
        if (AppConfig2.integralSwitch == 1 && item.getIntegralNum() != null && !"0".equals(item.getIntegralNum())) {
            // With both tags shown (count 2) the reward goes to the second badge; otherwise the
            // first is used, and only one of the two is ever visible.
            if (count >= 2) {
                helper.setVisible(R.id.jifen_layout2, true);
                helper.setText(R.id.jifen_text2, "奖" + item.getIntegralNum() + AppConfig2.integralName);
                helper.setVisible(R.id.jifen_layout, false);
            } else {
                helper.setVisible(R.id.jifen_layout, true);
                helper.setText(R.id.jifen_text, "奖" + item.getIntegralNum() + AppConfig2.integralName);
                helper.setVisible(R.id.jifen_layout2, false);
            }
        } else {
            helper.setVisible(R.id.jifen_layout, false);
            helper.setVisible(R.id.jifen_layout2, false);
        }

        helper.setText(R.id.yuan_price, "原价¥" + item.getPrice()
        );

        //如果销量为空则不显示
        if (!AppUtils.isEmptyValue(item.getSalesNum())) {
            // The sales number is turned into text before ImageLoader.formatCount formats it.
            helper.setText(R.id.sale_text, "已抢" + ImageLoader.formatCount(item.getSalesNum() + ""));
            helper.setVisible(R.id.sale_text, true);
        } else {
            helper.setVisible(R.id.sale_text, false);
        }

        // Each extra is joined with "", so a null getter value is passed as the text "null".
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //商品详情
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
