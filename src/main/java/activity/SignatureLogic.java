/*
 * Keeps one shared instance that checks whether a signature is on record and uploads a new
 * signature image. Saving is a two-step chain: the image goes through AppUploadManager, then the
 * returned path is posted to the save endpoint. Replies come back to success, which maps the
 * request code to an action and reports to the UI through ObserverManager.notifyUi.
 */
package activity;

import com.google.gson.reflect.TypeToken;
import com.renlevio.transport.base.app.BaseApplication;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.constants.UrlConstants;
import com.renlevio.transport.base.http.HttpHelper;
import com.renlevio.transport.base.http.HttpParams;
import com.renlevio.transport.base.http.model.DataResponse;
import com.renlevio.transport.base.logic.AppUploadManager;
import com.renlevio.transport.base.logic.BaseLogic;
import com.renlevio.transport.base.observer.ObserverManager;
import com.renlevio.transport.base.utils.GsonHelper;
import com.renlevio.transport.driver.entity.SignatureBean;

public class SignatureLogic extends BaseLogic<String> {
    /**
     * volatile makes an instance created inside the lock fully visible to threads that read it
     * outside the lock in getInstance.
     */
    public static volatile SignatureLogic instance;

    public static SignatureLogic getInstance() {
        // Double-checked locking: the outer check skips the lock once the instance exists. The
        // inner check stops two threads that both saw null from creating two instances.
        if (instance == null) {
            synchronized (SignatureLogic.class) {
                if (instance == null) {
                    instance = new SignatureLogic();
                }
            }
        }
        return instance;
    }

    /**
     * 检查是否已签名
     */
    public void checkSignature(int requestCode) {
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(requestCode,
                UrlConstants.Signature.URL_IS_SIGNATURE, this, null);
    }

    /**
     * 上传签名
     */
    public void uploadSignature(int requestCode, String signPath) {
        new AppUploadManager().uploadFile(signPath).subscribe(attach -> {
            HttpParams params = new HttpParams();
            // Only the first uploaded file's path is saved as the signature.
            params.addParam("signature", attach[0].path);
            HttpHelper.getInstance(BaseApplication.getMyAppContext()).doPost(requestCode,
                    UrlConstants.Signature.URL_SAVE_SIGNATURE, params,
                    SignatureLogic.this, null);
        }, error -> {
            // Upload failures report with status 3 under the same requestCode the save would use,
            // with a fixed message when the error is null.
            ObserverManager.getInstence().notifyUi(requestCode, error == null ? "\u4e0a\u4f20\u5931\u8d25" : error.getMessage(),
                    3);
        });
    }

    @Override
    public void success(int statusCode, int requestCode, String content, Object dataObject) {
        int action = getLogicAction(requestCode);
        DataResponse<Object> dataResponse =
                (DataResponse<Object>) GsonHelper.fromJson(content, new TypeToken<DataResponse<Object>>() {
                }.getType());
        if (null != dataResponse && dataResponse.isSuccess()) {
            if (action == Actions.Signature.ACTION_IS_SIGNATURE) {
                DataResponse<SignatureBean> response =
                        (DataResponse<SignatureBean>) GsonHelper.fromJson(content,
                                new TypeToken<DataResponse<SignatureBean>>() {
                                }.getType());
                // The UI gets the SignatureBean, or null when the typed parse fails.
                ObserverManager.getInstence().notifyUi(requestCode, response == null ? null : response.getData(),
                        0);
            } else if (action == Actions.Signature.ACTION_SAVE_SIGNATURE) {
                ObserverManager.getInstence().notifyUi(requestCode, null, 0);
            }
        } else {
            ObserverManager.getInstence().notifyUi(requestCode,
                    dataResponse == null ? getError(content) : dataResponse.getMsg(),
                    3);
        }
    }
}
