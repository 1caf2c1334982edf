/*
 * A single static field links whatever reports errors to the page that displays them:
 * setErrorListener stores the callback and showError passes its three arguments straight through
 * to it.
 */
package com.android.settingslib.bluetooth;

import android.content.Context;

/**
 * Hands settingslib errors to the UI. Without a listener an error is dropped.
 */
public class Utils {
    /**
     * Shared by every caller in the process, so the last setErrorListener call wins for all of
     * them.
     */
    private static ErrorListener sErrorListener;

    public interface ErrorListener {
        /**
         * @param messageResId a format string with one argument, the device name
         */
        void onShowError(Context context, String name, int messageResId);
    }

    /**
     * The listener is static, so the page that sets it must clear it (null) when it goes away.
     */
    public static void setErrorListener(ErrorListener listener) {
        sErrorListener = listener;
    }

    public static void showError(Context context, String name, int messageResId) {
        if (sErrorListener != null) {
            sErrorListener.onShowError(context, name, messageResId);
        }
    }
}
