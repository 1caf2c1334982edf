/*
 * Stores the user-chosen device name and pushes it to the Bluetooth adapter and the Wi-Fi hotspot.
 * The name lives under one preference key. getDeviceName falls back to a property default when
 * that key is absent, and resetDeviceName removes the key so the default returns.
 */
package com.evrebex.settings.util;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.evrebex.base.PropertiesUtil;
import com.evrebex.base.SharedPreferenceUtil;
import com.evrebex.settings.TvApplication;

public class DeviceUtil {

    /**
     * The hotspot is restarted only if it is already on, because HotspotUtil builds its SSID from
     * this same stored key; without a Bluetooth adapter the rename there is skipped.
     */
    public static void setDeviceName(String name) {
        // 持久化保存
        SharedPreferenceUtil.putValue(Constants.DEFAULT_DEVICE_NAME, name);
        if (BluetoothAdapter.getDefaultAdapter() != null) {
            BluetoothAdapter.getDefaultAdapter().setName(name);
        }

        // 如果热点开启，需要重开以生效热点名
        Context context = TvApplication.getTvAppContext();
        if (HotspotUtil.getHotspotUtil().isApOn(context)) {
            HotspotUtil.getHotspotUtil().closeHotspot(context);
            // Posted on the main Looper: a caller's worker Looper (ExportedSettingsService) ends
            // with the service. Reopening waits 3000 ms after closing.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    HotspotUtil.getHotspotUtil().openHotspot(context);
                }
            }, 3000);
        }
    }

    public static String getDeviceName() {
        String defaultDeviceName = PropertiesUtil.def_special_device_name();
        return SharedPreferenceUtil.getValue(Constants.DEFAULT_DEVICE_NAME, defaultDeviceName);
    }

    public static void resetDeviceName() {
        SharedPreferenceUtil.clearKey(Constants.DEFAULT_DEVICE_NAME);
    }
}
