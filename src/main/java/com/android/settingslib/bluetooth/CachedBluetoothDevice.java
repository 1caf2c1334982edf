/*
 * Wraps one BluetoothDevice with the state the page needs beyond what the device reports:
 * connection states per profile, a fallback name, a pending connect after pairing and a battery
 * level read over GATT. BluetoothEventManager and LocalBluetoothProfileManager feed in bond, name
 * and profile changes through the package-private on* methods, and each change that matters
 * reaches the registered Callbacks through dispatchAttributesChanged. Battery results from
 * LocalBluetoothGatt are posted to the main looper and accepted only while that gatt is still the
 * current one. dispose() ends any read and drops the callbacks once the device leaves the cache.
 */
package com.android.settingslib.bluetooth;

import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseIntArray;

import com.android.settingslib.android.BluetoothDeviceLocalAdapter;
import com.evrebex.settings.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A remote device as the page shows it: name, bond and profile connection states, and the battery
 * level read over GATT.
 */
public class CachedBluetoothDevice {
    private static final String TAG = "CachedBluetoothDevice";

    public interface Callback {
        void onDeviceAttributesChanged();
    }

    public interface IReadBattery {
        void onReadBattery(CachedBluetoothDevice cachedDevice);
    }

    private final LocalBluetoothManager mManager;
    private final BluetoothDevice mDevice;
    /**
     * Posts GATT results onto the main thread, where all the other state of this object is read
     * and written.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<Callback> mCallbacks = new ArrayList<>();
    /**
     * Profile id to BluetoothProfile.STATE_*, from the proxies and the profile broadcasts.
     */
    private final SparseIntArray mProfileStates = new SparseIntArray();
    /**
     * Shown while the device reports no name: the last name a broadcast carried, else the address.
     */
    private String mFallbackName;
    /**
     * Set by the page through setAutoConnect, and copied into mConnectAfterPairing only when
     * createBond succeeds.
     */
    private boolean mAutoConnect;
    /**
     * True from a successful auto-connect startPairing until the bond reaches BONDED, where
     * connect runs once, or NONE.
     */
    private boolean mConnectAfterPairing;
    /**
     * Percent, -1 while unknown.
     */
    private int mBattery = -1;
    /**
     * The battery read in flight, null when none.
     */
    private LocalBluetoothGatt mBatteryGatt;

    /**
     * Reads each profile's current state through its proxy; a profile with no proxy yet starts at
     * STATE_DISCONNECTED and is corrected when the proxy arrives.
     */
    CachedBluetoothDevice(LocalBluetoothManager manager, BluetoothDevice device, String broadcastName) {
        mManager = manager;
        mDevice = device;
        // Set before setBroadcastName, so the address stays the fallback when the broadcast name
        // is null or empty.
        mFallbackName = device.getAddress();
        setBroadcastName(broadcastName);
        for (LocalBluetoothProfileManager.Profile profile : manager.getProfileManager().getProfiles()) {
            mProfileStates.put(profile.mId, profile.getConnectionState(device));
        }
    }

    public BluetoothDevice getDevice() {
        return mDevice;
    }

    /**
     * Never null: the device's name, else the last name a broadcast carried, else the address.
     */
    public String getName() {
        String name = mDevice.getName();
        // An empty device name counts as no name, so the fallback is used.
        return TextUtils.isEmpty(name) ? mFallbackName : name;
    }

    public int getBondState() {
        return mDevice.getBondState();
    }

    public boolean isBonded() {
        return getBondState() == BluetoothDevice.BOND_BONDED;
    }

    /**
     * True while any profile is connected.
     */
    public boolean isConnected() {
        // Profiles that were never reported are absent from the array and so count as not
        // connected.
        for (int i = 0; i < mProfileStates.size(); i++) {
            if (mProfileStates.valueAt(i) == BluetoothProfile.STATE_CONNECTED) {
                return true;
            }
        }
        return false;
    }

    /**
     * With true, a pairing started by startPairing() connects the profiles once bonded.
     */
    public CachedBluetoothDevice setAutoConnect(boolean autoConnect) {
        mAutoConnect = autoConnect;
        return this;
    }

    public void registerCallback(Callback callback) {
        if (!mCallbacks.contains(callback)) {
            mCallbacks.add(callback);
        }
    }

    public void unregisterCallback(Callback callback) {
        mCallbacks.remove(callback);
    }

    /**
     * Starts bonding; the progress arrives as ACTION_BOND_STATE_CHANGED.
     */
    public boolean startPairing() {
        // Discovery slows the pairing down.
        mManager.getBluetoothAdapter().cancelDiscovery();
        // On failure mConnectAfterPairing keeps its old value, so no connect follows from this
        // call.
        if (!mDevice.createBond()) {
            return false;
        }
        mConnectAfterPairing = mAutoConnect;
        return true;
    }

    /**
     * @param connectAllProfiles false leaves out the profiles that are not connected after pairing (PAN)
     */
    public void connect(boolean connectAllProfiles) {
        for (LocalBluetoothProfileManager.Profile profile : mManager.getProfileManager().getProfiles()) {
            // With false, only the profiles marked mAutoConnectable (A2DP, headset, HID host) are
            // tried, and profiles that isSupported rejects are skipped either way.
            if ((connectAllProfiles || profile.mAutoConnectable) && profile.isSupported(mDevice)) {
                Log.d(TAG, "connect " + profile.mId + ": " + profile.setConnected(mDevice, true));
            }
        }
    }

    public void disconnect() {
        for (LocalBluetoothProfileManager.Profile profile : mManager.getProfileManager().getProfiles()) {
            // Every profile is asked, supported or not, and a profile with no proxy just logs
            // false.
            Log.d(TAG, "disconnect " + profile.mId + ": " + profile.setConnected(mDevice, false));
        }
    }

    /**
     * Cancels a bonding in progress or removes the bond; the result arrives as
     * ACTION_BOND_STATE_CHANGED.
     */
    public void unpair() {
        int state = getBondState();
        if (state == BluetoothDevice.BOND_BONDING) {
            // Cancelling the bonding does not end the method: removeBond below is still tried for
            // the same device.
            BluetoothDeviceLocalAdapter.cancelBondProcess(mDevice);
        }
        if (state != BluetoothDevice.BOND_NONE) {
            // A device already at BOND_NONE gets no call at all.
            Log.d(TAG, "removeBond " + getName() + ": " + BluetoothDeviceLocalAdapter.removeBond(mDevice));
        }
    }

    public int getBattery() {
        return mBattery;
    }

    /**
     * Clears the level and drops a read in flight, so the next readBattery reads afresh.
     */
    public void resetBatteryLevel() {
        // Any result already posted for the old gatt then fails its gatt == mBatteryGatt check and
        // does nothing.
        mBattery = -1;
        if (mBatteryGatt != null) {
            mBatteryGatt.dispose();
            mBatteryGatt = null;
        }
    }

    /**
     * Reads the level over GATT and reports it to the callback on the main thread. Does nothing
     * while a level is known or a read is in flight.
     */
    public void readBattery(final IReadBattery callback) {
        // A known level must be cleared with resetBatteryLevel before a new read. Because the
        // callback is held only by the gatt listener, a second call made during a read is dropped
        // along with its callback.
        if (mBattery >= 0 || mBatteryGatt != null) {
            return;
        }
        mBatteryGatt = new LocalBluetoothGatt(mDevice, mManager.getContext(), new LocalBluetoothGatt.IReadBattery() {
            @Override
            public void onServicesDiscovered(final LocalBluetoothGatt gatt) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Skips a gatt that was replaced or dropped since the post. If the read
                        // cannot start, the read is abandoned and mBattery stays -1, so a later
                        // readBattery tries again.
                        if (gatt == mBatteryGatt && !gatt.readBattery()) {
                            Log.w(TAG, getName() + " has no battery level");
                            resetBatteryLevel();
                        }
                    }
                });
            }

            @Override
            public void onReadBattery(final LocalBluetoothGatt gatt, final int battery) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (gatt == mBatteryGatt) {
                            // Disposes this gatt and nulls mBatteryGatt before the level is
                            // stored, so later readBattery calls return at once while the level is
                            // known.
                            resetBatteryLevel();
                            mBattery = battery;
                            callback.onReadBattery(CachedBluetoothDevice.this);
                        }
                    }
                });
            }
        });
    }

    public int getBatteryIcon() {
        // Bands end at 25, 50 and 75: for example, 60 gives the 75 icon and 90 gives the full
        // icon, while the unknown -1 falls into the first band.
        if (mBattery <= 25) {
            return R.drawable.ic_bt_battery_25;
        } else if (mBattery <= 50) {
            return R.drawable.ic_bt_battery_50;
        } else if (mBattery <= 75) {
            return R.drawable.ic_bt_battery_75;
        }
        return R.drawable.ic_bt_battery_100;
    }

    /**
     * Icon by device class; a device without a class gets the generic one.
     */
    public int getDrawableResource() {
        BluetoothClass btClass = mDevice.getBluetoothClass();
        if (btClass != null) {
            switch (btClass.getMajorDeviceClass()) {
                case BluetoothClass.Device.Major.COMPUTER:
                    return R.drawable.ic_bt_laptop;
                case BluetoothClass.Device.Major.PHONE:
                    return R.drawable.ic_bt_cellphone;
                case BluetoothClass.Device.Major.AUDIO_VIDEO:
                    return R.drawable.ic_bt_headphones;
                case BluetoothClass.Device.Major.PERIPHERAL:
                    // Keyboard is tested before pointing, so a class with both bits gets the
                    // keyboard icon, and a peripheral with neither bit falls through to the
                    // generic icon.
                    if ((btClass.getDeviceClass() & BluetoothClass.Device.PERIPHERAL_KEYBOARD)
                            == BluetoothClass.Device.PERIPHERAL_KEYBOARD) {
                        return R.drawable.ic_bt_keyboard;
                    } else if ((btClass.getDeviceClass() & BluetoothClass.Device.PERIPHERAL_POINTING)
                            == BluetoothClass.Device.PERIPHERAL_POINTING) {
                        return R.drawable.ic_bt_pointing;
                    }
                    break;
            }
        }
        return R.drawable.ic_bt_misc;
    }

    /**
     * @param broadcastName EXTRA_NAME of a broadcast, may be null
     */
    void setBroadcastName(String broadcastName) {
        // A null or empty name keeps the previous fallback, so a later broadcast without a name
        // does not erase a good one.
        if (!TextUtils.isEmpty(broadcastName)) {
            mFallbackName = broadcastName;
        }
    }

    void onProfileStateChanged(int profile, int state) {
        // An unknown profile counts as STATE_DISCONNECTED, so a first report of DISCONNECTED
        // stores nothing and dispatches nothing.
        if (mProfileStates.get(profile, BluetoothProfile.STATE_DISCONNECTED) != state) {
            mProfileStates.put(profile, state);
            dispatchAttributesChanged();
        }
    }

    void onBondingStateChanged(int bondState) {
        if (bondState == BluetoothDevice.BOND_NONE) {
            mConnectAfterPairing = false;
            // Losing the bond clears the profile states, cancels any pending auto-connect and
            // drops the battery level, so pairing again starts fresh.
            mProfileStates.clear();
            resetBatteryLevel();
        } else if (bondState == BluetoothDevice.BOND_BONDED && mConnectAfterPairing) {
            mConnectAfterPairing = false;
            // mConnectAfterPairing is cleared first, so a repeated BONDED does not connect again.
            connect(false);
        }
        // Dispatched for every bond state, BONDING included.
        dispatchAttributesChanged();
    }

    void dispose() {
        resetBatteryLevel();
        mCallbacks.clear();
    }

    void dispatchAttributesChanged() {
        // Iterates over a copy, so a callback may unregister itself while it is being called.
        for (Callback callback : new ArrayList<>(mCallbacks)) {
            callback.onDeviceAttributesChanged();
        }
    }
}
