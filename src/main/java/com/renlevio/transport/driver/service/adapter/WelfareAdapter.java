/*
 * Shows at most three welfare products, each with a mini logo, a name and a subtitle. A tap is
 * ignored for rapid repeats, for missing items or when the login check reports true. Otherwise the
 * tap records MENU_000313 and opens the same AppConfig.URL_CZFL page, whichever item was tapped.
 */
package com.renlevio.transport.driver.service.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.renlevio.transport.base.bean.UserInfoBean;
import com.renlevio.transport.base.config.AppConfig;
import com.renlevio.transport.base.http.glide.LoadImageUitl;
import com.renlevio.transport.base.logic.BaseLogic;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.base.ymei.UMPageUtil;
import com.renlevio.transport.driver.service.entity.TaskProductBean;

import service.BaseActivity2;
import com.renlevio.transport.driver.R;

public class WelfareAdapter extends BaseQuickAdapter<TaskProductBean, BaseViewHolder> {

    public WelfareAdapter(BaseActivity2 context) {
        super(R.layout.ser_item_welfare_home);
        setOnItemClickListener((adapter, view, position) -> handleItemClick(adapter, view, position));
    }

    private void handleItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        TaskProductBean taskProductBean = getItemOrNull(position);
        // Here the fast-click check runs before the null check, so it is evaluated even for a
        // position with no item.
        if (AndroidUtil.isFastDoubleClick() || taskProductBean == null) {
            return;
        }
        if (UserInfoBean.checkerLogin()) {
            return;
        }
        BaseLogic.clickListener("MENU_000313");
        UMPageUtil.openUrlPage(AppConfig.URL_CZFL);
    }

    /**
     * Caps the data rows at three: a list of 5 products shows 3, while a list of 2 shows 2.
     */
    @Override
    public int getDefItemCount() {
        return Math.min(super.getDefItemCount(), 3);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, TaskProductBean taskProductBean) {
        LoadImageUitl.loadImage(taskProductBean.getProductLogoMini(), holder.getView(R.id.imageView));
        holder.setText(R.id.tvTitle, taskProductBean.getServiceName());
        holder.setText(R.id.tvDesc, taskProductBean.getProductSubtitle());
    }
}
