/*
 * Binds one row per date group of collected goods: the date, a selection box shown only in edit
 * mode, and a nested vertical list of that date's goods built by CollectGoodsAdapter. editMode is
 * read when a row is bound and copied into each nested adapter, so a change shows only after rows
 * are rebound. Tapping the box flips the group's check flag and posts an ItemOneSelectData event
 * with the row position.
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

import recycler.BaseQuickAdapter2;
import recycler.BaseViewHolder2;
import org.greenrobot.eventbus.EventBus;

public class CollectDateAdapter extends BaseQuickAdapter2< CollectOneData, BaseViewHolder2> {

    /**
     * Public flag set by the owner; rows already on screen keep their old look until they are
     * rebound.
     */
    public boolean editMode = false;

    public CollectDateAdapter(Activity activity) {
        super(R.layout.ymsh_2021_collect_item1);
    }

    @Override
    public void convert(BaseViewHolder2 helper, CollectOneData item) {
        ImageView checkBox = (ImageView) helper.getView(R.id.date_select_btn);
        helper.setText(R.id.date_text,item.getTime());
        if (editMode){
            checkBox.setVisibility(View.VISIBLE);
            if (item.getCheck()){
                //已选中
                checkBox.setBackgroundResource(R.drawable.ymsh_2021_foot_check_bg);
            }else {
                checkBox.setBackgroundResource(R.drawable.ymsh_2021_foot_uncheck_bg);
            }
        }else {
            checkBox.setVisibility(View.GONE);
        }


        RecyclerView listView= (RecyclerView) helper.getView(R.id.list_item);
        // A new layout manager and nested adapter are built on every bind, so a recycled row never
        // shows the previous group's goods; nested scrolling is off so the inner list does not
        // scroll on its own inside the outer one.
        LinearLayoutManager llm=new LinearLayoutManager(mContext);
        listView.setLayoutManager(llm);
        listView.setNestedScrollingEnabled(false);

        CollectGoodsAdapter collectAdapter=new CollectGoodsAdapter(R.layout.ymsh_2021_collect_item2,item.getCollectList());
        collectAdapter.editMode = editMode;
        listView.setAdapter(collectAdapter);

        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is flipped on the item before posting, and the event carries only the
                // position, so the receiver reads the new state from the data.
                item.setCheck(!item.getCheck());
                EventBus.getDefault().post(new ItemOneSelectData(helper.getAdapterPosition()));
            }
        });
    }
}
