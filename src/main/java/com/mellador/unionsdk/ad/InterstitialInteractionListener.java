/*
 * Relays callbacks from a shown interstitial ad into the provider's interstitial bookkeeping,
 * using the provider, slotId and adId held by the InterstitialLoadListener that attached it. A
 * show is reported, marked on the slot, notified and posted as an app event, in that order.
 * Clicks, play errors and page dismissal are reported in the same way, while the other callbacks
 * do nothing.
 */
package com.mellador.unionsdk.ad;

import com.kwad.sdk.api.KsInterstitialAd;
import com.mellador.unionsdk.ad.AdConstants.AdSlotType;
import com.mellador.unionsdk.utils.AdEvent;
import com.mellador.unionsdk.utils.Utils;

class InterstitialInteractionListener implements KsInterstitialAd.AdInteractionListener {

    final InterstitialLoadListener loadListener;

    InterstitialInteractionListener(InterstitialLoadListener listener) {
        this.loadListener = listener;
    }

    public void onAdShow() {
        loadListener.provider.reportShowStatus(AdSlotType.interstitial, loadListener.adId, loadListener.provider.shownStatus);
        loadListener.provider.markShown(loadListener.slotId, AdSlotType.interstitial);
        loadListener.provider.notifyShown(AdSlotType.interstitial, loadListener.slotId, loadListener.adId);

        Utils.postAdEvent(AdEvent.interstitialShown);
    }

    public void onAdClicked() {
        loadListener.provider.reportClick(AdSlotType.interstitial, "ks_ad_click", loadListener.adId);
        loadListener.provider.notifyClicked(loadListener.slotId, AdSlotType.interstitial);
    }

    public void onVideoPlayError(int code, int extra) {
        // The extra code is sent as the message, as that number followed by "==", before listeners
        // learn that the show failed.
        loadListener.provider.reportError(code, extra + "==", loadListener.adId);
        loadListener.provider.notifyShowFailed(AdSlotType.interstitial, loadListener.slotId, loadListener.adId);
    }

    public void onAdClosed() {}
    public void onVideoPlayEnd() {}
    public void onSkippedAd() {}
    public void onVideoPlayStart() {}
    /**
     * Page dismissal, not onAdClosed, is what tells listeners that the interstitial closed.
     */
    public void onPageDismiss() {
        loadListener.provider.notifyClosed(AdSlotType.interstitial, loadListener.slotId, loadListener.adId);

        Utils.postAdEvent(AdEvent.interstitialClosed);
    }
}
