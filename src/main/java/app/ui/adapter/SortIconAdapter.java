/*
 * Renders a grid of navigation icons, each with a picture and a name, and turns a tap into a route
 * chosen by the item's link type. The route can open the points mall or a second-level page, post
 * a GoNavData or GoActivityData event on EventBus, or open a commodity page built from JSON in the
 * link value. The adapter's own context field is used only for image loading.
 */
package app.ui.adapter;

import app.common.AppUtils;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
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

import app.util.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

import recycler.BaseQuickAdapter2;
import recycler.BaseViewHolder2;

public class SortIconAdapter extends BaseQuickAdapter2<AppPageTemplateBean.DataBean.ModuleListBean.ContentsBean.IconGuidesCategoryBean.IconNavListBean, BaseViewHolder2> {
    public Context context;

    public SortIconAdapter(Context context) {
        super(R.layout.ymsh_2021_adapter_jgq_sort);
        this.context = context;
    }

    @Override
    public void convert(BaseViewHolder2 helper, AppPageTemplateBean.DataBean.ModuleListBean.ContentsBean.IconGuidesCategoryBean.IconNavListBean item) {
        ImageView img = (ImageView) helper.getView(R.id.adapter_jgq_image);
        ImageLoader.loadImage(context, item.getPicUrl(), img, 100);
        TextView txt = (TextView) helper.getView(R.id.adapter_jgq_text);
        txt.setText(item.getIconName());
        // Each bind replaces the listener, so a recycled row always routes with the bean it
        // currently shows.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            // 跳转时使用适配器基类持有的上下文 mContext
            @Override
                    public void onClick(View v) {
                        // Link types "1" to "3" open a second-level page; "4" and "5" post an
                        // event on EventBus; "6" opens a commodity page. Any other type does
                        // nothing. A null link type throws here before any branch is taken.
                        if (item.getLinkType().equals("1") || item.getLinkType().equals("2") || item.getLinkType().equals("3")) {
                            // Type "1" with extend "2" is the points-mall case. Every other type
                            // 1–3 item goes to SecondLevelActivity with its type and value passed
                            // as strings.
                            if (item.getLinkType().equals("1") && "2".equals(item.getLinkExtend())) {
                                // The stored integral switch gates the mall: when it reads
                                // anything other than 1, the tap does nothing.
                                int integralOpen = (int) AppUtils.getPreference(mContext, AppConfig2.openIntegralKey, 1);
                                if (integralOpen == 1) {
                                    mContext.startActivity(new Intent(mContext, PointsMallActivity.class));
                                }
                            } else {
                                Log.e("uiuui", "1 == " + item.getLinkValue());
                                mContext.startActivity(new Intent(mContext, SecondLevelActivity.class)
                                        .putExtra("linkType", item.getLinkType() + "")
                                        .putExtra("linkValue", item.getLinkValue() + ""));
                            }
                        } else if (item.getLinkType().equals("4")) {
                            // Prefixing "" turns a null link value into the text "null" before it
                            // reaches GoNavData. Type 5 passes the value as it is.
                            org.greenrobot.eventbus.EventBus.getDefault().post(new GoNavData("" + item.getLinkValue()));
                        } else if (item.getLinkType().equals("5")) {
                            org.greenrobot.eventbus.EventBus.getDefault().post(new GoActivityData(item.getLinkValue()));
                        } else if (item.getLinkType().equals("6")) {
                            try {
                                // The link value must be a JSON object with keys goodsId, id and
                                // goodsSource. A missing key or malformed text throws
                                // JSONException, and no page opens. Example:
                                // {"goodsId":"g9","id":"42","goodsSource":"1"} sends id "42",
                                // tbGoodsId "42", goodsId "g9", goodsSource "1" and an empty
                                // thirdSource.
                                JSONObject jsonObject = new JSONObject(item.getLinkValue());
                                String goodsId = jsonObject.getString("goodsId");
                                String id = jsonObject.getString("id");
                                String goodsSource = jsonObject.getString("goodsSource");
                                mContext.startActivity(new Intent(mContext, CommodityActivity290.class).putExtra("id", id + ""  + "")
                                        .putExtra("goodsId", goodsId + "")
                                        .putExtra("tbGoodsId", id + "")
                                        .putExtra("thirdSource", "")
                                        .putExtra("goodsSource", goodsSource + ""));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }

                    }
        });
    }
}
