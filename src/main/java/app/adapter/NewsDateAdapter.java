/*
 * Shows news grouped by date: each row prints its date and hosts a nested vertical list that a
 * PagingUserMessageAdapter fills with that group's news items.
 */
package app.adapter;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.ymsh.R;
import com.dorrivik.ymsh.model.NewsOneData;

import recycler.BaseQuickAdapter2;
import recycler.BaseViewHolder2;

public class NewsDateAdapter extends BaseQuickAdapter2<NewsOneData,BaseViewHolder2> {


    public NewsDateAdapter() {
        super(R.layout.ymsh_2021_news_item1);
    }



    @Override
    public void convert(BaseViewHolder2 helper, NewsOneData item) {


        helper.setText(R.id.date_text,item.getTime());

        RecyclerView recyclerView= (RecyclerView) helper.getView(R.id.list_item);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // With nested scrolling off, the inner list does not scroll by itself; the outer list does
        // the scrolling.
        recyclerView.setNestedScrollingEnabled(false);
        // A new adapter and layout manager are built on every bind, so recycled rows never keep
        // the previous group's items.
        PagingUserMessageAdapter adapter=new PagingUserMessageAdapter(R.layout.ymsh_2021_news_item2,item.getNewsList());
        recyclerView.setAdapter(adapter);
    }
}
