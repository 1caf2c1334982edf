/*
 * Keeps the ordered list of CachedBluetoothDevice objects and is the only code that adds to or
 * removes from it. Entries are added for scan results, bond and profile broadcasts and the
 * bonded-device read. They are removed when an unbonded device disappears, when a new scan starts
 * or when the radio goes off. Every add and remove is announced through the event manager, and a
 * removed device is disposed before its deletion is announced.
 */
package com.android.settingslib.bluetooth;

import android.bluetooth.BluetoothDevice;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The devices known to the page, in the order they became known. Adding or removing one is
 * announced through BluetoothEventManager. All calls run on the main thread.
 */
public class CachedBluetoothDeviceManager {
    private final LocalBluetoothManager mManager;
    private final List<CachedBluetoothDevice> mCachedDevices = new ArrayList<>();

    CachedBluetoothDeviceManager(LocalBluetoothManager manager) {
        mManager = manager;
    }

    /**
     * A snapshot; later changes to the cache do not show in it.
     */
    public Collection<CachedBluetoothDevice> getCachedDevicesCopy() {
        return new ArrayList<>(mCachedDevices);
    }

    /**
     * Drops the device if it is not bonded, so it does not come back as a found device.
     */
    public void onDeviceDisappeared(CachedBluetoothDevice cachedDevice) {
        if (cachedDevice.getBondState() == BluetoothDevice.BOND_NONE) {
            removeDevice(cachedDevice);
        }
    }

    CachedBluetoothDevice findDevice(BluetoothDevice device) {
        for (CachedBluetoothDevice cachedDevice : mCachedDevices) {
            // Lookup is linear and compares by BluetoothDevice equality.
            if (cachedDevice.getDevice().equals(device)) {
                return cachedDevice;
            }
        }
        return null;
    }

    /**
     * @param name the name a broadcast carried, used while the device itself reports none; may be null
     */
    CachedBluetoothDevice addDevice(BluetoothDevice device, String name) {
        // No duplicate check is made here; every caller looks the device up with findDevice first.
        CachedBluetoothDevice cachedDevice = new CachedBluetoothDevice(mManager, device, name);
        mCachedDevices.add(cachedDevice);
        mManager.getEventManager().dispatchDeviceAdded(cachedDevice);
        return cachedDevice;
    }

    void readPairedDevices() {
        for (BluetoothDevice device : mManager.getBluetoothAdapter().getBondedDevices()) {
            // Devices already cached are skipped, so the reload on STATE_ON adds no duplicates.
            if (findDevice(device) == null) {
                addDevice(device, null);
            }
        }
    }

    /**
     * A new scan starts from an empty found list.
     */
    void clearNonBondedDevices() {
        // Iterates over a copy because onDeviceDisappeared may remove entries from mCachedDevices.
        for (CachedBluetoothDevice cachedDevice : getCachedDevicesCopy()) {
            onDeviceDisappeared(cachedDevice);
        }
    }

    /**
     * With the radio off every device reports BOND_NONE, so the cache is emptied; the bonded
     * devices are read again when the radio is back on.
     */
    void onBluetoothOff() {
        for (CachedBluetoothDevice cachedDevice : getCachedDevicesCopy()) {
            removeDevice(cachedDevice);
        }
    }

    void dispose() {
        // Disposes the devices without announcing deletions; LocalBluetoothManager calls this
        // after the event manager has already dropped its callbacks.
        for (CachedBluetoothDevice cachedDevice : mCachedDevices) {
            cachedDevice.dispose();
        }
        mCachedDevices.clear();
    }

    private void removeDevice(CachedBluetoothDevice cachedDevice) {
        // A device that is not in the list, for example one removed twice, is neither disposed
        // again nor announced.
        if (mCachedDevices.remove(cachedDevice)) {
            cachedDevice.dispose();
            mManager.getEventManager().dispatchDeviceDeleted(cachedDevice);
        }
    }
}
