// Stand-in for the Kuaishou ad SDK (not served by any registry): a load is answered at once on
// the calling thread with one ad, or an error for position id 0.
package com.kwad.sdk.api;

import java.util.Collections;
import java.util.List;

/**
 * Fills every nonzero position id with exactly one ad, while the real SDK requests ads over the
 * network, so there whether it fills and how many ads it returns depend on the reply.
 */
public class KsLoadManager {

    public void loadRewardVideoAd(KsScene scene, RewardVideoAdListener listener) {
        if (scene.posId == 0) {
            listener.onError(1, "no ad");
        } else {
            listener.onRewardVideoAdLoad(Collections.singletonList(new KsRewardVideoAd()));
        }
    }

    public void loadInterstitialAd(KsScene scene, InterstitialAdListener listener) {
        if (scene.posId == 0) {
            listener.onError(1, "no ad");
        } else {
            listener.onInterstitialAdLoad(Collections.singletonList(new KsInterstitialAd()));
        }
    }

    public void loadFullScreenVideoAd(KsScene scene, FullScreenVideoAdListener listener) {
        if (scene.posId == 0) {
            listener.onError(1, "no ad");
        } else {
            listener.onFullScreenVideoAdLoad(Collections.singletonList(new KsFullScreenVideoAd()));
        }
    }

    public interface RewardVideoAdListener {

        void onError(int code, String message);

        void onRewardVideoResult(List<KsRewardVideoAd> list);

        void onRewardVideoAdLoad(List<KsRewardVideoAd> list);
    }

    public interface InterstitialAdListener {

        void onError(int code, String message);

        void onInterstitialAdLoad(List<KsInterstitialAd> list);
    }

    public interface FullScreenVideoAdListener {

        void onError(int code, String message);

        void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> list);
    }
}
