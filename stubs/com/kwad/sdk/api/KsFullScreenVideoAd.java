// Stand-in for the Kuaishou ad SDK (not served by any registry): a show plays start and
// dismiss, or a play error once the ad has expired.
package com.kwad.sdk.api;

import android.app.Activity;

public class KsFullScreenVideoAd extends StandInAd {

    private FullScreenVideoAdInteractionListener listener;

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showFullScreenVideoAd(Activity activity) {
        if (isExpired()) {
            listener.onVideoPlayError(2, 0);
            return;
        }
        listener.onVideoPlayStart();
        listener.onPageDismiss();
    }

    public interface FullScreenVideoAdInteractionListener {

        void onVideoPlayStart();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);
    }
}
