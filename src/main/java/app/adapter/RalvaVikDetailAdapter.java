/*
 * Binds one goods record of a detail list to a row. It fills the image, prices, points text,
 * sales, a title with optional tag strings and a source logo. It also sets the 返 or 补贴 block,
 * coupon and points visibility, and a tap that opens CommodityActivity290 with the record's
 * identifiers. Several blocks get their visibility in two steps: a first rule, then a later check
 * that can only hide, so the order of these statements matters. AppConfig2's commissionSwitch,
 * integralSwitch and integralName are read on each bind. Everything runs in one try block, so an
 * exception stops binding for that row.
 */
package app.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.dorrivik.ymsh.R;
import com.dorrivik.ymsh.model.RalvaVikDetailData;
import com.dorrivik.ymsh.ui.activity.CommodityActivity290;

import app.common.AppUtils;
import recycler.BaseQuickAdapter2;
import recycler.BaseViewHolder2;
import app.config.AppConfig2;
import app.util.ImageLoader;

public class RalvaVikDetailAdapter extends BaseQuickAdapter2<RalvaVikDetailData.DataBean.goodsListBean, BaseViewHolder2> {


    /**
     * Only the row layout is passed to the base class. Images and navigation use the inherited
     * mContext.
     */
    public RalvaVikDetailAdapter(Activity activity) {
        super(R.layout.ymsh_2022_adapter_list_ralvavik);
    }

    @Override
    public void convert(BaseViewHolder2 helper, RalvaVikDetailData.DataBean.goodsListBean item) {

        try {
            // Only the first row gets a transparent top strip. Other rows are reset to #f4f4f4
            // because views are recycled.
            if (helper.getLayoutPosition()==0){
                //设置透明
                helper.getView(R.id.transparent_one).setBackgroundColor(Color.parseColor("#00000000"));
            }else {
                helper.getView(R.id.transparent_one).setBackgroundColor(Color.parseColor("#f4f4f4"));
            }

            //商品主图
            ImageLoader.loadRoundedImage(mContext, item.getMainPic(),
                    (ImageView) helper.getView(R.id.adapter_four_fragment_image),8);
            //优惠卷金额
            helper.setText(R.id.quan_price, "¥" + item.getCouponPrice());
            //原价
            helper.setText(R.id.yuan_price, "¥" + item.getPrice());
            //券后价
            helper.setText(R.id.yh_price, "" + item.getFinalPrice());
            // 积分
            helper.setText(R.id.jifen_text, "奖" + item.getIntegralNum() + AppConfig2.integralName);

            //判断销量是否为空 再显示 已抢
            if (!AppUtils.isEmptyValue(item.getSalesNum())) {
                helper.setText(R.id.sale_text, "已抢" + ImageLoader.formatCount("" + item.getSalesNum()));
                helper.setVisible(R.id.sale_text, true);
            } else {
                helper.setVisible(R.id.sale_text, false);
            }
            //商品名称
            if (AppUtils.isEmptyValue(item.getExternalIntegralNumString()) && AppUtils.isEmptyValue(item.getExternalIntegralNumString2())) {
                // With no tag strings, the title is plain and the shop row shows. Otherwise the
                // shop row hides, logo_img2 shows and the title gets four leading spaces.
                helper.setVisible(R.id.logo_img2, false);
                helper.setText(R.id.bt_text, item.getGoodsName());
                helper.setVisible(R.id.zuanshi_text, false);

                helper.setVisible(R.id.dianpu_layout, true);
                //店铺名称
                helper.setText(R.id.logo_name, item.getShopName());
            } else {
                helper.setVisible(R.id.dianpu_layout, false);
                helper.setVisible(R.id.logo_img2, true);

                helper.setText(R.id.bt_text, "    " + item.getGoodsName());
                helper.setVisible(R.id.zuanshi_text, true);
                // Joins the non-empty tags with " | ". "A" and "B" give "A | B", and a lone tag
                // stands alone.
                String zuanshiStr = "";
                if (!AppUtils.isEmptyValue(item.getExternalIntegralNumString())) {
                    zuanshiStr += item.getExternalIntegralNumString();
                }
                if (!AppUtils.isEmptyValue(item.getExternalIntegralNumString2())) {
                    if (zuanshiStr.equals("")) {
                        zuanshiStr += item.getExternalIntegralNumString2();
                    } else {
                        zuanshiStr += " | " + item.getExternalIntegralNumString2();
                    }
                }
                helper.setText(R.id.zuanshi_text, zuanshiStr);
            }

            //积分
            helper.setVisible(R.id.jifen_layout, AppConfig2.integralSwitch == 1 && !"0".equals(item.getIntegralNum()));
            //是否是淘宝或天猫 logo显示
            if ("1".equals("" + item.getGoodsSource())) {
                // Only logo_img2 is set here. For source 1, a shopType of "B" picks one drawable
                // and any other value picks the other. Sources outside 1 to 3 set nothing.
                helper.getView(R.id.logo_img2).setBackgroundResource("B".equals("" + item.getShopType()) ? R.drawable.ymsh_2021_tm_logo :
                        R.drawable.ymsh_2021_tbao_shop_icon);
            } else if ("2".equals("" + item.getGoodsSource())) {
                helper.getView(R.id.logo_img2).setBackgroundResource(R.drawable.ymsh_2021_jd_icon);
            } else if ("3".equals("" + item.getGoodsSource())) {
                helper.getView(R.id.logo_img2).setBackgroundResource(R.drawable.ymsh_2021_pdd_icon);
            }
            //是否是淘宝或天猫
            if ("1".equals("" + item.getGoodsSource())) {
                // goodsType must be the String "1" for the 返 path. Any other value shows perFace
                // under 补贴.
                if ("1".equals(item.getGoodsType())) {
                    //返
                    helper.setText(R.id.type_str_text, "返");
                    helper.setText(R.id.fan_price, "¥" + item.getCommission());
                    // The block is shown when commissionSwitch is 1, then hidden if commission is
                    // empty; the second call wins.
                    helper.setVisible(R.id.fan_layout, AppConfig2.commissionSwitch == 1);
                    if (AppUtils.isEmptyValue(item.getCommission())) {
                        helper.setVisible(R.id.fan_layout, false);
                    }
                } else {
                    //补
                    helper.setText(R.id.type_str_text, "补贴");
                    helper.setText(R.id.fan_price, "¥" + item.getPerFace());
                    // The 补贴 block ignores commissionSwitch and hides only for an empty perFace.
                    helper.setVisible(R.id.fan_layout, true);

                    if (AppUtils.isEmptyValue(item.getPerFace())) {
                        helper.setVisible(R.id.fan_layout, false);
                    }
                }
            } else {
                // 返
                helper.setText(R.id.type_str_text, "返");
                helper.setText(R.id.fan_price, "¥" + item.getCommission());
                helper.setVisible(R.id.fan_layout, AppConfig2.commissionSwitch == 1);
                if (AppUtils.isEmptyValue(item.getCommission())) {
                    helper.setVisible(R.id.fan_layout, false);
                }
            }
            //是否有优惠卷
            if (AppUtils.isEmptyValue(item.getCouponPrice())) {
                helper.setVisible(R.id.quan_layout, false);
            } else {
                helper.setVisible(R.id.quan_layout, true);
            }
            //是否有积分
            if (AppUtils.isEmptyValue(item.getIntegralNum())) {
                // This runs after the integralSwitch rule above and can only hide. jifen_layout
                // therefore ends visible only with switch 1 and an integralNum that is neither
                // empty nor "0".
                helper.setVisible(R.id.jifen_layout, false);
            }

            // The listener is replaced on each bind and captures this item. Identifiers go out as
            // strings through the "" prefix.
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
        }catch (Exception e){

        }

    }
}
