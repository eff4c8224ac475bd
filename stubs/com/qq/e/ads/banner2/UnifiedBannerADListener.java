// Stand-in for the GDT ad SDK (not served by any registry): only what unionsdk calls.
package com.qq.e.ads.banner2;

import com.qq.e.comm.util.AdError;

public interface UnifiedBannerADListener {

    void onADReceive();

    void onNoAD(AdError adError);
}
