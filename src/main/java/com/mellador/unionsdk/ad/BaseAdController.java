/*
 * Base for the controller with platform key "tsa". It builds the bottom banner container, the
 * banner view, the splash view and their listeners on top of AdBaseDispatcher. init() must run
 * first, with an Activity already set in UnionSdkUtils, because it attaches the banner container
 * to the Activity's content view. Banner events go through the notify methods to bannerCallback,
 * while splash events go straight to splashCallback. The banner listener reads bannerPosId,
 * bannerPosName, bannerRequestTime and bannerClosed at the moment it fires, so those fields must
 * hold the current banner's values.
 */
package com.mellador.unionsdk.ad;

import android.app.Activity;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.mellador.unionsdk.ad.AdConstants.AdSlotType;
import com.mellador.unionsdk.i.AdCallback;
import com.mellador.unionsdk.utils.Logger;
import com.mellador.unionsdk.utils.Utils;
import com.mellador.unionsdk.utils.event.EventReporter;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

/**
 * GDT base: the banner container at the bottom of the Activity, the banner view and the splash
 * view, and the listeners that tell the banner and splash callbacks.
 */
public abstract class BaseAdController extends AdBaseDispatcher {

    protected ViewGroup mContainer;
    protected ViewGroup splashParent;
    protected ViewGroup splashView;

    protected UnifiedBannerView bannerView;
    /**
     * hideBanner sets this. While it is true, an arriving banner is not reported shown. No code in
     * this class sets it back to false.
     */
    protected boolean bannerClosed;
    protected String bannerPosId;
    protected String bannerPosName;
    /**
     * The uptimeMillis of the last refreshBanner. onADReceive subtracts it to time the request.
     */
    protected long bannerRequestTime;

    protected AdCallback splashCallback;
    protected boolean splashClosed;

    public abstract void showBanner(AdCallback bannerCallback, String posId, String posName);

    public abstract void showSplash(AdCallback splashCallback, String posId, String posName);

    @Override
    protected String getPlatformKey() {
        return PLATFORM_TSA;
    }

    @Override
    public void init() {
        // Utils.getActivity() reads UnionSdkUtils, so without an earlier UnionSdkUtils.init this
        // line throws NullPointerException.
        Activity activity = Utils.getActivity();
        splashParent = activity.findViewById(android.R.id.content);
        // splashView is created here but not attached. In this class only onADDismissed detaches
        // it from splashParent.
        splashView = new FrameLayout(activity);
        mContainer = new FrameLayout(activity);
        // The container fills the width, wraps the banner's height and is pinned to the bottom of
        // the content view.
        splashParent.addView(mContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    protected ViewGroup.LayoutParams bannerLayoutParams() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * @param reuse when true, the banner view already built is handed back instead of a new one
     */
    protected View getBannerView(String posId, boolean reuse) {
        // With reuse false or no banner yet, a new view is built on every call. bannerView is not
        // assigned here, so keeping the new view is up to the caller.
        if (reuse && bannerView != null) {
            return bannerView;
        }
        return new UnifiedBannerView(Utils.getActivity(), posId, new UnifiedBannerADListener() {
            @Override
            public void onADReceive() {
                // Times the request from refreshBanner to arrival. A request at 1000 ms uptime
                // received at 1250 ms logs "250ms".
                new EventReporter("ad_click_request_time").put("ID", bannerPosName)
                        .duration(SystemClock.uptimeMillis() - bannerRequestTime).build().send();
                // A banner hidden before it arrived is not reported shown.
                if (!bannerClosed) {
                    reportShowStatus(AdSlotType.banner, bannerPosName, shownStatus);
                    notifyShown(AdSlotType.banner, bannerPosId, bannerPosName);
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                // A failed banner is reported under bannerPosName and reaches bannerCallback as a
                // failed show.
                reportError(adError.getErrorCode(), adError.getErrorMsg(), bannerPosName);
                notifyShowFailed(AdSlotType.banner, bannerPosId, bannerPosName);
            }
        });
    }

    /**
     * Loads the banner already shown again.
     *
     * @param reportRequest when true, the reload is recorded as a new request
     */
    protected void refreshBanner(boolean reportRequest) {
        // The time is taken before loadAD so the measured duration covers the whole load.
        // bannerView must already exist, or loadAD throws NullPointerException.
        bannerRequestTime = SystemClock.uptimeMillis();
        if (reportRequest) {
            onAdRequest(bannerPosId, AdSlotType.banner);
        }
        bannerView.loadAD();
    }

    protected void onAdRequest(String posId, AdSlotType type) {
        Logger.log(getPlatformKey(), type + " request " + posId);
    }

    /**
     * @param notify when true, the callback is told at once; else the ad's own listener tells it
     */
    protected void onCachedAdShow(AdSlotType type, String posId, String posName, boolean notify) {
        Logger.log(getPlatformKey(), type + " cached show " + posId);
        if (notify) {
            notifyShown(type, posId, posName);
        }
    }

    protected void onBannerDestroy(String posId, View view) {
        Logger.log(getPlatformKey(), "banner destroy " + posId);
    }

    /**
     * Only raises bannerClosed. The position, name and destroy flag go unused here.
     */
    public void hideBanner(String position, String posName, boolean destroy) {
        bannerClosed = true;
    }

    protected Object getSplashAd(final String posId) {
        return new SplashAD(Utils.getActivity(), posId, new SplashADListener() {
            @Override
            public void onADPresent() {
                if (splashCallback != null) {
                    // The position id is passed as both ids, since this listener keeps no name.
                    splashCallback.onAdShow(posId, posId);
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                reportError(adError.getErrorCode(), adError.getErrorMsg(), posId);
                if (splashCallback != null) {
                    splashCallback.onAdShowFailed(posId, posId);
                }
            }

            @Override
            public void onADDismissed() {
                // Told once: a second dismissal finds splashClosed set.
                if (splashClosed) {
                    return;
                }
                splashClosed = true;
                // splashView leaves the content view before the callback hears of the close.
                splashParent.removeView(splashView);
                if (splashCallback != null) {
                    splashCallback.onAdClose(posId, posId);
                }
            }
        });
    }
}
