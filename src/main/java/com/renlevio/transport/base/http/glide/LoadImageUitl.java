/*
 * Static helpers that start Glide loads into image views, view backgrounds and callbacks, with
 * rounding, cropping, blur, fades, aspect-ratio sizing and nine-patch backgrounds. Most view-based
 * loaders first call isDestoryed, which walks the view's context to its Activity through
 * findActivity and skips the load when that Activity is finishing or destroyed. They then pass the
 * model through formatUrl before building the request. Downloads report to an OnDownload callback,
 * and TransformationUtils is the target that resizes an ImageView to the bitmap's aspect ratio.
 */
package com.renlevio.transport.base.http.glide;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.renlevio.transport.base.R;
import com.renlevio.transport.base.app.BaseApplication;
import com.renlevio.transport.base.utils.SpUtils;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.FitCenter;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;

import com.bumptech.glide.request.transition.Transition;

import com.bumptech.glide.load.MultiTransformation;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;

/**
 * 图片工具类
 */
public class LoadImageUitl {

    /**
     * Returns false only when the context is an Activity, or a ContextWrapper whose direct base is
     * one, and that Activity is finishing or destroyed. Any other context, including a deeper
     * wrapper chain, counts as valid.
     */
    public static boolean assertValidRequest(Context context) {
        if (context instanceof Activity) {
            return !isDestroy((Activity) context);
        } else if (context instanceof ContextWrapper) {
            ContextWrapper contextWrapper = (ContextWrapper) context;
            if (contextWrapper.getBaseContext() instanceof Activity) {
                return !isDestroy((Activity) contextWrapper.getBaseContext());
            }
        }
        return true;
    }

    private static boolean isDestroy(Activity mActivity) {
        return mActivity == null || mActivity.isFinishing() || mActivity.isDestroyed();
    }

    /**
     * SimpleTarget's default size asks for the bitmap at its original dimensions. The result or
     * the failure goes to onDownload, and a null onDownload simply drops it.
     */
    public static void downloadBitmap(Context context, Object url, OnDownload onDownload){
        url = formatUrl(url);
        Glide.with(context)
                .asBitmap()
                .load(url)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        if (onDownload != null){
                            onDownload.onDownloadFailed();
                        }
                    }

                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        if (onDownload != null){
                            onDownload.onDownloadSucceed(resource);
                        }
                    }
                });
    }

    /**
     * Same flow as downloadBitmap but delivers a Drawable. The String form of formatUrl is chosen
     * here because url is declared as a String.
     */
    public static void downloadDrawable(Context context, String url, OnDownload onDownload){
        url = formatUrl(url);
        Glide.with(context)
                .asDrawable()
                .load(url)
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        if (onDownload != null){
                            onDownload.onDownloadFailed();
                        }
                    }

                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        if (onDownload != null){
                            onDownload.onDownloadSucceed(resource);
                        }
                    }
                });
    }

    public static String formatUrl(String url){
        return url;
    }

    public static Object formatUrl(Object url){
        return url;
    }

    /**
     * Returns true for a null view or a null context. A context with no Activity behind it yields
     * false, so the load goes ahead.
     */
    public static boolean isDestoryed(View view){
        if (view == null || view.getContext() == null){
            return true;
        }
        Activity activity = findActivity(view.getContext());
        return activity != null && (activity.isFinishing() || activity.isDestroyed());
    }

    /**
     * 从context中查找所在的Activity
     */
    public static Activity findActivity(@NonNull Context context) {
        // Unwraps ContextWrapper layers recursively, so a themed wrapper around an Activity still
        // resolves to it. A chain that ends at a plain Context, as the application context does,
        // returns null.
        if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ContextWrapper) {
            ContextWrapper wrapper = (ContextWrapper) context;
            return findActivity(wrapper.getBaseContext());
        }
        return null;
    }

    public static boolean isContent(String str) {
        if (TextUtils.isEmpty(str)){
            return false;
        }
        return str.startsWith("content://");
    }

    /**
     * 加载圆形图片
     */
    public static void loadImageCircle(Object url, ImageView desImageView) {
        if (isDestoryed(desImageView)){
            return;
        }
        url = formatUrl(url);
        // circleCropTransform center-crops the image to a square and masks it to a circle.
        Glide.with(desImageView).load(url).apply(RequestOptions.circleCropTransform()).into(desImageView);
    }

    public static void loadRoundCornerImage(Object url, int radius, ImageView desImageView, int defaultPlaceholder) {
        if (isDestoryed(desImageView)){
            return;
        }
        url = formatUrl(url);
        RoundedCorners roundedCorners = new RoundedCorners(radius);
        // CenterCrop runs before RoundedCorners, so the radius, in pixels, rounds the corners of
        // the cropped bitmap. defaultPlaceholder shows only on failure; no loading placeholder is
        // set here.
        RequestOptions options = new RequestOptions().transform(new CenterCrop(), roundedCorners).error(defaultPlaceholder);
        Glide.with(desImageView).load(url).apply(options).into(desImageView);
    }

    public static void loadRoundCornerImageFitCenter(Object url, ImageView desImageView, int defaultPlaceholder){
        if (isDestoryed(desImageView)){
            return;
        }
        url = formatUrl(url);
        // The radius is the dp_4 dimension resolved through the application context, so it is in
        // pixels. FitCenter keeps the whole image, and the corners are rounded on the fitted
        // bitmap.
        RoundedCorners roundedCorners = new RoundedCorners(BaseApplication.getMyAppContext().getResources().getDimensionPixelOffset(R.dimen.dp_4));
        RequestOptions options = new RequestOptions().transform(new FitCenter(), roundedCorners).error(defaultPlaceholder);
        Glide.with(desImageView).load(url).apply(options).into(desImageView);
    }

    public static void loadRoundCornerImage(Object url, ImageView desImageView, int defaultPlaceholder){
        if (isDestoryed(desImageView)){
            return;
        }
        url = formatUrl(url);
        // Uses the same dp_4 radius as the FitCenter variant, but the bitmap is center-cropped
        // first so it fills the view.
        RoundedCorners roundedCorners = new RoundedCorners(BaseApplication.getMyAppContext().getResources().getDimensionPixelOffset(R.dimen.dp_4));
        RequestOptions options = new RequestOptions().transform(new CenterCrop(), roundedCorners).error(defaultPlaceholder);
        Glide.with(desImageView).load(url).apply(options).into(desImageView);
    }

    public static void loadImage(Object url, ImageView desImageView, int defaultPlaceholder) {
        if (isDestoryed(desImageView)){
            return;
        }
        url = formatUrl(url);
        // One resource covers three cases: placeholder while loading, error when the load fails,
        // and fallback when the model is null.
        RequestOptions options = new RequestOptions().placeholder(defaultPlaceholder).error(defaultPlaceholder).fallback(defaultPlaceholder);
        Glide.with(desImageView).load(url).apply(options).into(desImageView);
    }

    public static void loadImage(Object url, ImageView desImageView){
        if (isDestoryed(desImageView)){
            return;
        }
        url = formatUrl(url);
        // With no options of its own, the request picks its fit from the ImageView's scale type
        // and uses the module's default placeholder and error image.
        Glide.with(desImageView).load(url).into(desImageView);
    }

    public static void loadNine9Patch(String url, View desView){
        if (isDestoryed(desView)){
            return;
        }
        // The image is fetched as a file so BitmapFactory can decode it directly and read any
        // nine-patch chunk. Unlike most loaders here, this one skips formatUrl.
        Glide.with(desView)
                .asFile()
                .load(url)
                .listener(new RequestListener<File>() {
                    @Override
                    public boolean onResourceReady(File resource, Object model, Target<File> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                        try {
                            Bitmap bitmap = BitmapFactory.decodeStream(new FileInputStream(resource));
                            // getNinePatchChunk gives null for an ordinary image, and
                            // isNinePatchChunk(null) is false, so that case goes to the
                            // BitmapDrawable branch.
                            byte[] chunk = bitmap.getNinePatchChunk();
                            boolean result = NinePatch.isNinePatchChunk(chunk);
                            if (result) {
                                // The empty Rect gives zero padding. post runs setBackground on
                                // the view's UI thread.
                                NinePatchDrawable drawable = new NinePatchDrawable(desView.getResources(), bitmap, chunk, new Rect(), null);
                                desView.post(() -> desView.setBackground(drawable));
                            } else {
                                BitmapDrawable drawable = new BitmapDrawable(desView.getResources(), bitmap);
                                desView.post(() -> desView.setBackground(drawable));
                            }
                        }catch (Exception e){
                            // If decoding yields null, getNinePatchChunk throws, and the catch
                            // leaves the background unchanged.
                            e.printStackTrace();
                        }

                        // Returning false lets Glide go on to complete the target as usual.
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                        return false;
                    }
                })
                .submit(Integer.MIN_VALUE,Integer.MIN_VALUE);
    }

    /**
     * 当不设置的固定的宽高的时候，要根据宽高比加载原图，比如：(329 * 100)
     */
    public static void loadImageRatio(ImageView view, String url, @DrawableRes int errorImage) {
        if (isDestoryed(view)){
            return;
        }
        // The bitmap goes to TransformationUtils, which resizes the view to the image's ratio
        // before showing it. errorImage shows when the load fails.
        RequestBuilder requestBuilder = Glide.with(view)
                .asBitmap()
                .load(url)
                .error(errorImage);

        requestBuilder.into(new TransformationUtils(view));
    }

    public static void loadBlurImage(Object url, ImageView desImageView, int defaultPlaceholder) {
        if (isDestoryed(desImageView)){
            return;
        }
        url = formatUrl(url);
        // Disk caching is set to RESOURCE. The placeholder, error and fallback images all use
        // defaultPlaceholder.
        com.bumptech.glide.request.BaseRequestOptions requestBuilder = ((RequestOptions) new RequestOptions().dontAnimate().diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                .placeholder(defaultPlaceholder).error(defaultPlaceholder).fallback(defaultPlaceholder);
        List list = new ArrayList<>();
        // Blur runs before CenterCrop because MultiTransformation applies the list in order.
        list.add(new BlurTransformation(25, 3)); //blur
        list.add(new CenterCrop());
        // BlurTransformation(25, 3) blurs with radius 25 on a copy downsampled by 3. The options
        // object is not locked, so transform changes it in place and its return value need not be
        // kept.
        requestBuilder.transform(new MultiTransformation<Bitmap>(list));
        Glide.with(desImageView).load(url).apply(requestBuilder).into(desImageView);
    }

    /**
     * 加载图片作为View的背景
     */
    public static void loadBg(Object url, View desView) {
        if (isDestoryed(desView)){
            return;
        }
        url = formatUrl(url);
        // CustomViewTarget sizes the request to desView, and the loaded drawable becomes its
        // background. Failures and clears leave whatever background is already set.
        Glide.with(desView).asDrawable().load(url).into(new com.bumptech.glide.request.target.CustomViewTarget<View, Drawable>(desView) {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                view.setBackground(resource);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {

            }

            @Override
            public void onResourceCleared(@Nullable Drawable placeholder) {

            }
        });
    }

    public static void loadImgeDontTransform(Object url, ImageView desImageView) {
        if (isDestoryed(desImageView)){
            return;
        }
        url = formatUrl(url);
        // dontTransform drops all transformations, including the fit Glide would derive from the
        // ImageView's scale type, so no crop or fit is applied to the decoded image.
        Glide.with(desImageView)
                .load(url)
                .dontTransform()
                .into(desImageView);
    }

    /**
     * 适用于用户的背景图
     */
    public static void loadUserBg(Object url, ImageView desImageView, int defaultPlaceholder){
        if (isDestoryed(desImageView)){
            return;
        }
        url = formatUrl(url);
        // RESOURCE stores only the decoded, center-cropped result on disk, and dontAnimate
        // suppresses the default transition.
        com.bumptech.glide.request.BaseRequestOptions requestBuilder = ((RequestOptions) new RequestOptions().dontAnimate().diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                .placeholder(defaultPlaceholder).error(defaultPlaceholder).fallback(defaultPlaceholder);
        List list = new ArrayList<>();
        list.add(new CenterCrop());
        requestBuilder.transform(new MultiTransformation<Bitmap>(list));
        Glide.with(desImageView).load(url).apply(requestBuilder).into(desImageView);
    }

    /**
     * 用户头像加载
     */
    public static void loadAvatar(Object url, ImageView desImageView, String defaultAvatar){
        if (isDestoryed(desImageView)){
            return;
        }
        // isDestoryed is checked again inside loadImage. The placeholder, error and fallback
        // resource comes from getDefaultAvatar on the stored user info, with defaultAvatar passed
        // in.
        loadImage(url, desImageView, SpUtils.getUserInfo().getDefaultAvatar(defaultAvatar));
    }

    /**
     * 用户头像加载,加载默认头像
     */
    public static void loadAvatar(Object url, ImageView desImageView){
        if (isDestoryed(desImageView)){
            return;
        }
        // Same as the overload above, but uses the no-argument getDefaultAvatar.
        loadImage(url, desImageView, SpUtils.getUserInfo().getDefaultAvatar());
    }

    /**
     * 用于加载本地的图片资源
     */
    public static void loadImage(@DrawableRes int resourceId, ImageView desImageView){
        if (isDestoryed(desImageView)){
            return;
        }
        // Loads a drawable resource by id. There is no formatUrl step here, and the module's
        // default options still apply.
        Glide.with(desImageView).load(resourceId).into(desImageView);
    }


    public static void loadImageFade(Object path, ImageView desImageView, int defaultPlaceholder){
        if (isDestoryed(desImageView)){
            return;
        }
        path = formatUrl(path);
        RequestOptions options = new RequestOptions()
                .placeholder(defaultPlaceholder)
                .error(defaultPlaceholder);

        // crossFade(200) fades from the placeholder to the image over 200 ms.
        Glide.with(desImageView).load(path).apply(options).transition(new DrawableTransitionOptions().crossFade(200)).into(desImageView);
    }

    public static void loadImageFade(Object path, ImageView desImageView){
        if (isDestoryed(desImageView)){
            return;
        }
        path = formatUrl(path);
        // Same fade, but only the module-wide placeholder and error image apply.
        Glide.with(desImageView).load(path).transition(new DrawableTransitionOptions().crossFade(200)).into(desImageView);
    }

    /**
     * 按图片宽高比调整ImageView尺寸的Target
     */
    public static class TransformationUtils extends com.bumptech.glide.request.target.ImageViewTarget<Bitmap> {

        public TransformationUtils(ImageView view) {
            super(view);
        }

        /**
         * Receives the decoded bitmap. For a ConstraintLayout child, the height is set to 0
         * (match-constraint) and the ratio to w:h, so the layout derives the height. Otherwise the
         * missing side is scaled from the fixed one; for example, a 658x200 bitmap in a view 329
         * px wide gets height 200/658*329 = 100. If neither width nor height is a positive size,
         * the params stay unchanged.
         */
        @Override
        public void setResource(Bitmap resource) {
            if (resource == null) {
                return;
            }
            int w = resource.getWidth();
            int h = resource.getHeight();
            // A zero side would divide by zero in the ratio math, so the bitmap is shown without
            // resizing.
            if (w == 0 || h == 0){
                view.setImageBitmap(resource);
                return;
            }
            final ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            if (layoutParams instanceof ConstraintLayout.LayoutParams) {
                ConstraintLayout.LayoutParams cparams = (ConstraintLayout.LayoutParams) layoutParams;
                cparams.height = 0;
                cparams.dimensionRatio = w + ":" + h;
            } else {
                if (layoutParams.width > 0) {
                    // Multiplying by 1.0f makes the division float, so the ratio is not truncated
                    // to zero. The final int cast rounds the result down.
                    layoutParams.height = (int) (h * 1.0f / w * layoutParams.width);
                } else if (layoutParams.height > 0) {
                    layoutParams.width = (int) (w * 1.0f / h * layoutParams.height);
                }
            }
            view.setLayoutParams(layoutParams);
            view.setImageBitmap(resource);
        }
    }

    /**
     * T is the type delivered on success: Bitmap from downloadBitmap and Drawable from
     * downloadDrawable. Both take the raw type, so the compiler does not enforce it.
     */
    public interface OnDownload<T>{
        void onDownloadSucceed(T t);
        void onDownloadFailed();
    }

}
