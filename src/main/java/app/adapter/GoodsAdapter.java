/*
 * Binds one search-result goods record into a grid cell. Each optional part (shop, coupon, rebate
 * or subsidy, points, sales) is chosen from the item's own fields, and rebate and points are also
 * gated by the global switches in AppConfig2. The platform logo comes from the static
 * platformLogo, which other code can reuse. Tapping the cell opens CommodityActivity290 and passes
 * the item's ids and sources as string extras.
 */
package app.adapter;

import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.dorrivik.ymsh.R;
import com.dorrivik.ymsh.model.SearchGoodsBean;
import com.dorrivik.ymsh.ui.activity.CommodityActivity290;

import java.util.List;

import app.common.AppUtils;
import app.config.AppConfig2;
import app.util.ImageLoader;
import recycler.BaseQuickAdapter2;
import recycler.BaseViewHolder2;

/**
 * 搜索结果的商品格子：主图、标题、店铺、券、返利/补贴、积分、券后价、原价和销量，点击进商品详情。
 */
public class GoodsAdapter extends BaseQuickAdapter2<SearchGoodsBean.DataBean.RecordsBean, BaseViewHolder2> {

    public GoodsAdapter(@LayoutRes int layoutResId, @Nullable List<SearchGoodsBean.DataBean.RecordsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder2 helper, final SearchGoodsBean.DataBean.RecordsBean item) {
        ImageLoader.loadRoundedImage(mContext, item.getMainPic(),
                (ImageView) helper.getView(R.id.adapter_four_fragment_image), 7);
        helper.setText(R.id.bt_text, "" + item.getGoodsName());
        helper.setGone(R.id.logo_img2, false);
        helper.setVisible(R.id.dianpu_layout, !AppUtils.isEmptyValue(item.getShopName()));
        helper.setText(R.id.logo_name, "" + item.getShopName());
        //平台 logo：1 淘宝（店铺类型 1 为天猫），2 京东，3 拼多多
        int logo = platformLogo(item);
        helper.setGone(R.id.logo_img, logo != 0);
        if (logo != 0) {
            helper.getView(R.id.logo_img).setBackgroundResource(logo);
        }

        // 外部积分说明：两段都有时用 " | " 连接
        String extra = "";
        if (!AppUtils.isEmptyValue(item.getExternalIntegralNumString())) {
            extra = item.getExternalIntegralNumString();
        }
        if (!AppUtils.isEmptyValue(item.getExternalIntegralNumString2())) {
            extra = extra.equals("") ? item.getExternalIntegralNumString2() : extra + " | " + item.getExternalIntegralNumString2();
        }
        helper.setGone(R.id.zuanshi_text, !extra.equals(""));
        helper.setText(R.id.zuanshi_text, extra);

        //优惠券
        helper.setGone(R.id.quan_layout, !AppUtils.isEmptyValue(item.getCouponPrice()));
        helper.setText(R.id.quan_price, "¥" + item.getCouponPrice());

        // 淘宝的非返佣商品显示补贴，其余显示返利（受返利开关控制）
        if ("1".equals("" + item.getGoodsSource()) && !"1".equals(item.getGoodsType())) {
            helper.setText(R.id.type_str_text, "补贴");
            helper.setText(R.id.fan_price, "¥" + item.getPerFace());
            helper.setGone(R.id.fan_layout, !AppUtils.isEmptyValue(item.getPerFace()));
        } else {
            helper.setText(R.id.type_str_text, "返");
            helper.setText(R.id.fan_price, "¥" + item.getCommission());
            helper.setGone(R.id.fan_layout, AppConfig2.commissionSwitch == 1 && !AppUtils.isEmptyValue(item.getCommission()));
        }

        //积分
        boolean showIntegral = AppConfig2.integralSwitch == 1 && !AppUtils.isEmptyValue(item.getIntegralNum())
                && !"0".equals(item.getIntegralNum());
        helper.setGone(R.id.jifen_layout, showIntegral);
        helper.setText(R.id.jifen_text, "奖" + item.getIntegralNum() + AppConfig2.integralName);

        //券后价：整数和小数分开显示，"19.90" 显示为 "19." 和 "90"
        String finalPrice = item.getFinalPrice() == null ? "" : item.getFinalPrice();
        String[] parts = finalPrice.split("\\.");
        if (parts.length > 1) {
            helper.setText(R.id.yh_price, parts[0] + ".");
            helper.setText(R.id.xiaoshuwei_text, parts[1]);
        } else {
            helper.setText(R.id.yh_price, finalPrice);
            helper.setText(R.id.xiaoshuwei_text, "");
        }
        //原价
        TextView oldPrice = helper.getView(R.id.yuan_price);
        oldPrice.setText("¥" + item.getPrice());
        // setFlags replaces all of the paint's flags, leaving only strike-through and
        // anti-aliasing.
        oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        //销量
        if (AppUtils.isEmptyValue(item.getSalesNum())) {
            helper.setGone(R.id.sale_text, false);
        } else {
            helper.setGone(R.id.sale_text, true);
            // The sales count is formatted by ImageLoader.formatCount before "已抢" is added in
            // front.
            helper.setText(R.id.sale_text, "已抢" + ImageLoader.formatCount(item.getSalesNum()));
        }

        // The listener is set again on every bind, which replaces the one left from a recycled
        // cell, so each tap uses this cell's current item.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转商品详情
                mContext.startActivity(new Intent(mContext, CommodityActivity290.class)
                        .putExtra("id", "" + item.getId())
                        .putExtra("goodsId", "" + item.getGoodsId())
                        .putExtra("tbGoodsId", "" + item.getTbGoodsId())
                        .putExtra("thirdSource", "" + item.getThirdSource())
                        .putExtra("goodsSource", "" + item.getGoodsSource()));
            }
        });
    }

    /**
     * 商品来源的平台 logo，来源不明时为 0
     */
    public static int platformLogo(SearchGoodsBean.DataBean.RecordsBean item) {
        // The source is compared as a string. "1" means Taobao, and a shopType of "1" picks the
        // Tmall logo instead of the Taobao shop icon. "2" and "3" map to the JD and Pinduoduo
        // icons, and any other source returns 0.
        String source = "" + item.getGoodsSource();
        if ("1".equals(source)) {
            return "1".equals(item.getShopType()) ? R.drawable.ymsh_2021_tm_logo : R.drawable.ymsh_2021_tbao_shop_icon;
        } else if ("2".equals(source)) {
            return R.drawable.ymsh_2021_jd_icon;
        } else if ("3".equals(source)) {
            return R.drawable.ymsh_2021_pdd_icon;
        }
        return 0;
    }
}
