// Stand-in for the Kuaishou ad SDK (not served by any registry): the expiry its ad stand-ins
// share. Not part of the SDK itself.
package com.kwad.sdk.api;

import android.os.SystemClock;

abstract class StandInAd {

    /**
     * How long a loaded ad stays valid, on SystemClock's uptime.
     */
    static final long EXPIRE_MS = 30 * 60 * 1000L;

    private final long loadTime = SystemClock.uptimeMillis();

    boolean isExpired() {
        return SystemClock.uptimeMillis() - loadTime >= EXPIRE_MS;
    }
}
