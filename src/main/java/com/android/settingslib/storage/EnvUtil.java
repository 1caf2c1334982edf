/*
 * Keeps one static Context for the storage helpers; setContext must come before
 * StorageManagerUtil.getUsbDevices, and dispose clears it.
 */
package com.android.settingslib.storage;

import android.content.Context;

public class EnvUtil
{
    private static Context mContext;
    
    public static void dispose() {
        mContext = null;
    }
    
    public static Context getContext() {
        return EnvUtil.mContext;
    }
    
    public static void setContext(final Context mContext) {
        EnvUtil.mContext = mContext;
    }
}
