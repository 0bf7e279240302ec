/*
 * Binds one limited-time deal record to a row whose button text, padding, button background and
 * tips overlay depend on the status fixed when the adapter is built. Status 0 shows the sales
 * count and raises the overlay only when the record is sold out. Statuses 1 and 2 always raise the
 * overlay with fixed labels and clear the button background. Image, shop name, prices, 返 and
 * coupon blocks are filled the same way for every status. The whole bind is one try block, so an
 * exception stops the remaining steps for that row.
 */
package app.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextPaint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrivik.ymsh.R;
import com.dorrivik.ymsh.model.LimitBuyGoodsListData;

import app.common.AppUtils;
import recycler.BaseQuickAdapter2;
import recycler.BaseViewHolder2;
import app.config.AppConfig2;
import app.util.ImageLoader;

public class LimitBuyGoodsAdapter extends BaseQuickAdapter2<LimitBuyGoodsListData.DataBean.RecordsBean, BaseViewHolder2> {

    /**
     * Used for dimension lookups and image loading in convert.
     */
    public Activity activity;

    //0抢购中，1即将开始，2明日开始
    public int status;

    /**
     * Overwritten on every bind with the paint of the current row's tips TextView, so it holds no
     * state across rows.
     */
    public TextPaint boldPaint;

    /**
     * A status other than 0, 1 or 2 matches no case, leaving the button and overlay as the layout
     * or an earlier bind set them.
     */
    public LimitBuyGoodsAdapter(Activity s,int status) {
        super(R.layout.ymsh_2022_adapter_limit);
        activity = s;
        this.status = status;
    }

    @Override
    public void convert(BaseViewHolder2 helper, LimitBuyGoodsListData.DataBean.RecordsBean item) {
        try {

            //转粗
            TextView limit_title_textview = (TextView)helper.getView(R.id.adapter_limit_tips_one);
            boldPaint = limit_title_textview.getPaint();
            boldPaint.setFakeBoldText(true);

            // Only the first row gets a transparent top strip, and later rows get #f4f4f4. Both
            // strips are set every time because views are recycled.
            if (helper.getLayoutPosition()==0){
                //设置透明
                helper.getView(R.id.transparent_one).setBackgroundColor(Color.parseColor("#00000000"));
                helper.getView(R.id.transparent_two).setBackgroundColor(Color.parseColor("#f4f4f4"));
            }else {
                helper.getView(R.id.transparent_one).setBackgroundColor(Color.parseColor("#f4f4f4"));
                helper.getView(R.id.transparent_two).setBackgroundColor(Color.parseColor("#f4f4f4"));
            }

            //1.0设置立即购买按钮
            TextView limit_buy_tv = (TextView)helper.getView(R.id.adapter_limit_buy);
            switch (status){

                case 0:

                    // Status 0 pads the sales text by dp_6 on each side, while statuses 1 and 2
                    // use dp_15.
                    limit_buy_tv.setPadding(ImageLoader.dimenToPx(activity,R.dimen.dp_6),0,ImageLoader.dimenToPx(activity,R.dimen.dp_6),0);
                    helper.setGone(R.id.adapter_limit_tips_layout,false);
                    helper.getView(R.id.adapter_limit_buy_layout).setBackgroundResource(R.drawable.ymsh_2022_adapter_brand_long_bg);
                    helper.setText(R.id.adapter_limit_buy ,"已抢 "+item.getShopMonthlySales());

                    //判断商品是否抢光
                    if (item.getProgress().equals(""+item.getCouponCount())){
                        // Sold out is detected when progress equals couponCount compared as text,
                        // e.g. progress "100" with couponCount 100.
                        helper.setGone(R.id.adapter_limit_tips_layout,true);
                        helper.setText(R.id.adapter_limit_tips_one,"已抢光");
                        helper.setText(R.id.adapter_limit_tips_two,"sold out");
                    }

                    break;
                case 1:

                    limit_buy_tv.setPadding(ImageLoader.dimenToPx(activity,R.dimen.dp_15),0,ImageLoader.dimenToPx(activity,R.dimen.dp_15),0);
                    helper.setGone(R.id.adapter_limit_tips_layout,true);
                    helper.setText(R.id.adapter_limit_tips_one,"即将开始");
                    helper.setText(R.id.adapter_limit_tips_two,"about to begin");
                    helper.setText(R.id.adapter_limit_buy,"即将开始");
                    // Resource id 0 removes the background that status 0 sets on the button
                    // layout.
                    helper.getView(R.id.adapter_limit_buy_layout).setBackgroundResource(0);

                    break;

                case 2 :
                    limit_buy_tv.setPadding(ImageLoader.dimenToPx(activity,R.dimen.dp_15),0,ImageLoader.dimenToPx(activity,R.dimen.dp_15),0);
                    helper.setGone(R.id.adapter_limit_tips_layout,true);
                    helper.setText(R.id.adapter_limit_tips_one,"明日开始");
                    helper.setText(R.id.adapter_limit_tips_two,"tomorrow to begin");
                    helper.setText(R.id.adapter_limit_buy,"明日开始");
                    helper.getView(R.id.adapter_limit_buy_layout).setBackgroundResource(0);
                    break;
            }



            //2.0设置商品标题
            TextView limit_shop_title_textview = (TextView)helper.getView(R.id.adapter_limit_title);
            limit_shop_title_textview.getPaint().setFakeBoldText(true);
            //加载图片
            ImageLoader.loadRoundedImage(activity,item.getShopMainPic(),(ImageView) helper.getView(R.id.adapter_limit_image),5);
            //设置标题
            helper.setText(R.id.adapter_limit_title,item.getShopName());

            // The check view is hidden on every row.
            helper.getView(R.id.adapter_limit_check).setVisibility(View.GONE);
            //赚
            helper.setText(R.id.adapter_limit_estimate,"¥"+item.getPreCommission());
            //券后价
            helper.setText(R.id.adapter_limit_money,""+item.getFinalPrice());
            //优惠
            helper.setText(R.id.adapter_limit_discount,"¥"+item.getCouponDenomination());


            //判断返
            helper.setVisible(R.id.fan_layout, AppConfig2.commissionSwitch == 1 ? true :false);
            // Together with the line above, fan_layout ends visible only when commissionSwitch is
            // 1 and preCommission is non-empty.
            if (AppUtils.isEmptyValue(item.getPreCommission())) {
                helper.setVisible(R.id.fan_layout, false);
            }

            //判断券
            if (AppUtils.isEmptyValue(item.getCouponDenomination())) {
                helper.setVisible(R.id.quan_layout, false);
            } else {
                helper.setVisible(R.id.quan_layout, true);
            }

        }catch (Exception e){

        }

    }
}
