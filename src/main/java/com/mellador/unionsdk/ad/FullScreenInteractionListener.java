/*
 * Relays playback callbacks from a loaded full-screen video ad into the provider's interstitial
 * bookkeeping. It holds the FullScreenLoadListener that attached it and reads that listener's
 * provider, slotId and adId, so each event is reported and notified for the slot the ad was cached
 * under. The start of playback counts as the show, and page dismissal counts as the close.
 */
package com.mellador.unionsdk.ad;

import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.mellador.unionsdk.ad.AdConstants.AdSlotType;
import com.mellador.unionsdk.utils.AdEvent;
import com.mellador.unionsdk.utils.Utils;

class FullScreenInteractionListener implements KsFullScreenVideoAd.FullScreenVideoAdInteractionListener {

    final FullScreenLoadListener loadListener;

    FullScreenInteractionListener(FullScreenLoadListener listener) {
        this.loadListener = listener;
    }

    public void onAdClicked() {
        loadListener.provider.reportClick(AdSlotType.interstitial, "ks_ad_click", loadListener.adId);
        loadListener.provider.notifyClicked(loadListener.slotId, AdSlotType.interstitial);
    }

    public void onPageDismiss() {
        loadListener.provider.notifyClosed(AdSlotType.interstitial, loadListener.slotId, loadListener.adId);

        Utils.postAdEvent(AdEvent.interstitialClosed);
    }

    /**
     * The provider's reportError takes a text message, so the extra code is sent as that number
     * followed by "==". A play error then tells listeners the show failed.
     */
    public void onVideoPlayError(int code, int extra) {
        loadListener.provider.reportError(code, extra + "==", loadListener.adId);
        loadListener.provider.notifyShowFailed(AdSlotType.interstitial, loadListener.slotId, loadListener.adId);
    }

    public void onVideoPlayStart() {
        loadListener.provider.reportShowStatus(AdSlotType.interstitial, loadListener.adId, loadListener.provider.shownStatus);
        loadListener.provider.markShown(loadListener.slotId, AdSlotType.interstitial);
        loadListener.provider.notifyShown(AdSlotType.interstitial, loadListener.slotId, loadListener.adId);
        Utils.postAdEvent(AdEvent.interstitialShown);
    }

    public void onSkippedVideo() {}
    public void onVideoPlayEnd() {}
}
