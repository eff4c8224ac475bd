/*
 * Static shortcuts to the Activity held by UnionSdkUtils, its application Context, and EventBus's
 * default bus for AdEvent posts.
 */
package com.mellador.unionsdk.utils;

import android.app.Activity;
import android.content.Context;

import com.mellador.unionsdk.UnionSdkUtils;

import org.greenrobot.eventbus.EventBus;

public final class Utils {

    private Utils() {
    }

    public static Activity getActivity() {
        return UnionSdkUtils.getInstance().getActivity();
    }

    public static Context getContext() {
        // Needs UnionSdkUtils.init first. With no Activity set, this throws NullPointerException.
        return getActivity().getApplicationContext();
    }

    public static void postAdEvent(AdEvent event) {
        EventBus.getDefault().post(event);
    }
}
