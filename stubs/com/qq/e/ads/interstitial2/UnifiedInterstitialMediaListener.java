// Stand-in for the GDT ad SDK (not served by any registry): only what unionsdk calls.
package com.qq.e.ads.interstitial2;

import com.qq.e.comm.util.AdError;

public interface UnifiedInterstitialMediaListener {

    void onVideoError(AdError adError);

    void onVideoReady(long l);

    void onVideoLoading();

    void onVideoStart();

    void onVideoPause();

    void onVideoComplete();

    void onVideoInit();

    void onVideoPageOpen();

    void onVideoPageClose();
}
