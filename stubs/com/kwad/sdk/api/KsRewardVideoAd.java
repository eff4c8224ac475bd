// Stand-in for the Kuaishou ad SDK (not served by any registry): a show plays start, reward
// and dismiss, or a play error once the ad has expired.
package com.kwad.sdk.api;

import android.app.Activity;

public class KsRewardVideoAd extends StandInAd {

    private RewardAdInteractionListener listener;

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        if (isExpired()) {
            listener.onVideoPlayError(2, 0);
            return;
        }
        listener.onVideoPlayStart();
        listener.onRewardVerify();
        listener.onPageDismiss();
    }

    public interface RewardAdInteractionListener {

        void onVideoPlayStart();

        void onRewardVerify();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);
    }
}
