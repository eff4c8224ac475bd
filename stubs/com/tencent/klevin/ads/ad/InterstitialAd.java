// Stand-in for the Klevin ad SDK (not served by any registry): a load is answered at once on
// the calling thread, an error for position id 0; a show plays shown and closed.
package com.tencent.klevin.ads.ad;

public class InterstitialAd {

    private InterstitialAdListener listener;

    public static void load(InterstitialAdRequest request, InterstitialAdLoadListener listener) {
        if (request.posId == 0) {
            listener.onAdLoadError(1, "no ad");
        } else {
            listener.onAdLoaded(new InterstitialAd());
        }
    }

    public void setListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void show() {
        listener.onAdShow();
        listener.onAdClosed();
    }

    public interface InterstitialAdLoadListener {

        void onAdLoaded(InterstitialAd interstitialAd);

        void onAdLoadError(int code, String message);
    }

    public interface InterstitialAdListener {

        void onAdShow();

        void onAdClick();

        void onAdError(int code, String message);

        void onAdClosed();
    }
}
