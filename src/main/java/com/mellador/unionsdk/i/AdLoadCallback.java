package com.mellador.unionsdk.i;

import com.mellador.unionsdk.model.Platform;

/**
 * Told whether an ad requested for a platform was loaded.
 */
public interface AdLoadCallback {

    void onLoaded(Platform platform, boolean timeout);

    /**
     * This also comes at once from requestAd when the slot type is unsupported.
     */
    void onLoadFailed(Platform platform);
}
