/*
 * Keeps one process-wide login flag, cached in memory and stored in private SharedPreferences
 * under ALEXA_STATE. init must run first: before it, getAlexaLoginState returns false and
 * setAlexaLoginState only logs. The setter writes to preferences with apply and updates the cached
 * flag. logout only sends a service intent to an external component and leaves the stored flag
 * unchanged.
 */
package com.evrebex.settings.account;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

public class AlexaAccountManager {
    private final static String ALEXA_STATE = "ALEXA_STATE";
    public static final String TAG = "AlexaAccountManager";
    private static AlexaAccountManager sInstance;
    private Context mContext;
    private boolean mAlexaState;
    private SharedPreferences mSP;

    private AlexaAccountManager(Context context) {
        mContext = context;
        mSP = mContext.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        // A first run with no stored value reads as logged out.
        mAlexaState = mSP.getBoolean(ALEXA_STATE, false);
    }

    public static boolean getAlexaLoginState() {
        return sInstance != null && sInstance.mAlexaState;
    }

    /**
     * Double-checked creation; later calls with another context keep the first instance and its
     * context.
     */
    public static void init(Context context) {
        if (sInstance == null) {
            synchronized (AlexaAccountManager.class) {
                if (sInstance == null) {
                    sInstance = new AlexaAccountManager(context);
                }
            }
        }
    }

    public static void logout(Context context) {
        Intent intent = new Intent();
        ComponentName componentName = new ComponentName("com.evrebex.tv.alexaservice", "com.evrebex.tv.alexaservice.export.ExportService");
        intent.setComponent(componentName);
        intent.setAction("com.evrebex.tv.alexaservice.logout");
        context.startService(intent);
    }

    public static void setAlexaLoginState(boolean loginState) {
        if (sInstance == null) {
            // Before init the new state is dropped, not queued.
            Log.d(TAG, "setAlexaLoginState: AlexaAccountManager not init.Set false");
        } else {
            sInstance.mSP.edit().putBoolean(ALEXA_STATE, loginState).apply();
            sInstance.mAlexaState = loginState;
        }
    }
}
