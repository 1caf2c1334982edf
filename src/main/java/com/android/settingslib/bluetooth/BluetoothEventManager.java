/*
 * Registers one receiver for adapter and device broadcasts and routes each action: adapter state
 * and discovery changes reach the callbacks directly or through onAdapterStateChanged, and any
 * other action that carries a device goes through onDeviceEvent. The device cache in
 * CachedBluetoothDeviceManager is updated before the callbacks run, so a callback that reads the
 * cache already sees the change. The cache manager calls dispatchDeviceAdded and
 * dispatchDeviceDeleted here, so additions and removals reach the same callback list. The receiver
 * stays registered from construction until dispose(), which also drops every callback.
 */
package com.android.settingslib.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.android.settingslib.android.BluetoothDeviceLocalAdapter;
import com.evrebex.settings.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Follows the system's adapter and device broadcasts, keeps the device cache in step and turns them
 * into BluetoothCallback calls. Callbacks run on the main thread.
 */
public class BluetoothEventManager {
    private static final String TAG = "BluetoothEventManager";

    private final LocalBluetoothManager mManager;
    /**
     * Kept in registration order without duplicates, and only ever iterated through the copy from
     * getCallbacks().
     */
    private final List<BluetoothCallback> mCallbacks = new ArrayList<>();

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.d(TAG, "onReceive " + action);
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                // A missing extra becomes BluetoothAdapter.ERROR, which matches no branch in
                // onAdapterStateChanged and is passed to the callbacks unchanged.
                onAdapterStateChanged(intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR));
            } else if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)) {
                // Unbonded devices are dropped before the callbacks hear that scanning started, so
                // every scan begins with an empty found list while bonded devices stay.
                mManager.getCachedDeviceManager().clearNonBondedDevices();
                for (BluetoothCallback callback : getCallbacks()) {
                    callback.onScanningStateChanged(true);
                }
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                for (BluetoothCallback callback : getCallbacks()) {
                    callback.onScanningStateChanged(false);
                }
            } else {
                // ACTION_FOUND, ACTION_DISAPPEARED, ACTION_NAME_CHANGED, ACTION_BOND_STATE_CHANGED
                // and ACTION_CONNECTION_STATE_CHANGED all land here, and an intent without a
                // device is ignored.
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (device != null) {
                    onDeviceEvent(action, device, intent);
                }
            }
        }
    };

    /**
     * Registers the receiver at once, and the filter must list every action that onReceive and
     * onDeviceEvent test, or that branch never runs.
     */
    BluetoothEventManager(LocalBluetoothManager manager) {
        mManager = manager;
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothDeviceLocalAdapter.ACTION_DISAPPEARED);
        filter.addAction(BluetoothDevice.ACTION_NAME_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        mManager.getContext().registerReceiver(mReceiver, filter);
    }

    /**
     * A callback that is already registered is not added again, so it is called once per event.
     */
    public void registerCallback(BluetoothCallback callback) {
        if (!mCallbacks.contains(callback)) {
            mCallbacks.add(callback);
        }
    }

    public void unregisterCallback(BluetoothCallback callback) {
        mCallbacks.remove(callback);
    }

    void dispatchDeviceAdded(CachedBluetoothDevice cachedDevice) {
        for (BluetoothCallback callback : getCallbacks()) {
            callback.onDeviceAdded(cachedDevice);
        }
    }

    void dispatchDeviceDeleted(CachedBluetoothDevice cachedDevice) {
        for (BluetoothCallback callback : getCallbacks()) {
            callback.onDeviceDeleted(cachedDevice);
        }
    }

    /**
     * Call this once only, because Android throws when unregisterReceiver is given a receiver that
     * is not registered.
     */
    void dispose() {
        mManager.getContext().unregisterReceiver(mReceiver);
        mCallbacks.clear();
    }

    /**
     * A copy, so a callback may unregister itself while being called.
     */
    private List<BluetoothCallback> getCallbacks() {
        return new ArrayList<>(mCallbacks);
    }

    /**
     * STATE_ON reloads the bonded devices and requests the missing proxies before the callbacks
     * run. STATE_TURNING_OFF and STATE_OFF first empty the cache, announcing each removal as a
     * deletion. Other states, such as STATE_TURNING_ON, reach only the callbacks.
     */
    private void onAdapterStateChanged(int state) {
        if (state == BluetoothAdapter.STATE_ON) {
            mManager.getCachedDeviceManager().readPairedDevices();
            mManager.getProfileManager().requestProxies();
        } else if (state == BluetoothAdapter.STATE_TURNING_OFF || state == BluetoothAdapter.STATE_OFF) {
            mManager.getCachedDeviceManager().onBluetoothOff();
        }
        for (BluetoothCallback callback : getCallbacks()) {
            callback.onBluetoothStateChanged(state);
        }
    }

    private void onDeviceEvent(String action, BluetoothDevice device, Intent intent) {
        CachedBluetoothDeviceManager deviceManager = mManager.getCachedDeviceManager();
        // Null when the device is not cached, and each branch below decides whether to create it.
        CachedBluetoothDevice cachedDevice = deviceManager.findDevice(device);
        String name = intent.getStringExtra(BluetoothDevice.EXTRA_NAME);
        if (BluetoothDevice.ACTION_FOUND.equals(action)) {
            if (cachedDevice == null) {
                // addDevice announces the new device through dispatchDeviceAdded, while a device
                // found again only refreshes its fallback name.
                deviceManager.addDevice(device, name);
            } else {
                cachedDevice.setBroadcastName(name);
            }
        } else if (BluetoothDeviceLocalAdapter.ACTION_DISAPPEARED.equals(action)) {
            if (cachedDevice != null) {
                // The device is removed only when it is not bonded, as decided in
                // CachedBluetoothDeviceManager.onDeviceDisappeared.
                deviceManager.onDeviceDisappeared(cachedDevice);
            }
        } else if (BluetoothDevice.ACTION_NAME_CHANGED.equals(action)) {
            if (cachedDevice != null) {
                cachedDevice.setBroadcastName(name);
                // A name change for a device that is not cached is ignored.
                cachedDevice.dispatchAttributesChanged();
            }
        } else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
            // Both bond extras default to BluetoothDevice.ERROR when they are absent.
            int bondState = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.ERROR);
            int previousBondState = intent.getIntExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, BluetoothDevice.ERROR);
            if (cachedDevice == null) {
                // A bond the page did not start (the pairing-request screen, another app). A device
                // already dropped stays dropped when its bond is gone.
                if (bondState == BluetoothDevice.BOND_NONE) {
                    return;
                }
                // For example, BOND_BONDING for a device paired from another screen adds it here,
                // and it is then handled like a known device.
                cachedDevice = deviceManager.addDevice(device, null);
            }
            // The device updates first, clearing its profile states and battery on BOND_NONE or
            // connecting on BOND_BONDED after an auto-connect startPairing, so the callbacks see
            // the new state.
            cachedDevice.onBondingStateChanged(bondState);
            for (BluetoothCallback callback : getCallbacks()) {
                callback.onDeviceBondStateChanged(cachedDevice, bondState, previousBondState);
            }
            // The reason defaults to BOND_SUCCESS, which falls to the default branch of
            // showUnbondMessage and shows nothing.
            if (bondState == BluetoothDevice.BOND_NONE) {
                showUnbondMessage(cachedDevice, intent.getIntExtra(BluetoothDeviceLocalAdapter.EXTRA_REASON,
                        BluetoothDeviceLocalAdapter.BOND_SUCCESS));
            }
        } else if (BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_CONNECTION_STATE, BluetoothProfile.STATE_DISCONNECTED);
            // cachedDevice is null for a device not known yet, e.g. while the radio is turning on.
            for (BluetoothCallback callback : getCallbacks()) {
                // This action never adds an entry to the cache.
                callback.onConnectionStateChanged(cachedDevice, state);
            }
        }
    }

    /**
     * A failed pairing is reported through Utils; a cancelled pairing or a removed bond is not.
     */
    private void showUnbondMessage(CachedBluetoothDevice cachedDevice, int reason) {
        // Any reason not listed here, including the BOND_SUCCESS default, returns without a
        // message.
        int messageResId;
        switch (reason) {
            case BluetoothDeviceLocalAdapter.UNBOND_REASON_AUTH_FAILED:
                messageResId = R.string.bluetooth_pairing_pin_error_message;
                break;
            case BluetoothDeviceLocalAdapter.UNBOND_REASON_AUTH_REJECTED:
                messageResId = R.string.bluetooth_pairing_rejected_error_message;
                break;
            case BluetoothDeviceLocalAdapter.UNBOND_REASON_REMOTE_DEVICE_DOWN:
                messageResId = R.string.bluetooth_pairing_device_down_error_message;
                break;
            case BluetoothDeviceLocalAdapter.UNBOND_REASON_DISCOVERY_IN_PROGRESS:
            case BluetoothDeviceLocalAdapter.UNBOND_REASON_AUTH_TIMEOUT:
            case BluetoothDeviceLocalAdapter.UNBOND_REASON_REPEATED_ATTEMPTS:
            case BluetoothDeviceLocalAdapter.UNBOND_REASON_REMOTE_AUTH_CANCELED:
                messageResId = R.string.bluetooth_pairing_error_message;
                break;
            default:
                return;
        }
        // Uses the cached name, so a device that reports no name shows its broadcast name or its
        // address.
        Utils.showError(mManager.getContext(), cachedDevice.getName(), messageResId);
    }
}
