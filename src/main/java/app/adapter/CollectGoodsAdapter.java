/*
 * Binds each collected-goods record to a row of the favourites list and handles taps on that row.
 * convert picks one of two header layouts by whether the record carries external integral strings.
 * It then sets the rebate or subsidy tag, the coupon, the split price, the sales count and the
 * points, and uses the _hui logos when the record is invalid. The public editMode flag, read by
 * the binding and by both click handlers, shows the checkbox and stops row taps from opening the
 * product page. Checkbox taps flip the record's check flag and post an ItemTwoSelectData event on
 * the default EventBus.
 */
package app.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.dorrivik.ymsh.R;
import com.dorrivik.ymsh.model.ItemTwoSelectData;
import com.dorrivik.ymsh.model.ListOfCollectBean;
import com.dorrivik.ymsh.ui.activity.CommodityActivity290;

import java.util.List;

import app.common.AppUtils;
import app.config.AppConfig2;
import recycler.BaseQuickAdapter2;
import recycler.BaseViewHolder2;
import app.util.ImageLoader;
import org.greenrobot.eventbus.EventBus;

public class CollectGoodsAdapter extends BaseQuickAdapter2<ListOfCollectBean.DataBean.RecordsBean, BaseViewHolder2> {

    /**
     * Read on every bind and on each row tap, so a change reaches rows already on screen only when
     * they are bound again.
     */
    public boolean editMode = false;

    public CollectGoodsAdapter(@LayoutRes int layoutResId, @Nullable List<ListOfCollectBean.DataBean.RecordsBean> data) {
        super(layoutResId,data);
    }

    @Override
    public void convert(BaseViewHolder2 holder, ListOfCollectBean.DataBean.RecordsBean item) {


        // Records with either external integral string hide the shop line, show logo_img2 and pad
        // the title with five leading spaces. The else branch undoes each of these, so a recycled
        // row never keeps the other layout.
        if (!AppUtils.isEmptyValue(item.getExternalIntegralNumString())||
              !AppUtils.isEmptyValue(item.getExternalIntegralNumString2())){//有钻或者声望

            holder.setVisible(R.id.dianpu_layout,false);
            holder.setVisible(R.id.logo_img2,true);
            holder.setText(R.id.bt_text,"     "+item.getGoodsName());

            holder.setVisible(R.id.zuanshi_text,true);
            // Joins the non-empty strings with " | ": "10" and "5" give "10 | 5", while only a
            // second value "5" gives "5" with no separator.
            String str = "";
            if (!AppUtils.isEmptyValue(item.getExternalIntegralNumString())){
                str = str +item.getExternalIntegralNumString();
            }
            if (!AppUtils.isEmptyValue(item.getExternalIntegralNumString2())){
                if (str.equals("")){
                    str = str + item.getExternalIntegralNumString2();
                }else{
                    str = str + " | " + item.getExternalIntegralNumString2();
                }
            }
            holder.setText(R.id.zuanshi_text,str);

        }else{
            holder.setVisible(R.id.dianpu_layout,true);
            holder.setText(R.id.logo_name,item.getShopName());
            holder.setVisible(R.id.logo_img2,false);
            holder.setText(R.id.bt_text,item.getGoodsName());
            holder.setVisible(R.id.zuanshi_text,false);
        }

        ImageView checkImg = (ImageView) holder.getView(R.id.checkbox);

        ImageLoader.loadRoundImage(mContext,item.getMainPic(), (ImageView) holder.getView(R.id.adapter_four_fragment_image),7);

        // Concatenating with "" turns any value, null included, into a string before comparing, so
        // a null source reads as "null" and falls to the else branch.
        if ("1".equals(""+item.getGoodsSource())){
           if("1".equals(""+item.getGoodsType())){
               holder.setText(R.id.type_str_text,"返");
               holder.setText(R.id.fan_price,"¥"+item.getCommission());
               // The empty check below overrides this call, so the tag shows only when
               // commissionSwitch is 1 and a commission is set. The subsidy branch ignores the
               // switch and needs only getPerFace.
               holder.setVisible(R.id.fan_layout,AppConfig2.commissionSwitch==1);
               if (AppUtils.isEmptyValue(item.getCommission())){
                  holder.setVisible(R.id.fan_layout,false);
               }
           }else{
               holder.setText(R.id.type_str_text,"补贴");
               holder.setText(R.id.fan_price,"¥"+item.getPerFace());
               holder.setVisible(R.id.fan_layout,true);
               if (AppUtils.isEmptyValue(item.getPerFace())){
                  holder.setVisible(R.id.fan_layout,false);
               }
           }
        }else{
            holder.setText(R.id.type_str_text,"返");
            holder.setText(R.id.fan_price,"¥"+item.getCommission());
            holder.setVisible(R.id.fan_layout,AppConfig2.commissionSwitch==1);
            if (AppUtils.isEmptyValue(item.getCommission())){
               holder.setVisible(R.id.fan_layout,false);
            }
        }

        // The checkbox image follows the record's own check flag, so the selection survives
        // scrolling and rebinding.
        if (editMode){
            checkImg.setVisibility(View.VISIBLE);
            if (item.getCheck()){
                checkImg.setBackgroundResource(R.drawable.ymsh_2021_foot_check_bg);
            }else{
                checkImg.setBackgroundResource(R.drawable.ymsh_2021_foot_uncheck_bg);
            }
        }else{
            checkImg.setVisibility(View.GONE);
        }

        //优惠券金额为空时候隐藏优惠券金额
        if (AppUtils.isEmptyValue(item.getCouponPrice())){
            holder.setVisible(R.id.quan_layout,false);
        }else{
            holder.setVisible(R.id.quan_layout,true);
        }

        // getIsInvalid() is compared directly, so it has to be non-null. "1" selects the _hui logo
        // drawables, shows shixiao_text and hides bq_layout; any other value does the reverse.
        if (item.getIsInvalid().equals("1")){
            if ("1".equals(""+item.getGoodsSource())){
                // Both logo views get the same drawable because either may be visible, depending
                // on the header branch above. Shop type "1" picks the tm drawable and any other
                // value the tbao one; sources other than 1, 2 and 3 leave both backgrounds as they
                // were.
                holder.getView(R.id.logo_img).setBackgroundResource("1".equals("" + item.getShopType())?R.drawable.ymsh_2021_tm_logo_hui:R.drawable.ymsh_2021_tbao_shop_icon_hui);
                holder.getView(R.id.logo_img2).setBackgroundResource("1".equals("" + item.getShopType())?R.drawable.ymsh_2021_tm_logo_hui:R.drawable.ymsh_2021_tbao_shop_icon_hui);
            }else if ("2".equals(""+item.getGoodsSource())){
                holder.getView(R.id.logo_img).setBackgroundResource(R.drawable.ymsh_2021_jd_icon_hui);
                holder.getView(R.id.logo_img2).setBackgroundResource(R.drawable.ymsh_2021_jd_icon_hui);
            }else if ("3".equals(""+item.getGoodsSource())){
                holder.getView(R.id.logo_img).setBackgroundResource(R.drawable.ymsh_2021_pdd_icon_hui);
                holder.getView(R.id.logo_img2).setBackgroundResource(R.drawable.ymsh_2021_pdd_icon_hui);
            }
            holder.setVisible(R.id.shixiao_text,true);
            holder.setTextColor(R.id.bt_text,mContext.getResources().getColor(R.color.ymsh_2021_color_999999));

            holder.setVisible(R.id.shixiao_text,true);
            holder.setVisible(R.id.bq_layout,false);
        }else{
            if ("1".equals(""+item.getGoodsSource())){
                holder.getView(R.id.logo_img).setBackgroundResource("1".equals("" + item.getShopType())?R.drawable.ymsh_2021_tm_logo: R.drawable.ymsh_2021_tbao_shop_icon);
                holder.getView(R.id.logo_img2).setBackgroundResource("1".equals("" + item.getShopType())?R.drawable.ymsh_2021_tm_logo: R.drawable.ymsh_2021_tbao_shop_icon);
            }else if ("2".equals(""+item.getGoodsSource())){
                holder.getView(R.id.logo_img).setBackgroundResource(R.drawable.ymsh_2021_jd_icon);
                holder.getView(R.id.logo_img2).setBackgroundResource(R.drawable.ymsh_2021_jd_icon);
            }else if ("3".equals(""+item.getGoodsSource())){
                holder.getView(R.id.logo_img).setBackgroundResource(R.drawable.ymsh_2021_pdd_icon);
                holder.getView(R.id.logo_img2).setBackgroundResource(R.drawable.ymsh_2021_pdd_icon);
            }
            holder.setTextColor(R.id.bt_text,mContext.getResources().getColor(R.color.ymsh_2021_color_333333));
            holder.setVisible(R.id.shixiao_text,false);
            holder.setVisible(R.id.bq_layout,true);
        }



        // The coupon price is written even when quan_layout was hidden above.
        holder.setText(R.id.quan_price,"¥"+item.getCouponPrice());
        // Splits the final price at the dot into whole and fraction views: "12.50" shows "12." and
        // "50", while "12" shows "12" and an empty fraction. An empty final price leaves both
        // views with their previous text.
        if (!AppUtils.isEmptyValue(item.getFinalPrice())) {
            String finalPrice = item.getFinalPrice();
            String[] parts = finalPrice.split("\\.");
            if (parts.length > 1) {
                holder.setText(R.id.yh_price, parts[0] + ".");
                holder.setText(R.id.xiaoshuwei_text, "" + parts[1]);
            } else {
                holder.setText(R.id.yh_price, "" + item.getFinalPrice());
                holder.setText(R.id.xiaoshuwei_text, "");
            }
        }
        holder.setText(R.id.yuan_price,"¥"+item.getPrice());
        if (!AppUtils.isEmptyValue(item.getSalesNum())) {
            holder.setText(R.id.sale_text, "已抢" + ImageLoader.formatNumber(item.getSalesNum() + ""));
            holder.setVisible(R.id.sale_text, true);
        }else{
            holder.setVisible(R.id.sale_text, false);
        }


        // Points show only when the switch is on and the count is set and not "0".
        if (AppConfig2.integralSwitch==1&&item.getIntegralNum()!=null&&!"0".equals(item.getIntegralNum())) {
            holder.setVisible(R.id.jifen_layout, true);
            // Label is 奖, then the count, then AppConfig2.integralName; a count of "20" gives 奖20
            // followed by that name.
            holder.setText(R.id.jifen_text, "奖" + item.getIntegralNum() + AppConfig2.integralName);
        }else{
            holder.setVisible(R.id.jifen_layout, false);
        }

        holder.getView(R.id.checkbox_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips the flag on the record itself without redrawing the row. The posted event
                // carries the createTime text before the first space, so createTime must be
                // non-null.
                item.setCheck(!item.getCheck());
                String createTime = item.getCreateTime();
                String[] spits = createTime.split(" ");
                if (spits != null) {
                    EventBus.getDefault().post(new ItemTwoSelectData(spits[0]));
                }

            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In edit mode a row tap does nothing. Otherwise each extra is built with "" +, so
                // a null field arrives as the string "null".
                if (!editMode){
                    mContext.startActivity(new Intent(mContext, CommodityActivity290.class)
                          .putExtra("id", "" + item.getId())
                          .putExtra("goodsId", "" + item.getGoodsId())
                          .putExtra("tbGoodsId", "" + item.getTbGoodsId())
                          .putExtra("thirdSource",""+item.getThirdSource())
                          .putExtra("goodsSource",""+item.getGoodsSource())
                    );
                }
            }
        });
    }
}
