/*
 * Card-style view that loads an AnyThink banner sized from the screen width, the side margins and
 * a height ratio read from XML attributes. It starts hidden, becomes visible when a load starts,
 * and hides again on failure or close. With autoLifecycle on, attaching to a window starts a load
 * and detaching releases the banner; setEnabled does the same when called directly. Loading needs
 * an Activity somewhere in the context chain and a passed app-store check. isLoading keeps a
 * second request from starting while one is in flight.
 */
package com.renlevio.transport.base.ads.widgets;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.anythink.banner.api.ATBannerExListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATNetworkConfirmInfo;
import com.anythink.core.api.AdError;
import com.renlevio.transport.base.R;
import com.renlevio.transport.base.utils.DensityUtils;
import com.renlevio.transport.base.utils.AppLog;
import com.renlevio.transport.base.utils.AppStoreUtils;

import java.util.HashMap;
import java.util.Map;

public class AdBannerView extends CardView {
    /**
     * Banner height as a fraction of its width; the adRatio attribute can override it.
     */
    private float ratio = 0.15f;
    /**
     * Checked by loadAd, onAttachedToWindow and setEnabled, and reset by onDestroy.
     */
    private boolean adLoaded = false;
    /**
     * True from loadAdForce until the banner reports loaded or failed, or until onDestroy runs;
     * while true, further requests are skipped.
     */
    private boolean isLoading = false;

    private ATBannerView mBannerView;
    private String adId = "b1";
    /**
     * When true, attaching and detaching start and release the ad without the caller's help.
     */
    private boolean autoLifecycle = true;
    private int paddingRight;
    private int paddingLeft;
    /**
     * Fixed at construction from the app-store check; when false, loadAdForce returns before any
     * load starts.
     */
    private final boolean isEnable;

    public AdBannerView(@NonNull Context context) {
        this(context, null);
    }

    /**
     * Walks ContextWrapper base contexts until it finds an Activity, so a themed wrapper around an
     * Activity resolves to that Activity; a chain with none, such as the application context,
     * yields null.
     */
    public static Activity findActivity(@NonNull Context context) {
        if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ContextWrapper) {
            return findActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }


    private void loadTopOn() {
        // Example: a 1080 px screen with 30 px margins on each side gives width 1020 and, at the
        // default ratio 0.15, height 153.
        int width = DensityUtils.getScreenWidth(getContext()) - paddingLeft - paddingRight;
        int height = (int) (width * ratio);
        // The SDK view is created once and reused for later loads; onBannerClose nulls it, so the
        // next load builds a new one.
        if (mBannerView == null) {
            mBannerView = new ATBannerView(getContext());
            mBannerView.setPlacementId("YOUR_BANNER_PLACEMENT_ID");
            addView(mBannerView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        }

        // Made visible before the request so the banner has room; failure or close hides it again.
        setVisibility(VISIBLE);
        // The size reaches the SDK as local extras keyed key_width and key_height.
        Map<String, Object> localMap = new HashMap<>();
        localMap.put("key_width", width);
        localMap.put("key_height", height);
        mBannerView.setLocalExtra(localMap);
        mBannerView.loadAd();
        mBannerView.setBannerAdListener(new ATBannerExListener() {
            @Override
            public void onBannerLoaded() {
                // Clearing isLoading lets a later loadAdForce send a new request.
                isLoading = false;
            }

            @Override
            public void onBannerFailed(AdError adError) {
                isLoading = false;
                AppLog.printD("加载banner失败:" + (adError == null ? "" : adError.toString()));
                // Hidden on failure so an empty card takes no space.
                setVisibility(GONE);
            }

            @Override
            public void onBannerClicked(ATAdInfo atAdInfo) {
            }

            @Override
            public void onBannerShow(ATAdInfo atAdInfo) {
            }

            @Override
            public void onBannerClose(ATAdInfo atAdInfo) {
                // On close, the SDK view is detached, destroyed and dropped, and the card is
                // hidden.
                if (mBannerView != null && mBannerView.getParent() != null) {
                    ((ViewGroup) mBannerView.getParent()).removeView(mBannerView);
                }
                mBannerView.destroy();
                mBannerView = null;
                setVisibility(GONE);
            }

            @Override
            public void onBannerAutoRefreshed(ATAdInfo atAdInfo) {
            }

            @Override
            public void onBannerAutoRefreshFail(AdError adError) {
            }

            @Override
            public void onDeeplinkCallback(boolean b, ATAdInfo atAdInfo, boolean b1) {

            }

            @Override
            public void onDownloadConfirm(Context context, ATAdInfo atAdInfo, ATNetworkConfirmInfo atNetworkConfirmInfo) {
            }
        });
    }

    /**
     * Skips when adLoaded is set; otherwise defers to loadAdForce.
     */
    public void loadAd() {
        if (adLoaded) {
            return;
        }
        loadAdForce();
    }

    /**
     * Requests even when adLoaded is set, but not while a request is pending, not when the
     * app-store check disabled the view, and not without an Activity in the context chain.
     */
    public void loadAdForce() {
        if (isLoading || !isEnable) {
            return;
        }
        Activity activity = findActivity(getContext());
        if (activity == null) {
            return;
        }
        // Set before the request so that calls made meanwhile return early.
        isLoading = true;
        loadTopOn();
    }

    public AdBannerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdBannerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // marginHorizontal sets both sides first, then marginLeft and marginRight each override
        // one side; for example marginHorizontal 16 with marginLeft 8 gives left 8 and right 16.
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AdBannerView);
        if (typedArray.hasValue(R.styleable.AdBannerView_marginHorizontal)) {
            paddingLeft = paddingRight = typedArray.getDimensionPixelOffset(R.styleable.AdBannerView_marginHorizontal, 0);
        }
        if (typedArray.hasValue(R.styleable.AdBannerView_marginLeft)) {
            paddingLeft = typedArray.getDimensionPixelOffset(R.styleable.AdBannerView_marginLeft, 0);
        }
        if (typedArray.hasValue(R.styleable.AdBannerView_marginRight)) {
            paddingRight = typedArray.getDimensionPixelOffset(R.styleable.AdBannerView_marginRight, 0);
        }
        if (typedArray.hasValue(R.styleable.AdBannerView_adRatio)) {
            ratio = typedArray.getFloat(R.styleable.AdBannerView_adRatio, ratio);
        }
        if (typedArray.hasValue(R.styleable.AdBannerView_adId)) {
            adId = typedArray.getString(R.styleable.AdBannerView_adId);
        }
        if (typedArray.hasValue(R.styleable.AdBannerView_autoLifecycle)) {
            autoLifecycle = typedArray.getBoolean(R.styleable.AdBannerView_autoLifecycle, autoLifecycle);
        }
        typedArray.recycle();
        if (!AppStoreUtils.isAppStorePassed()) {
            isEnable = false;
        } else {
            isEnable = true;
        }
        // Starts hidden; only a started load makes it visible.
        setVisibility(GONE);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Loads on attach only when autoLifecycle is on; otherwise the owner must call loadAd.
        if (!adLoaded && autoLifecycle) {
            loadAd();
        }
    }

    /**
     * Releases the SDK view and resets both flags so a later load can start fresh.
     */
    public void onDestroy() {
        if (mBannerView != null) {
            mBannerView.destroy();
            mBannerView = null;
        }
        adLoaded = false;
        isLoading = false;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (autoLifecycle) {
            onDestroy();
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Disabling releases the ad; enabling loads one unless adLoaded is set.
        if (!enabled) {
            onDestroy();
        } else if (!adLoaded) {
            loadAd();
        }
    }
}
