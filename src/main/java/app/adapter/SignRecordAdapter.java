/*
 * Lays out the sign-in grid, one cell per day record: a day label, the integral gained and a red
 * packet icon. The icon, text visibility and label colour depend on whether the day is signed,
 * with day seven drawn differently. The owner sets itemWidth to size each cell.
 */
package app.adapter;

import android.os.Build;
import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.dorrivik.ymsh.R;
import com.dorrivik.ymsh.model.IntegralHomeDataBean;

import java.util.List;

import recycler.BaseQuickAdapter2;
import recycler.BaseViewHolder2;

/**
 * 签到记录宫格
 */
public class SignRecordAdapter extends BaseQuickAdapter2<IntegralHomeDataBean.DataBean.SignRecordsBean, BaseViewHolder2> {
    /**
     * Minimum cell width in pixels; the default 0 sets no minimum.
     */
    public int itemWidth;

    public SignRecordAdapter(@LayoutRes int layoutResId, @Nullable List<IntegralHomeDataBean.DataBean.SignRecordsBean> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder2 helper, final IntegralHomeDataBean.DataBean.SignRecordsBean item) {
        // Applied on every bind, so a change to itemWidth reaches a cell the next time it is
        // bound.
        helper.getView(R.id.red_pkg_layout).setMinimumWidth(itemWidth);

        helper.setText(R.id.day_text, "第" + item.getDayNum() + "天");
        helper.setText(R.id.text, "+" + item.getIntegral());

        //是否已签到
        if (item.getIsSigned() == 0) {
            //未签到
            if (item.getDayNum() == 7) {
                //第七天显示神秘
                helper.getView(R.id.icon).setBackgroundResource(R.drawable.ymsh_2021_red_pkg_3);
                helper.getView(R.id.pop_layout).setVisibility(View.GONE);
                helper.setText(R.id.pop_text, "神秘");
            } else {
                //是否为明天是神秘的
                if (item.isNextNotOpen()) {
                    helper.getView(R.id.pop_layout).setVisibility(View.GONE);
                    helper.setText(R.id.pop_text, "惊喜");
                } else {
                    helper.getView(R.id.pop_layout).setVisibility(View.GONE);
                }
                helper.getView(R.id.icon).setBackgroundResource(R.drawable.ymsh_2021_red_pkg_2);
            }

            //显示签到天数
            helper.setVisible(R.id.text, false);
            // Unsigned days hide the integral text and use a grey label; signed days below show
            // the integral and use a red label.
            helper.setTextColor(R.id.day_text, mContext.getResources().getColor(R.color.ymsh_2021_color_999999));
        } else {
            //已签到
            helper.getView(R.id.pop_layout).setVisibility(View.GONE);
            helper.getView(R.id.icon).setBackgroundResource(R.drawable.ymsh_2021_red_pkg_1);

            //显示签到积分数
            helper.setVisible(R.id.text, true);
            helper.setTextColor(R.id.day_text, mContext.getResources().getColor(R.color.ymsh_2021_color_fe2525));
        }

        // The listener has an empty body, so a tap on a cell does nothing.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
            @Override
            public void onClick(View v) {
                //冗余
            }
        });
    }
}
