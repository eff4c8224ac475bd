package com.mellador.unionsdk;

import android.app.Activity;

import com.mellador.unionsdk.model.AdConfig;

/**
 * Holds what the app hands the SDK: the Activity that ads show on and the networks' settings.
 */
public class UnionSdkUtils {

    /**
     * Created eagerly, so getInstance never returns null; its fields stay null until init runs.
     */
    private static final UnionSdkUtils INSTANCE = new UnionSdkUtils();

    private Activity activity;
    private AdConfig config;

    public static UnionSdkUtils getInstance() {
        return INSTANCE;
    }

    /**
     * Nothing is checked here. A later call replaces both values.
     */
    public void init(Activity activity, AdConfig config) {
        this.activity = activity;
        this.config = config;
    }

    public Activity getActivity() {
        return activity;
    }

    public AdConfig getConfig() {
        return config;
    }
}
