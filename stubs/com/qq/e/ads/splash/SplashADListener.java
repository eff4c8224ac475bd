// Stand-in for the GDT ad SDK (not served by any registry): only what unionsdk calls.
package com.qq.e.ads.splash;

import com.qq.e.comm.util.AdError;

public interface SplashADListener {

    void onADPresent();

    void onNoAD(AdError adError);

    void onADDismissed();
}
