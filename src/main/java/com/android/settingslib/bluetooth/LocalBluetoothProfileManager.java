/*
 * Holds one Profile per supported profile, each with its connection broadcast and, once the
 * platform hands it over, its proxy. The receiver turns each profile broadcast into
 * onProfileStateChanged on the cached device, adding the device when needed. The proxy listener
 * stores each proxy as it connects, refreshes every cached device's state for that profile and
 * tells the page's ServiceListeners. requestProxies runs at construction and again on STATE_ON.
 * dispose sets mDisposed, unregisters the receiver and closes the held proxies, and a proxy that
 * arrives after that is closed at once.
 */
package com.android.settingslib.bluetooth;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.ParcelUuid;
import android.util.Log;

import com.android.settingslib.android.BluetoothA2dpAdapter;
import com.android.settingslib.android.BluetoothHeadsetAdapter;
import com.android.settingslib.android.BluetoothInputDeviceAdapter;
import com.android.settingslib.android.BluetoothPanAdapter;
import com.android.settingslib.android.BluetoothProfileAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Holds a proxy per supported profile (A2DP, headset, HID host, PAN) and follows the profiles'
 * connection broadcasts into the cached devices.
 */
public class LocalBluetoothProfileManager {
    private static final String TAG = "LocalBtProfileManager";

    /**
     * Tells the page that a profile proxy came or went, so the device states may have changed.
     */
    public interface ServiceListener {
        void onServiceConnected();

        void onServiceDisconnected();
    }

    private final LocalBluetoothManager mManager;
    /**
     * connect and disconnect walk this list in order, so A2DP is tried first and PAN, the only
     * profile not auto-connected, last. The list has a fixed size and getProfiles shares it
     * directly.
     */
    private final List<Profile> mProfiles = Arrays.asList(
            new Profile(BluetoothProfile.A2DP, BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED, true, "110B", "110D"),
            new Profile(BluetoothProfile.HEADSET, BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED, true, "1108", "111E"),
            new Profile(BluetoothProfileAdapter.INPUT_DEVICE, BluetoothInputDeviceAdapter.ACTION_CONNECTION_STATE_CHANGED, true, "1124", "1812"),
            new Profile(BluetoothProfileAdapter.PAN, BluetoothPanAdapter.ACTION_CONNECTION_STATE_CHANGED, false, "1116"));
    private final List<ServiceListener> mServiceListeners = new ArrayList<>();
    /**
     * Set once by dispose and checked when a late proxy arrives.
     */
    private boolean mDisposed;

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            Profile profile = null;
            for (Profile p : mProfiles) {
                // Matches the intent's action against each profile's broadcast; an action with no
                // match or an intent without a device returns below.
                if (p.mAction.equals(intent.getAction())) {
                    profile = p;
                }
            }
            if (profile == null || device == null) {
                return;
            }
            int state = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_DISCONNECTED);
            Log.d(TAG, "profile " + profile.mId + " state " + state);
            CachedBluetoothDeviceManager deviceManager = mManager.getCachedDeviceManager();
            CachedBluetoothDevice cachedDevice = deviceManager.findDevice(device);
            if (cachedDevice == null) {
                // A connection report for an unknown device adds it to the cache, which announces
                // it through the event manager.
                cachedDevice = deviceManager.addDevice(device, null);
            }
            cachedDevice.onProfileStateChanged(profile.mId, state);
        }
    };

    private final BluetoothProfile.ServiceListener mProxyListener = new BluetoothProfile.ServiceListener() {
        @Override
        public void onServiceConnected(int id, BluetoothProfile proxy) {
            Profile profile = getProfile(id);
            // A proxy asked for again while the first one reconnects by itself, or one that arrives
            // after dispose, is closed at once.
            if (profile == null || mDisposed || (profile.mProxy != null && profile.mProxy != proxy)) {
                mManager.getBluetoothAdapter().closeProfileProxy(id, proxy);
                return;
            }
            Log.d(TAG, "onServiceConnected " + id);
            // The proxy is stored before the loop, so getConnectionState reads through it for
            // every cached device.
            profile.mProxy = proxy;
            for (CachedBluetoothDevice cachedDevice : mManager.getCachedDeviceManager().getCachedDevicesCopy()) {
                // Devices created before this proxy arrived hold STATE_DISCONNECTED for the
                // profile; each is corrected here and dispatches only if its state changed.
                cachedDevice.onProfileStateChanged(id, profile.getConnectionState(cachedDevice.getDevice()));
            }
            for (ServiceListener listener : new ArrayList<>(mServiceListeners)) {
                listener.onServiceConnected();
            }
        }

        @Override
        public void onServiceDisconnected(int id) {
            Profile profile = getProfile(id);
            if (profile == null) {
                return;
            }
            Log.d(TAG, "onServiceDisconnected " + id);
            // Without a proxy, getConnectionState reports disconnected and setConnected returns
            // false until requestProxies asks again on the next STATE_ON.
            profile.mProxy = null;
            for (ServiceListener listener : new ArrayList<>(mServiceListeners)) {
                listener.onServiceDisconnected();
            }
        }
    };

    LocalBluetoothProfileManager(LocalBluetoothManager manager) {
        mManager = manager;
        IntentFilter filter = new IntentFilter();
        for (Profile profile : mProfiles) {
            filter.addAction(profile.mAction);
        }
        mManager.getContext().registerReceiver(mReceiver, filter);
        // Only sends the requests; the proxies arrive later through mProxyListener.
        requestProxies();
    }

    public void addServiceListener(ServiceListener listener) {
        if (!mServiceListeners.contains(listener)) {
            mServiceListeners.add(listener);
        }
    }

    public void removeServiceListener(ServiceListener listener) {
        mServiceListeners.remove(listener);
    }

    List<Profile> getProfiles() {
        return mProfiles;
    }

    /**
     * Asks for the proxies not held yet. Called again when the radio comes on, because a request
     * made while it was off may never be answered.
     */
    void requestProxies() {
        for (Profile profile : mProfiles) {
            // Only profiles without a proxy are asked. A pending request is not tracked, so a
            // second request can produce a second proxy, which onServiceConnected then closes.
            if (profile.mProxy == null) {
                mManager.getBluetoothAdapter().getProfileProxy(mManager.getContext(), mProxyListener, profile.mId);
            }
        }
    }

    void dispose() {
        // Set before the proxies close, so a proxy delivered during or after this call is closed
        // instead of stored.
        mDisposed = true;
        mManager.getContext().unregisterReceiver(mReceiver);
        for (Profile profile : mProfiles) {
            if (profile.mProxy != null) {
                mManager.getBluetoothAdapter().closeProfileProxy(profile.mId, profile.mProxy);
                profile.mProxy = null;
            }
        }
        mServiceListeners.clear();
    }

    private Profile getProfile(int id) {
        for (Profile profile : mProfiles) {
            if (profile.mId == id) {
                return profile;
            }
        }
        return null;
    }

    /**
     * One profile: its id, the broadcast that reports its connections, whether it is connected
     * after pairing, and the service UUIDs (16-bit short forms) a device lists when it supports it.
     */
    static final class Profile {
        final int mId;
        final String mAction;
        final boolean mAutoConnectable;
        /**
         * Built once in the constructor from the short forms passed in.
         */
        private final List<ParcelUuid> mUuids = new ArrayList<>();
        BluetoothProfile mProxy;

        Profile(int id, String action, boolean autoConnectable, String... shortUuids) {
            mId = id;
            mAction = action;
            mAutoConnectable = autoConnectable;
            for (String shortUuid : shortUuids) {
                // For example, "110B" becomes 0000110B-0000-1000-8000-00805F9B34FB, which is the
                // Bluetooth base UUID with the 16-bit value placed in its first group.
                mUuids.add(ParcelUuid.fromString("0000" + shortUuid + "-0000-1000-8000-00805F9B34FB"));
            }
        }

        /**
         * A device whose services are not known yet is tried on every profile; the stack refuses
         * what it does not support.
         */
        boolean isSupported(BluetoothDevice device) {
            ParcelUuid[] uuids = device.getUuids();
            if (uuids == null || uuids.length == 0) {
                return true;
            }
            for (ParcelUuid uuid : uuids) {
                // A match on any one of the device's UUIDs is enough.
                if (mUuids.contains(uuid)) {
                    return true;
                }
            }
            return false;
        }

        int getConnectionState(BluetoothDevice device) {
            // With no proxy, every device reads as disconnected.
            return mProxy == null ? BluetoothProfile.STATE_DISCONNECTED : mProxy.getConnectionState(device);
        }

        /**
         * Starts a connect or disconnect; the result arrives as the profile's broadcast. False if
         * there is no proxy or the stack refused.
         */
        boolean setConnected(BluetoothDevice device, boolean connect) {
            if (mProxy == null) {
                return false;
            }
            try {
                // The casts hold because each stored proxy came from getProfileProxy for this mId.
                // The default case serves PAN, the only other entry in mProfiles, so a new profile
                // needs its own case here.
                switch (mId) {
                    case BluetoothProfile.A2DP:
                        return connect ? BluetoothA2dpAdapter.connect((BluetoothA2dp) mProxy, device)
                                : BluetoothA2dpAdapter.disconnect((BluetoothA2dp) mProxy, device);
                    case BluetoothProfile.HEADSET:
                        return connect ? BluetoothHeadsetAdapter.connect((BluetoothHeadset) mProxy, device)
                                : BluetoothHeadsetAdapter.disconnect((BluetoothHeadset) mProxy, device);
                    case BluetoothProfileAdapter.INPUT_DEVICE:
                        return connect ? BluetoothInputDeviceAdapter.connect(mProxy, device)
                                : BluetoothInputDeviceAdapter.disconnect(mProxy, device);
                    default:
                        return connect ? BluetoothPanAdapter.connect(mProxy, device)
                                : BluetoothPanAdapter.disconnect(mProxy, device);
                }
            } catch (RuntimeException e) {
                // The adapters unbox a null result when the hidden call is missing or refused.
                Log.w(TAG, "profile " + mId + (connect ? " connect" : " disconnect") + " failed", e);
                return false;
            }
        }
    }
}
