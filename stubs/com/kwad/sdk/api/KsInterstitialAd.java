// Stand-in for the Kuaishou ad SDK (not served by any registry): a show plays shown and
// dismissed, or a play error once the ad has expired.
package com.kwad.sdk.api;

import android.app.Activity;

public class KsInterstitialAd extends StandInAd {

    private AdInteractionListener listener;

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public void showInterstitialAd(Activity activity) {
        if (isExpired()) {
            listener.onVideoPlayError(2, 0);
            return;
        }
        listener.onAdShow();
        listener.onPageDismiss();
    }

    public interface AdInteractionListener {

        void onAdShow();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);
    }
}
