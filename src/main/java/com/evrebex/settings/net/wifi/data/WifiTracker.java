/*
 * Keeps a sorted list of AccessPoint objects that merges the saved Wi-Fi configurations with the
 * latest scan results, and marks the network Wi-Fi is on with its connection state. startTracking
 * registers one receiver; each of its broadcasts, like forceUpdate, runs update. update builds a
 * fresh list, swaps it in under the WifiTracker class lock and then calls onAccessPointsChanged.
 * getAccessPoints copies the list under that same lock, so a reader never sees a half-built list.
 * getConfig stands apart and turns an access point and a password into a WifiConfiguration.
 */
package com.evrebex.settings.net.wifi.data;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiConfiguration.AuthAlgorithm;
import android.net.wifi.WifiConfiguration.KeyMgmt;
import android.net.wifi.WifiEnterpriseConfig;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.util.Log;

import com.evrebex.settings.net.wifi.bean.AccessPoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Builds the Wi-Fi list from the scan results and the saved networks, and rebuilds it on Wi-Fi
 * broadcasts while tracking. Creating one has no side effects: nothing is registered or scanned
 * before startTracking. The list is replaced under the WifiTracker class lock, which WiFiAdapter
 * also holds while it hands a click on.
 */
public class WifiTracker {

    private static final String TAG = "WifiTracker";

    /** Hidden WifiManager.CONFIGURED_NETWORKS_CHANGED_ACTION. */
    private static final String CONFIGURED_NETWORKS_CHANGED_ACTION = "android.net.wifi.CONFIGURED_NETWORKS_CHANGE";

    /**
     * Called on the main thread while tracking.
     */
    public interface WifiListener {
        /** The radio state changed, one of WifiManager.WIFI_STATE_*. */
        void onWifiStateChanged(int state);

        /** The list was rebuilt; read it with getAccessPoints. */
        void onAccessPointsChanged();
    }

    private final Context mContext;
    private final WifiListener mListener;
    private final boolean mIncludeSaved;
    private final boolean mIncludeScans;
    private final WifiManager mWifiManager;
    private final ConnectivityManager mConnectivityManager;

    /**
     * Never changed in place: update builds a new list and replaces this reference, so copies made
     * from it stay consistent.
     */
    private List<AccessPoint> mAccessPoints = new ArrayList<AccessPoint>();
    /**
     * Guards the receiver so it is registered at most once and unregistered only while registered,
     * since unregistering a receiver that is not registered throws.
     */
    private boolean mTracking;

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.d(TAG, "onReceive: " + action);
            // Stays null for every action but NETWORK_STATE_CHANGED_ACTION, which makes update ask
            // ConnectivityManager for the Wi-Fi state instead.
            NetworkInfo networkInfo = null;
            if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
                if (mListener != null) {
                    mListener.onWifiStateChanged(intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE,
                            WifiManager.WIFI_STATE_UNKNOWN));
                }
            } else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
                networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            }
            // Every action in the filter rebuilds the whole list, including RSSI and scan-result
            // broadcasts and the radio state change handled above.
            update(networkInfo);
        }
    };

    /**
     * @param listener     told about changes while tracking; may be null
     * @param includeSaved list saved networks that no scan has seen
     * @param includeScans list networks in range that are not saved
     */
    public WifiTracker(Context context, WifiListener listener, boolean includeSaved, boolean includeScans) {
        mContext = context;
        mListener = listener;
        mIncludeSaved = includeSaved;
        mIncludeScans = includeScans;
        mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public WifiManager getManager() {
        return mWifiManager;
    }

    /**
     * Builds the list, follows the Wi-Fi broadcasts and asks for a scan. Pair with stopTracking.
     */
    public void startTracking() {
        if (!mTracking) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
            filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
            filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            filter.addAction(WifiManager.RSSI_CHANGED_ACTION);
            filter.addAction(CONFIGURED_NETWORKS_CHANGED_ACTION);
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            // Registered without a handler, so onReceive and the listener calls it makes run on
            // the main thread.
            mContext.registerReceiver(mReceiver, filter);
            mTracking = true;
        }
        // Runs even when already tracking, so a repeated startTracking also refreshes the list and
        // asks for a new scan.
        update(null);
        if (mWifiManager.isWifiEnabled()) {
            // The scan only starts here; its results arrive later as
            // SCAN_RESULTS_AVAILABLE_ACTION, which runs update again. With Wi-Fi off no scan is
            // asked for, and update publishes an empty list.
            mWifiManager.startScan();
        }
    }

    public void stopTracking() {
        if (mTracking) {
            mContext.unregisterReceiver(mReceiver);
            mTracking = false;
        }
    }

    /**
     * Rebuilds the list now from what WifiManager reports.
     */
    public void forceUpdate() {
        update(null);
    }

    /**
     * The current list: the connected network first, then those in range, saved before unsaved,
     * stronger before weaker. Empty while Wi-Fi is off.
     */
    public List<AccessPoint> getAccessPoints() {
        synchronized (WifiTracker.class) {
            return new ArrayList<AccessPoint>(mAccessPoints);
        }
    }

    /**
     * A configuration to join the access point with the password, keyed the way AddWifiDialog
     * keys a new network. An empty password leaves the key unset. The network id is the access
     * point's, so saving it updates a saved network.
     */
    public WifiConfiguration getConfig(AccessPoint accessPoint, String password) {
        WifiConfiguration config = new WifiConfiguration();
        // The SSID goes through convertToQuotedString, the same form isCurrent compares with
        // WifiInfo.getSSID.
        config.SSID = AccessPoint.convertToQuotedString(accessPoint.ssid);
        config.networkId = accessPoint.networkId;
        switch (accessPoint.security) {
            case AccessPoint.SECURITY_WEP:
                config.allowedKeyManagement.set(KeyMgmt.NONE);
                config.allowedAuthAlgorithms.set(AuthAlgorithm.OPEN);
                config.allowedAuthAlgorithms.set(AuthAlgorithm.SHARED);
                if (!TextUtils.isEmpty(password)) {
                    int length = password.length();
                    // Exactly 10, 26 or 58 hex digits count as a raw hex key and are stored
                    // unquoted; anything else is an ASCII key and gets double quotes, so the
                    // 5-character key abcde is stored as abcde inside quotes.
                    if ((length == 10 || length == 26 || length == 58) && password.matches("[0-9A-Fa-f]*")) {
                        config.wepKeys[0] = password;
                    } else {
                        config.wepKeys[0] = '"' + password + '"';
                    }
                }
                break;
            case AccessPoint.SECURITY_PSK:
                config.allowedKeyManagement.set(KeyMgmt.WPA_PSK);
                if (!TextUtils.isEmpty(password)) {
                    // Only 64 hex digits count as a raw key; any passphrase, such as an 8-letter
                    // word, is stored inside double quotes, which is how WifiConfiguration tells
                    // the two apart.
                    if (password.matches("[0-9A-Fa-f]{64}")) {
                        config.preSharedKey = password;
                    } else {
                        config.preSharedKey = '"' + password + '"';
                    }
                }
                break;
            case AccessPoint.SECURITY_EAP:
                config.allowedKeyManagement.set(KeyMgmt.WPA_EAP);
                config.allowedKeyManagement.set(KeyMgmt.IEEE8021X);
                // A fresh enterprise config with no inner authentication; only the password is
                // filled in here, so this code sets no EAP method or identity.
                config.enterpriseConfig = new WifiEnterpriseConfig();
                config.enterpriseConfig.setPhase2Method(WifiEnterpriseConfig.Phase2.NONE);
                if (!TextUtils.isEmpty(password)) {
                    config.enterpriseConfig.setPassword(password);
                }
                break;
            default:
                // Any other security value is treated as an open network with no key.
                config.allowedKeyManagement.set(KeyMgmt.NONE);
                break;
        }
        return config;
    }

    /**
     * Rebuilds the list. networkInfo comes from a NETWORK_STATE_CHANGED broadcast; without one
     * the Wi-Fi state is asked from ConnectivityManager.
     */
    private void update(NetworkInfo networkInfo) {
        // Starts empty and stays empty when Wi-Fi is off, so turning Wi-Fi off publishes an empty
        // list and still calls the listener.
        List<AccessPoint> accessPoints = new ArrayList<AccessPoint>();
        if (mWifiManager.isWifiEnabled()) {
            List<AccessPoint> saved = new ArrayList<AccessPoint>();
            List<WifiConfiguration> configs = mWifiManager.getConfiguredNetworks();
            if (configs != null) {
                for (WifiConfiguration config : configs) {
                    if (config.SSID != null) {
                        saved.add(new AccessPoint(mContext, config));
                    }
                }
            }
            List<AccessPoint> scanned = new ArrayList<AccessPoint>();
            List<ScanResult> results = mWifiManager.getScanResults();
            if (results != null) {
                for (ScanResult result : results) {
                    // Results with a null or empty SSID are skipped, so find never compares a
                    // missing SSID.
                    if (TextUtils.isEmpty(result.SSID)) {
                        continue;
                    }
                    // A result is matched by SSID and security, first against saved networks and
                    // then against those already scanned. Several results for one network
                    // therefore become a single entry, and a saved network seen in range is
                    // updated rather than listed twice.
                    AccessPoint accessPoint = find(saved, result);
                    if (accessPoint == null) {
                        accessPoint = find(scanned, result);
                    }
                    if (accessPoint != null) {
                        accessPoint.update(result);
                    } else {
                        scanned.add(new AccessPoint(mContext, result));
                    }
                }
            }
            for (AccessPoint accessPoint : saved) {
                // A level of -1, which ORDER treats as out of range, drops a saved network unless
                // mIncludeSaved is set.
                if (mIncludeSaved || accessPoint.getLevel() != -1) {
                    accessPoints.add(accessPoint);
                }
            }
            if (mIncludeScans) {
                accessPoints.addAll(scanned);
            }

            if (networkInfo == null) {
                networkInfo = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            }
            WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
            // Both are needed: the detailed state comes from NetworkInfo and the identity of the
            // network from WifiInfo. Only entries that isCurrent accepts get a state, so with
            // either missing no entry is marked.
            if (networkInfo != null && wifiInfo != null) {
                for (AccessPoint accessPoint : accessPoints) {
                    if (isCurrent(accessPoint, wifiInfo)) {
                        accessPoint.setDetailedState(networkInfo.getDetailedState());
                    }
                }
            }
            Collections.sort(accessPoints, ORDER);
        }
        // The class lock is shared with getAccessPoints and with every other WifiTracker, so the
        // swap and the copy never overlap.
        synchronized (WifiTracker.class) {
            mAccessPoints = accessPoints;
        }
        Log.d(TAG, "update: " + accessPoints.size() + " access points");
        if (mListener != null) {
            // Called on the thread that ran update: the main thread for broadcasts, and the
            // caller's thread for startTracking and forceUpdate.
            mListener.onAccessPointsChanged();
        }
    }

    private static AccessPoint find(List<AccessPoint> accessPoints, ScanResult result) {
        int security = AccessPoint.getSecurity(result);
        for (AccessPoint accessPoint : accessPoints) {
            // Returns the first entry with the same SSID and the same security computed from the
            // result; an open network and a secured network with one name stay separate.
            if (result.SSID.equals(accessPoint.ssid) && security == accessPoint.security) {
                return accessPoint;
            }
        }
        return null;
    }

    /** Whether Wi-Fi is on this network: same saved id, or same SSID for a saved network. */
    private static boolean isCurrent(AccessPoint accessPoint, WifiInfo wifiInfo) {
        // An entry without a saved id is never current, so unsaved scanned networks are never
        // marked.
        if (accessPoint.networkId != WifiConfiguration.INVALID_NETWORK_ID) {
            if (wifiInfo.getNetworkId() != WifiConfiguration.INVALID_NETWORK_ID) {
                return accessPoint.networkId == wifiInfo.getNetworkId();
            }
            // With no id from WifiInfo, the SSID decides, quoted to match the form getSSID
            // reports.
            return AccessPoint.convertToQuotedString(accessPoint.ssid).equals(wifiInfo.getSSID());
        }
        return false;
    }

    /**
     * Connected or connecting first, then in range before out of range, saved before unsaved,
     * stronger before weaker, then by name.
     */
    private static final Comparator<AccessPoint> ORDER = new Comparator<AccessPoint>() {
        @Override
        public int compare(AccessPoint a, AccessPoint b) {
            // b minus a puts higher ranks first: a CONNECTED (2) against b DISCONNECTED (0) gives
            // 0 - 2 = -2, so a sorts before b.
            int result = rank(b.getDetailedState()) - rank(a.getDetailedState());
            if (result == 0) {
                // In range means a level other than -1; each side scores 1 or 0, so the difference
                // is -1, 0 or 1.
                result = (b.getLevel() != -1 ? 1 : 0) - (a.getLevel() != -1 ? 1 : 0);
            }
            if (result == 0) {
                result = (b.isSaved() ? 1 : 0) - (a.isSaved() ? 1 : 0);
            }
            if (result == 0) {
                result = b.getLevel() - a.getLevel();
            }
            if (result == 0) {
                // Only here is a compared to b, so names run A to Z, ignoring case.
                result = String.CASE_INSENSITIVE_ORDER.compare(a.ssid, b.ssid);
            }
            return result;
        }

        private int rank(NetworkInfo.DetailedState state) {
            if (state == NetworkInfo.DetailedState.CONNECTED) {
                return 2;
            }
            // null and DISCONNECTED rank 0; any other state, such as CONNECTING or
            // OBTAINING_IPADDR, ranks 1 with the connecting entries.
            return state == null || state == NetworkInfo.DetailedState.DISCONNECTED ? 0 : 1;
        }
    };
}
