/*
 * Stand-in for the maker's download library com.evrebex.mortar (its request monitor), which is
 * not in this project. Only the members the OS update agent calls are here; it only logs.
 */
package com.evrebex.mortar.monitor;

import android.os.SystemClock;
import android.util.Log;

/**
 * Logs failed requests with the time since the last {@link #start()}.
 */
public class MonitorHelper {

    private static final String TAG = "MortarMonitor";

    private static volatile long sStartTime = 0;

    /**
     * Marks the start of a request.
     */
    public static void start() {
        sStartTime = SystemClock.elapsedRealtime();
    }

    /**
     * Records a failed request.
     */
    public static void end(String url, int code, String message, String method) {
        long cost = sStartTime == 0 ? -1 : SystemClock.elapsedRealtime() - sStartTime;
        Log.w(TAG, method + " " + url + " failed, code=" + code + ", message=" + message
                + ", cost=" + cost + "ms");
    }
}
