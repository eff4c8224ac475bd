// Stand-in for the GDT ad SDK (not served by any registry): only what unionsdk calls.
package com.qq.e.ads.interstitial2;

import com.qq.e.comm.util.AdError;

public interface UnifiedInterstitialADListener {

    void onADReceive();

    void onNoAD(AdError adError);

    void onVideoCached();

    void onADOpened();

    void onADExposure();

    void onADClicked();

    void onRenderSuccess();

    void onRenderFail();

    void onADLeftApplication();

    void onADClosed();
}
