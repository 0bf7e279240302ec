/*
 * Binds one goods record into a list row: external points text, title and rounded image, a
 * platform logo with a coupon badge, the final price split into integer and decimal parts, a
 * rebate or subsidy badge, an integral badge, the original price and the sales count. The local
 * min counts the coupon and rebate badges shown, and the integral badge is placed by that count.
 * Tapping a row opens CommodityActivity290 with the record's ids.
 */
package app.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.dorrivik.ymsh.R;
import com.dorrivik.ymsh.model.ListGoodsByMerchantCategoryBean;
import com.dorrivik.ymsh.ui.activity.CommodityActivity290;
import app.common.AppUtils;
import app.config.AppConfig2;
import recycler.BaseQuickAdapter2;
import recycler.BaseViewHolder2;
import app.util.ImageLoader;

import java.util.List;

public class GoodsListAdapter extends BaseQuickAdapter2<ListGoodsByMerchantCategoryBean.DataBean.RecordsBean, BaseViewHolder2> {


    public GoodsListAdapter(@LayoutRes int layoutResId, @Nullable List<ListGoodsByMerchantCategoryBean.DataBean.RecordsBean> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(final BaseViewHolder2 helper, final ListGoodsByMerchantCategoryBean.DataBean.RecordsBean item) {

        // Joins the two points texts, e.g. "A" and "B" give "A | B" while only "B" gives "B"; when
        // both are empty the view is hidden.
        if (AppUtils.isEmptyValue(item.getExternalIntegralNumString())
                && AppUtils.isEmptyValue(item.getExternalIntegralNumString2())) {
            // 两个字段都为空
            helper.setVisible(R.id.zuanshi_text, false);
        } else {
            // 至少有一个字段不为空
            helper.setVisible(R.id.zuanshi_text, true);
            String text = "";

            if (!AppUtils.isEmptyValue(item.getExternalIntegralNumString())) {
                text += item.getExternalIntegralNumString();
            }

            if (!AppUtils.isEmptyValue(item.getExternalIntegralNumString2())) {
                if (text.equals("")) {
                    text += item.getExternalIntegralNumString2();
                } else {
                    text += " | " + item.getExternalIntegralNumString2();
                }
            }

            helper.setText(R.id.zuanshi_text, text);
        }

        helper.setText(R.id.bt_text, "     " + item.getGoodsName());
        ImageLoader.loadRoundedImage(
                this.mContext,
                item.getMainPic(),
                (ImageView) helper.getView(R.id.adapter_four_fragment_image),
                8
        );

        // Counts the coupon and rebate badges shown, at most 2, to place the integral badge
        // further down.
        int min = 0; // 已显示的标签数量
        // 添加淘宝商品标识
        if ("1".equals("" + item.getGoodsSource())) {
            int img = "1".equals("" + item.getShopType()) ? R.drawable.ymsh_2021_tm_logo : R.drawable.ymsh_2021_tbao_shop_icon;
            helper.getView(R.id.logo_img2).setBackgroundResource(img);
            // The coupon badge is shown, and counted, only when a coupon price exists.
            if (AppUtils.isEmptyValue(item.getCouponPrice())) {
                helper.setVisible(R.id.quan_layout, false);
            } else {
                helper.setVisible(R.id.quan_layout, true);
                min++;
            }
        } else if ("2".equals("" + item.getGoodsSource())) {// 京东
            int img = R.drawable.ymsh_2021_jd_icon;
            helper.getView(R.id.logo_img2).setBackgroundResource(img);
            if (AppUtils.isEmptyValue(item.getCouponPrice())) {
                helper.setVisible(R.id.quan_layout, false);
            } else {
                helper.setVisible(R.id.quan_layout, true);
                min++;
            }
        } else if ("3".equals("" + item.getGoodsSource())) {// 拼多多
            int img = R.drawable.ymsh_2021_pdd_icon;
            helper.getView(R.id.logo_img2).setBackgroundResource(img);
            if (AppUtils.isEmptyValue(item.getCouponPrice())) {
                helper.setVisible(R.id.quan_layout, false);
            } else {
                helper.setVisible(R.id.quan_layout, true);
                min++;
            }
        }

        // The coupon text is filled even when its badge is hidden.
        helper.setText(R.id.quan_price, "¥" + item.getCouponPrice());
        if (!AppUtils.isEmptyValue(item.getFinalPrice())) {
            // "19.90" is shown as "19." plus "90", and "20" as "20" with an empty decimal part; an
            // empty final price leaves both texts as they were.
            String[] priceArr = item.getFinalPrice().split("\\.");
            if (priceArr.length > 1) {
                helper.setText(R.id.yh_price, priceArr[0] + ".");
                helper.setText(R.id.xiaoshuwei_text, priceArr[1] + "");
            } else {
                helper.setText(R.id.yh_price, "" + item.getFinalPrice());
                helper.setText(R.id.xiaoshuwei_text, "");
            }
        }

        // 判断是否有补贴额度
        if ("1".equals("" + item.getGoodsSource())) {
            // For source 1, goodsType "1" shows the commission as a rebate only when
            // commissionSwitch is 1 and a commission exists; any other type shows perFace as a
            // subsidy without checking the switch.
            if ("1".equals(item.getGoodsType())) {
                helper.setText(R.id.type_str_text, "返");
                helper.setText(R.id.fan_price, "¥" + item.getCommission());
                if (AppConfig2.commissionSwitch == 1) {
                    if (!AppUtils.isEmptyValue(item.getCommission())) {
                        helper.setVisible(R.id.fan_layout, true);
                        min++;
                    } else {
                        helper.setVisible(R.id.fan_layout, false);
                    }
                } else {
                    helper.setVisible(R.id.fan_layout, false);
                }
            } else {
                helper.setText(R.id.type_str_text, "补贴");
                helper.setText(R.id.fan_price, "¥" + item.getPerFace());
                // This true is replaced right below by the empty check on perFace.
                helper.setVisible(R.id.fan_layout, true);
                if (!AppUtils.isEmptyValue(item.getPerFace())) {
                    helper.setVisible(R.id.fan_layout, true);
                    min++;
                } else {
                    helper.setVisible(R.id.fan_layout, false);
                }
            }
        } else {
            // Every source other than 1 follows the commission rule alone.
            helper.setText(R.id.type_str_text, "返");
            helper.setText(R.id.fan_price, "¥" + item.getCommission());
            if (AppConfig2.commissionSwitch == 1) {
                if (!AppUtils.isEmptyValue(item.getCommission())) {
                    helper.setVisible(R.id.fan_layout, true);
                    min++;
                } else {
                    helper.setVisible(R.id.fan_layout, false);
                }
            } else {
                helper.setVisible(R.id.fan_layout, false);
            }

        }


        //判断是否开启积分
        if (AppConfig2.integralSwitch == 1) {
            // A null or "0" count hides both badges. With two or more badges already shown,
            // the integral badge moves to the second slot jifen_layout2.
            if (item.getIntegralNum() != null && !"0".equals(item.getIntegralNum())) {
                if (min >= 2) {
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
        } else {
            helper.setVisible(R.id.jifen_layout, false);
            helper.setVisible(R.id.jifen_layout2, false);
        }


        // The price is concatenated unchecked, so a null price shows as the text "null".
        helper.setText(R.id.yuan_price, "原价¥" + item.getPrice());


        if (!AppUtils.isEmptyValue(item.getSalesNum())) {
            // The count is passed as text to ImageLoader.formatSalesCount before the prefix is
            // added.
            helper.setText(R.id.sale_text, "已抢" + ImageLoader.formatSalesCount(item.getSalesNum() + ""));// 销量
            helper.setVisible(R.id.sale_text, true);
        } else {
            helper.setVisible(R.id.sale_text, false);// 没有销量不显示销量view
        }


        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every id is passed as a string built by concatenation, so a null field arrives
                // as "null".
                mContext.startActivity(new Intent(mContext, CommodityActivity290.class)
                        .putExtra("id", "" + item.getId())
                        .putExtra("goodsId", "" + item.getGoodsId())
                        .putExtra("tbGoodsId", "" + item.getTbGoodsId())
                        .putExtra("thirdSource", "" + item.getThirdSource())
                        .putExtra("goodsSource", "" + item.getGoodsSource())
                );
            }
        });
    }
}
