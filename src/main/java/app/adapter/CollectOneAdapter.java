/*
 * Lists collected goods grouped by date, each group row holding a nested list of its goods.
 * editMode shows a select button per group and is copied into each nested adapter. Tapping the
 * button flips the group's check flag and posts the row position on the default EventBus.
 */
package app.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.ymsh.R;
import com.dorrivik.ymsh.model.CollectOneData;
import com.dorrivik.ymsh.model.ItemOneSelectData;
import org.greenrobot.eventbus.EventBus;
import recycler.BaseQuickAdapter2;
import recycler.BaseViewHolder2;

/**
 * 收藏适配器（一级）
 */

public class CollectOneAdapter extends BaseQuickAdapter2<CollectOneData, BaseViewHolder2> {


    public boolean editMode = false;// 是否编辑状态

    public CollectOneAdapter(Activity context) {
        super(R.layout.ymsh_2021_collect_item1);

    }

    @Override
    public void convert(final BaseViewHolder2 helper, final CollectOneData item) {

        final ImageView selectBtn = (ImageView) helper.getView(R.id.date_select_btn);

        helper.setText(R.id.date_text, item.getTime());// 日期


        if (editMode) {
            selectBtn.setVisibility(View.VISIBLE);

            if (item.getCheck()) {
                selectBtn.setBackgroundResource(R.drawable.ymsh_2021_foot_check_bg);
            } else {
                selectBtn.setBackgroundResource(R.drawable.ymsh_2021_foot_uncheck_bg);
            }
        } else {
            selectBtn.setVisibility(View.GONE);
        }


        RecyclerView listItem = (RecyclerView) helper.getView(R.id.list_item);
        // Each bind creates a new layout manager and child adapter, so a recycled row never keeps
        // another group's goods.
        listItem.setLayoutManager(new LinearLayoutManager(mContext));
        listItem.setNestedScrollingEnabled(false);

        final CollectGoodsAdapter adapter = new CollectGoodsAdapter(R.layout.ymsh_2021_collect_item2, item.getCollectList());
        // editMode is copied at bind time; a later change reaches the nested lists only after the
        // group rows are bound again.
        adapter.editMode = editMode;
        listItem.setAdapter(adapter);


        selectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button image is not changed here; it changes only when this row is bound
                // again.
                item.setCheck(!item.getCheck());

                EventBus.getDefault().post(new ItemOneSelectData(helper.getAdapterPosition()));
            }
        });
    }
}
