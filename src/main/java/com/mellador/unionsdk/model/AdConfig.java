package com.mellador.unionsdk.model;

/**
 * The app's settings for the ad networks that need an app id.
 */
public class AdConfig {

    /**
     * Both start non-null. Their appId stays null until set.
     */
    public NetworkConfig klein = new NetworkConfig();
    public NetworkConfig ks = new NetworkConfig();

    public static class NetworkConfig {
        public String appId;
    }
}
