/*
 * Membership sales screen reached through the ARouter path /app/OpenVip. It fetches the VIP price
 * on start, shows the bean's button and detail images, and checks the driver's signature status on
 * a buy click. That status chooses between ATVipAgreement for signing and VipPayActivity for
 * direct payment, and a confirmed payment goes back to this screen's caller as RESULT_OK. Pressing
 * back may first show a retention dialog whose buy button repeats the buy click.
 */
package com.renlevio.transport.driver.ui.vip;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.hjq.base.BaseDialog;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.http.glide.LoadImageUitl;
import com.renlevio.transport.base.logic.BaseLogic;
import com.renlevio.transport.base.utils.AndroidUtil;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.entity.SignatureBean;
import com.renlevio.transport.driver.entity.VipPriceBean;

import java.io.File;

import com.bumptech.glide.request.RequestListener;

import com.bumptech.glide.request.target.Target;

import activity.SignatureLogic;
import activity.WalletLogic;

import com.bumptech.glide.load.DataSource;

import com.bumptech.glide.load.engine.GlideException;

@Route(path = "/app/OpenVip")
public class OpenVipActivity extends BaseActivity {

    public SubsamplingScaleImageView topImage;
    public ImageView buyButton;
    public VipPriceBean vipPrice;

    @Override
    public int getLayoutId() {
        return R.layout.activity_open_vip;
    }

    public void initView(Bundle savedInstanceState) {
        topImage = (SubsamplingScaleImageView) findViewById(R.id.iv_vip_top);
        topImage.setZoomEnabled(false);

        buyButton = (ImageView) findViewById(R.id.iv_buy_vip);
        buyButton.setOnClickListener(view -> {
            // Rapid repeat taps return here, before the click is logged or a signature check is
            // sent.
            if (AndroidUtil.isFastDoubleClick()) {
                return;
            }
            BaseLogic.clickListener("MENU_000291");
            showDialog();
            // The answer arrives in onReceiverNotify as ACTION_IS_SIGNATURE, which hides this
            // dialog and calls handleSignatureStatus.
            SignatureLogic.getInstance().checkSignature(multiAction(Actions.Signature.ACTION_IS_SIGNATURE));
        });
    }

    public void initData(Bundle savedInstanceState) {
        showDialog();
        // vipPrice stays null until this request answers; both back handling and
        // handleSignatureStatus test for that.
        WalletLogic.getInstance().getVipPrice(multiAction(Actions.Wallet.ACTION_VIP_PRICE));
    }

    @Override
    public void onReceiverNotify(int action, Object obj, int type) {
        switch (type) {
            // Types 3 and 4 close the progress dialog and toast obj, and type 3 skips empty text;
            // type 0 carries results and is split by action.
            case 3:
                hideDialog();
                if (!StringUtil.isEmpty(String.valueOf(obj))) {
                    toast(String.valueOf(obj));
                }
                break;
            case 4:
                hideDialog();
                toast(obj);
                break;
            case 0:
                if (action == Actions.Wallet.ACTION_VIP_PRICE) {
                    hideDialog();
                    // The bean is cast without a check. Its buttonImg goes to the buy button, and
                    // chargeDetailImg is downloaded as a file at original size for the
                    // zoom-disabled view.
                    this.vipPrice = (VipPriceBean) obj;
                    LoadImageUitl.loadImage(vipPrice.buttonImg, buyButton);
                    Glide.with(this).asFile().load(vipPrice.chargeDetailImg).listener(new RequestListener<File>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<File> p, boolean b) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(File file, Object o, Target<File> target, DataSource dataSource, boolean b) {
                            try {
                                // setImage is posted so it runs on the view's UI thread after
                                // Glide's callback.
                                topImage.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        topImage.setImage(ImageSource.uri(Uri.fromFile(file)));
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return false;
                        }
                    }).submit(Integer.MIN_VALUE, Integer.MIN_VALUE);
                } else if (action == Actions.Signature.ACTION_IS_SIGNATURE) {
                    hideDialog();
                    handleSignatureStatus((SignatureBean) obj);
                }
                break;
        }
    }

    @Override
    public int[] getObserverActions() {
        return new int[]{uiAction()};
    }

    private void onBuyDialogClick(BaseDialog dialog, View view) {
        // The dialog is dismissed rather than cancelled, so the cancel listener does not leave the
        // screen. performClick then runs the normal buy path, debounce included.
        dialog.dismiss();
        buyButton.performClick();
    }

    public static void onCloseDialogClick(BaseDialog dialog, View view) {
        dialog.cancel();
    }

    /**
     * Runs when the retention dialog is cancelled by its close button, the back key or a touch
     * outside. It leaves through the default back handling, bypassing this class's override.
     */
    private void onDialogCancelled(BaseDialog dialog) {
        super.onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Without a price bean or retention image, back behaves normally; otherwise the dialog
        // appears on every back press.
        if (vipPrice == null || StringUtil.isEmpty(vipPrice.detentionImg)) {
            super.onBackPressed();
        } else {
            BaseDialog.Builder builder = new BaseDialog.Builder<>(this)
                    .setContentView(R.layout.dialog_buy_vip_back)
                    .setCanceledOnTouchOutside(true)
                    .setCancelable(true)
                    .setBackgroundDimEnabled(true)
                    .setBackgroundDimAmount(0.8f)
                    .setOnClickListener(R.id.button, this::onBuyDialogClick)
                    .setOnClickListener(R.id.btnClose, OpenVipActivity::onCloseDialogClick)
                    .addOnCancelListener(this::onDialogCancelled);
            // 给个占位
            LoadImageUitl.loadImageRatio((ImageView) builder.findViewById(R.id.imageView),
                    vipPrice.detentionImg, R.drawable.img_buy_vip_back);
            builder.show();
        }
    }

    public final void handleSignatureStatus(SignatureBean data) {
        // A missing status or price, such as a buy tap before the price request returns, ends here
        // with no feedback.
        if (data == null || vipPrice == null) {
            return;
        }
        // isSignature 1 with needSignature 1 sends the driver to sign first. isSignature 1 with
        // any other needSignature pays with the stored signature, and any other isSignature pays
        // with an empty one.
        if (1 == data.isSignature) {
            if (1 == data.needSignature) {
                ATVipAgreement.launchWithPrice(this, vipPrice);
            } else {
                startPay(data.signature);
            }
        } else {
            startPay("");
        }
    }

    public final void startPay(String signature) {
        // Only RESULT_OK from payment is forwarded; the payment screen's result data is not passed
        // on.
        startActivityForResult(new Intent(this, VipPayActivity.class)
                .putExtra("price", vipPrice.getPrice())
                .putExtra("signature", signature)
                .putExtra("buyType", vipPrice.getBuyType()), new OnActivityCallback() {
            @Override
            public void onActivityResult(int resultCode, @Nullable Intent data) {
                if (resultCode != RESULT_OK) {
                    return;
                }
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    @Override
    public boolean isStatusBarEnabled() {
        return true;
    }

    @Override
    public boolean isStatusBarDarkFont() {
        return true;
    }

}
