/*
 * Each test gets a fresh instance. Before the subclass's own @Before, it starts an Activity,
 * starts the SDK with its config and subscribes to EventBus. Providers are passed this instance as
 * both the load callback and the ad callback, so every answer lands in calls.
 */
package com.mellador.unionsdk.ad;

import android.app.Activity;

import com.mellador.unionsdk.UnionSdkUtils;
import com.mellador.unionsdk.i.AdCallback;
import com.mellador.unionsdk.i.AdLoadCallback;
import com.mellador.unionsdk.model.AdConfig;
import com.mellador.unionsdk.model.Platform;
import com.mellador.unionsdk.utils.AdEvent;
import com.mellador.unionsdk.utils.event.EventReporter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Starts the SDK as an app does, on a Robolectric Activity, and records in one list, in order,
 * what the SDK tells the app: load and ad callbacks and the AdEvents posted on EventBus.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTest implements AdCallback, AdLoadCallback {

    /**
     * Callbacks and AdEvents are appended to this one list, so assertions can check their order
     * across both kinds.
     */
    protected final List<String> calls = new ArrayList<>();
    /**
     * Subclasses set app ids on this same object after it has been handed to the SDK.
     */
    protected final AdConfig config = new AdConfig();
    protected Activity activity;

    @Before
    public void startApp() {
        // setup() takes the Activity through its start-up lifecycle, as a launched app would be.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnionSdkUtils.getInstance().init(activity, config);
        EventBus.getDefault().register(this);
    }

    @After
    public void stopListening() {
        // The default EventBus outlives the test, so without this call an old instance would keep
        // recording events.
        EventBus.getDefault().unregister(this);
    }

    protected static Platform platform(String posId, int basePrice, int interstitialStyle) {
        Platform platform = new Platform();
        platform.posId = posId;
        // Analytics events use this name as their ID; for example, 601 gives name601.
        platform.posName = "name" + posId;
        platform.basePrice = basePrice;
        platform.interstitialStyle = interstitialStyle;
        return platform;
    }

    /**
     * The analytics events sent so far whose name starts with the given prefix.
     */
    protected static List<String> events(String prefix) {
        // Reads the messages that EventReporter logged under its tag, as Robolectric's ShadowLog
        // captures them, keeping the order in which they were logged.
        return ShadowLog.getLogsForTag(EventReporter.TAG).stream().map(log -> log.msg)
                .filter(msg -> msg.startsWith(prefix)).collect(Collectors.toList());
    }

    @Subscribe
    public void onAdEvent(AdEvent event) {
        calls.add(event.name());
    }

    @Override
    public void onLoaded(Platform platform, boolean timeout) {
        // The timeout flag is not recorded.
        calls.add("onLoaded " + platform.posId);
    }

    @Override
    public void onLoadFailed(Platform platform) {
        calls.add("onLoadFailed " + platform.posId);
    }

    @Override
    public void onAdShow(String slotId, String adId) {
        calls.add("onAdShow " + slotId);
    }

    @Override
    public void onAdClick(String slotId) {
        calls.add("onAdClick " + slotId);
    }

    @Override
    public void onAdShowFailed(String slotId, String adId) {
        calls.add("onAdShowFailed " + slotId);
    }

    @Override
    public void onAdClose(String slotId, String adId) {
        calls.add("onAdClose " + slotId);
    }
}
