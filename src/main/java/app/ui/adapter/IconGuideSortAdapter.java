/*
 * Binds icon-guide entries as an icon with its name and routes each tap by link type. Types "1" to
 * "3" open the second-level screen with the link type and value, except type "1" with link extend
 * "2", which opens the points mall when the stored integral setting allows it. Types "4" and "5"
 * post navigation and activity events on the default EventBus, type "6" opens commodity detail
 * from JSON held in the link value, and any other type does nothing.
 */
package app.ui.adapter;

import app.common.AppUtils;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.config.AppConfig2;

import com.dorrivik.ymsh.R;
import com.dorrivik.ymsh.model.AppPageTemplateBean;
import com.dorrivik.ymsh.model.GoActivityData;
import com.dorrivik.ymsh.model.GoNavData;
import com.dorrivik.ymsh.ui.activity.CommodityActivity290;
import com.dorrivik.ymsh.ui.activity.PointsMallActivity;
import com.dorrivik.ymsh.ui.activity.SecondLevelActivity;

import org.greenrobot.eventbus.EventBus;

import app.util.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

import recycler.BaseQuickAdapter2;
import recycler.BaseViewHolder2;

public class IconGuideSortAdapter extends BaseQuickAdapter2<AppPageTemplateBean.DataBean.ModuleListBean.ContentsBean.IconGuidesGroupBean, BaseViewHolder2> {

    public Context context;

    public IconGuideSortAdapter(Context context) {
        super(R.layout.ymsh_2021_adapter_jgq_sort);
        this.context = context;
    }

    @Override
    public void convert(BaseViewHolder2 helper, final AppPageTemplateBean.DataBean.ModuleListBean.ContentsBean.IconGuidesGroupBean item) {
        ImageView adapterJgqImage = (ImageView) helper.getView(R.id.adapter_jgq_image);
        ImageLoader.loadImage(context, item.getPicUrl(),adapterJgqImage, 100);

        TextView adapterJgqText = (TextView) helper.getView(R.id.adapter_jgq_text);
        adapterJgqText.setText(item.getIconName());

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(item.getLinkType().equals("1") || item.getLinkType().equals("2")
                        || item.getLinkType().equals("3") ){

                    if(item.getLinkType().equals("1") && "2".equals(item.getLinkExtend())){
                        // The preference defaults to 1, so the points mall opens when the setting
                        // was never stored; any other value makes the tap do nothing.
                        int roleType = (Integer) AppUtils.getPreference(mContext, AppConfig2.openIntegralKey, 1);

                        if(roleType == 1){
                            Intent intent = new Intent(mContext, PointsMallActivity.class);
                            mContext.startActivity(intent);
                        }
                    }else {
                        Intent intent = new Intent(mContext, SecondLevelActivity.class);
                        intent.putExtra("linkType", ""+item.getLinkType());
                        intent.putExtra("linkValue", ""+item.getLinkValue());
                        mContext.startActivity(intent);
                    }
                }else if(item.getLinkType().equals("4")){
                    // The navigation event gets the string form of the link value, while the
                    // activity event below gets the value unconverted.
                    EventBus.getDefault().post(new GoNavData(""+item.getLinkValue()));

                }else if(item.getLinkType().equals("5")){
                    EventBus.getDefault().post(new GoActivityData(item.getLinkValue()));

                }else if(item.getLinkType().equals("6")){
                    String goodsId="";
                    String id="";
                    String goodsSource="";
                    try {
                        // The link value must be a JSON object holding goodsId, id and
                        // goodsSource; getString throws if any key is missing, so the catch skips
                        // the launch entirely.
                        JSONObject jsonObject = new JSONObject(item.getLinkValue());
                        goodsId = jsonObject.getString("goodsId");
                        id = jsonObject.getString("id");
                        goodsSource = jsonObject.getString("goodsSource");
                        // The parsed id also serves as tbGoodsId and thirdSource is passed empty,
                        // since the JSON carries neither.
                        mContext.startActivity(new Intent(mContext, CommodityActivity290.class).putExtra("id", ""+id)
                                .putExtra("goodsId", ""+goodsId)
                                .putExtra("tbGoodsId", ""+id)
                                .putExtra("thirdSource", "")
                                .putExtra("goodsSource", ""+goodsSource));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
