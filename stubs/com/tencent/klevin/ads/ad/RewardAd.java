// Stand-in for the Klevin ad SDK (not served by any registry): a load is answered at once on
// the calling thread, an error for position id 0; a show plays shown, rewarded and closed.
package com.tencent.klevin.ads.ad;

public class RewardAd {

    private RewardAdListener listener;

    public static void load(RewardAdRequest request, RewardAdLoadListener listener) {
        if (request.posId == 0) {
            listener.onAdLoadError(1, "no ad");
        } else {
            listener.onAdLoaded(new RewardAd());
        }
    }

    public void setListener(RewardAdListener listener) {
        this.listener = listener;
    }

    public void show() {
        listener.onAdShow();
        listener.onReward();
        listener.onAdClosed();
    }

    public interface RewardAdLoadListener {

        void onVideoPrepared(RewardAd rewardAd);

        void onAdLoadError(int code, String message);

        void onAdLoaded(RewardAd rewardAd);
    }

    public interface RewardAdListener {

        void onAdShow();

        void onAdClick();

        void onAdError(int code, String message);

        void onAdClosed();

        void onAdSkip();

        void onReward();

        void onVideoComplete();
    }
}
