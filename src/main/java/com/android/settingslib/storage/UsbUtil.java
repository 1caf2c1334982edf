/*
 * Returns the mounted USB volumes on API 26 and later and null below it, so callers must check for
 * null.
 */
package com.android.settingslib.storage;

import android.os.Build;

import java.util.List;

public class UsbUtil
{
    public static List<UsbDevice> getUsbPath() {
        List<UsbDevice> list;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            list = StorageManagerUtil.getUsbDevices();
        }
        else {
            list = null;
        }
        return list;
    }
}
