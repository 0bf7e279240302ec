/*
 * Driver profile screen that draws the user info cached in SpUtils and asks for a fresh copy when
 * the fragment resumes, or becomes visible again while logged in. requestUserInfo sends the
 * request under ACTION_GET_MY_USERINFO, which getObserverActions also registers, and
 * onReceiverNotify answers flag 0 for that action by redrawing from the cache through
 * refreshUserInfo. refreshUserInfo and bindClicks both work on the view fields that initView looks
 * up. Taps on the status badge, avatar and list rows open other screens, each behind a fast double
 * click check.
 */
package app.driver.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.hjq.shape.view.ShapeTextView;
import com.hjq.widget.view.RoundImageView;
import com.renlevio.transport.base.app.BaseApplication;
import com.renlevio.transport.base.app.TitleBarFragment;
import com.renlevio.transport.base.bean.UserInfoBean;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.http.glide.LoadImageUitl;
import com.renlevio.transport.base.route.AppRoute;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.driver.service.job.activity.BrowseRecordsActivity;
import com.renlevio.transport.driver.service.job.activity.EnterpriseInfoActivity;
import com.renlevio.transport.driver.service.job.activity.JobCollectionActivity;

import util.ToastUtil;

import app.driver.logic.DriverRecruitLogic;
import app.driver.service.R;

/**
 * desc   : 司机版 我的页面
 */
public class MyProfileFragment extends TitleBarFragment {

   
    /**
     * View references set once in initView; refreshUserInfo and bindClicks dereference them, so
     * either one running before initView would hit null fields.
     */
    public RoundImageView avatarView;
    public TextView nameText;
    public ShapeTextView statusText;
    public TextView truckSizeText;
    public TextView truckTypeText;
    public View truckLine;
    public TextView personalInfoView;
    public RelativeLayout jobCollectionView;
    public RelativeLayout browseRecordsView;
    public RelativeLayout enterpriseInfoView;

    @Override
    public int getLayoutId() {
        return R.layout.ser_fragment_my;
    }

    @Override
    public int[] getObserverActions() {
        // Lists the fragment's uiAction plus the same action that requestUserInfo passes to
        // DriverRecruitLogic.
        return new int[]{uiAction(), Actions.User.ACTION_GET_MY_USERINFO};
    }

    @Override
    public boolean isStatusBarEnabled() {
        return true;
    }

    @Override
    public boolean isStatusBarDarkFont() {
        return true;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
       
        avatarView = findViewById(R.id.iv_avatar);
        nameText = findViewById(R.id.tv_name);
        statusText = findViewById(R.id.tv_status);
        truckSizeText = findViewById(R.id.tv_truck_size);
        truckLine = findViewById(R.id.view_line);
        truckTypeText = findViewById(R.id.tv_truck_type);
        personalInfoView = findViewById(R.id.tv_personal_info);
        jobCollectionView = findViewById(R.id.rel_job_collection);
        browseRecordsView = findViewById(R.id.rel_browse_records);
        enterpriseInfoView = findViewById(R.id.rel_enterprise_info);
        // Listeners are attached only after every view is found, because bindClicks uses each
        // field.
        bindClicks();
        
    }

    @Override
    public void initData() {
        // Draws whatever is already cached, before any refresh request has answered.
        refreshUserInfo();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Refetches only when the fragment is shown again and a user is logged in; hiding it, or
        // being logged out, sends nothing.
        if (!hidden && BaseApplication.isLogin()) {
            requestUserInfo();
        }
    }

    @Override
    public void onReceiverNotify(int action, Object obj, int flag) {
        // Flag 0 redraws only for the user info action; flags 3 and 4 close the loading dialog and
        // toast obj as text, except for the user info action, whose message is not shown.
        switch (flag) {
            case 0:
                if (action == Actions.User.ACTION_GET_MY_USERINFO) {
                    refreshUserInfo();
                }
                break;
            case 3:
            case 4:
               hideDialog();
                if (action != Actions.User.ACTION_GET_MY_USERINFO) {
                    ToastUtil.show(String.valueOf(obj));
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Unlike onHiddenChanged, this request is sent without checking login state.
        requestUserInfo();
    }

    public final void requestUserInfo() {
        DriverRecruitLogic.getInstance().getMyUserInfo(Actions.User.ACTION_GET_MY_USERINFO);
    }

    public final void refreshUserInfo() {
        // Name and avatar come from this first read; every later check reads SpUtils again.
        UserInfoBean myinfo = SpUtils.getUserInfo();
        nameText.setText(myinfo.getDisplayName());
        LoadImageUitl.loadAvatar(myinfo.getAvatar(), avatarView);
        // 认证状态
        if (SpUtils.getUserInfo().isAuthed() && SpUtils.getUserInfo().isCompleteInfo()) {
            statusText.setText("已认证");
            statusText.setTextColor(ContextCompat.getColor(getContext(), R.color.green));
            statusText.getShapeDrawableBuilder()
                    .setStrokeColor(ContextCompat.getColor(getContext(), R.color.green))
                    .intoBackground();
        }
        else if (SpUtils.getUserInfo().getAuthStatus() == 0 || SpUtils.getUserInfo().getAuthStatus() == 3) {
            statusText.setText("未认证");
            statusText.setTextColor(ContextCompat.getColor(getContext(), R.color.textcolorSecondary));
            statusText.getShapeDrawableBuilder()
                    .setStrokeColor(ContextCompat.getColor(getContext(), R.color.common_line_color))
                    .intoBackground();
        }
        else {
            statusText.setText("认证中");
            statusText.setTextColor(ContextCompat.getColor(getContext(), R.color.yellow));
            statusText.getShapeDrawableBuilder()
                    .setStrokeColor(ContextCompat.getColor(getContext(), R.color.yellow))
                    .intoBackground();
        }
        // 车辆数据
        if (StringUtil.isEmpty(SpUtils.getUserInfo().getTruckSize()) &&
                StringUtil.isEmpty(SpUtils.getUserInfo().getTruckType())) {
            // With neither size nor type, the size text carries the placeholder, the type text is
            // cleared and the separator is hidden.
            truckSizeText.setText("尚未添加车辆");
            truckTypeText.setText(null);
            truckLine.setVisibility(View.GONE);
        } else {
            // Each part is hidden when empty, and hiding either part also hides the separator.
            if (StringUtil.isEmpty(SpUtils.getUserInfo().getTruckType())) {
                truckTypeText.setVisibility(View.GONE);
                truckLine.setVisibility(View.GONE);
            } else {
                truckTypeText.setVisibility(View.VISIBLE);
                // Types are comma separated and at most two are shown: "A,B,C" splits into three
                // entries, so only A and B are passed to StringUtil.formatStr with "/" and "..."
                // is appended.
                String[] driverTypes = SpUtils.getUserInfo().getTruckType().split(",");
                if (driverTypes.length > 2) {
                    String[] newTypes = new String[2];
                    System.arraycopy(driverTypes, 0, newTypes, 0, 2);
                    truckTypeText.setText(String.format("%s...", StringUtil.formatStr("/", newTypes)));
                } else {
                    truckTypeText.setText(StringUtil.formatStr("/", driverTypes));
                }
            }
            if (StringUtil.isEmpty(SpUtils.getUserInfo().getTruckSize())) {
                truckSizeText.setVisibility(View.GONE);
                truckLine.setVisibility(View.GONE);
            } else {
                truckSizeText.setVisibility(View.VISIBLE);
                // Sizes follow the same two-entry rule with 米 added after the joined values, and
                // "..." after that when more than two exist.
                String[] driverSizes = SpUtils.getUserInfo().getTruckSize().split(",");
                if (driverSizes.length > 2) {
                    String[] newSizes = new String[2];
                    System.arraycopy(driverSizes, 0, newSizes, 0, 2);
                    truckSizeText.setText(String.format("%s米...", StringUtil.formatStr("/", newSizes)));
                } else {
                    truckSizeText.setText(String.format("%s米", StringUtil.formatStr("/", driverSizes)));
                }
            }
            // The separator is made visible again only when both parts are present, undoing a GONE
            // set on an earlier refresh.
            if (!StringUtil.isEmpty(SpUtils.getUserInfo().getTruckSize()) &&
                    !StringUtil.isEmpty(SpUtils.getUserInfo().getTruckType())) {
                truckLine.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 绑定点击事件
     */
    public final void bindClicks() {
        // The status badge leads to the auth status screen, the avatar to personal info, and the
        // personal info text to auth info.
        statusText.setOnClickListener(view -> onAuthStatusClick(view));
        personalInfoView.setOnClickListener(view -> onAuthInfoClick(view));
        jobCollectionView.setOnClickListener(view -> onJobCollectionClick(view));
        browseRecordsView.setOnClickListener(view -> onBrowseRecordsClick(view));
        enterpriseInfoView.setOnClickListener(view -> onEnterpriseInfoClick(view));
        avatarView.setOnClickListener(view -> onPersonalInfoClick(view));
    }

    /**
     * 点击事件
     */
    private void onAuthStatusClick(View view) { // 认证状态
        // Every click handler here returns early when AndroidUtil.isFastDoubleClick reports true.
        if (AndroidUtil.isFastDoubleClick()) {
            return;
        }
        // The badge navigates only in the unverified states 0 and 3; while verified or pending a
        // tap does nothing.
        if (SpUtils.getUserInfo().getAuthStatus() == 0 || SpUtils.getUserInfo().getAuthStatus() == 3) {
            AppRoute.startAuthStatus(getAttachActivity());
        }
    }

    private void onPersonalInfoClick(View view) {
        if (AndroidUtil.isFastDoubleClick()) {
            return;
        }
        AppRoute.startPersonalInfo(getAttachActivity());
    }

    private void onAuthInfoClick(View view) {
        if (AndroidUtil.isFastDoubleClick()) {
            return;
        }
        AppRoute.startAuthInfo(getAttachActivity());
    }

    private void onJobCollectionClick(View view) {
        if (AndroidUtil.isFastDoubleClick()) {
            return;
        }
        // These three rows start their screens with a plain Intent rather than through AppRoute.
        startActivity(new Intent(getContext(), JobCollectionActivity.class));
    }

    private void onBrowseRecordsClick(View view) {
        if (AndroidUtil.isFastDoubleClick()) {
            return;
        }
        startActivity(new Intent(getContext(), BrowseRecordsActivity.class));
    }

    private void onEnterpriseInfoClick(View view) {
        if (AndroidUtil.isFastDoubleClick()) {
            return;
        }
        startActivity(new Intent(getContext(), EnterpriseInfoActivity.class));
    }
}
