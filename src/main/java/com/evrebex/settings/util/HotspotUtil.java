/*
 * Turns the device's Wi-Fi hotspot on and off and reports whether it is on, through one lazily
 * created instance. Each public entry point re-fetches WifiManager and a fresh WifiManagerAdapter
 * into fields, and the private helpers read those fields, so they can only run after an entry
 * point has set them. The SSID is the stored device name trimmed to a byte limit, and the security
 * comes from system settings. Below Android O the access point is configured and switched
 * directly; from O the tethering API is used, and configuration follows its success callback.
 */
package com.evrebex.settings.util;

import android.content.ContentResolver;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.provider.Settings.Global;

import com.evrebex.adapter.android.net.WifiManagerAdapter;
import com.evrebex.adapter.android.net.WifiManagerAdapter.OnStartTetheringCallback;
import com.evrebex.base.PropertiesUtil;
import com.evrebex.base.SharedPreferenceUtil;

/**
 * 双开热点相关
 *
 */

public class HotspotUtil {
    private ConnectivityManager mCm;
    private WifiManager mWifiManager;
    private WifiManagerAdapter mWifiManagerAdapter;

    private final static String SECURITY_TYPE = "security_type";
    private final static String S_PASS_WORD = "ap_pass_word";

    private HotspotUtil() {

    }

    public static HotspotUtil getHotspotUtil() {
        return HotspotUtilHolder.sHotspotUtil;
    }

    private static class HotspotUtilHolder {
        static HotspotUtil sHotspotUtil = new HotspotUtil();
    }

    /**
     * Falls back to Build.MODEL when no name is stored, whereas DeviceUtil.getDeviceName falls
     * back to a property default, so the two can differ until a name is saved.
     */
    public static String getHotSpotName() {
        String defaultHotspotName = Build.MODEL;
        //读取热点名称时读取设置的设备名称，默认与指定的热点名称相同
        String hotspotName = SharedPreferenceUtil.getValue(Constants.DEFAULT_DEVICE_NAME,
                defaultHotspotName);
        return limitStringByMaxByteLengthIfNeed(hotspotName);
    }

    private static String limitStringByMaxByteLengthIfNeed(String origin) {
        String raw = origin;
        int maxLength = PropertiesUtil.def_device_name_max_length();
        int rawLength = raw.getBytes().length;
        // Drops one character per pass until the byte length in the platform default charset fits;
        // e.g. with a limit of 32, twelve 3-byte characters (36 bytes) lose two, leaving 30 bytes.
        while (rawLength > maxLength) {
            raw = raw.substring(0, raw.length() - 1);
            rawLength = raw.getBytes().length;
        }

        return raw;
    }

    private void setSoftapEnabled(boolean enable, Context context) {
        final ContentResolver cr = context.getContentResolver();
        /**
         * Disable Wifi if enabling tethering
         */
        int wifiState = mWifiManager.getWifiState();

        // If Wi-Fi is on or turning on, it is switched off before the access point is enabled, and
        // the global flag wifi_saved_state is set to 1 so that turning the hotspot off can restore
        // it.
        if (enable && ((wifiState == WifiManager.WIFI_STATE_ENABLING) ||
                (wifiState == WifiManager.WIFI_STATE_ENABLED))) {
            mWifiManager.setWifiEnabled(false);
            Global.putInt(cr, "wifi_saved_state", 1);
        }

        mWifiManagerAdapter.setWifiApEnabled(null, enable);
        if (!enable) {
            /**
             *  Re-enable Wifi if turning off tethering (if it was disabled when
             *  turning on tethering.)
             */
            int wifiSavedState = 0;
            // A missing flag throws, is logged and leaves 0, so Wi-Fi is re-enabled only when
            // enabling set the flag; resetting it to 0 makes a second close do nothing.
            try {
                wifiSavedState = Global.getInt(cr, "wifi_saved_state");
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }
            if (wifiSavedState == 1) {
                mWifiManager.setWifiEnabled(true);
                Global.putInt(cr, "wifi_saved_state", 0);
            }
        }
    }

    private void startTether(final Context context) {
        // The callback runs on the main Looper; on success the configuration is applied and the
        // soft AP enabled, while a failure is ignored with no retry.
        mWifiManagerAdapter.startTethering(mCm, 0,
                false, new OnStartTetheringCallback() {

                    @Override
                    public void onTetheringStarted() {
                        setConfig(context);
                        setSoftapEnabled(true, context);
                    }

                    @Override
                    public void onTetheringFailed() {
                    }

                }, new Handler(Looper.getMainLooper())
        );
    }

    private void stopTether() {
        mWifiManagerAdapter.stopTethering(mCm, 0);
    }


    private void setConfig(Context context) {
        WifiConfiguration wifiConfig = getConfig(context);
        if (wifiConfig != null) {
            int wifiApState = mWifiManagerAdapter.getWifiApState();
            if (wifiApState == 13) {
                // 热点已开启时，先关闭再以新配置重新开启
                mWifiManagerAdapter.setWifiApEnabled(null, false);
                mWifiManagerAdapter.setWifiApEnabled(wifiConfig, true);
            } else {
                // When the access point is not on, the configuration is only stored through the
                // adapter, without switching the access point.
                mWifiManagerAdapter.setWifiApConfiguration(wifiConfig);
            }
        }
    }

    public void closeHotspot(Context context) {
        mWifiManager = (WifiManager) context.getApplicationContext().
                getSystemService(Context.WIFI_SERVICE);
        mCm = (ConnectivityManager) context.
                getSystemService(Context.CONNECTIVITY_SERVICE);
        mWifiManagerAdapter = new WifiManagerAdapter(context, mWifiManager);
        // Both branches end with setSoftapEnabled(false), which also restores Wi-Fi if opening had
        // turned it off; from O tethering is stopped first.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            setSoftapEnabled(false, context);
        } else {
            stopTether();
            setSoftapEnabled(false, context);
        }
    }

    /**
     * 根据系统设置中的安全类型，获取WIFI热点对应的配置
     *
     * @return
     */

    public WifiConfiguration getConfig(Context context) {
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = getHotSpotName();

        // Security type 1 is used when the setting is absent; a missing or empty password leaves
        // preSharedKey unset, and any type other than 0 or 1 returns null, which makes setConfig
        // change nothing.
        int hotspotSecurityType = Settings.System.getInt(context.getContentResolver(),
                SECURITY_TYPE, 1);
        String hotspotPassWord = Settings.System.getString(context.getContentResolver(),
                S_PASS_WORD);
        switch (hotspotSecurityType) {
            case 0: // WIFI_SECURITY_OPEN
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                break;
            case 1:
                config.allowedKeyManagement.set(4); // WIFI_SECURITY_WPA2
                config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);

                if (hotspotPassWord != null && hotspotPassWord.length() != 0) {
                    config.preSharedKey = hotspotPassWord;
                }
                break;
            default:
                config = null;
        }

        return config;
    }

    /**
     * 检查热点当前状态
     *
     * @return true will be return if the ap is on.
     */
    public boolean isApOn(Context context) {
        // Only API levels above KITKAT query the adapter, and older ones always report off; this
        // refreshes mWifiManager and mWifiManagerAdapter but not mCm.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            mWifiManager = (WifiManager) context.getApplicationContext().
                    getSystemService(Context.WIFI_SERVICE);
            mWifiManagerAdapter = new WifiManagerAdapter(context, mWifiManager);
            int wifiApState = mWifiManagerAdapter.getWifiApState();
            return wifiApState == 13 ? true : false;
        }
        return false;
    }

    public void openHotspot(Context context) {
        mWifiManager = (WifiManager) context.getApplicationContext().
                getSystemService(Context.WIFI_SERVICE);
        mCm = (ConnectivityManager) context.
                getSystemService(Context.CONNECTIVITY_SERVICE);
        mWifiManagerAdapter = new WifiManagerAdapter(context, mWifiManager);

        // Before O the stored name and security are applied and the AP is enabled directly; from O
        // both steps wait for startTether's success callback.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            setConfig(context);
            setSoftapEnabled(true, context);
        } else {
            startTether(context);
        }
    }
}
