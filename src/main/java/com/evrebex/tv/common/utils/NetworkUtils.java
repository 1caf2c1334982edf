/*
 * Static helpers that report this device's network state and identity: whether an active
 * connection exists, IP addresses picked from Java's interface list, MAC addresses read from sysfs
 * files or from an interface's hardware address, and details from the Android Wi-Fi service. The
 * methods that walk interfaces return the first address that passes their own filter, so the
 * result depends on enumeration order. getMacAddressByHostIP feeds getLocalInetAddress into the
 * same MAC formatting that getMacAddressByInetAddress uses. The methods that catch exceptions
 * print them and return null.
 */
package com.evrebex.tv.common.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

/**
 * 网络工具类
 */
public class NetworkUtils {

    private NetworkUtils() {
        // Throwing here blocks instantiation even through reflection, since every member is
        // static.
        throw new AssertionError();
    }

    /**
     * 检查网络状态
     *
     * @param context
     *            上下文
     * @return <code>true</code> 已连接，<code>false</code> 未连接
     */
    public static boolean checkNetWorkStatus(Context context) {
        // 获取手机所有连接管理对象
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // 获取网络连接管理的对象
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network gives a null NetworkInfo, which counts as not connected.
        return (null != info) && info.isConnected();
    }

    /**
     * to IP
     *
     * @param ipAddress
     *            要转换地址
     */
    private static String formatIpAddress(int ipAddress) {
        return (ipAddress & 0xFF) + "." + (0xFF & ipAddress >> 8) + "." + (0xFF & ipAddress >> 16) + "."
                + (0xFF & ipAddress >> 24);
    }

    /**
     * 读取文件全部内容为字符串
     *
     * @param fileName
     *            文件路径
     */
    private static String loadFileAsString(String fileName) throws java.io.IOException {
        String ret = "";
        StringBuilder fileData = new StringBuilder(1000);
        BufferedReader reader = new BufferedReader(new FileReader(fileName));
        char[] buf = new char[1024];
        int numRead;
        try {
            // Reads in chunks of up to 1024 chars and appends only the numRead chars actually
            // filled, until read returns -1 at end of file.
            while ((numRead = reader.read(buf)) != -1) {
                fileData.append(String.valueOf(buf, 0, numRead));
            }
            ret = fileData.toString();
        } catch (IOException e) {
            throw e;
        } finally {
            // Closing in finally releases the file even when a read fails and the IOException is
            // passed on to the caller.
            reader.close();
        }
        return ret;
    }

    /**
     * 以太网的物理地址
     *
     */
    public static String getEthMacAddress() {
        String macSerial = null;
        try {
            // Keeps the first 17 characters, the length of six colon-separated hex pairs such as
            // "AA:BB:CC:DD:EE:FF", so anything after them, such as a line break, is dropped.
            macSerial = loadFileAsString("/sys/class/net/eth0/address").toUpperCase().substring(0, 17);
        } catch (IOException e) {
            // If the file cannot be read, the result stays null.
            e.printStackTrace();
        }
        return macSerial;
    }

    /**
     * 返回主机 IP
     *
     * @return 主机 IP
     */
    public static String getHostIp() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    String hostAddress = inetAddress.getHostAddress();
                    // 如果不是回环地址
                    if (!inetAddress.isLoopbackAddress() && (hostAddress.split("\\.")).length == 4) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 返回主机 IP
     *
     * @return 主机 IP
     */
    public static String getHostIpAddress() {
        try {
            for (final Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces(); interfaces
                    .hasMoreElements();) {
                final NetworkInterface networkInterface = interfaces.nextElement();
                for (final Enumeration<InetAddress> addresses = networkInterface.getInetAddresses(); addresses
                        .hasMoreElements();) {
                    final InetAddress inetAddress = addresses.nextElement();
                    // 如果不是回环地址
                    if (!inetAddress.isLoopbackAddress()) {
                        // Unlike getHostIp, this applies no address-family check, so the first
                        // non-loopback address may be IPv6.
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (final SocketException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 返回主机 IPv6
     *
     * @return 主机 IPv6
     */
    public static String getHostIpv6() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    String hostAddress = inetAddress.getHostAddress();
                    // 如果不是回环地址
                    if (!inetAddress.isLoopbackAddress() && hostAddress.contains("::")) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取地址集合中的一个合法 Address
     *
     * @return 一个合法 Address
     */
    public static InetAddress getLocalInetAddress() {
        InetAddress ip = null;
        try {
            Enumeration<NetworkInterface> en_netInterface = NetworkInterface.getNetworkInterfaces();
            while (en_netInterface.hasMoreElements()) {
                NetworkInterface ni = en_netInterface.nextElement();
                Enumeration<InetAddress> en_ip = ni.getInetAddresses();
                while (en_ip.hasMoreElements()) {
                    // ip holds the candidate. It survives the inner loop only if it broke out on
                    // an accepted address.
                    ip = en_ip.nextElement();
                    // 回环地址或含 ":" 的地址都不是可用的 IPv4 地址
                    if (!ip.isLoopbackAddress() && !ip.getHostAddress().contains(":")) {
                        break;
                    } else {
                        // Resetting to null matters: otherwise a rejected last address of one
                        // interface would look like a match and stop the outer loop.
                        ip = null;
                    }
                }
                // A non-null ip means the inner loop accepted an address, so the search ends at
                // the first non-loopback address without ':'.
                if (ip != null) {
                    break;
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return ip;
    }

    /**
     * 获取主机 IP 地址对应的 MAC
     *
     * @return MAC 地址
     */
    public static String getMacAddressByHostIP() {

        String macSerial = null;

        try {
            // Uses the address chosen by getLocalInetAddress. Any exception in the lookup is
            // printed and leaves null as the result.
            InetAddress ip = getLocalInetAddress();
            NetworkInterface network = NetworkInterface.getByInetAddress(ip);
            byte[] macAddress = network.getHardwareAddress();
            if (macAddress != null) {
                StringBuilder mac = new StringBuilder();
                for (int i = 0; i < macAddress.length; i++) {
                    if (i != 0) {
                        mac.append(':');
                    }
                    // Masking with 0xff turns a signed byte into 0–255, so byte -1 becomes "ff"
                    // rather than a negative value.
                    String s = Integer.toHexString(macAddress[i] & 0xff);
                    if (s.length() == 1) {
                        // Pads single hex digits, so 0x0a becomes "0a" and every pair has two
                        // characters, as in "0A:1B:2C:3D:4E:5F" after upper-casing.
                        s = 0 + s;
                    }
                    mac.append(s);
                }
                macSerial = mac.toString().toUpperCase();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return macSerial;
    }

    /**
     * 获取 IP 地址对应的 MAC
     *
     * @return MAC 地址
     */
    public static String getMacAddressByInetAddress(InetAddress ip) {

        String macSerial = null;

        try {
            // Same formatting as getMacAddressByHostIP, but for a caller-chosen address. Any
            // exception is printed and leaves null as the result.
            NetworkInterface network = NetworkInterface.getByInetAddress(ip);
            byte[] macAddress = network.getHardwareAddress();
            if (macAddress != null) {
                StringBuilder mac = new StringBuilder();
                for (int i = 0; i < macAddress.length; i++) {
                    if (i != 0) {
                        mac.append(':');
                    }
                    String s = Integer.toHexString(macAddress[i] & 0xff);
                    if (s.length() == 1) {
                        s = 0 + s;
                    }
                    mac.append(s);
                }
                macSerial = mac.toString().toUpperCase();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return macSerial;
    }

    /**
     * WiFi 地址（WiFi 未开启时会先开启）
     *
     * @param context
     *            上下文
     */
    public static String getWifiIPAddress(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (!wifiManager.isWifiEnabled()) {
            // Turns Wi-Fi on as a side effect, then reads the connection info at once.
            wifiManager.setWifiEnabled(true);
        }
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();

        return formatIpAddress(wifiInfo.getIpAddress());
    }

    /**
     * WiFi 物理地址
     *
     * @param context
     *            上下文
     */
    @SuppressLint("HardwareIds")
    public static String getWifiMacAddress(Context context) {
        // 获取Wi-Fi服务
        WifiManager wifiService = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiService.getConnectionInfo();
        // Returns the MAC exactly as WifiInfo reports it, with no reformatting or case change.
        return wifiInfo.getMacAddress();
    }

    /**
     * wlan0 的物理地址
     *
     */
    public static String getWlanMacAddress() {
        String macSerial = null;
        try {
            // Reads wlan0 the same way getEthMacAddress reads eth0: upper-cased and cut to 17
            // characters, or null if the read fails.
            macSerial = loadFileAsString("/sys/class/net/wlan0/address").toUpperCase().substring(0, 17);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return macSerial;
    }
}
