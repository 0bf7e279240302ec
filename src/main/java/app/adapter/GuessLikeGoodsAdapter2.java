/*
 * Binds one recommended-goods record to a list row. It chooses between a shop-name header and a
 * logo-plus-tag-text header, then fills the image, prices, coupon, sales, 返 or 补贴 amount and 奖
 * points, and wires a tap that opens CommodityActivity290. Every choice comes from the record's
 * fields and from the global AppConfig2 switches commissionSwitch and integralSwitch. These
 * switches are read on each bind, so a change reaches only rows bound afterwards. Most
 * visibilities are set in both directions because rows are recycled and would otherwise keep a
 * previous record's state.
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

import java.util.List;

import app.common.AppUtils;
import recycler.BaseQuickAdapter2;
import recycler.BaseViewHolder2;
import app.config.AppConfig2;
import app.util.ImageLoader;

public class GuessLikeGoodsAdapter2 extends BaseQuickAdapter2<GuessLikeGoodsListBean.DataBean.RecordsBean, BaseViewHolder2> {

    public GuessLikeGoodsAdapter2(@LayoutRes int layoutResId, @Nullable List<GuessLikeGoodsListBean.DataBean.RecordsBean> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder2 helper, GuessLikeGoodsListBean.DataBean.RecordsBean item) {
        //商品名称
        if (AppUtils.isEmptyValue(item.getExternalIntegralNumString()) && AppUtils.isEmptyValue(item.getExternalIntegralNumString2())) {
            helper.setVisible(R.id.dianpu_layout, true);
            helper.setText(R.id.logo_name, item.getShopName());
            helper.setVisible(R.id.logo_img2, false);
            helper.setText(R.id.bt_text, item.getGoodsName());
            helper.setVisible(R.id.zuanshi_text, false);
        } else {
            helper.setVisible(R.id.dianpu_layout, false);
            helper.setVisible(R.id.logo_img2, true);
            // The title is prefixed with spaces only in this branch, where logo_img2 is shown.
            helper.setText(R.id.bt_text, "     " + item.getGoodsName());
            helper.setVisible(R.id.zuanshi_text, true);
            // Joins the two tag strings and skips empty ones. "A" and "B" give "A | B", and only
            // "B" gives "B".
            String zuanshiStr = "";
            if (!AppUtils.isEmptyValue(item.getExternalIntegralNumString())) {
                zuanshiStr += item.getExternalIntegralNumString();
            }
            if (!AppUtils.isEmptyValue(item.getExternalIntegralNumString2())) {
                if (zuanshiStr.equals("")){
                    zuanshiStr += item.getExternalIntegralNumString2();
                }else {
                    zuanshiStr += " | " + item.getExternalIntegralNumString2();
                }
            }
            helper.setText(R.id.zuanshi_text, zuanshiStr);
        }

        //商品主图
        ImageLoader.loadRoundedImage(mContext, item.getMainPic(),
                (ImageView) helper.getView(R.id.adapter_four_fragment_image), 7);
        //店铺名称
        helper.setText(R.id.logo_name, item.getShopName());

        //是否有优惠卷
        if (AppUtils.isEmptyValue(item.getCouponPrice())) {
            // quan_layout shows only for a non-empty couponPrice. quan_price is still filled below
            // either way.
            helper.setVisible(R.id.quan_layout, false);
        } else {
            helper.setVisible(R.id.quan_layout, true);
        }
        //是否是淘宝或天猫 logo显示
        if ("1".equals("" + item.getGoodsSource())) {
            // Prefixing "" turns whatever type getGoodsSource and getShopType return into text, so
            // both 1 and "1" match. Source 1 picks one of two drawables by shopType 1. Sources 2
            // and 3 each have one drawable, and any other source sets no background here.
            helper.getView(R.id.logo_img).setBackgroundResource("1".equals("" + item.getShopType()) ? R.drawable.ymsh_2021_tm_logo :
                    R.drawable.ymsh_2021_tbao_shop_icon);
            helper.getView(R.id.logo_img2).setBackgroundResource("1".equals("" + item.getShopType()) ? R.drawable.ymsh_2021_tm_logo :
                    R.drawable.ymsh_2021_tbao_shop_icon);
        } else if ("2".equals("" + item.getGoodsSource())) {
            helper.getView(R.id.logo_img).setBackgroundResource(R.drawable.ymsh_2021_jd_icon);
            helper.getView(R.id.logo_img2).setBackgroundResource(R.drawable.ymsh_2021_jd_icon);
        } else if ("3".equals("" + item.getGoodsSource())) {
            helper.getView(R.id.logo_img).setBackgroundResource(R.drawable.ymsh_2021_pdd_icon);
            helper.getView(R.id.logo_img2).setBackgroundResource(R.drawable.ymsh_2021_pdd_icon);
        }
        //优惠卷金额
        helper.setText(R.id.quan_price, "¥" + item.getCouponPrice());


        //券后价
        if (!AppUtils.isEmptyValue(item.getFinalPrice())) {
            // Splits at the decimal point so the fraction gets its own view. "19.90" gives "19."
            // and "90", while "20" gives "20" and an empty fraction. An empty finalPrice leaves
            // both views untouched.
            String[] strArray = item.getFinalPrice().split("\\.");
            if (strArray.length > 1) {
                helper.setText(R.id.yh_price, strArray[0] + ".");
                helper.setText(R.id.xiaoshuwei_text, "" + strArray[1]);
            } else {
                helper.setText(R.id.yh_price, "" + item.getFinalPrice());
                helper.setText(R.id.xiaoshuwei_text, "");
            }
        }

        //原价
        helper.setText(R.id.yuan_price, "¥" + item.getPrice());

        //判断销量是否为空 再显示 已抢
        if (!AppUtils.isEmptyValue(item.getSalesNum())) {
            // The count goes to ImageLoader.formatCount as text. An empty salesNum hides the view.
            helper.setText(R.id.sale_text, "已抢" + ImageLoader.formatCount("" + item.getSalesNum()));
            helper.setVisible(R.id.sale_text, true);
        } else {
            helper.setVisible(R.id.sale_text, false);
        }
        //是否是淘宝或天猫
        if ("1".equals("" + item.getGoodsSource())) {
            // goodsType has no "" prefix, so it takes the 返 path only when the getter returns the
            // String "1". Any other value shows perFace under 补贴. Non-1 sources always take the 返
            // path.
            if ("1".equals(item.getGoodsType())) {
                //返
                helper.setText(R.id.type_str_text, "返");
                helper.setText(R.id.fan_price, "¥" + item.getCommission());
                // The 返 block needs commissionSwitch 1 and a non-empty commission. fan_price is
                // filled even while hidden.
                if (AppConfig2.commissionSwitch == 1 && !AppUtils.isEmptyValue(item.getCommission())) {
                    helper.setVisible(R.id.fan_layout, true);
                } else {
                    helper.setVisible(R.id.fan_layout, false);
                }
            } else {
                //补
                helper.setText(R.id.type_str_text, "补贴");
                helper.setText(R.id.fan_price, "¥" + item.getPerFace());
                helper.setVisible(R.id.fan_layout, true);

                // The 补贴 block ignores commissionSwitch. This check overrides the unconditional
                // show above, so an empty perFace hides it.
                if (AppUtils.isEmptyValue(item.getPerFace())) {
                    helper.setVisible(R.id.fan_layout, false);
                } else {
                    helper.setVisible(R.id.fan_layout, true);
                }
            }
        } else {
            // 返
            helper.setText(R.id.type_str_text, "返");
            helper.setText(R.id.fan_price, "¥" + item.getCommission());
            if (AppConfig2.commissionSwitch == 1 && !AppUtils.isEmptyValue(item.getCommission())) {
                helper.setVisible(R.id.fan_layout, true);
            } else {
                helper.setVisible(R.id.fan_layout, false);
            }
        }

        //积分
        if (AppConfig2.integralSwitch==1 && item.getIntegralNum() != null && !"0".equals(item.getIntegralNum())) {
            // Points need integralSwitch 1 and a non-null integralNum other than "0". The text is
            // 奖, then the number, then integralName.
            helper.setVisible(R.id.jifen_layout, true);
            helper.setText(R.id.jifen_text, "奖" + item.getIntegralNum() + AppConfig2.integralName);
        }else
        {
            helper.setVisible(R.id.jifen_layout, false);
        }
        // The listener is replaced on each bind and captures this item, so a recycled row opens
        // the record it now shows. All five extras go out as strings through the "" prefix.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转商品详情
                mContext.startActivity(new Intent(mContext, CommodityActivity290.class).
                        putExtra("id", "" + item.getId()).
                        putExtra("goodsId", "" + item.getGoodsId()).
                        putExtra("tbGoodsId", "" + item.getTbGoodsId()).
                        putExtra("thirdSource", "" + item.getThirdSource()).
                        putExtra("goodsSource", "" + item.getGoodsSource()));
            }
        });
    }
}
