/*
 * Shows the VIP membership agreement and collects the driver's signature before payment. The price
 * bean comes from the "data" extra or saved state, and its agreement link is downloaded as a file
 * and shown zoomable. A signature-status check then chooses between a web page, an already signed
 * image and a sign button. Signing runs ATSign, merges the signature onto the agreement bitmap and
 * uploads the result; the upload's success notification opens VipPayActivity. agreementFile and
 * vipPrice are shared across these steps: signing needs the downloaded file and payment needs the
 * price.
 */
package com.renlevio.transport.driver.ui.vip;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.google.gson.reflect.TypeToken;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.app.BaseApplication;
import com.renlevio.transport.base.bean.DictBean;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.constants.UrlConstants;
import com.renlevio.transport.base.http.HttpHelper;
import com.renlevio.transport.base.http.model.DataListResponse;
import com.renlevio.transport.base.logic.BaseLogic;
import com.renlevio.transport.base.observer.ObserverManager;
import com.renlevio.transport.base.utils.BitmapUtil;
import com.renlevio.transport.base.utils.GsonHelper;
import com.renlevio.transport.base.utils.StorageUtil;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.base.widget.BrowserView;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.entity.SignatureBean;
import com.renlevio.transport.driver.entity.VipPriceBean;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Type;

import com.bumptech.glide.request.RequestListener;

import com.bumptech.glide.request.target.Target;

import activity.SignatureLogic;

import com.bumptech.glide.load.DataSource;

import com.bumptech.glide.load.engine.GlideException;

public class ATVipAgreement extends BaseActivity {

    public BrowserView browserView;
    public SubsamplingScaleImageView contentImage;
    public View signButton;
    /**
     * Set by the Glide callback once the agreement download completes; it stays null until then,
     * and the sign button checks for that.
     */
    public File agreementFile;
    public VipPriceBean vipPrice;

    public static void launch(Context context) {
        Intent i = new Intent(context, ATVipAgreement.class);
        // A non-Activity context has no task to join, so Android needs FLAG_ACTIVITY_NEW_TASK to
        // start the screen from it.
        if (!(context instanceof Activity)) {
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(i);
    }

    public static void launchWithPrice(Context context, VipPriceBean price) {
        Intent i = new Intent(context, ATVipAgreement.class);
        // The bean travels as a Parcelable and is read back in initData under the same "data" key.
        i.putExtra("data", price);
        if (!(context instanceof Activity)) {
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(i);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_vip_agreement;
    }

    public void initView(Bundle savedInstanceState) {
        contentImage = (SubsamplingScaleImageView) findViewById(R.id.imageView);
        browserView = findViewById(R.id.webView);
        browserView.setLifecycleOwner(this);
        browserView.setBrowserViewClient(new BrowserView.BrowserViewClient());
        browserView.setBrowserChromeClient(new BrowserView.BrowserChromeClient(browserView));

        signButton = findViewById(R.id.button);
        signButton.setOnClickListener(v -> {
            // Without the downloaded agreement file, saveSignedAgreement would have nothing to
            // merge, so the click is refused with a please-wait-for-loading toast.
            if (agreementFile == null) {
                toast("请等待协议加载完成");
                return;
            }
            startActivityForResult(ATSign.class, new OnActivityCallback() {
                @Override
                public void onActivityResult(int resultCode, @Nullable Intent data) {
                    // ATSign returns its saved signature path in "data"; a cancelled signing
                    // leaves the agreement untouched.
                    if (resultCode == Activity.RESULT_OK) {
                        if (data != null) {
                            String signaturePath = data.getStringExtra("data");
                            saveSignedAgreement(signaturePath);
                        }
                    }
                }
            });
        });
    }

    public void initData(Bundle savedInstanceState) {
        VipPriceBean priceBean = (VipPriceBean) getParcelable("data");
        this.vipPrice = priceBean;
        // The intent's bean wins, and saved state is consulted only when the intent carries none.
        if (savedInstanceState != null && priceBean == null) {
            this.vipPrice = savedInstanceState.getParcelable("data");
        }
        // Without a price no agreement image is loaded, but the signature check below still runs.
        if (vipPrice != null) {
            String link = this.vipPrice.getAgreementLink();
            loadAgreementImage(link);
        }
        // The status comes back in onReceiverNotify as type 0 with ACTION_IS_SIGNATURE.
        SignatureLogic.getInstance().checkSignature(multiAction(Actions.Signature.ACTION_IS_SIGNATURE));
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with initData, which reads this "data" entry when the intent has none.
        if (vipPrice != null) {
            outState.putParcelable("data", this.vipPrice);
        }
    }

    @Override
    public void onReceiverNotify(int action, Object obj, int type) {
        switch (type) {
            // Types 3 and 4 only close the progress dialog; no message is shown here.
            case 3:
            case 4:
                hideDialog();
                break;
            case 0:
                if (action == Actions.Signature.ACTION_IS_SIGNATURE) {
                    if (obj != null && obj instanceof SignatureBean) {
                        handleSignature((SignatureBean) obj);
                    }
                } else if (action == Actions.Signature.ACTION_SAVE_SIGNATURE) {
                    // A successful upload hands the price and buy type to the payment screen and
                    // closes this one, so leaving payment does not come back here.
                    hideDialog();
                    startActivity(new Intent(this, VipPayActivity.class).putExtra("price", vipPrice.getPrice()).putExtra("buyType", vipPrice.getBuyType()));
                    finish();
                }
                break;
        }
    }

    @Override
    public int[] getObserverActions() {
        return new int[]{uiAction()};
    }

    public void handleSignature(SignatureBean data) {
        // There are three outcomes. isSignature 0 shows the web agreement. An existing signature
        // string shows that signed image and hides signing. Otherwise, when both isSignature and
        // needSignature are 1, the sign button is offered, and the screen closes if no price bean
        // is present. Any other combination changes no views.
        if (data.isSignature == 0) {
            loadAgreementPage();
        } else {
            if (!StringUtil.isEmpty(data.signature)) {
                signButton.setVisibility(View.GONE);
                loadAgreementImage(data.signature);
                browserView.setVisibility(View.GONE);
            } else if (1 == data.isSignature && 1 == data.needSignature) {
                signButton.setVisibility(View.VISIBLE);
                if (vipPrice == null) {
                    finish();
                }
                browserView.setVisibility(View.GONE);
            }
        }
    }

    public void saveSignedAgreement(String signaturePath) {
        showDialog();
        try {
            // The agreement is normalised to 720 pixels wide. A 1080-wide bitmap, for example, is
            // scaled by 720/1080 ≈ 0.667 on both axes, and the unscaled copy is recycled to free
            // its memory.
            Bitmap agreementBitmap = BitmapUtil.getBitmapFromFile(agreementFile.getAbsolutePath(), 750);
            if (agreementBitmap.getWidth() != 720) {
                float scaleRatio = 720f / (float) agreementBitmap.getWidth();
                Bitmap newBitmap = BitmapUtil.scale(agreementBitmap, scaleRatio, scaleRatio);
                agreementBitmap.recycle();
                agreementBitmap = newBitmap;
            }
            // The signature is loaded with a quarter of the agreement width as its limit, 180 for
            // a 720-wide agreement. It is placed 180 from the left and 720/28 = 25 above the
            // agreement's bottom edge. With a 2000-high agreement and a 90-high signature, it is
            // drawn at y = 1885.
            Bitmap signBitmap = BitmapUtil.getBitmapFromFile(signaturePath, agreementBitmap.getWidth() / 4);
            int w = Math.max(agreementBitmap.getWidth(), signBitmap.getWidth());
            int h = Math.max(agreementBitmap.getHeight(), signBitmap.getHeight());
            int left = agreementBitmap.getWidth() / 4;
            int top = agreementBitmap.getWidth() / 28;

            // RGB_565 has no alpha channel, so the merged image is fully opaque; SRC_ATOP draws
            // the signature only over pixels the canvas already holds.
            Bitmap finalMapCombined = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
            Paint paint = new Paint();
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
            Canvas canvas = new Canvas(finalMapCombined);
            canvas.drawBitmap(agreementBitmap, 0, 0, null);
            agreementBitmap.recycle();
            canvas.drawBitmap(signBitmap, left, agreementBitmap.getHeight() - signBitmap.getHeight() - top, paint);
            signBitmap.recycle();

            // The merged JPEG is written at quality 100 to a fresh cache file, and that path is
            // uploaded; success comes back as ACTION_SAVE_SIGNATURE.
            String cachePath = StorageUtil.getImageCacheFile(this).getAbsolutePath();
            FileOutputStream fos = new FileOutputStream(cachePath);
            finalMapCombined.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.close();
            new SignatureLogic().uploadSignature(multiAction(Actions.Signature.ACTION_SAVE_SIGNATURE), cachePath);
        } catch (Exception e) {
            hideDialog();
            e.printStackTrace();
        }
    }

    public void loadAgreementImage(String imagePath) {
        // The agreement is fetched as a file, whose URI SubsamplingScaleImageView decodes itself.
        // Integer.MIN_VALUE is Glide's SIZE_ORIGINAL, so no resizing is requested.
        Glide.with(this).asFile().load(imagePath).listener(new RequestListener<File>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<File> p, boolean b) {
                return false;
            }

            @Override
            public boolean onResourceReady(File file, Object o, Target<File> target, DataSource dataSource, boolean b) {
                try {
                    // The file is stored before the image is shown, so the sign button accepts
                    // clicks as soon as the download exists. setImage is posted so it runs on the
                    // view's UI thread.
                    agreementFile = file;
                    contentImage.post(new Runnable() {
                        @Override
                        public void run() {
                            contentImage.setImage(ImageSource.uri(Uri.fromFile(file)));
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }
        }).submit(Integer.MIN_VALUE, Integer.MIN_VALUE);
    }

    public void loadAgreementPage() {
        showDialog();
        contentImage.setVisibility(View.GONE);
        signButton.setVisibility(View.GONE);
        browserView.setVisibility(View.VISIBLE);
        // The page address is not fixed: the first entry of the RegularMember data dictionary
        // holds the URL to open, and an empty list leaves the browser blank.
        String url = UrlConstants.DriverRecruit.GET_DATA_DICTIONARY + "type=RegularMember";
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(-1, url, new BaseLogic<String>() {
            @Override
            public void success(int code, final int msgId, String json, Object args) {
                // Parsing and loading happen inside the Runnable posted through ObserverManager,
                // which also hides the dialog; a failed request only hides it.
                ObserverManager.getInstence().post(new Runnable() {
                    @Override
                    public void run() {
                        hideDialog();
                        Type listType = new TypeToken<DataListResponse<DictBean>>() {
                        }.getType();
                        DataListResponse<DictBean> dataListResponse = (DataListResponse<DictBean>) GsonHelper.fromJson(json, listType);
                        if (dataListResponse != null && StringUtil.isListValidate(dataListResponse.getData())) {
                            browserView.loadUrl(dataListResponse.getData().get(0).getValue());
                        }
                    }
                });
            }

            @Override
            public void onFailure(int code, int msgId, String json, Object args) {
                hideDialog();
            }
        }, null);
    }

    /**
     * This WebView client returns false for URLs containing one specific payment host, so the
     * WebView loads those itself. Every other URL goes through BrowserViewClient's own handling.
     */
    public static class TenpayUrlClient extends BrowserView.BrowserViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            try {
                if (url.contains("wx.tenpay.com")) {
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return super.shouldOverrideUrlLoading(view, url);
        }
    }
}
