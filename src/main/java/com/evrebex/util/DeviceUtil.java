/*
 * Device identifiers: the ANDROID_ID setting and a MAC address, each returned as an empty string
 * rather than null when it cannot be read. The MAC comes from the first listed network interface
 * that has a six-byte hardware address, and WifiManager is asked only after both interfaces fail.
 */
package com.evrebex.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import java.net.NetworkInterface;
import java.net.SocketException;

public class DeviceUtil {

	/**
	 * 依次读取物理地址的网卡：有线优先，其次无线
	 */
	private static final String[] MAC_INTERFACES = {"eth0", "wlan0"};

	/**
	 * Android 6.0 以后 WifiInfo 对应用隐藏真实地址时返回的值
	 */
	private static final String HIDDEN_MAC = "02:00:00:00:00:00";

	/**
	 * 设备id（Settings.Secure.ANDROID_ID）
	 * @param context 上下文
	 * @return 设备id，读取不到时返回空字符串
	 */
	public static String getDeviceId(Context context) {
		String deviceId = null;
		if (context != null) {
			deviceId = Settings.Secure.getString(context.getContentResolver(),
					Settings.Secure.ANDROID_ID);
		}
		return deviceId == null ? "" : deviceId;
	}

	/**
	 * 设备的 mac 地址，格式为 aa:bb:cc:dd:ee:ff
	 * @param context 上下文
	 * @return mac 地址，读取不到时返回空字符串
	 */
	public static String getDeviceMac(Context context) {
		// eth0 is tried before wlan0, and the first usable address wins even when the other
		// interface is the one in use.
		for (String name : MAC_INTERFACES) {
			try {
				NetworkInterface networkInterface = NetworkInterface.getByName(name);
				if (networkInterface != null) {
					String mac = macBytesToString(networkInterface.getHardwareAddress());
					if (mac.length() > 0) {
						return mac;
					}
				}
			} catch (SocketException e) {
				// A failure on one interface is logged, and the loop goes on to the next one.
				LogUtil.e("getDeviceMac " + name + " : " + e.getMessage());
			}
		}

		if (context != null) {
			WifiManager wifiManager = (WifiManager) context.getApplicationContext()
					.getSystemService(Context.WIFI_SERVICE);
			if (wifiManager != null) {
				WifiInfo wifiInfo = wifiManager.getConnectionInfo();
				if (wifiInfo != null && wifiInfo.getMacAddress() != null
						&& !HIDDEN_MAC.equals(wifiInfo.getMacAddress())) {
					// Lowercased to match the "%02x" form that macBytesToString produces.
					return wifiInfo.getMacAddress().toLowerCase();
				}
			}
		}
		return "";
	}

	private static String macBytesToString(byte[] address) {
		// Any length other than six, or null for an interface without a hardware address, yields
		// "", so the caller moves on.
		if (address == null || address.length != 6) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < address.length; i++) {
			if (i > 0) {
				sb.append(':');
			}
			// Masking gives a value from 0 to 255, so byte -1 prints as "ff" and 10 as "0a".
			sb.append(String.format("%02x", address[i] & 0xFF));
		}
		return sb.toString();
	}
}
