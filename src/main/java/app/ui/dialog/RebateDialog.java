package app.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrivik.ymsh.R;

/**
 * Rebate/chain dialog. convert only looks the views up, and callers fill them after it has run.
 */
public class RebateDialog extends ActionSender<String> {
    public ImageView image;
    public TextView title, fanText, fanPrice, quanPrice, price2, zuanshiText,jifenText,jifenText2,decimalText;
    public View fanLayout, quanLayout,jifenLayout,jifenLayout2;


    public RebateDialog(Context context, String data) {
        super(context, R.layout.ymsh_2021_dialog_chain, data, true, true);

    }

    @Override
    public void convert(ViewHolder holder) {
        image = holder.view.findViewById(R.id.image);
        title = holder.view.findViewById(R.id.title);
        fanText = holder.view.findViewById(R.id.fan_text);
        fanPrice = holder.view.findViewById(R.id.fan_price);
        quanPrice = holder.view.findViewById(R.id.quan_price);
        price2 = holder.view.findViewById(R.id.price2);
        fanLayout = holder.view.findViewById(R.id.fan_layout);
        zuanshiText = holder.view.findViewById(R.id.zuanshi_text);
        quanLayout = holder.view.findViewById(R.id.quan_layout);
        jifenText = holder.view.findViewById(R.id.jifen_text);
        jifenLayout = holder.view.findViewById(R.id.jifen_layout);
        jifenText2 = holder.view.findViewById(R.id.jifen_text2);
        jifenLayout2 = holder.view.findViewById(R.id.jifen_layout2);
        // The view id xiaoshuwei_text backs decimalText.
        decimalText = holder.view.findViewById(R.id.xiaoshuwei_text);
    }

    @Override
    public void onClick(View v) {
    }


}
