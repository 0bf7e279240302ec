/*
 * Holds a goods summary layout. convert caches its picture, text and container views in public
 * fields so the caller can fill them and show or hide them after binding. The dialog handles no
 * taps itself.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrivik.ymsh.R;

public class RebateDialog extends ActionSender<String> {
    public ImageView goodsImage;
    public TextView goodsNameText, rebateLabel, rebateAmountText, couponPriceText, priceIntegerText, externalIntegralText,integralText,integralTextBelow,priceDecimalText;
    public View rebateLayout, couponLayout,integralLayout,integralLayoutBelow;


    public RebateDialog(Context context, String data) {
        super(context, R.layout.ymsh_2021_dialog_chain, data, true, true);

    }

    @Override
    public void convert(ViewHolder holder) {
        // Every field stays null until convert runs, so callers may only touch them after that.
        goodsImage = holder.view.findViewById(R.id.image);
        goodsNameText = holder.view.findViewById(R.id.title);
        rebateLabel = holder.view.findViewById(R.id.fan_text);
        rebateAmountText = holder.view.findViewById(R.id.fan_price);
        couponPriceText = holder.view.findViewById(R.id.quan_price);
        priceIntegerText = holder.view.findViewById(R.id.price2);
        rebateLayout = holder.view.findViewById(R.id.fan_layout);
        externalIntegralText = holder.view.findViewById(R.id.zuanshi_text);
        couponLayout = holder.view.findViewById(R.id.quan_layout);
        // integralText and integralLayout come from jifen_text and jifen_layout; the Below pair
        // comes from the ids with the suffix 2.
        integralText = holder.view.findViewById(R.id.jifen_text);
        integralLayout = holder.view.findViewById(R.id.jifen_layout);
        integralTextBelow = holder.view.findViewById(R.id.jifen_text2);
        integralLayoutBelow = holder.view.findViewById(R.id.jifen_layout2);
        // The view id xiaoshuwei_text backs priceDecimalText.
        priceDecimalText = holder.view.findViewById(R.id.xiaoshuwei_text);
    }

    @Override
    public void onClick(View v) {
    }


}
