// Stand-in for the GDT ad SDK (not served by any registry): what its reward video and
// interstitial stand-ins share. Not part of the SDK itself.
package com.qq.e.comm;

import android.os.SystemClock;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class StandInAd {

    /**
     * How long a loaded ad stays valid, on SystemClock's uptime.
     */
    public static final long EXPIRE_MS = 30 * 60 * 1000L;

    /**
     * The ad made last, so that a test can read the calls it was sent.
     */
    public static StandInAd last;

    private static int ecpm;

    /**
     * What this ad was asked to do, in order: loads, shows, win and loss notices, destroy.
     */
    public final List<String> calls = new ArrayList<>();

    protected final String posId;
    private long loadTime;

    protected StandInAd(String posId) {
        this.posId = posId;
        last = this;
    }

    /**
     * Sets the price that the ads loaded from now on bid.
     */
    public static void setECPM(int price) {
        ecpm = price;
    }

    /**
     * An empty or zero position id has no ad to fill.
     */
    public static boolean fills(String posId) {
        return !TextUtils.isEmpty(posId) && !"0".equals(posId);
    }

    protected boolean load(String call) {
        calls.add(call);
        loadTime = SystemClock.uptimeMillis();
        return fills(posId);
    }

    public int getECPM() {
        return ecpm;
    }

    public boolean isValid() {
        return SystemClock.uptimeMillis() - loadTime < EXPIRE_MS;
    }

    public void sendWinNotification(int price) {
        calls.add("win " + price);
    }

    public void sendLossNotification(int price, int reason, String adnId) {
        calls.add("loss " + price + " " + reason + " " + adnId);
    }
}
