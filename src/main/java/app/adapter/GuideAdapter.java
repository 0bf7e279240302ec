package app.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.dorrivik.ymsh.R.ResourceIds;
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
import config.AppConfig2;
import util.ImageLoader;
import base.BaseQuickAdapter2;
import base.BaseViewHolder2;
import event.EventBus2;

/**
 * Each cell is one picture guide tile. Clicking it routes by linkType.
 */
public class GuideAdapter extends BaseQuickAdapter2<AppPageTemplateBean.DataBean.ModuleListBean.ContentsBean.PicGuidesGroupBean.TofuListBean, BaseViewHolder2> {


    public GuideAdapter(@LayoutRes int layoutResId, @Nullable List<AppPageTemplateBean.DataBean.ModuleListBean.ContentsBean.PicGuidesGroupBean.TofuListBean> data) {
        super(layoutResId, data);
    }


    @Override
    public void convert(BaseViewHolder2 h_, final AppPageTemplateBean.DataBean.ModuleListBean.ContentsBean.PicGuidesGroupBean.TofuListBean item) {
        ImageView view = (ImageView) h_.getView(ResourceIds.img);
        ImageLoader.load(context, item.getPicUrl(), view, 8);

        h_.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Link types 1 to 3 open the second level page. The exception is type 1 with
                // extend "2", which opens the points mall. getLinkType and getLinkExtend must be
                // non-null.
                if (item.getLinkType().equals("1") || item.getLinkType().equals("2") || item.getLinkType().equals("3")) {
                    if (item.getLinkType().equals("1") && item.getLinkExtend().equals("2")) {
                        //积分商城
                        int integralSwitch = (int) AppUtils.getPreference(context, AppConfig2.integralConfigKey, 1);
                        if (integralSwitch == 1) {
                            context.startActivity(new Intent(context, PointsMallActivity.class));
                        }
                    } else {
                        context.startActivity(new Intent(context, SecondLevelActivity.class)
                                .putExtra("linkType", item.getLinkType() + "")
                                .putExtra("linkValue", item.getLinkValue() + "")
                        );
                    }
                } else if (item.getLinkType().equals("4")) {
                    //导航
                    EventBus2.getDefault().post(new GoNavData(item.getLinkValue() + ""));
                } else if (item.getLinkType().equals("5")) {
                    //活动
                    EventBus2.getDefault().post(new GoActivityData(item.getLinkValue()));
                } else if (item.getLinkType().equals("6")) {
                    //物品
                    try {
                        // linkValue must be JSON containing goodsId, id and goodsSource. A missing
                        // key or malformed JSON is caught below, so nothing opens.
                        JSONObject dataJson = new JSONObject(item.getLinkValue());
                        String goodsId = dataJson.getString("goodsId");
                        String id = dataJson.getString("id");
                        String goodsSource = dataJson.getString("goodsSource");

                        // The id is also passed as tbGoodsId, and thirdSource is empty.
                        context.startActivity(new Intent(context, CommodityActivity290.class)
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
