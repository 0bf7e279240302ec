/*
 * Binds user messages into rows: an icon chosen by message type, the title and content, and the
 * time part of the message timestamp.
 */
package app.adapter;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.dorrivik.ymsh.R;
import com.dorrivik.ymsh.model.PagingUserMessageBean;
import app.common.AppUtils;
import recycler.BaseQuickAdapter2;
import recycler.BaseViewHolder2;

import java.util.List;

public class PagingUserMessageAdapter extends BaseQuickAdapter2<PagingUserMessageBean.DataBean.RecordsBean, BaseViewHolder2> {

    public PagingUserMessageAdapter(@LayoutRes int layoutResId, @Nullable List<PagingUserMessageBean.DataBean.RecordsBean> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(final BaseViewHolder2 helper, final PagingUserMessageBean.DataBean.RecordsBean item) {

        // Type 1 gets the first icon; every other type gets the second.
        int img = item.getMessageType() == 1 ? R.drawable.ymsh_2021_msg_icon1 : R.drawable.ymsh_2021_msg_icon2;
        helper.getView(R.id.icon_img).setBackgroundResource(img);
        helper.setText(R.id.title_text, item.getMessageTitle());
        helper.setText(R.id.content_text, item.getMessageContent());

        String dateTime = item.getMessageTime();
        if (!AppUtils.isEmptyValue(dateTime)) {
            // The second space-separated part is shown, so "day time" shows "time"; a value
            // without a space, or an empty one, leaves time_text unchanged.
            String[] timeArr = dateTime.split(" ");
            if (timeArr != null) {
                if (timeArr.length > 1) {
                    helper.setText(R.id.time_text, timeArr[1]);
                }
            }
        }

    }
}
