/*
 * Shows the cargo items that are under negotiation, using the same row layout as the cargo list. A
 * full bind reuses FindCargoAdapter's basic binding, hides the reward and ad views, forces the
 * confirm button text and ties the call button to the phone number. A rebind whose payloads
 * contain PAYLOAD_COUNT_DOWN only rewrites the elapsed-time text through bindCountDown, so the row
 * is not rebuilt each time the timer ticks. Taps on either button go to onChildClick, which may
 * dial and then reports the item id through refreshCallBack.
 */
package adapter;

import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renlevio.transport.base.observer.callback.ActivityCallBack;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.base.utils.TimeUtil;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.entity.CargoListBean;
import com.renlevio.transport.driver.ui.home.adapter.FindCargoAdapter;

import java.util.List;
import java.util.Locale;

/**
 * 找货页顶部“洽谈中”的货源，和货源列表用同一个条目布局（两个适配器放在同一个 ConcatAdapter 里，
 * 共用 view type）。payload "countDown" 只刷新洽谈计时文字。
 */
public class NegotiatingCargoAdapter extends BaseQuickAdapter<CargoListBean, BaseViewHolder> {
    /**
     * Any payload list that contains this string makes the three-argument convert update only the
     * timer text; every other payload falls back to a full bind.
     */
    public static final String PAYLOAD_COUNT_DOWN = "countDown";

    public ActivityCallBack<String> refreshCallBack;

    public NegotiatingCargoAdapter() {
        super(R.layout.item_find_cargo);
        // Only these two ids reach onChildClick; taps on other child views are not routed there.
        addChildClickViewIds(R.id.btnConfirm, R.id.btnCall);
        setOnItemChildClickListener(this::onChildClick);
    }

    /**
     * 联系货主后通知页面刷新两个列表
     */
    public void setRefreshCallBack(ActivityCallBack<String> refreshCallBack) {
        this.refreshCallBack = refreshCallBack;
    }

    public void setCargoList(List<CargoListBean> list) {
        setList(list);
    }

    public CargoListBean getCargoItem(int position) {
        return getItem(position);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, CargoListBean bean) {
        FindCargoAdapter.bindCargoItemBasic(null, holder, bean);
        holder.setGone(R.id.ivReward, true);
        holder.setGone(R.id.adNativeViewList, true);
        holder.setText(R.id.btnConfirm, "洽谈中");
        holder.setVisible(R.id.btnConfirm, true);
        // The call button depends on an empty cellphone, and onChildClick checks the same
        // condition again before dialing.
        holder.setGone(R.id.btnCall, StringUtil.isEmpty(bean.getCellphone()));
        bindCountDown(holder, bean);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, CargoListBean bean, @NonNull List<?> payloads) {
        if (payloads.contains(PAYLOAD_COUNT_DOWN)) {
            bindCountDown(holder, bean);
        } else {
            convert(holder, bean);
        }
    }

    /**
     * 洽谈已进行的时间，从货源最后更新时间算起；时间解析不了就只显示“洽谈中”
     */
    public void bindCountDown(BaseViewHolder holder, CargoListBean bean) {
        // An empty time leaves start at 0, and the check below treats a non-positive parse result
        // the same way, so both show the plain label.
        long start = StringUtil.isEmpty(bean.getLastUpdateTime()) ? 0
                : TimeUtil.parseTime(bean.getLastUpdateTime(), "yyyy-MM-dd HH:mm:ss");
        long elapsed = System.currentTimeMillis() - start;
        // A negative elapsed value means the time lies in the future by this device's clock.
        if (start <= 0 || elapsed < 0) {
            holder.setText(R.id.tvReleaseDate, "洽谈中");
            return;
        }
        long seconds = elapsed / 1000;
        String text;
        // Example: 3725 s gives 3725/3600 = 1 hour and (3725 % 3600)/60 = 125/60 = 2 minutes, so
        // the text is "已洽谈1小时02分".
        if (seconds >= 3600) {
            text = String.format(Locale.getDefault(), "已洽谈%d小时%02d分", seconds / 3600, (seconds % 3600) / 60);
        } else {
            // Here seconds is below 3600, so minutes never reach 60; 125 s becomes "已洽谈02:05".
            text = String.format(Locale.getDefault(), "已洽谈%02d:%02d", seconds / 60, seconds % 60);
        }
        holder.setText(R.id.tvReleaseDate, text);
    }

    private void onChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // A fast repeat tap is dropped completely, including the refresh callback.
        if (AndroidUtil.isFastDoubleClick()) {
            return;
        }
        CargoListBean bean = getItem(position);
        // The confirm button never dials, but both buttons reach the refresh callback below.
        if (view.getId() == R.id.btnCall && !StringUtil.isEmpty(bean.getCellphone())) {
            AndroidUtil.showDial(getContext(), bean.getCellphone());
        }
        if (refreshCallBack != null) {
            // The id is sent as a string, and it is sent whether or not a call was started.
            refreshCallBack.onActivityCallBack(String.valueOf(bean.getId()));
        }
    }
}
