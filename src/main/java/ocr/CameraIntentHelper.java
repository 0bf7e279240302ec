/*
 * Holds the OCR lifecycle calls and builds camera intents for document photos. init and release,
 * and their aliases register and unregister, all go through the application context, so the OCR
 * singleton is not tied to one activity. Every capture method returns the same kind of intent: the
 * parent folder of the target path is created, and the path is passed as EXTRA_OUTPUT. The camera
 * then writes the full photo to that file, which the caller passes to BankCardOcr after the result
 * comes back.
 */
package ocr;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;

import java.io.File;

/**
 * 拍照识别用的相机 Intent 和 OCR 初始化/释放
 * 照片都写到调用方给的文件路径，再交给 {@link BankCardOcr} 识别
 */
public final class CameraIntentHelper {

    private CameraIntentHelper() {
    }

    /** 初始化 OCR（取 access token），进入拍照识别页面时调用 */
    public static void init(Context context) {
        // A successful token result needs no handling, because the SDK keeps the token inside its
        // singleton for later recognize calls.
        OCR.getInstance(context.getApplicationContext()).initAccessToken(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken result) {
            }

            @Override
            public void onError(OCRError error) {
                // 取不到 token 时识别会失败，页面提示用户重新上传或手动填写
            }
        }, context.getApplicationContext());
    }

    /** 释放 OCR，页面销毁时调用 */
    public static void release(Context context) {
        // Uses the application context, matching init, so the same singleton is released.
        OCR.getInstance(context.getApplicationContext()).release();
    }

    /** 同 {@link #init(Context)} */
    public static void register(Context context) {
        init(context);
    }

    /** 同 {@link #release(Context)} */
    public static void unregister(Context context) {
        release(context);
    }

    /** 系统相机拍照，照片保存到 path */
    public static Intent createCameraIntent(Context context, String path) {
        File file = new File(path);
        File parent = file.getParentFile();
        // Missing parent folders are created so the camera app has somewhere to write the file.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            // Before API 24 a plain file Uri is accepted by the camera app.
            uri = Uri.fromFile(file);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        return intent;
    }

    /** 拍行驶证等证件照片 */
    public static Intent createCaptureIntent(Context context, String path) {
        // Delegates unchanged to createCameraIntent; getDrivingLicenseIntent and getIdCardIntent
        // do the same, so all capture intents behave alike.
        return createCameraIntent(context, path);
    }

    /** 拍驾驶证 */
    public static Intent getDrivingLicenseIntent(Context context, String path) {
        return createCameraIntent(context, path);
    }

    /** 拍身份证正面(isFront)/反面 */
    public static Intent getIdCardIntent(Context context, boolean isFront, String path) {
        return createCameraIntent(context, path);
    }
}
