/*
 * Listener for Bluetooth events: adapter state, scan start or stop, device add and delete, bond
 * changes with the previous state, and connection changes.
 */
package com.android.settingslib.bluetooth;

public interface BluetoothCallback {
    void onBluetoothStateChanged(int bluetoothState);

    void onScanningStateChanged(boolean started);

    void onDeviceAdded(CachedBluetoothDevice cachedDevice);

    void onDeviceDeleted(CachedBluetoothDevice cachedDevice);

    void onDeviceBondStateChanged(CachedBluetoothDevice cachedDevice, int bondState, int previousBondState);

    void onConnectionStateChanged(CachedBluetoothDevice cachedDevice, int state);
}
