/*
 * Binds personal-center menu entries, each showing an icon and a name, and routes a tap by menu
 * type. Types 1, 2, 3, 5, 7 and 8 open screens directly. Types 4 and 6 go through the hosting
 * MeFragment instead: they rebuild its signing parameters and send a request through its
 * PersonalCenterPresenter's API service, and a callback then handles the reply. Callers must set
 * meFragment before types 4, 6 or 7 are tapped, and should set appPlatformId before type 8 is
 * tapped.
 */
package app.adapter;

import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.dorrivik.ymsh.R;
import com.dorrivik.ymsh.model.PersonalCenterTemplateBean;
import com.dorrivik.ymsh.ui.activity.AboutMeActivity;
import com.dorrivik.ymsh.ui.activity.CollectionListActivity;
import com.dorrivik.ymsh.ui.activity.FootPrintActivity;
import com.dorrivik.ymsh.ui.activity.IndividualizationRecommendActivity;
import com.dorrivik.ymsh.ui.activity.NewsActivity;
import com.dorrivik.ymsh.ui.activity.PointsMallActivity;

import recycler.BaseQuickAdapter2;
import recycler.BaseViewHolder2;
import app.home.MeFragment;
import app.presenter.AuthorizeStatusCallback;
import app.presenter.PddAuthCallback3;
import app.presenter.PersonalCenterPresenter;
import app.util.ImageLoader;

import java.util.List;

/**
 * Description: 个人中心菜单适配器
 */
public class PersonalCenterMenuAdapter extends BaseQuickAdapter2<PersonalCenterTemplateBean.DataBean.ModuleListBean.MenuListBean, BaseViewHolder2> {
    /**
     * Passed to the type 8 screen as the appPlatformId extra; if it is never set, that extra is
     * null.
     */
    public String appPlatformId;
    /**
     * Host fragment that supplies loading UI, sign params, presenter and the message icon for menu
     * types 4, 6 and 7.
     */
    public MeFragment meFragment;

    public PersonalCenterMenuAdapter(@LayoutRes int layoutResId, @Nullable List<PersonalCenterTemplateBean.DataBean.ModuleListBean.MenuListBean> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder2 helper, final PersonalCenterTemplateBean.DataBean.ModuleListBean.MenuListBean item) {
        ImageView view = (ImageView) helper.getView(R.id.icon);
        ImageLoader.loadImage(mContext, item.getPicUrl(), view);
        helper.setText(R.id.iconName, item.getMenuName());
        View viewById = helper.getView(R.id.icon_layout);
        // The listener captures the item bound here, so a tap always acts on the entry currently
        // shown in this row.
        viewById.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
            @Override
            public void onClick(View v) {
                Log.e("sakk", item.getMenuType() + "");
                // The type is appended to an empty string before comparing, so the match works
                // whether getMenuType returns a number or text; an unknown or null type matches no
                // branch and a tap does nothing.
                if ("1".equals(item.getMenuType() + "")) {
                    mContext.startActivity(new Intent(mContext, FootPrintActivity.class));
                } else if ("2".equals(item.getMenuType() + "")) {
                    mContext.startActivity(new Intent(mContext, CollectionListActivity.class));
                } else if ("3".equals(item.getMenuType() + "")) {
                    mContext.startActivity(new Intent(mContext, PointsMallActivity.class));
                } else if ("4".equals(item.getMenuType() + "")) {
                    // Types 4 and 6 share one sequence: show loading, then clear and rebuild the
                    // shared sign params so no keys from an earlier request leak into this one.
                    // The fragment's presenter is cast to PersonalCenterPresenter, so any other
                    // presenter type throws here.
                    meFragment.showLoading();
                    meFragment.signParams.clear();
                    meFragment.buildSignParams();
                    PersonalCenterPresenter personalPresenter = (PersonalCenterPresenter) meFragment.getPresenter();
                    personalPresenter.apiService.checkUserAuthorizeStatus(meFragment.signParams).enqueue(new AuthorizeStatusCallback(personalPresenter));
                } else if ("5".equals(item.getMenuType() + "")) {
                    mContext.startActivity(new Intent(mContext, AboutMeActivity.class));
                } else if ("6".equals(item.getMenuType() + "")) {
                    meFragment.showLoading();
                    meFragment.signParams.clear();
                    meFragment.buildSignParams();
                    PersonalCenterPresenter personalPresenter = (PersonalCenterPresenter) meFragment.getPresenter();
                    // Same steps as type 4, but sends checkPddAuth and hands the reply to
                    // PddAuthCallback3.
                    personalPresenter.apiService.checkPddAuth(meFragment.signParams).enqueue(new PddAuthCallback3(personalPresenter));
                } else if ("7".equals(item.getMenuType() + "")) {
                    // Hides the fragment's message icon before opening the news screen.
                    meFragment.msgIcon.setVisibility(View.GONE);
                    mContext.startActivity(new Intent(mContext, NewsActivity.class));
                }else if ("8".equals(item.getMenuType() + "")) {
                    mContext.startActivity(new Intent(mContext, IndividualizationRecommendActivity.class).putExtra("appPlatformId",appPlatformId));
                }
            }
        });
    }
}
