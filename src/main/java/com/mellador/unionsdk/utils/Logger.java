/*
 * Writes SDK log lines to Android's Log at info level.
 */
package com.mellador.unionsdk.utils;

import android.util.Log;

public final class Logger {

    private Logger() {
    }

    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }
}
