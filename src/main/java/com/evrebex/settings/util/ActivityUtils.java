/*
 * Launches activities without letting start failures escape to the caller.
 */
package com.evrebex.settings.util;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class ActivityUtils {
    public static final String TAG = "ActivityUtils";

    /**
     * A null intent gives false without logging; any exception from startActivity is logged and
     * also gives false, so callers must check the result.
     */
    public static boolean startByIntent(Context context, Intent intent) {
        if (intent == null) {
            return false;
        }

        Log.d(TAG, "startByIntent:" + intent.toString());
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            Log.e(TAG, "Exception:" + e.toString());
            return false;
        }
    }
}
