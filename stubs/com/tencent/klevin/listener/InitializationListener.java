// Stand-in for the Klevin ad SDK (not served by any registry): only what unionsdk calls.
package com.tencent.klevin.listener;

public interface InitializationListener {

    void onError(int code, String message);

    void onIdentifier(boolean enabled, String identifier);

    void onSuccess();
}
