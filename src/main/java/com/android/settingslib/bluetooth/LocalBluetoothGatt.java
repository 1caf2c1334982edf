/*
 * Connects to a remote Bluetooth device over GATT and reports its battery level to a listener. The
 * constructor starts the connection with this object as its own callback. Each connection state
 * change requests service discovery. When discovery finishes, the listener is told and may then
 * call readBattery. The value that read returns arrives later through onCharacteristicRead and
 * goes to onReadBattery, and dispose closes the connection.
 */
package com.android.settingslib.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.util.Log;

import java.util.UUID;

public class LocalBluetoothGatt extends BluetoothGattCallback {
    private static final String TAG = "LocalBluetoothGatt";

    private static final UUID Battery_Service_UUID = UUID.fromString("0000180F-0000-1000-8000-00805f9b34fb");// 电池
    private static final UUID Battery_Level_UUID = UUID.fromString("00002a19-0000-1000-8000-00805f9b34fb");// 电池

    /**
     * Assigned only by the constructor; dispose closes it but keeps the reference.
     */
    private BluetoothGatt mBluetoothGatt;
    private final IReadBattery mReadBattery;

    public LocalBluetoothGatt(BluetoothDevice device, Context context, IReadBattery readBattery) {
        mReadBattery = readBattery;
        // With autoConnect false, the platform makes a direct connection attempt.
        mBluetoothGatt = device.connectGatt(context, false, this);
    }

    public void dispose() {
        if (mBluetoothGatt != null) {
            mBluetoothGatt.close();
        }
    }

    @Override
    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        super.onCharacteristicRead(gatt, characteristic, status);
        // The first byte is read as an unsigned 8-bit value, so it falls in 0..255. A failed read
        // or an empty value gives no level and is not reported.
        Integer value = status == BluetoothGatt.GATT_SUCCESS
                ? characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0) : null;
        Log.d(TAG, "onCharacteristicRead " + value);
        if (value != null && mReadBattery != null) {
            mReadBattery.onReadBattery(this, value);
        }
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        super.onConnectionStateChange(gatt, status, newState);
        // Neither status nor newState is checked, so a disconnect also triggers a discovery
        // request.
        boolean isDiscoverServices = gatt.discoverServices();
        Log.d(TAG, "onConnectionStateChange: discoverServices = " + isDiscoverServices);
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        super.onServicesDiscovered(gatt, status);
        // The listener is called whatever the discovery status, so a following readBattery may
        // find no service and return false.
        if (mReadBattery != null) {
            mReadBattery.onServicesDiscovered(this);
        }
    }

    /**
     * Returns true only if both the service and the characteristic exist and the read was queued;
     * the level itself comes through onCharacteristicRead.
     */
    public boolean readBattery() {
        BluetoothGattService batteryService = mBluetoothGatt.getService(Battery_Service_UUID);
        Log.d(TAG, "readBattery: batteryService = " + batteryService);
        if (batteryService != null) {
            BluetoothGattCharacteristic batteryLevel = batteryService.getCharacteristic(Battery_Level_UUID);
            Log.d(TAG, "readBattery: batteryLevel = " + batteryLevel);
            if (batteryLevel != null) {
                return mBluetoothGatt.readCharacteristic(batteryLevel);
            }
        }
        return false;
    }

    public interface IReadBattery {
        public void onServicesDiscovered(final LocalBluetoothGatt gatt);

        public void onReadBattery(final LocalBluetoothGatt gatt, int battery);
    }
}
