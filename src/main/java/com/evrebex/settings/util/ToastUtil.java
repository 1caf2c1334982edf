/*
 * Shows short toasts in two ways. One path does nothing until setToast(true) is called; the other
 * uses a single shared toast and ignores that switch.
 */
package com.evrebex.settings.util;

import android.content.Context;
import android.widget.Toast;

import com.android.settingslib.storage.EnvUtil;

/**
 * Toast 信息提示工具
 */

public class ToastUtil {
    /**
     * Created on the first showToast call and then reused, so each later message replaces the text
     * of the same toast.
     */
    private static Toast toast;

    /**
     * 是否启用 Toast
     */
    private static boolean enableToast = false;

    public static void setToast(boolean enableToast) {
        ToastUtil.enableToast = enableToast;
    }

    private static void show(final Context context, final String message, final int time) {
        if (enableToast)
            Toast.makeText(context, message, time).show();
    }

    public static void showShort(final Context context, final String message) {
        show(context, message, Toast.LENGTH_SHORT);
    }

    public static void showToast(String msg) {
        if (toast == null) {
            toast = Toast.makeText(EnvUtil.getContext(), "", Toast.LENGTH_SHORT);
        }
        toast.setText(msg);
        toast.show();
    }
}
