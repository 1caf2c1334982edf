/*
 * Static helpers that read the device's Wi-Fi MAC address and report whether an Ethernet network
 * is connected; the class keeps no state, so the methods can be called in any order. The MAC
 * lookup tries the Wi-Fi service first, then the hardware address of the interface named by a
 * system property, and gives the all-FF address when both fail.
 */
package com.evrebex.settings.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.evrebex.adapter.android.os.SystemPropertiesAdapter;

import java.net.NetworkInterface;
import java.net.SocketException;

import static android.content.Context.WIFI_SERVICE;
import static android.net.ConnectivityManager.TYPE_ETHERNET;
import static android.net.NetworkInfo.State.CONNECTED;

public class NetWorkUtil {

    /**
     * Returns the address upper-cased with colon separators, from whichever source answers first.
     */
    public static String getWifiMacAddress(Context context) {
        // get mac address with getMacAddress
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(WIFI_SERVICE);
        WifiInfo connectionInfo = wifiManager.getConnectionInfo();
        if (null != connectionInfo) {
            String macAddress = connectionInfo.getMacAddress();
            // A null or empty address here falls through to the network interface lookup below.
            if (!TextUtils.isEmpty(macAddress)) {
                return macAddress.toUpperCase();
            }
        }

        // get mac address with getHardwareAddress
        String wifiInterface = SystemPropertiesAdapter.get("wifi.interface", "wlan0");
        try {
            // getByName returns null when no interface has that name, which leads to the all-FF
            // result.
            NetworkInterface networkInterface = NetworkInterface.getByName(wifiInterface);
            if (null != networkInterface) {
                // The helper turns a null or empty hardware address into the all-FF string as
                // well.
                return macAddressBytesToString(networkInterface.getHardwareAddress());
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        // Reached when the interface is missing or the lookup throws SocketException.
        return "FF:FF:FF:FF:FF:FF";
    }

    private static String macAddressBytesToString(byte[] address) {
        // Null or zero-length input gives the same all-FF placeholder as the caller's fallback.
        if ((null != address) && (0 != address.length)) {
            StringBuilder buf = new StringBuilder();
            for (int i = 0; i < address.length; i++) {
                if (i != 0) {
                    buf.append(":");
                }
                // A byte formats as two hex digits of its unsigned value, so bytes {0x0a, -1}
                // become "0a:ff" and then "0A:FF".
                buf.append(String.format("%02x", address[i]));
            }
            return buf.toString().toUpperCase();
        }
        return "FF:FF:FF:FF:FF:FF";
    }

    public static boolean isEthernetConnected(@NonNull Context context) {

        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Before O this lookup by type is the only source of the result.
        NetworkInfo info = manager.getNetworkInfo(TYPE_ETHERNET);
        // On O and later the result looked up by type is discarded. All networks are scanned
        // instead (one that went away before its info is read is skipped), and info stays null
        // when none is Ethernet.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            for (Network network : manager.getAllNetworks()) {
                info = manager.getNetworkInfo(network);
                if (info != null && info.getType() == TYPE_ETHERNET) {
                    break;
                }
                info = null;
            }
        }
        // Both a CONNECTED state and availability are needed, so a connecting or blocked Ethernet
        // reports false.
        return (info != null) && (CONNECTED == info.getState()) && info.isAvailable();
    }
}
