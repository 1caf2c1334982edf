/*
 * Stand-in for the maker's download library com.evrebex.mortar, which is not in this project.
 * Only the members the OS update agent (com.evrebex.myou.androidos.update) calls are here.
 */
package com.evrebex.mortar;

import android.util.Log;

/**
 * Log switch of the download library; errors are always logged.
 */
public class MortarLog {

    private static final String TAG = "Mortar";

    private static boolean sEnable = false;

    public static void setEnable(boolean enable) {
        sEnable = enable;
    }

    static void d(String msg) {
        if (sEnable) {
            Log.d(TAG, msg);
        }
    }

    static void e(String msg) {
        Log.e(TAG, msg);
    }
}
