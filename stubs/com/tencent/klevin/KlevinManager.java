// Stand-in for the Klevin ad SDK (not served by any registry): init keeps the config and
// answers success at once.
package com.tencent.klevin;

import android.content.Context;

import com.tencent.klevin.listener.InitializationListener;

public class KlevinManager {

    private static KlevinConfig config;

    public static void init(Context context, KlevinConfig klevinConfig, InitializationListener listener) {
        config = klevinConfig;
        listener.onSuccess();
    }

    /**
     * The app id of the last init, or null before any.
     */
    public static String getAppId() {
        return config == null ? null : config.appId;
    }
}
