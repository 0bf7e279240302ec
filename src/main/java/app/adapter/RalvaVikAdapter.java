/*
 * Lists brands as rows, each showing a logo, bold name and description above a nested grid of that
 * brand's goods. The grid uses a RalvaVikGoodsAdapter built with the same goodsListType as this
 * adapter, and tapping the more area opens a detail screen for the brand. Binding runs inside a
 * try block with an empty catch.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.ymsh.R;
import com.dorrivik.ymsh.model.RalvaVikGoodsListData;
import com.dorrivik.ymsh.ui.activity.bigbrandselection.RalvaVikDetailActivity;

import recycler.BaseQuickAdapter2;
import recycler.BaseViewHolder2;
import app.util.GridLayoutFactory;
import app.util.ImageLoader;

public class RalvaVikAdapter extends BaseQuickAdapter2<RalvaVikGoodsListData.DataBean.RecordsBean, BaseViewHolder2> {

    public Context context;
    /**
     * Forwarded unchanged to each nested RalvaVikGoodsAdapter.
     */
    public int goodsListType;
    /**
     * Reassigned on every bind to the current row's title paint; only the latest row's paint is
     * kept.
     */
    public TextPaint titlePaint;

    public RalvaVikAdapter(Context context, int goodsListType) {
        super(R.layout.ymsh_2022_adapter_big_brand_list);
        this.context = context;
        this.goodsListType = goodsListType;
    }

    @Override
    public void convert(BaseViewHolder2 helper, final RalvaVikGoodsListData.DataBean.RecordsBean item) {

        try {
            titlePaint = ((TextView) helper.getView(R.id.adapter_name)).getPaint();
            // Fake bold is set on the title's own paint, so it stays on the view when the row is
            // recycled.
            titlePaint.setFakeBoldText(true);
            ImageLoader.loadImage(context, item.getBrandLogo(), ((ImageView) helper.getView(R.id.adapter_image)));
            helper.setText(R.id.adapter_name, item.getBrandName());
            helper.setText(R.id.adapter_desc, item.getBrandIntroduce());
            RecyclerView recyclerView = (RecyclerView) helper.getView(R.id.adapter_recycler);
            // A new grid layout manager is made from GridLayoutFactory on every bind; the boolean
            // argument is passed through as given.
            recyclerView.setLayoutManager(GridLayoutFactory.getInstance().createLayoutManager(context, true));
            // A new nested adapter is built per bind so goods from a previously bound brand are
            // not carried over.
            BaseQuickAdapter2<RalvaVikGoodsListData.DataBean.RecordsBean.goodsListBean, BaseViewHolder2> adapter = new RalvaVikGoodsAdapter(context, goodsListType);
            recyclerView.setAdapter(adapter);
            // The goods list is given after setAdapter, through setNewData.
            adapter.setNewData(item.getGoodsList());
            helper.getView(R.id.adapter_more_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the bound item's brand id under the "id" key.
                    context.startActivity(new Intent(context, RalvaVikDetailActivity.class)
                            .putExtra("id", item.getBrandId()));
                }
            });
        } catch (Exception e) {
        }

    }
}
