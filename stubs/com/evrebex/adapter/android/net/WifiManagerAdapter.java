/*
 * Stand-in for the vendor network adapter library (com.evrebex.adapter.android.net), which is
 * not in this project. WifiManagerAdapter bridges the settings app to Android's Wi-Fi calls that
 * are hidden or system-only:
 * - saving and connecting networks and their static IP settings go through WifiManager
 *   (addNetwork/updateNetwork/enableNetwork/connect) and the hidden IP configuration methods of
 *   WifiConfiguration, called by reflection;
 * - the live DHCP values come from WifiManager.getDhcpInfo();
 * - the hotspot (soft AP state 10-14 with its WIFI_AP_STATE_CHANGED broadcast), tethering and
 *   the tetherable interface list are kept in process memory, because the host has no soft AP
 *   and the platform tethering service does not answer there.
 */
package com.evrebex.adapter.android.net;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.LinkAddress;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class WifiManagerAdapter {

    private static final String TAG = "WifiManagerAdapter";

    /** WifiManager's hidden soft AP states. */
    private static final int WIFI_AP_STATE_DISABLING = 10;
    private static final int WIFI_AP_STATE_DISABLED = 11;
    private static final int WIFI_AP_STATE_ENABLING = 12;
    private static final int WIFI_AP_STATE_ENABLED = 13;
    private static final int WIFI_AP_STATE_FAILED = 14;

    private static final String ACTION_WIFI_AP_STATE_CHANGED = "android.net.wifi.WIFI_AP_STATE_CHANGED";
    private static final String EXTRA_WIFI_AP_STATE = "wifi_state";
    private static final String EXTRA_PREVIOUS_WIFI_AP_STATE = "previous_wifi_state";
    private static final String ACTION_TETHER_STATE_CHANGED = "android.net.conn.TETHER_STATE_CHANGED";
    private static final String EXTRA_AVAILABLE_TETHER = "availableArray";
    private static final String EXTRA_ACTIVE_TETHER = "tetherArray";
    private static final String EXTRA_ERRORED_TETHER = "erroredArray";

    /** ConnectivityManager.TETHERING_WIFI; USB and Bluetooth tethering do not exist here. */
    private static final int TETHERING_WIFI = 0;
    /** The interface the soft AP runs on. */
    private static final String SOFT_AP_INTERFACE = "wlan0";

    /** WifiManager.ActionListener failure reasons. */
    private static final int FAILURE_INTERNAL_ERROR = 0;
    private static final int FAILURE_INVALID_ARGS = 3;

    private static final String CLASS_IP_ASSIGNMENT = "android.net.IpConfiguration$IpAssignment";
    private static final String CLASS_PROXY_SETTINGS = "android.net.IpConfiguration$ProxySettings";
    private static final String CLASS_STATIC_IP_CONFIGURATION = "android.net.StaticIpConfiguration";

    /** Hotspot and tethering state, shared by every instance like the system services. */
    private static final Object sLock = new Object();
    private static int sWifiApState;
    private static WifiConfiguration sWifiApConfig;
    private static boolean sWifiApStartFails;
    private static String[] sTetherableWifiRegexs;
    private static final Set<Integer> sTethered = new HashSet<Integer>();

    static {
        reset();
    }

    private final Context mContext;
    private final WifiManager mWifiManager;

    /**
     * Mirrors WifiManager.ActionListener, which apps cannot implement. Either method may run
     * before the call that takes the listener returns.
     */
    public interface ActionListener {
        void onSuccess();

        void onFailure(int reason);
    }

    /**
     * Mirrors ConnectivityManager.OnStartTetheringCallback. Runs on the handler given to
     * startTethering.
     */
    public static abstract class OnStartTetheringCallback {
        public void onTetheringStarted() {
        }

        public void onTetheringFailed() {
        }
    }

    /** Mirrors the hidden IpConfiguration.ProxySettings, by name. */
    public enum ProxySettings {
        NONE
    }

    public WifiManagerAdapter(Context context, WifiManager wifiManager) {
        Context appContext = context.getApplicationContext();
        mContext = appContext != null ? appContext : context;
        mWifiManager = wifiManager != null ? wifiManager
                : (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
    }

    // ---- Saved networks and connecting ----

    /**
     * Saves the network (added, or updated when it already has an id or its SSID is saved), then
     * connects to it. The config's networkId is set to the saved id. The listener may be null.
     */
    public void connect(WifiConfiguration config, final ActionListener listener) {
        int networkId = store(config);
        if (networkId < 0) {
            fail(listener, FAILURE_INVALID_ARGS);
            return;
        }
        mWifiManager.enableNetwork(networkId, true);
        mWifiManager.connect(config, listener == null ? null : new WifiManager.ActionListener() {
            @Override
            public void onSuccess() {
                listener.onSuccess();
            }

            @Override
            public void onFailure(int reason) {
                listener.onFailure(reason);
            }
        });
    }

    /** Adds or updates the network without connecting. The config's networkId is set. */
    public void save(WifiConfiguration config, ActionListener listener) {
        if (store(config) < 0) {
            fail(listener, FAILURE_INVALID_ARGS);
        } else {
            succeed(listener);
        }
    }

    /** Disables a saved network, so it is not joined automatically. */
    public void disable(int networkId, ActionListener listener) {
        if (networkId < 0) {
            fail(listener, FAILURE_INVALID_ARGS);
            return;
        }
        mWifiManager.disableNetwork(networkId);
        succeed(listener);
    }

    /** Sets the config to static addressing from ipInfo and saves it. */
    public void saveStatic(WifiConfiguration config, IpInfo ipInfo, ActionListener listener) {
        if (!applyStatic(config, ipInfo)) {
            fail(listener, FAILURE_INTERNAL_ERROR);
            return;
        }
        save(config, listener);
    }

    /** Sets the config back to DHCP, dropping its static settings, and saves it. */
    public void saveNonStatic(WifiConfiguration config, ActionListener listener) {
        if (config == null) {
            fail(listener, FAILURE_INVALID_ARGS);
            return;
        }
        try {
            Class<?> staticClass = Class.forName(CLASS_STATIC_IP_CONFIGURATION);
            invoke(config, "setIpAssignment", Class.forName(CLASS_IP_ASSIGNMENT),
                    enumValue(CLASS_IP_ASSIGNMENT, "DHCP"));
            invoke(config, "setStaticIpConfiguration", staticClass, null);
        } catch (ReflectiveOperationException e) {
            Log.w(TAG, "saveNonStatic: no IP configuration on WifiConfiguration", e);
            fail(listener, FAILURE_INTERNAL_ERROR);
            return;
        }
        save(config, listener);
    }

    /** Sets the config to static addressing from ipInfo, saves it and connects. */
    public void connectStatic(WifiConfiguration config, IpInfo ipInfo, ActionListener listener) {
        if (!applyStatic(config, ipInfo)) {
            fail(listener, FAILURE_INTERNAL_ERROR);
            return;
        }
        connect(config, listener);
    }

    /** True unless the config is set to static addressing; a null config counts as DHCP. */
    public boolean isDhcp(WifiConfiguration config) {
        if (config == null) {
            return true;
        }
        try {
            Object assignment = WifiConfiguration.class.getMethod("getIpAssignment").invoke(config);
            return assignment == null || !"STATIC".equals(((Enum<?>) assignment).name());
        } catch (ReflectiveOperationException e) {
            Log.w(TAG, "isDhcp: no IP configuration on WifiConfiguration", e);
            return true;
        }
    }

    /**
     * The static settings saved on the config. Fields that are not set read 0.0.0.0 and the DNS
     * list is then empty.
     */
    public IpInfo getIpInfo(WifiConfiguration config) {
        IpInfo info = new IpInfo();
        if (config == null) {
            return info;
        }
        try {
            Object staticConfig = WifiConfiguration.class.getMethod("getStaticIpConfiguration").invoke(config);
            if (staticConfig == null) {
                return info;
            }
            Class<?> staticClass = staticConfig.getClass();
            LinkAddress linkAddress = (LinkAddress) staticClass.getField("ipAddress").get(staticConfig);
            if (linkAddress != null) {
                info.ipAddress = toBytes(linkAddress.getAddress());
                info.netmask = prefixToNetmask(linkAddress.getPrefixLength());
            }
            info.gateway = toBytes((InetAddress) staticClass.getField("gateway").get(staticConfig));
            List<?> servers = (List<?>) staticClass.getField("dnsServers").get(staticConfig);
            if (servers != null) {
                for (Object server : servers) {
                    if (server instanceof Inet4Address) {
                        info.dns.add(toBytes((InetAddress) server));
                    }
                }
            }
        } catch (ReflectiveOperationException e) {
            Log.w(TAG, "getIpInfo: no IP configuration on WifiConfiguration", e);
        }
        return info;
    }

    /**
     * The values the current Wi-Fi link got from DHCP. All 0.0.0.0 and no DNS when there is no
     * link.
     */
    public IpInfo getIpInfo(Context context) {
        IpInfo info = new IpInfo();
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        DhcpInfo dhcpInfo = wifiManager == null ? null : wifiManager.getDhcpInfo();
        if (dhcpInfo != null) {
            info.ipAddress = intToBytes(dhcpInfo.ipAddress);
            info.gateway = intToBytes(dhcpInfo.gateway);
            info.netmask = intToBytes(dhcpInfo.netmask);
            if (dhcpInfo.dns1 != 0) {
                info.dns.add(intToBytes(dhcpInfo.dns1));
            }
            if (dhcpInfo.dns2 != 0) {
                info.dns.add(intToBytes(dhcpInfo.dns2));
            }
        }
        return info;
    }

    public void setProxySettings(WifiConfiguration config, ProxySettings settings) {
        if (config == null || settings == null) {
            return;
        }
        try {
            invoke(config, "setProxySettings", Class.forName(CLASS_PROXY_SETTINGS),
                    enumValue(CLASS_PROXY_SETTINGS, settings.name()));
        } catch (ReflectiveOperationException e) {
            Log.w(TAG, "setProxySettings: no proxy settings on WifiConfiguration", e);
        }
    }

    // ---- Hotspot and tethering (in memory) ----

    public int getWifiApState() {
        synchronized (sLock) {
            return sWifiApState;
        }
    }

    public boolean isWifiApEnabled() {
        return getWifiApState() == WIFI_AP_STATE_ENABLED;
    }

    /**
     * Starts (ENABLING, then ENABLED or FAILED) or stops (DISABLING, then DISABLED) the soft AP,
     * with one WIFI_AP_STATE_CHANGED broadcast per step. A non-null config is stored first.
     * Returns false when the AP is already in or on its way to the requested state.
     */
    public boolean setWifiApEnabled(WifiConfiguration config, boolean enabled) {
        if (config != null) {
            setWifiApConfiguration(config);
        }
        int state = getWifiApState();
        if (enabled) {
            if (state == WIFI_AP_STATE_ENABLED || state == WIFI_AP_STATE_ENABLING) {
                return false;
            }
            // Both state steps run before this method returns in this stub, unlike the platform,
            // where the soft AP reports ENABLING at once and reaches ENABLED or FAILED only later,
            // through a WIFI_AP_STATE_CHANGED broadcast.
            changeWifiApState(WIFI_AP_STATE_ENABLING);
            boolean fails;
            synchronized (sLock) {
                fails = sWifiApStartFails;
            }
            changeWifiApState(fails ? WIFI_AP_STATE_FAILED : WIFI_AP_STATE_ENABLED);
        } else {
            if (state == WIFI_AP_STATE_DISABLED || state == WIFI_AP_STATE_DISABLING) {
                return false;
            }
            changeWifiApState(WIFI_AP_STATE_DISABLING);
            changeWifiApState(WIFI_AP_STATE_DISABLED);
        }
        Log.d(TAG, "setWifiApEnabled " + enabled + ": state " + getWifiApState());
        return true;
    }

    /** Stores the hotspot SSID, security and password for the next start. */
    public boolean setWifiApConfiguration(WifiConfiguration config) {
        synchronized (sLock) {
            sWifiApConfig = config == null ? null : new WifiConfiguration(config);
        }
        return true;
    }

    public String[] getTetherableWifiRegexs(ConnectivityManager cm) {
        synchronized (sLock) {
            // The ConnectivityManager argument is ignored in this stub, which returns the patterns
            // held in memory, unlike ConnectivityManager.getTetherableWifiRegexs, which reads them
            // from the device's configuration.
            return sTetherableWifiRegexs.clone();
        }
    }

    /**
     * Wi-Fi tethering (type 0) starts the soft AP with the stored configuration; it fails when no
     * interface is tetherable or the AP fails. Other types always fail. The callback runs on the
     * handler, or on the main thread when it is null.
     */
    public void startTethering(ConnectivityManager cm, int type, boolean showProvisioningUi,
                               final OnStartTetheringCallback callback, Handler handler) {
        boolean started = false;
        // The showProvisioningUi argument is ignored in this stub, unlike
        // ConnectivityManager.startTethering, which can show the provisioning app's UI first when
        // it is true and such an app exists.
        if (type == TETHERING_WIFI && getTetherableWifiRegexs(cm).length > 0) {
            setWifiApEnabled(null, true);
            started = isWifiApEnabled();
        }
        synchronized (sLock) {
            if (started) {
                sTethered.add(type);
            }
        }
        sendTetherStateChanged();
        if (callback != null) {
            final boolean success = started;
            Handler target = handler != null ? handler : new Handler(Looper.getMainLooper());
            target.post(new Runnable() {
                @Override
                public void run() {
                    if (success) {
                        callback.onTetheringStarted();
                    } else {
                        callback.onTetheringFailed();
                    }
                }
            });
        }
    }

    public void stopTethering(ConnectivityManager cm, int type) {
        if (type == TETHERING_WIFI) {
            setWifiApEnabled(null, false);
        }
        synchronized (sLock) {
            sTethered.remove(type);
        }
        sendTetherStateChanged();
    }

    // ---- Hooks for tests that play the device ----

    /** Back to the boot state: AP disabled (11), no AP config, not tethering, wlan tetherable. */
    public static void reset() {
        synchronized (sLock) {
            sWifiApState = WIFI_AP_STATE_DISABLED;
            sWifiApConfig = null;
            sWifiApStartFails = false;
            sTetherableWifiRegexs = new String[]{"wlan\\d"};
            sTethered.clear();
        }
    }

    /** The stored hotspot configuration (a copy), or null. */
    public static WifiConfiguration getStoredWifiApConfiguration() {
        synchronized (sLock) {
            return sWifiApConfig == null ? null : new WifiConfiguration(sWifiApConfig);
        }
    }

    /** The soft AP state, 10-14. */
    public static int peekWifiApState() {
        synchronized (sLock) {
            return sWifiApState;
        }
    }

    /** Whether tethering of the type (0 = Wi-Fi) is running. */
    public static boolean isTethering(int type) {
        synchronized (sLock) {
            return sTethered.contains(type);
        }
    }

    /** Makes the next AP starts end in FAILED (14) and tethering report failure. */
    public static void setWifiApStartFails(boolean fails) {
        synchronized (sLock) {
            sWifiApStartFails = fails;
        }
    }

    /** Replaces the tetherable Wi-Fi interface patterns; empty means the device cannot tether. */
    public static void setTetherableWifiRegexs(String[] regexs) {
        synchronized (sLock) {
            sTetherableWifiRegexs = regexs == null ? new String[0] : regexs.clone();
        }
    }

    // ---- Internals ----

    /** Adds or updates the network and returns its id, or -1. */
    private int store(WifiConfiguration config) {
        if (config == null || mWifiManager == null) {
            return -1;
        }
        int networkId = config.networkId >= 0 ? config.networkId : findNetworkId(config.SSID);
        int result;
        if (networkId >= 0) {
            config.networkId = networkId;
            result = mWifiManager.updateNetwork(config);
        } else {
            result = mWifiManager.addNetwork(config);
        }
        if (result >= 0) {
            config.networkId = result;
        }
        Log.d(TAG, "store " + config.SSID + ": id " + result);
        return result;
    }

    private int findNetworkId(String ssid) {
        List<WifiConfiguration> configs = mWifiManager.getConfiguredNetworks();
        if (ssid != null && configs != null) {
            for (WifiConfiguration config : configs) {
                if (ssid.equals(config.SSID)) {
                    return config.networkId;
                }
            }
        }
        return -1;
    }

    /** Puts static addressing from ipInfo on the config; all-zero DNS entries are left out. */
    private boolean applyStatic(WifiConfiguration config, IpInfo ipInfo) {
        if (config == null || ipInfo == null) {
            return false;
        }
        try {
            Class<?> staticClass = Class.forName(CLASS_STATIC_IP_CONFIGURATION);
            Object staticConfig = staticClass.newInstance();
            InetAddress address = toInetAddress(ipInfo.ipAddress);
            if (address != null) {
                int prefix = NetworkUtils.strToPrefixLength(NetworkUtils.byte2string(ipInfo.netmask));
                staticClass.getField("ipAddress").set(staticConfig, LinkAddress.class
                        .getConstructor(InetAddress.class, int.class).newInstance(address, prefix));
            }
            staticClass.getField("gateway").set(staticConfig, toInetAddress(ipInfo.gateway));
            @SuppressWarnings("unchecked")
            List<InetAddress> servers = (List<InetAddress>) staticClass.getField("dnsServers").get(staticConfig);
            if (ipInfo.dns != null) {
                for (byte[] server : ipInfo.dns) {
                    InetAddress dns = toInetAddress(server);
                    if (dns != null && !dns.isAnyLocalAddress()) {
                        servers.add(dns);
                    }
                }
            }
            invoke(config, "setIpAssignment", Class.forName(CLASS_IP_ASSIGNMENT),
                    enumValue(CLASS_IP_ASSIGNMENT, "STATIC"));
            invoke(config, "setStaticIpConfiguration", staticClass, staticConfig);
            return true;
        } catch (ReflectiveOperationException e) {
            Log.w(TAG, "applyStatic: no IP configuration on WifiConfiguration", e);
            return false;
        }
    }

    private static void invoke(Object target, String name, Class<?> type, Object arg)
            throws ReflectiveOperationException {
        target.getClass().getMethod(name, type).invoke(target, arg);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object enumValue(String className, String name) throws ClassNotFoundException {
        return Enum.valueOf((Class) Class.forName(className), name);
    }

    /** Moves the AP to a state and announces it (sticky, like the platform). */
    @SuppressWarnings("deprecation")
    private void changeWifiApState(int state) {
        int previous;
        synchronized (sLock) {
            previous = sWifiApState;
            sWifiApState = state;
        }
        Intent intent = new Intent(ACTION_WIFI_AP_STATE_CHANGED);
        intent.putExtra(EXTRA_WIFI_AP_STATE, state);
        intent.putExtra(EXTRA_PREVIOUS_WIFI_AP_STATE, previous);
        mContext.sendStickyBroadcast(intent);
    }

    @SuppressWarnings("deprecation")
    private void sendTetherStateChanged() {
        ArrayList<String> available = new ArrayList<String>();
        ArrayList<String> active = new ArrayList<String>();
        synchronized (sLock) {
            if (sTethered.contains(TETHERING_WIFI)) {
                active.add(SOFT_AP_INTERFACE);
            } else if (sTetherableWifiRegexs.length > 0) {
                available.add(SOFT_AP_INTERFACE);
            }
        }
        Intent intent = new Intent(ACTION_TETHER_STATE_CHANGED);
        intent.putStringArrayListExtra(EXTRA_AVAILABLE_TETHER, available);
        intent.putStringArrayListExtra(EXTRA_ACTIVE_TETHER, active);
        intent.putStringArrayListExtra(EXTRA_ERRORED_TETHER, new ArrayList<String>());
        mContext.sendStickyBroadcast(intent);
    }

    private static void succeed(ActionListener listener) {
        if (listener != null) {
            listener.onSuccess();
        }
    }

    private static void fail(ActionListener listener, int reason) {
        if (listener != null) {
            listener.onFailure(reason);
        }
    }

    /** Four bytes as an IPv4 address, or null when they are not four. */
    private static InetAddress toInetAddress(byte[] bytes) {
        if (bytes == null || bytes.length != 4) {
            return null;
        }
        try {
            return InetAddress.getByAddress(bytes);
        } catch (UnknownHostException e) {
            return null;
        }
    }

    private static byte[] toBytes(InetAddress address) {
        return address instanceof Inet4Address ? address.getAddress() : new byte[4];
    }

    /** DhcpInfo holds addresses with the first octet in the low byte. */
    private static byte[] intToBytes(int address) {
        return new byte[]{(byte) address, (byte) (address >> 8), (byte) (address >> 16), (byte) (address >> 24)};
    }

    private static byte[] prefixToNetmask(int prefix) {
        int mask = prefix <= 0 ? 0 : 0xffffffff << (32 - Math.min(prefix, 32));
        return new byte[]{(byte) (mask >> 24), (byte) (mask >> 16), (byte) (mask >> 8), (byte) mask};
    }
}
