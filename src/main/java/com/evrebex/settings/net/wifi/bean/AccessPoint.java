/*
 * Holds one Wi-Fi network's name, security type, saved configuration, strongest scan signal and
 * connection state. The two constructors start it from a saved WifiConfiguration or from a
 * ScanResult, and the update overloads merge in the other source: a configuration makes it saved
 * and sets the network id, while each scan can only raise the signal. getLevel and
 * getSecurityString turn the stored values into the list's signal level and label.
 */
package com.evrebex.settings.net.wifi.bean;

import android.content.Context;
import android.net.NetworkInfo.DetailedState;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiConfiguration.KeyMgmt;

import com.evrebex.settings.R;

/**
 * One row of the Wi-Fi list: a network seen in a scan, a saved network, or both. WifiTracker
 * builds them; a saved network carries its configuration and network id, a scanned one its
 * signal, and the connected one its detailed state.
 */
public class AccessPoint {

    /** Security types, in the order AddWifiDialog offers them. */
    public static final int SECURITY_NONE = 0;
    public static final int SECURITY_WEP = 1;
    public static final int SECURITY_PSK = 2;
    public static final int SECURITY_EAP = 3;

    /** The signal maps onto levels 0..3 between these bounds (dBm). */
    private static final int MIN_RSSI = -100;
    private static final int MAX_RSSI = -55;
    /**
     * getLevel maps onto levels 0 to SIGNAL_LEVELS - 1, so changing this changes the whole scale.
     */
    private static final int SIGNAL_LEVELS = 4;
    /** No scan has seen this network. */
    private static final int UNREACHABLE_RSSI = Integer.MAX_VALUE;

    /** Hotspot configurations use the hidden key management WPA2_PSK. */
    private static final int KEY_MGMT_WPA2_PSK = 4;
    private static final int KEY_MGMT_SAE = 8;

    /**
     * Used only to look up the security label strings.
     */
    private Context mContext;

    /** Shown as-is, without the quotes WifiConfiguration.SSID carries. */
    public String ssid;
    /**
     * One of the SECURITY_ constants, taken from the configuration's key management or from the
     * scan's capabilities.
     */
    public int security;
    /** The saved network's id, or -1 when it is not saved. */
    public int networkId = WifiConfiguration.INVALID_NETWORK_ID;

    private WifiConfiguration mConfig;
    /**
     * A saved network stays unreachable until a scan result is merged in.
     */
    private int mRssi = UNREACHABLE_RSSI;
    /**
     * Null unless setDetailedState gave a state; WiFiActivity compares it with CONNECTED.
     */
    private DetailedState mState;

    public AccessPoint(Context context, WifiConfiguration config) {
        mContext = context;
        // Configurations carry the SSID in quotes and scan results do not, so both forms compare
        // equal after this.
        ssid = removeDoubleQuotes(config.SSID);
        security = getSecurity(config);
        networkId = config.networkId;
        mConfig = config;
    }

    public AccessPoint(Context context, ScanResult result) {
        mContext = context;
        ssid = result.SSID;
        security = getSecurity(result);
        mRssi = result.level;
    }

    public static String convertToQuotedString(String string) {
        // The inverse of removeDoubleQuotes, for building a configuration's SSID.
        return "\"" + string + "\"";
    }

    private static String removeDoubleQuotes(String string) {
        // length > 1 keeps a lone quote character from being cut to an empty string; null is
        // returned as it is.
        if (string != null && string.length() > 1 && string.startsWith("\"") && string.endsWith("\"")) {
            return string.substring(1, string.length() - 1);
        }
        return string;
    }

    private static int getSecurity(WifiConfiguration config) {
        // PSK kinds are checked first, so a configuration allowing both PSK and EAP counts as PSK.
        if (config.allowedKeyManagement.get(KeyMgmt.WPA_PSK)
                || config.allowedKeyManagement.get(KEY_MGMT_WPA2_PSK)
                || config.allowedKeyManagement.get(KEY_MGMT_SAE)) {
            return SECURITY_PSK;
        }
        if (config.allowedKeyManagement.get(KeyMgmt.WPA_EAP)
                || config.allowedKeyManagement.get(KeyMgmt.IEEE8021X)) {
            return SECURITY_EAP;
        }
        // Without PSK or EAP key management, a first WEP key decides between WEP and open.
        return (config.wepKeys != null && config.wepKeys[0] != null) ? SECURITY_WEP : SECURITY_NONE;
    }

    public static int getSecurity(ScanResult result) {
        // A null capabilities string counts as an open network.
        String capabilities = result.capabilities == null ? "" : result.capabilities;
        // The order of the tests decides when several markers appear: WEP wins over all, and a
        // string with both PSK and EAP counts as PSK.
        if (capabilities.contains("WEP")) {
            return SECURITY_WEP;
        } else if (capabilities.contains("PSK") || capabilities.contains("SAE")) {
            return SECURITY_PSK;
        } else if (capabilities.contains("EAP")) {
            return SECURITY_EAP;
        }
        return SECURITY_NONE;
    }

    /**
     * The saved configuration, or null for a network that is only in range.
     */
    public WifiConfiguration getConfig() {
        return mConfig;
    }

    /**
     * The connection state when this is the network Wi-Fi is on, otherwise null.
     */
    public DetailedState getDetailedState() {
        return mState;
    }

    public void setDetailedState(DetailedState state) {
        mState = state;
    }

    public boolean isSaved() {
        return mConfig != null;
    }

    /**
     * Signal level 0..3, or -1 when no scan has seen the network.
     */
    public int getLevel() {
        if (mRssi == UNREACHABLE_RSSI) {
            return -1;
        }
        if (mRssi <= MIN_RSSI) {
            return 0;
        }
        if (mRssi >= MAX_RSSI) {
            return SIGNAL_LEVELS - 1;
        }
        // Linear scale with integer division: at -70 dBm, (30 * 3) / 45 = 2; at -80 dBm, (20 * 3)
        // / 45 = 1.
        return (mRssi - MIN_RSSI) * (SIGNAL_LEVELS - 1) / (MAX_RSSI - MIN_RSSI);
    }

    /**
     * The security label. The concise form is empty for an open network.
     */
    public String getSecurityString(boolean concise) {
        switch (security) {
            case SECURITY_WEP:
                return mContext.getString(R.string.wifi_security_short_wep);
            case SECURITY_PSK:
                return mContext.getString(R.string.wifi_security_short_wpa_wpa2);
            case SECURITY_EAP:
                // A literal label, not a string resource.
                return "802.1x";
            default:
                // Any unknown security value lands here as well.
                return concise ? "" : mContext.getString(R.string.wifi_security_none);
        }
    }

    /**
     * Takes a newly saved or changed configuration for this network.
     */
    public void update(WifiConfiguration config) {
        // Passing null clears the saved state, so isSaved turns false, while networkId keeps its
        // old value.
        mConfig = config;
        if (config != null) {
            networkId = config.networkId;
        }
    }

    /**
     * Takes a scan of this network; the strongest signal of its access points wins.
     */
    public void update(ScanResult result) {
        // The unreachable marker is Integer.MAX_VALUE, so it has to be replaced explicitly; a
        // plain greater-than test would never pass.
        if (mRssi == UNREACHABLE_RSSI || result.level > mRssi) {
            mRssi = result.level;
        }
    }

    @Override
    public String toString() {
        return "AccessPoint{ssid=" + ssid + ", security=" + security + ", networkId=" + networkId
                + ", level=" + getLevel() + ", state=" + mState + "}";
    }
}
