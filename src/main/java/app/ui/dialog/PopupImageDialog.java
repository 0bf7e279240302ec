/*
 * Shows a popup image with a close button; tapping the image follows the popup bean's link and
 * then closes the dialog. Link types 1–3 open the points mall or a second-level page, types 4 and
 * 5 post GoNavData or GoActivityData on EventBus, and type 6 opens a commodity page from JSON in
 * the link value. Any other type only closes the dialog.
 */
package app.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import app.common.AppUtils;

import app.config.AppConfig2;

import com.dorrivik.ymsh.R;
import com.dorrivik.ymsh.model.AppPageTemplateBean;
import com.dorrivik.ymsh.model.GoActivityData;
import com.dorrivik.ymsh.model.GoNavData;
import com.dorrivik.ymsh.ui.activity.CommodityActivity290;
import com.dorrivik.ymsh.ui.activity.PointsMallActivity;
import com.dorrivik.ymsh.ui.activity.SecondLevelActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class PopupImageDialog extends ActionSender<String> {

    public ImageView logoImage;

    /**
     * The caller must assign this before the image is tapped. The constructor's string goes only
     * to ActionSender as data and never fills this field.
     */
    public AppPageTemplateBean.DataBean.ModuleListBean.ContentsBean.PopupWindowBean popup;

    public PopupImageDialog(Context context, String popup) {
        super(context, R.layout.ymsh_2022_img_dialog, popup, true, true);
    }

    @Override
    public void convert(ActionSender.ViewHolder holder) {
        // Only looked up here; nothing in this class loads a picture into it.
        logoImage = (ImageView) holder.view.findViewById(R.id.logo_img);

        holder.setClickListener(R.id.close_img, this);
        holder.setClickListener(R.id.logo_img, this);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.close_img) {
            dismiss();
        } else if (v.getId() == R.id.logo_img) {
            if (popup.getLinkType().equals("1") || popup.getLinkType().equals("2") || popup.getLinkType().equals("3")) {
                if (popup.getLinkType().equals("1") && "2".equals(popup.getLinkExtend())) {
                    // When the stored integral switch is not 1, no page opens, but the dialog
                    // still closes.
                    int integralOpen = (int) AppUtils.getPreference(context, AppConfig2.openIntegralKey, 1);
                    if (integralOpen == 1) {
                        startActivity(new Intent(context, PointsMallActivity.class));
                    }
                } else {
                    startActivity(new Intent(context, SecondLevelActivity.class)
                            .putExtra("linkType", popup.getLinkType() + "")
                            .putExtra("linkValue", popup.getLinkValue() + ""));
                }

            } else if (popup.getLinkType().equals("4")) {
                org.greenrobot.eventbus.EventBus.getDefault().post(new GoNavData("" + popup.getLinkValue()));
            } else if (popup.getLinkType().equals("5")) {
                org.greenrobot.eventbus.EventBus.getDefault().post(new GoActivityData(popup.getLinkValue()));
            } else if (popup.getLinkType().equals("6")) {
                try {
                    // Needs the keys goodsId, id and goodsSource. On a missing key or bad JSON,
                    // the exception is printed and the dialog still closes without navigating. The
                    // id value goes to both the id and tbGoodsId extras.
                    JSONObject jsonObject = new JSONObject(popup.getLinkValue());
                    String goodsId = jsonObject.getString("goodsId");
                    String id = jsonObject.getString("id");
                    String goodsSource = jsonObject.getString("goodsSource");
                    context.startActivity(new Intent(context, CommodityActivity290.class).putExtra("id", id + ""  + "")
                    .putExtra("goodsId", goodsId + "")
                    .putExtra("tbGoodsId", id + "")
                    .putExtra("thirdSource", "")
                    .putExtra("goodsSource", goodsSource + ""));
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
            // Runs after every link type, including unknown ones.
            dismiss();
        }
    }
}
