/*
 * Binds each flash-sale goods row: it loads the shop's main picture, shows the shop name and final
 * price with fake-bold text, and makes the voucher area open LimitActivity. The adapter's
 * countdownTime is passed to that activity as the "time" extra.
 */
package app.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrivik.ymsh.R;
import com.dorrivik.ymsh.model.AppPageTemplateBean;
import com.dorrivik.ymsh.ui.activity.limitBuy.LimitActivity;

import app.util.ImageLoader;

import recycler.BaseQuickAdapter2;
import recycler.BaseViewHolder2;

public class LimitTimeAdapter extends BaseQuickAdapter2<AppPageTemplateBean.DataBean.ModuleListBean.ContentsBean.FlashSaleBean.FlashSaleListBean.GoodsListBean, BaseViewHolder2> {
    public Context context;
    /**
     * Shared scratch reference. Each bind points it at one text view's paint after another, so it
     * holds no lasting state.
     */
    public TextPaint paint;
    /**
     * Set by the owner from outside. It is read when a row is tapped, not when the row is bound,
     * so a later update also reaches rows bound earlier. A null value is sent as the text "null".
     */
    public String countdownTime;

    public LimitTimeAdapter(Context context) {
        super(R.layout.ymsh_2022_adapter_limit_time);
        this.context = context;
    }

    @Override
    public void convert(BaseViewHolder2 helper,  AppPageTemplateBean.DataBean.ModuleListBean.ContentsBean.FlashSaleBean.FlashSaleListBean.GoodsListBean bean) {
        try {
            TextView titleTextView = (TextView) helper.getView(R.id.adapter_tmall_title);
            paint = titleTextView.getPaint();
            paint.setFakeBoldText(true);
            TextView adapter_after_voucher_money = (TextView) helper.getView(R.id.adapter_after_voucher_money);
            paint = adapter_after_voucher_money.getPaint();
            paint.setFakeBoldText(true);

            ImageLoader.loadImage(context, bean.getShopMainPic(), (ImageView) helper.getView(R.id.adapter_tmall_image), 5);
            helper.setText(R.id.adapter_tmall_title, bean.getShopName());
            helper.setText(R.id.adapter_after_voucher_money, bean.getFinalPrice() + "");
            helper.getView(R.id.adapter_voucher_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context,LimitActivity.class).putExtra("time",countdownTime+""));
                }
            });
        } catch (Exception e) {

        }
    }
}
