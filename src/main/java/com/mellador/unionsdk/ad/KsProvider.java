/*
 * Provider with key "ks", built on KsAdSDK. init() starts that SDK with the app id from the
 * UnionSdkUtils config. Loads go through the SDK's load manager with a scene built for the
 * position. Each listener receives the provider, the position name, the request time, the
 * callback, the platform, the position id and the index. Shows read the ad back from the slot for
 * the given slot id and cast it to the kind loaded there. Only reward video and interstitial are
 * supported, so requestAd fails a banner request at once.
 */
package com.mellador.unionsdk.ad;

import android.os.SystemClock;
import android.text.TextUtils;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.SdkConfig;
import com.mellador.unionsdk.UnionSdkUtils;
import com.mellador.unionsdk.ad.AdConstants.AdSlotType;
import com.mellador.unionsdk.i.AdCallback;
import com.mellador.unionsdk.i.AdLoadCallback;
import com.mellador.unionsdk.model.Platform;
import com.mellador.unionsdk.utils.Utils;
import com.mellador.unionsdk.utils.event.EventReporter;

/**
 * Loads and shows reward video and interstitial ads through the Kuaishou SDK. Interstitial style 2
 * loads an interstitial, any other style a full-screen video; both are kept as the interstitial.
 */
public class KsProvider extends AdBaseDispatcher {

    @Override
    protected String getPlatformKey() {
        return PLATFORM_KS;
    }

    @Override
    public void init() {
        // With an empty appId the SDK is never initialised.
        final String appId = UnionSdkUtils.getInstance().getConfig().ks.appId;
        // getConfig() must already be set through UnionSdkUtils.init, or reading ks throws
        // NullPointerException.
        if (!TextUtils.isEmpty(appId)) {
            KsAdSDK.init(Utils.getContext(), new SdkConfig.Builder().appId(appId).build());
        }
    }

    @Override
    public void loadRewardAd(final Platform platform, final AdLoadCallback callback, final int index) {
        KsAdSDK.getLoadManager().loadRewardVideoAd(getScene(platform), new RewardLoadListener(this,
                platform.posName, SystemClock.uptimeMillis(), callback, platform, platform.posId, index));
    }

    @Override
    public void loadInterstitialAd(final Platform platform, final AdLoadCallback callback, final int index) {
        // One timestamp serves both branches, so either listener measures from this request.
        final long requestTime = SystemClock.uptimeMillis();
        if (platform.interstitialStyle == 2) {
            KsAdSDK.getLoadManager().loadInterstitialAd(getScene(platform), new InterstitialLoadListener(this,
                    platform.posName, requestTime, callback, platform, platform.posId, index));
        } else {
            KsAdSDK.getLoadManager().loadFullScreenVideoAd(getScene(platform), new FullScreenLoadListener(this,
                    platform.posName, requestTime, callback, platform, platform.posId, index));
        }
    }

    private KsScene getScene(Platform platform) {
        // posId must be a decimal number, since Long.parseLong throws NumberFormatException on ""
        // or "abc". adNum(1) asks for a single ad.
        return new KsScene.Builder(Long.parseLong(platform.posId)).adNum(1).build();
    }

    @Override
    protected void showRewardAd(final AdCallback callback, final String slotId, final String adId) {
        // An unchecked cast: the slot must hold a KsRewardVideoAd. showAd lets the call through
        // only when the slot holds an ad marked loaded.
        KsRewardVideoAd adObject = (KsRewardVideoAd) getRewardSlot(slotId).thirdPartAd;
        // The event is sent before the show call, so it is logged even if that call throws.
        new EventReporter("ks_ad_show").put("ID", adId).build().send();
        adObject.showRewardVideoAd(Utils.getActivity());
    }

    @Override
    protected void showInterstitialAd(final AdCallback callback, final String slotId, final String adId) {
        // The slot holds whichever of the two kinds loadInterstitialAd loaded.
        Object adObject = getInterstitialSlot(slotId).thirdPartAd;
        new EventReporter("ks_ad_show").put("ID", adId).build().send();
        // Anything that is not a KsInterstitialAd is cast to KsFullScreenVideoAd, the kind loaded
        // for every style other than 2.
        if (adObject instanceof KsInterstitialAd) {
            ((KsInterstitialAd) adObject).showInterstitialAd(Utils.getActivity());
        } else {
            ((KsFullScreenVideoAd) adObject).showFullScreenVideoAd(Utils.getActivity());
        }
    }

    @Override
    protected AdSlotType[] getSupportedSlotTypes() {
        // Banner is left out, so requestAd answers banner requests with onLoadFailed.
        return new AdSlotType[]{AdSlotType.rewardVideo, AdSlotType.interstitial};
    }
}
