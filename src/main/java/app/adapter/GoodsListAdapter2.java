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

/**
 * Waterfall goods card. Badge and price visibility follow the goods source and the global switches
 * in AppConfig2.
 */
public class GoodsListAdapter2 extends BaseQuickAdapter2<GuessLikeGoodsListBean.DataBean.RecordsBean, BaseViewHolder2> {


    public GoodsListAdapter2() {
        super(R.layout.ymsh_2021_pubu_item);
    }


    @Override
    public void convert(BaseViewHolder2 h_, final GuessLikeGoodsListBean.DataBean.RecordsBean s) {
        // Shows both diamond strings joined by " | ", or only the one that is non-empty. For
        // example, "A" and "B" become "A | B".
        if (AppUtils.isEmptyValue(s.getExternalIntegralNumString()) && AppUtils.isEmptyValue(s.getExternalIntegralNumString2())) {
            h_.setVisible(R.id.zuanshi_text, false);
        } else {
            h_.setVisible(R.id.zuanshi_text, true);
            String zuanshi = "";
            if (!AppUtils.isEmptyValue(s.getExternalIntegralNumString())) {
                zuanshi = zuanshi + s.getExternalIntegralNumString();
            }
            if (!AppUtils.isEmptyValue(s.getExternalIntegralNumString2())) {
                if (zuanshi.equals("")) {
                    zuanshi = zuanshi + s.getExternalIntegralNumString2();
                } else {
                    zuanshi = zuanshi + " | " + s.getExternalIntegralNumString2();
                }
            }

            h_.setText(R.id.zuanshi_text, zuanshi
            );
        }

        // The leading spaces leave room for the platform logo drawn over the start of the title.
        h_.setText(R.id.bt_text, "     " + s.getGoodsName());

        ImageLoader.load(mContext, s.getMainPic(), (ImageView) h_.getView(R.id.adapter_four_fragment_image), 8);

        // Counts shown tags: the coupon and the rebate or subsidy. With two or more, the points
        // badge moves to jifen_layout2.
        int count = 0;

        // Source "1" shows the Tmall logo when shopType is "1", otherwise the Taobao logo. Source
        // "2" shows JD and "3" shows PDD. Any other source keeps the recycled coupon visibility.
        if ("1".equals(s.getGoodsSource() + "")) {
            h_.getView(R.id.logo_img2).setBackgroundResource(
                    "1".equals(s.getShopType() + "") ? R.drawable.ymsh_2021_tm_logo : R.drawable.ymsh_2021_tbao_shop_icon);
            if (AppUtils.isEmptyValue(s.getCouponPrice())) {
                h_.setVisible(R.id.quan_layout, false);
            } else {
                count++;
                h_.setVisible(R.id.quan_layout, true);
            }
        } else if ("2".equals(s.getGoodsSource() + "")) {
            h_.getView(R.id.logo_img2).setBackgroundResource(R.drawable.ymsh_2021_jd_icon);
            if (AppUtils.isEmptyValue(s.getCouponPrice())) {
                h_.setVisible(R.id.quan_layout, false);
            } else {
                count++;
                h_.setVisible(R.id.quan_layout, true);
            }
        } else if ("3".equals(s.getGoodsSource() + "")) {
            h_.getView(R.id.logo_img2).setBackgroundResource(R.drawable.ymsh_2021_pdd_icon);
            if (AppUtils.isEmptyValue(s.getCouponPrice())) {
                h_.setVisible(R.id.quan_layout, false);
            } else {
                count++;
                h_.setVisible(R.id.quan_layout, true);
            }
        }

        // Set even when the coupon is hidden, so an empty coupon prints as "¥" followed by that
        // value.
        h_.setText(R.id.quan_price, "¥" + s.getCouponPrice());

        if (!AppUtils.isEmptyValue(s.getFinalPrice())) {
            // Splits on a literal dot. "12.50" becomes "12." and "50", and "12" leaves the decimal
            // part empty. With an empty final price both fields keep their recycled text.
            String[] prices = s.getFinalPrice().split("\\.");
            if (prices.length > 1) {
                h_.setText(R.id.yh_price, prices[0] + ".");
                h_.setText(R.id.xiaoshuwei_text, prices[1] + "");
            } else {
                h_.setText(R.id.yh_price, s.getFinalPrice() + "");
                h_.setText(R.id.xiaoshuwei_text, "");
            }
        }


        if ("1".equals(s.getGoodsSource() + "")) {
            //淘宝
            if ("1".equals(s.getGoodsType())) {
                h_.setText(R.id.type_str_text, "返");
                h_.setText(R.id.fan_price, "¥" + s.getCommission());

                if (AppConfig2.commissionSwitch == 1 && !AppUtils.isEmptyValue(s.getCommission())) {
                    h_.setVisible(R.id.fan_layout, true);
                    count++;
                } else {
                    h_.setVisible(R.id.fan_layout, false);
                }
            } else {
                h_.setText(R.id.type_str_text, "补贴");
                h_.setText(R.id.fan_price, "¥" + s.getPerFace());
                // Immediately overridden by the perFace check below.
                h_.setVisible(R.id.fan_layout, true);

                if (AppUtils.isEmptyValue(s.getPerFace())) {
                    h_.setVisible(R.id.fan_layout, false);
                } else {
                    h_.setVisible(R.id.fan_layout, true);
                    count++;
                }
            }
        } else {
            h_.setText(R.id.type_str_text, "返");
            h_.setText(R.id.fan_price, "¥" + s.getCommission());

            if (AppConfig2.commissionSwitch == 1 && !AppUtils.isEmptyValue(s.getCommission())) {
                h_.setVisible(R.id.fan_layout, true);
                count++;
            } else {
                h_.setVisible(R.id.fan_layout, false);
            }
        }


        // A null or "0" integral count hides both integral badges.
        if (AppConfig2.integralSwitch == 1 && s.getIntegralNum() != null && !"0".equals(s.getIntegralNum())) {
            if (count >= 2) {
                h_.setVisible(R.id.jifen_layout2, true);
                h_.setText(R.id.jifen_text2, "奖" + s.getIntegralNum() + AppConfig2.integralName);
                h_.setVisible(R.id.jifen_layout, false);
            } else {
                h_.setVisible(R.id.jifen_layout, true);
                h_.setText(R.id.jifen_text, "奖" + s.getIntegralNum() + AppConfig2.integralName);
                h_.setVisible(R.id.jifen_layout2, false);
            }
        } else {
            h_.setVisible(R.id.jifen_layout, false);
            h_.setVisible(R.id.jifen_layout2, false);
        }

        h_.setText(R.id.yuan_price, "原价¥" + s.getPrice()
        );

        //如果销量为空则不显示
        if (!AppUtils.isEmptyValue(s.getSalesNum())) {
            // The sales count is passed as a string to formatCount for short display.
            h_.setText(R.id.sale_text, "已抢" + ImageLoader.formatCount(s.getSalesNum() + ""));
            h_.setVisible(R.id.sale_text, true);
        } else {
            h_.setVisible(R.id.sale_text, false);
        }

        h_.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //商品详情
                mContext.startActivity(new Intent(mContext, CommodityActivity290.class)
                        .putExtra("id", s.getId() + "")
                        .putExtra("goodsId", s.getGoodsId() + "")
                        .putExtra("tbGoodsId", s.getTbGoodsId() + "")
                        .putExtra("thirdSource", s.getThirdSource() + "")
                        .putExtra("goodsSource", s.getGoodsSource() + "")
                );
            }
        });
    }

}
