/*
 * Binds each order record to an order-list row: status text and colour, goods picture and title,
 * order number, goods count, amount, estimated commission and the two external integral badges.
 * Every bind first resets the badge colours and hides the optional rows. The status and
 * goods-source branches then switch on only what applies, so recycled rows carry nothing over.
 * Three taps are wired: the order-number area copies getOrderNo(), the row opens
 * CommodityActivity290 except for source 8, and the ticket text opens a TicketDialog.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.RequiresApi;

import com.dorrivik.ymsh.R;
import com.dorrivik.ymsh.model.PagingOrderListBean;
import com.dorrivik.ymsh.ui.activity.CommodityActivity290;

import app.common.AppUtils;
import app.ui.dialog.TicketDialog;
import recycler.BaseQuickAdapter2;
import recycler.BaseViewHolder2;
import app.util.ImageLoader;

public class OrderListAdapter extends BaseQuickAdapter2<PagingOrderListBean.DataBean.RecordsBean, BaseViewHolder2> {
    /**
     * Used for image loading, toasts and the ticket dialog; other calls use the base class's
     * mContext.
     */
    public Context context;

    /**
     * Only context is kept, and the row layout is fixed to ymsh_2021_adapter_order.
     */
    public OrderListAdapter(Context context, int statusType, String isRandNum, boolean isSelect) {
        super(R.layout.ymsh_2021_adapter_order);
        this.context = context;
    }

    @Override
    public void convert(BaseViewHolder2 holder, final PagingOrderListBean.DataBean.RecordsBean item) {
        // Layout position 0 gets the top-rounded drawable. Every other row is reset to plain
        // white, so a recycled first row loses its rounding.
        if (holder.getLayoutPosition() == 0 ) {
            holder.getView(R.id.order_layout_bg).setBackgroundResource(R.drawable.ymsh_2021_white_rec_top_8dp);
        }else{
            holder.getView(R.id.order_layout_bg).setBackgroundColor(mContext.getResources().getColor(R.color.ymsh_2021_color_ffffff));
        }

        //默认设置
        holder.getView(R.id.zuanshi_layout).setBackgroundResource(R.drawable.ymsh_2021_pink_rec3);
        // Resets both badges to the pink style on every bind because the 已失效 branch below turns
        // them gray, and a recycled row would otherwise keep that style.
        holder.setTextColor(R.id.zuanshi_text,Color.parseColor("#FF363C"));
        holder.getView(R.id.shengwang_layout).setBackgroundResource(R.drawable.ymsh_2021_pink_rec3);
        holder.setTextColor(R.id.shengwang_text,Color.parseColor("#FF363C"));

        if (AppUtils.isEmptyValue(item.getExternalIntegralNumString())){
            holder.setVisible(R.id.zuanshi_layout,false);
        }else{
            holder.setVisible(R.id.zuanshi_layout,true);
            holder.setText(R.id.zuanshi_text,""+item.getExternalIntegralNumString());
        }
        if (AppUtils.isEmptyValue(item.getExternalIntegralNumString2())){
            holder.setVisible(R.id.shengwang_layout,false);
        }else{
            holder.setVisible(R.id.shengwang_layout,true);
            holder.setText(R.id.shengwang_text,""+item.getExternalIntegralNumString2());
        }

        View viewBg = holder.getView(R.id.adapter_order_status);
        holder.setText(R.id.adapter_order_creation_time,"创建时间:  "+item.getOrderTime());
        holder.setText(R.id.adapter_order_status_text,item.getOrderStatusStr());
        ImageLoader.loadRoundImage(context,item.getGoodsPic(),(ImageView) holder.getView(R.id.adapter_order_image),10);
        holder.setText(R.id.adapter_order_title,item.getGoodsName());
        // getOrderType() is dereferenced, so it must be non-null. Type "8" shows the parent order
        // number instead of getOrderNo().
        if (item.getOrderType().equals("8")){//服务商品展示主订单号
            holder.setText(R.id.adapter_order_id,item.getParentOrderNo());
        }else{
            holder.setText(R.id.adapter_order_id,item.getOrderNo());
        }
        holder.setText(R.id.my_award,item.getUserCommission());
        holder.setText(R.id.goods_sum_text,"共"+item.getGoodsNum()+"件商品");
        holder.setText(R.id.sum_text,item.getOrderAmount());
        // Hidden by default; only the 已收货 / 部分退款 branch shows them again, each one only when its
        // time is non-empty.
        holder.setVisible(R.id.yjdz_layout,false);
        holder.setVisible(R.id.receive_time,false);

        // Shown only for goods source 8 with service type "5" and a non-empty ticket URL list;
        // getServType() must then be non-null.
        holder.setVisible(R.id.adapter_movie_ticket,false);
        // Source 1 picks the tm logo for shop type "1" and the tbao logo otherwise. Sources 2, 3
        // and 8 each have their own drawable, and any other source leaves the logo background
        // unchanged.
        if ("1".equals(""+item.getGoodsSource())){
                holder.getView(R.id.logo_img).setBackgroundResource("1".equals("" + item.getShopType())?R.drawable.ymsh_2021_tm_logo: R.drawable.ymsh_2021_tbao_shop_icon);
        }else if ("2".equals(""+item.getGoodsSource())){
            holder.getView(R.id.logo_img).setBackgroundResource(R.drawable.ymsh_2021_jd_icon);
        }else if ("3".equals(""+item.getGoodsSource())){
            holder.getView(R.id.logo_img).setBackgroundResource(R.drawable.ymsh_2021_pdd_icon);
        }else if ("8".equals(""+item.getGoodsSource())){
            if (item.getServType().equals("5")){//电影票订单展示快速出票
               if (item.getTicketUrlList()!=null&&item.getTicketUrlList().size()>0){
                  holder.setVisible(R.id.adapter_movie_ticket, true);
               }
            }
            holder.getView(R.id.logo_img).setBackgroundResource(R.drawable.ymsh_2021_qy_icon);
        }
        // Statuses not listed here leave viewBg with whatever background it last had.
        if ("已付款".equals(item.getOrderStatusStr())){
            viewBg.setBackgroundResource(R.drawable.ymsh_2021_order_status_background_style_pink);
        }else if ("已收货".equals(item.getOrderStatusStr())||"部分退款".equals(item.getOrderStatusStr())){
            if (AppUtils.isEmptyValue(item.getReceiveTime())){//收货时间
                holder.setVisible(R.id.receive_time,false);
            }else{
                holder.setVisible(R.id.receive_time,true);
                holder.setText(R.id.receive_time,"收货时间："+item.getReceiveTime());
            }
            if (AppUtils.isEmptyValue(item.getGetMoneyTime())){//预计到账时间
                holder.setVisible(R.id.yjdz_layout,false);
            }else{
                holder.setVisible(R.id.yjdz_layout,true);
                holder.setText(R.id.yjdz_text,"预计到账："+item.getGetMoneyTime());
            }
            viewBg.setBackgroundResource(R.drawable.ymsh_2021_order_status_background_style_pink);
        }else if("已结算".equals(item.getOrderStatusStr())){
            viewBg.setBackgroundResource(R.drawable.ymsh_2021_order_status_background_style_yellow);
        }else if("已失效".equals(item.getOrderStatusStr())){
            viewBg.setBackgroundResource(R.drawable.ymsh_2021_order_status_background_style_gray);
            holder.setTextColor(R.id.zuanshi_text,Color.parseColor("#666666"));
            holder.getView(R.id.zuanshi_layout).setBackgroundResource(R.drawable.ymsh_2021_gray_rec8);
            holder.setTextColor(R.id.shengwang_text,Color.parseColor("#666666"));
            holder.getView(R.id.shengwang_layout).setBackgroundResource(R.drawable.ymsh_2021_gray_rec8);
        }

        //预估佣金为0 或者空时不显示
        if (AppUtils.isEmptyValue(item.getUserCommission())){
            holder.setVisible(R.id.my_award_layout,false);
        }else{
            // Double.valueOf throws NumberFormatException on non-numeric text. "0.00" hides the
            // commission block, and "1.5" shows it.
            if (Double.valueOf(item.getUserCommission()) <= 0){
                holder.setVisible(R.id.my_award_layout,false);
            }else{
                holder.setVisible(R.id.my_award_layout,true);
            }
        }


        holder.getView(R.id.adapter_ordernum_layout).setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
            @Override
            public void onClick(View view) {
               // Always copies getOrderNo(), even for type "8" orders whose row shows the parent
               // number.
               ImageLoader.copyText(mContext,""+item.getOrderNo());
               AppUtils.showImageToast(context,"订单编号复制成功", R.drawable.ymsh_2021_toast_img);
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Source 8 rows do not open the product page.
                if (!"8".equals("" + item.getGoodsSource())) {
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

        holder.getView(R.id.adapter_movie_ticket_text).setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
            @Override
            public void onClick(View view) {
               // A null or an empty ticket URL list gives the same toast; only a non-empty list
               // opens the dialog with those images.
               if (item.getTicketUrlList()!=null){
                  if (item.getTicketUrlList().size()>0){
                     TicketDialog dialog = new TicketDialog(context,"");
                     dialog.showImages(item.getTicketUrlList());
                  }else{
                     AppUtils.showImageToast(context,"未出票，暂无取票码", R.drawable.ymsh_2021_toast_img);
                  }
               }else{
                  AppUtils.showImageToast(context,"未出票，暂无取票码", R.drawable.ymsh_2021_toast_img);
               }
            }
        });


    }
}
