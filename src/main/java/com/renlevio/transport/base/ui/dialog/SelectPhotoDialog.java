/*
 * Wraps the PictureSelector library to pick gallery images or videos, capture a photo with a
 * CameraX camera, and preview media, all using one UI style built by createStyle. Builder is a
 * dialog with three buttons: take photo, choose from album, and cancel. Each button dismisses the
 * dialog and then starts its flow, using the result listener and max count that show or open
 * stored earlier. Gallery picks and camera captures go through ImageFileCompressEngine, which
 * compresses them with Luban and reports each output path keyed by Luban's index. Camera capture
 * goes through MeOnCameraInterceptListener, so SimpleCameraX is used as the camera screen.
 */
package com.renlevio.transport.base.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.hjq.shape.view.ShapeTextView;
import com.renlevio.transport.base.R;
import com.renlevio.transport.base.app.BaseApplication;
import com.renlevio.transport.base.http.glide.GlideEngine;
import com.luck.lib.camerax.CameraImageEngine;
import com.luck.lib.camerax.SimpleCameraX;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.engine.CompressFileEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnCameraInterceptListener;
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.style.BottomNavBarStyle;
import com.luck.picture.lib.style.PictureSelectorStyle;
import com.luck.picture.lib.style.SelectMainStyle;
import com.luck.picture.lib.style.TitleBarStyle;
import com.luck.picture.lib.utils.DateUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import top.zibin.luban.OnNewCompressListener;
import top.zibin.luban.OnRenameListener;
import top.zibin.luban.Luban;

/**
 * @description: 选择照片：拍摄或从相册中选择
 */
public class SelectPhotoDialog {

    /**
     * Builds a new style on each call from the context's colors and drawables: a white title bar
     * with black text, a grey bottom bar, a white status bar with dark icons, and checkbox-style
     * selection markers. Every launcher in this class passes the result to setSelectorUIStyle, so
     * a style change here affects gallery, camera and preview screens alike.
     */
    public static PictureSelectorStyle createStyle(Context context) {
        PictureSelectorStyle selectorStyle = new PictureSelectorStyle();
        TitleBarStyle titleBarStyle = new TitleBarStyle();
        titleBarStyle.setTitleBackgroundColor(ContextCompat.getColor(context, R.color.ps_color_white));
        titleBarStyle.setTitleDrawableRightResource(R.drawable.ic_orange_arrow_down);
        titleBarStyle.setTitleLeftBackResource(R.drawable.ps_ic_black_back);
        titleBarStyle.setTitleTextColor(ContextCompat.getColor(context, R.color.ps_color_black));
        titleBarStyle.setTitleCancelTextColor(ContextCompat.getColor(context, R.color.ps_color_53575e));
        titleBarStyle.setDisplayTitleBarLine(true);

        BottomNavBarStyle bottomNavBarStyle = new BottomNavBarStyle();
        bottomNavBarStyle.setBottomNarBarBackgroundColor(Color.parseColor("#EEEEEE"));
        bottomNavBarStyle.setBottomPreviewSelectTextColor(ContextCompat.getColor(context, R.color.ps_color_53575e));
        bottomNavBarStyle.setBottomPreviewNormalTextColor(ContextCompat.getColor(context, R.color.ps_color_9b));
        bottomNavBarStyle.setBottomPreviewSelectTextColor(ContextCompat.getColor(context, R.color.ps_color_fa632d));
        bottomNavBarStyle.setCompleteCountTips(false);
        bottomNavBarStyle.setBottomEditorTextColor(ContextCompat.getColor(context, R.color.ps_color_53575e));
        bottomNavBarStyle.setBottomOriginalTextColor(ContextCompat.getColor(context, R.color.ps_color_53575e));

        SelectMainStyle selectMainStyle = new SelectMainStyle();
        selectMainStyle.setStatusBarColor(ContextCompat.getColor(context, R.color.ps_color_white));
        selectMainStyle.setDarkStatusBarBlack(true);
        selectMainStyle.setSelectNormalTextColor(ContextCompat.getColor(context, R.color.ps_color_9b));
        selectMainStyle.setSelectTextColor(ContextCompat.getColor(context, R.color.ps_color_fa632d));
        selectMainStyle.setPreviewSelectBackground(R.drawable.ps_demo_white_preview_selector);
        selectMainStyle.setSelectBackground(R.drawable.ps_checkbox_selector);
        selectMainStyle.setSelectText(context.getString(R.string.ps_done_front_num));
        selectMainStyle.setMainListBackgroundColor(ContextCompat.getColor(context, R.color.ps_color_white));
        selectorStyle.setTitleBarStyle(titleBarStyle);
        selectorStyle.setBottomBarStyle(bottomNavBarStyle);
        selectorStyle.setSelectMainStyle(selectMainStyle);
        return selectorStyle;
    }

    /**
     * Opens the library's preview screen on selectList starting at position, which should be a
     * valid index into that list. Videos start playing on their own, play once without looping,
     * and can be paused and resumed.
     */
    public static void preView(Context context, int position, ArrayList<LocalMedia> selectList) {
        PictureSelector.create(context)
                .openPreview()
                .setImageEngine(GlideEngine.createGlideEngine())
                .setSelectorUIStyle(createStyle(context))
                .isAutoVideoPlay(true)
                .isLoopAutoVideoPlay(false)
                .isPreviewFullScreenMode(true)
                .isVideoPauseResumePlay(true)
                .startActivityPreview(position, false, selectList);
    }

    /**
     * Opens an image-only gallery (no GIFs) that shows a camera tile and sends its result to
     * callback. For example, maxSelectNum 3 gives multiple selection with direct return off. A
     * value of 1 gives single selection that returns as soon as an item is tapped. A value of 0
     * gives single selection with direct return off. selectedData marks items that are already
     * chosen, and every pick goes through ImageFileCompressEngine.
     */
    public static void selectImage(Context context, int maxSelectNum, List<LocalMedia> selectedData, OnResultCallbackListener<LocalMedia> callback) {
        PictureSelector.create(context)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(GlideEngine.createGlideEngine())
                .setCompressEngine(new ImageFileCompressEngine())
                .isCameraForegroundService(true)
                .isAutoVideoPlay(true)
                .isPageSyncAlbumCount(true)
                .setSelectionMode(maxSelectNum > 1 ? SelectModeConfig.MULTIPLE : SelectModeConfig.SINGLE)
                .isDisplayTimeAxis(true)
                .isPageStrategy(true)
                .isCameraRotateImage(true)
                .isOriginalControl(false)
                .isDisplayCamera(true)
                .isFastSlidingSelect(true)
                .isWithSelectVideoImage(false)
                .isPreviewFullScreenMode(false)
                .isVideoPauseResumePlay(true)
                .isPreviewZoomEffect(true)
                .isPreviewImage(true)
                .isPreviewVideo(true)
                .isPreviewAudio(true)
                .isMaxSelectEnabledMask(true)
                .isDirectReturnSingle(maxSelectNum == 1)
                .setMaxSelectNum(maxSelectNum)
                .isGif(false)
                .setSelectedData(selectedData)
                .setSelectorUIStyle(createStyle(context))
                .forResult(callback);
    }

    /**
     * Same configuration as selectImage, but the gallery shows only videos. It still attaches the
     * image compress engine, and it applies the same maxSelectNum rules for single or multiple
     * selection.
     */
    public static void selectVideo(Context context, int maxSelectNum, List<LocalMedia> selectedData, OnResultCallbackListener<LocalMedia> callback) {
        PictureSelector.create(context)
                .openGallery(SelectMimeType.ofVideo())
                .setImageEngine(GlideEngine.createGlideEngine())
                .setCompressEngine(new ImageFileCompressEngine())
                .isCameraForegroundService(true)
                .isAutoVideoPlay(true)
                .isPageSyncAlbumCount(true)
                .isCameraRotateImage(true)
                .setSelectionMode(maxSelectNum > 1 ? SelectModeConfig.MULTIPLE : SelectModeConfig.SINGLE)
                .isDisplayTimeAxis(true)
                .isPageStrategy(true)
                .isOriginalControl(false)
                .isDisplayCamera(true)
                .isFastSlidingSelect(true)
                .isWithSelectVideoImage(false)
                .isPreviewFullScreenMode(false)
                .isVideoPauseResumePlay(true)
                .isPreviewZoomEffect(true)
                .isPreviewImage(true)
                .isPreviewVideo(true)
                .isPreviewAudio(true)
                .isMaxSelectEnabledMask(true)
                .isDirectReturnSingle(maxSelectNum == 1)
                .setMaxSelectNum(maxSelectNum)
                .isGif(false)
                .setSelectedData(selectedData)
                .setSelectorUIStyle(createStyle(context))
                .forResult(callback);
    }

    /**
     * Wraps the single url in a LocalMedia built with the application context, puts it in a
     * one-element list and previews it from index 0. The preview settings match the list version
     * above.
     */
    public static void preView(Context context, String url) {
        ArrayList<LocalMedia> medias = new ArrayList<>();
        LocalMedia media = LocalMedia.generateLocalMedia(BaseApplication.getMyAppContext(), url);
        medias.add(media);

        PictureSelector.create(context)
                .openPreview()
                .setImageEngine(GlideEngine.createGlideEngine())
                .setSelectorUIStyle(createStyle(context))
                .isAutoVideoPlay(true)
                .isLoopAutoVideoPlay(false)
                .isPreviewFullScreenMode(true)
                .isVideoPauseResumePlay(true)
                .startActivityPreview(0, false, medias);
    }

    /**
     * Callers must store maxSelectNum and the listener through show or open before a button is
     * tapped, because the click handlers read these fields only at click time. selectedList, if
     * set, pre-selects items in the gallery; the camera path ignores it.
     */
    public static class Builder extends BaseBuilder<Builder> {

        private ShapeTextView btnTakePhoto;
        private ShapeTextView btnSelect;
        private ShapeTextView btnCancel;
        /**
         * Stays null until show or open sets it, and it is then handed to whichever flow runs.
         */
        public OnResultCallbackListener<LocalMedia> onResultCallbackListener;
        /**
         * The default of 1 gives single selection with direct return in selectImage.
         */
        public int maxSelectNum = 1;
        private List<LocalMedia> selectedList;

        /**
         * Calls initView inside the constructor, so the button listeners are attached before the
         * dialog can be shown.
         */
        public Builder(Context context) {
            super(context);
            initView();
        }

        @Override
        public int getLayoutId() {
            return R.layout.layout_select_photo;
        }

        @Override
        public int[] getObserverActions() {
            // Observes no actions, which is why onReceiverNotify has nothing to handle.
            return new int[0];
        }

        @Override
        public void onReceiverNotify(int action, Object extra, int arg) {

        }

        @Override
        public void initData() {

        }

        public void initView() {
            btnTakePhoto = (ShapeTextView) findViewById(R.id.btnTakePhoto);
            btnSelect = (ShapeTextView) findViewById(R.id.btnSelect);
            btnCancel = (ShapeTextView) findViewById(R.id.btnCancel);

            // Each handler dismisses the dialog before launching its flow. The listener and count
            // it uses are whatever the fields hold at the moment of the click.
            btnTakePhoto.setOnClickListener(v -> {
                dismiss();
                open(true);
            });

            btnSelect.setOnClickListener(v -> {
                dismiss();
                open(false);
            });

            btnCancel.setOnClickListener(v -> {
                dismiss();
            });
        }

        /**
         * Skips the dialog and starts a flow right away: true opens the camera and false opens the
         * gallery. The fields are assigned first because open(boolean) reads them rather than
         * taking parameters.
         */
        public Builder open(int maxSelectNum, boolean takePhoto, OnResultCallbackListener<LocalMedia> onResultCallbackListener) {
            this.onResultCallbackListener = onResultCallbackListener;
            this.maxSelectNum = maxSelectNum;
            open(takePhoto);
            return this;
        }

        /**
         * Stores the listener and count and then shows the dialog, so the button the user taps
         * decides which flow runs.
         */
        public Builder show(int maxSelectNum, OnResultCallbackListener<LocalMedia> onResultCallbackListener) {
            this.onResultCallbackListener = onResultCallbackListener;
            this.maxSelectNum = maxSelectNum;
            super.show();
            return this;
        }

        /**
         * The camera path captures one photo and uses neither maxSelectNum nor selectedList. The
         * gallery path passes both to selectImage.
         */
        private void open(boolean takePhoto) {
            if (takePhoto) {
                takePhoto(getContext(), onResultCallbackListener);
            } else {
                selectImage(getContext(), maxSelectNum, selectedList, onResultCallbackListener);
            }
        }

        public Builder show(int maxSelectNum, boolean takePhoto, OnResultCallbackListener<LocalMedia> onResultCallbackListener) {
            this.onResultCallbackListener = onResultCallbackListener;
            this.maxSelectNum = maxSelectNum;
            if (takePhoto) {
                open(false);
            } else {
                // With takePhoto false, the dialog is shown and the user chooses the flow.
                super.show();
            }
            return this;
        }

        /**
         * Keeps the caller's list by reference, so changes the caller makes before the gallery
         * opens are seen as the pre-selection.
         */
        public Builder setSelectedList(List<LocalMedia> selectedList) {
            this.selectedList = selectedList;
            return this;
        }
    }

    /**
     * Compresses each picked image. Callbacks are keyed by the index string supplied by Luban,
     * so results can be matched to their source Uri.
     */
    public static class ImageFileCompressEngine implements CompressFileEngine {

        /**
         * Private constructor, so only code inside SelectPhotoDialog creates instances, one for
         * each launch.
         */
        private ImageFileCompressEngine() {
        }

        /**
         * Compresses every Uri in source in a single Luban run and reports each result through
         * call, keyed by Luban's index string, so the selector can match output to input.
         */
        @Override
        public void onStartCompress(Context context, ArrayList<Uri> source, OnKeyValueResultCallbackListener call) {
            // Luban's ignoreBy works in kilobytes, so images of 100 KB or less are passed through
            // without compression.
            Luban.with(context)
                    .load(source)
                    .ignoreBy(100)
                    .setRenameListener(new OnRenameListener() {
                        @Override
                        public String rename(String filePath) {
                            // Keeps the source extension on a generated CMP_-prefixed name. For
                            // example, "/x/photo.png" becomes getCreateFileName("CMP_") + ".png",
                            // and a path with no dot gets ".jpg".
                            int indexOf = filePath.lastIndexOf(".");
                            String postfix = indexOf != -1 ? filePath.substring(indexOf) : ".jpg";
                            return DateUtils.getCreateFileName("CMP_") + postfix;
                        }
                    }).setCompressListener(new OnNewCompressListener() {
                        @Override
                        public void onSuccess(String index, File compressFile) {
                            // call can be null, so each report is guarded.
                            if (call != null) {
                                call.onCallback(index, compressFile.getAbsolutePath());
                            }
                        }

                        @Override
                        public void onError(String index, Throwable e) {
                            // A failed item is reported with a null path for its index, and the
                            // Throwable is not passed on.
                            if (call != null) {
                                call.onCallback(index, null);
                            }
                        }

                        // Nothing needs to happen when compression starts.
                        @Override
                        public void onStart() {

                        }
                    }).launch();
        }
    }

    /**
     * Opens the camera directly for a single image. Capture goes through
     * MeOnCameraInterceptListener, the photo is compressed like gallery picks, and
     * forResultActivity delivers the result to onResultCallbackListener.
     */
    public static void takePhoto(Context mContext, OnResultCallbackListener<LocalMedia> onResultCallbackListener) {
        PictureSelector.create(mContext)
                .openCamera(SelectMimeType.ofImage())
                .setCameraInterceptListener(new MeOnCameraInterceptListener())
                .setCompressEngine(new ImageFileCompressEngine())
                .isOriginalControl(false)
                .isCameraForegroundService(true)
                .forResultActivity(onResultCallbackListener);
    }

    /**
     * Replaces the library's built-in camera with SimpleCameraX. It passes on the mode and request
     * code the library supplies, so the capture result comes back to the same fragment.
     */
    public static class MeOnCameraInterceptListener implements OnCameraInterceptListener {

        /**
         * Private constructor, so instances are created only here, inside takePhoto.
         */
        private MeOnCameraInterceptListener() {
        }

        @Override
        public void openCamera(Fragment fragment, int cameraMode, int requestCode) {
            SimpleCameraX camera = SimpleCameraX.of();
            camera.isAutoRotation(true);
            camera.setCameraMode(cameraMode);
            // The video settings take effect when cameraMode allows recording: 25 frames per
            // second and a bit rate of 3 * 1024 * 1024 = 3,145,728.
            camera.setVideoFrameRate(25);
            camera.setVideoBitRate(3 * 1024 * 1024);
            camera.isDisplayRecordChangeTime(true);
            camera.isManualFocusCameraPreview(true);
            camera.isZoomCameraPreview(true);
            // SimpleCameraX uses this engine to show captured images; it loads the url with Glide
            // straight into the view with no extra options.
            camera.setImageEngine(new CameraImageEngine() {

                @Override
                public void loadImage(Context context, String url, ImageView imageView) {
                    Glide.with(context)
                            .load(url)
                            .into(imageView);
                }
            });
            // Starts the camera from the fragment's host activity; requireActivity throws
            // IllegalStateException if the fragment is not attached.
            camera.start(fragment.requireActivity(), fragment, requestCode);
        }
    }


}
