/*
 * Calls the static hidden and visible methods of the MetricsLogger class by reflection, with the
 * Class object as the target. A missing class or failed call is logged and swallowed, so no
 * Exception reaches callers despite the throws clause.
 */
package com.android.settingslib.android;

import android.content.Context;
import android.util.Log;

import com.android.settingslib.util.ReflectMethodUtil;

public class MetricsLoggerAdapter {
    private static final String TAG = "MetricsLoggerAdapter";

    public MetricsLoggerAdapter() {
    }

    public static void hidden(Context context, int category) throws IllegalArgumentException {
        try {
            Class metricsLogger = Class.forName("com.android.internal.logging.MetricsLogger");
            // Integer.TYPE makes the lookup match an int parameter rather than Integer. The
            // category is boxed only to fit the argument array.
            ReflectMethodUtil.invokeMethodWithParam(metricsLogger, "hidden", true, false, new Class[]{Context.class, Integer.TYPE}, new Object[]{context, Integer.valueOf(category)});
        } catch (Exception e) {
            Log.d(TAG, "hidden: MetricsLogger hidden log failed ... ");
            e.printStackTrace();
        }

    }

    public static void visible(Context context, int category) throws IllegalArgumentException {
        try {
            Class metricsLogger = Class.forName("com.android.internal.logging.MetricsLogger");
            ReflectMethodUtil.invokeMethodWithParam(metricsLogger, "visible", true, false, new Class[]{Context.class, Integer.TYPE}, new Object[]{context, Integer.valueOf(category)});
        } catch (Exception e) {
            Log.d(TAG, "visible: MetricsLogger visible log failed ... ");
            e.printStackTrace();
        }

    }
}
