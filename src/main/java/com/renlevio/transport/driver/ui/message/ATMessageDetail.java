package com.renlevio.transport.driver.ui.message;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.hjq.shape.layout.ShapeConstraintLayout;
import com.hjq.widget.view.RoundImageView;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.entity.CargoBean;
import com.renlevio.transport.driver.entity.MessageBean;
import com.renlevio.transport.driver.entity.OrderListBean;
import com.renlevio.transport.driver.entity.PaymentOrderListBean;
import com.renlevio.transport.driver.entity.WalletStatusInfo;
import com.renlevio.transport.driver.ui.home.ATCargoDetail;
import com.renlevio.transport.driver.ui.order.ATOrderDetail;
import com.renlevio.transport.driver.ui.order.ATPaymentOrderDetail;
import com.renlevio.transport.driver.ui.wallet.ATWallet;

import activity.SettingsLogic;

public class ATMessageDetail extends BaseActivity {

    public MessageBean message;

    public TextView titleView;
    public TextView contentView;
    public TextView dateView;

    public ShapeConstraintLayout orderLayout;
    public RoundImageView avatarView;
    public TextView nameView;
    public TextView cargoView;
    public ImageView startIconView;
    public AppCompatImageView endIconView;
    public TextView startAddressView;
    public TextView endAddressView;

    public int blueColor = Color.parseColor("#2AB2FE");
    public int greenColor = Color.parseColor("#24E1AB");
    public int orangeColor = Color.parseColor("#FFA93C");

    @Override
    public int getLayoutId() {
        return R.layout.activity_message_detail;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        message = (MessageBean) getObjectExtra("data");
        if (message == null){
            finish();
            return;
        }
        markRead();
        titleView.setText(message.getInformTitle());
        contentView.setText(message.getInformContent());
        dateView.setText(message.getCreateTime());
        if (message.getInformType() == 1) {
            setTitle("运单通知");
            orderLayout.setVisibility(View.GONE);
        } else if (message.getInformType() == 2) {
            setTitle("账户通知");
            orderLayout.setVisibility(View.GONE);
        } else {
            orderLayout.setVisibility(View.GONE);
            setTitle("服务通知");
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        titleView = findViewById(R.id.tvTitle);
        dateView = findViewById(R.id.tvDate);
        contentView = findViewById(R.id.tvContent);

        orderLayout = findViewById(R.id.layoutOrder);
        avatarView = findViewById(R.id.ivAvatar);
        nameView = findViewById(R.id.tvName);
        cargoView = findViewById(R.id.tvCargo);
        startIconView = findViewById(R.id.ivStart);
        endIconView = findViewById(R.id.ivEnd);
        startAddressView = findViewById(R.id.tvStartAddress);
        endAddressView = findViewById(R.id.tvEndAddress);

        findViewById(R.id.layoutContent).setOnClickListener(v ->{
            if (message == null) {
                return;
            }
            if (message.getSkipType() == 1) {
                CargoBean data = new CargoBean();
                data.setId(StringUtil.parseInt(message.getSkipId(), 0));
                getContext().startActivity(ATCargoDetail.buildIntent(getContext(), data));
            } else if (message.getSkipType() == 2) {
                OrderListBean data = new OrderListBean();
                data.setWaybillNo(message.getSkipId());
                getContext().startActivity(ATOrderDetail.createIntent(getContext(), data));
            } else if (message.getSkipType() == 3) {
                PaymentOrderListBean data = new PaymentOrderListBean();
                data.setWaybillOn(message.getSkipId());
                ATPaymentOrderDetail.start(getContext(), data);
            } else if (message.getSkipType() == 4) {
                // The wallet opens only when it is activated and bound
                WalletStatusInfo status = SpUtils.getObject("myWalletStatus", WalletStatusInfo.class);
                if (status == null
                        || status.getAccountStatus() != WalletStatusInfo.WALLET_STATUS_OPENED
                        || status.getBindStatus() != 1) {
                    return;
                } else {
                    getContext().startActivity(new Intent(getContext(), ATWallet.class));
                }
            } else {
                message.getSkipType();
            }
        });
    }

    public void markRead(){
        SettingsLogic logic = new SettingsLogic();
        logic.markMsgRead(multiAction(Actions.Settings.ACTION_MSG_READ), message);
    }

    @Override
    public void onReceiverNotify(int actionId, Object body, int responseCode) {
    }

    @Override
    public int[] getObserverActions() {
        return new int[]{uiAction()};
    }

    @Override
    public boolean isStatusBarDarkFont() {
        return true;
    }
}
