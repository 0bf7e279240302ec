/*
 * Binds image tiles of a picture guide group and routes each tap by the tile's link type. Types 1
 * to 3 open SecondLevelActivity with the link type and value, except the points mall case. Types 4
 * and 5 post GoNavData or GoActivityData on EventBus for another component to handle. Type 6
 * parses the link value as JSON and opens the product page. Any other type does nothing.
 */
package app.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.dorrivik.ymsh.R;
import com.dorrivik.ymsh.model.AppPageTemplateBean;
import com.dorrivik.ymsh.model.GoActivityData;
import com.dorrivik.ymsh.model.GoNavData;
import com.dorrivik.ymsh.ui.activity.CommodityActivity290;
import com.dorrivik.ymsh.ui.activity.PointsMallActivity;
import com.dorrivik.ymsh.ui.activity.SecondLevelActivity;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.common.AppUtils;
import app.config.AppConfig2;
import app.util.ImageLoader;
import recycler.BaseQuickAdapter2;
import recycler.BaseViewHolder2;
import org.greenrobot.eventbus.EventBus;

public class GuideAdapter extends BaseQuickAdapter2<AppPageTemplateBean.DataBean.ModuleListBean.ContentsBean.PicGuidesGroupBean.TofuListBean, BaseViewHolder2> {


    public GuideAdapter(@LayoutRes int layoutResId, @Nullable List<AppPageTemplateBean.DataBean.ModuleListBean.ContentsBean.PicGuidesGroupBean.TofuListBean> data) {
        super(layoutResId, data);
    }


    @Override
    public void convert(BaseViewHolder2 helper, final AppPageTemplateBean.DataBean.ModuleListBean.ContentsBean.PicGuidesGroupBean.TofuListBean item) {
        ImageView view = (ImageView) helper.getView(R.id.img);
        ImageLoader.load(mContext, item.getPicUrl(), view, 8);

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Link types 1 to 3 open the second level page. The exception is type 1 with
                // extend "2", which opens the points mall. getLinkType must be non-null.
                if (item.getLinkType().equals("1") || item.getLinkType().equals("2") || item.getLinkType().equals("3")) {
                    if (item.getLinkType().equals("1") && "2".equals(item.getLinkExtend())) {
                        //积分商城
                        int integralSwitch = (int) AppUtils.getPreference(mContext, AppConfig2.openIntegralKey, 1);
                        if (integralSwitch == 1) {
                            mContext.startActivity(new Intent(mContext, PointsMallActivity.class));
                        }
                    } else {
                        mContext.startActivity(new Intent(mContext, SecondLevelActivity.class)
                                .putExtra("linkType", item.getLinkType() + "")
                                .putExtra("linkValue", item.getLinkValue() + "")
                        );
                    }
                } else if (item.getLinkType().equals("4")) {
                    //导航
                    EventBus.getDefault().post(new GoNavData(item.getLinkValue() + ""));
                } else if (item.getLinkType().equals("5")) {
                    //活动
                    EventBus.getDefault().post(new GoActivityData(item.getLinkValue()));
                } else if (item.getLinkType().equals("6")) {
                    //物品
                    try {
                        // linkValue must be a JSON object holding goodsId, id and goodsSource; bad
                        // JSON or a missing key throws JSONException, which is caught and printed,
                        // and no page opens.
                        JSONObject dataJson = new JSONObject(item.getLinkValue());
                        String goodsId = dataJson.getString("goodsId");
                        String id = dataJson.getString("id");
                        String goodsSource = dataJson.getString("goodsSource");

                        // The JSON id fills both id and tbGoodsId, and thirdSource is sent empty
                        // because the JSON holds none.
                        mContext.startActivity(new Intent(mContext, CommodityActivity290.class)
                                .putExtra("id", id + "")
                                .putExtra("goodsId", goodsId + "")
                                .putExtra("tbGoodsId", id + "")
                                .putExtra("thirdSource", "")
                                .putExtra("goodsSource", goodsSource + "")
                        );
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }
        });
    }
}
