/*
 * Lists red packet amount options with each one's price and its integral cost per draw, and on tap
 * sends a draw request through the owning PointsMallActivity. The click handler reuses that
 * activity's shared params map and its presenter, and the response goes to RedPacketDrawCallback.
 */
package app.adapter;

import android.os.Build;
import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.dorrivik.ymsh.R;
import com.dorrivik.ymsh.model.IntegralHomeDataBean;
import com.dorrivik.ymsh.ui.activity.PointsMallActivity;

import app.common.AppUtils;
import app.presenter.IntegralHomePresenter;
import app.presenter.RedPacketDrawCallback;

import java.util.List;

import recycler.BaseQuickAdapter2;
import recycler.BaseViewHolder2;
import app.config.AppConfig2;

public class RedPacketAmountAdapter extends BaseQuickAdapter2<IntegralHomeDataBean.DataBean.RedPacketAmountsBean, BaseViewHolder2> {

    public RedPacketAmountAdapter(@LayoutRes int layoutResId, @Nullable List<IntegralHomeDataBean.DataBean.RedPacketAmountsBean> data) {
        super(layoutResId, data);
    }

    /**
     * Must be assigned by the owner before any tap, since the click handler reads its params and
     * presenter.
     */
    public PointsMallActivity activity;

    @Override
    public void convert(BaseViewHolder2 helper, final IntegralHomeDataBean.DataBean.RedPacketAmountsBean item) {
        helper.setText(R.id.money_text, "¥" + item.getAmount());
        helper.setText(R.id.jifen_text, item.getIntegral() + AppConfig2.integralName+"/次");

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
            @Override
            public void onClick(View v) {
                //仅解析积分，结果未使用
                Integer.valueOf(AppUtils.isEmptyValue(item.getIntegral()) ? "0" : item.getIntegral()).intValue();
                String redPacketAmountId = item.getRedPacketAmountId();
                // Order matters: the request is prepared, the shared map is cleared so no entries
                // from an earlier request are sent, this item's id is added, then the common
                // parameters are appended.
                activity.prepareRequest();
                activity.params.clear();
                activity.params.put("redPacketAmountId", "" + redPacketAmountId);
                activity.addCommonParams();
                // The activity's presenter must be an IntegralHomePresenter, or this cast throws
                // ClassCastException.
                IntegralHomePresenter presenter = (IntegralHomePresenter) activity.presenter;
                presenter.apiService.drawRedPacket(activity.params).enqueue(new RedPacketDrawCallback(presenter));
            }
        });
    }
}
