/*
 * Static helpers that operate on an input-device profile object typed only as Object, so each
 * method is resolved by name on whatever runtime class is passed in. They list connected devices,
 * read connection state, connect or disconnect, and get or set priority. The broadcast action
 * constant is kept here alongside the calls it relates to.
 */
package com.android.settingslib.android;

import android.bluetooth.BluetoothDevice;
import android.support.annotation.NonNull;

import com.android.settingslib.util.ReflectMethodUtil;

import java.util.List;

/**
 * Adapter for BluetoothInputDevice.
 */
public class BluetoothInputDeviceAdapter {

    /**
     * Intent action broadcast when the connection state of the Input
     * Device profile changes.
     */
    public static final String ACTION_CONNECTION_STATE_CHANGED =
            "android.bluetooth.input.profile.action.CONNECTION_STATE_CHANGED";

    /**
     * The cast to List of BluetoothDevice is unchecked, so the element types are not verified
     * here. A wrong element type would surface only when a caller reads an element.
     */
    public static List<BluetoothDevice> getConnectedDevices(@NonNull Object bluetoothHidDevice) {
        return (List<BluetoothDevice>) ReflectMethodUtil.invokeMethodWithoutParam(
            bluetoothHidDevice, "getConnectedDevices", false, true);
    }

    /**
     * The device is passed as BluetoothDevice.class, so the target object must declare a method
     * with exactly that parameter type.
     */
    public static int getConnectionState(@NonNull Object bluetoothHidDevice,
        final BluetoothDevice device) {
        return (int) ReflectMethodUtil.invokeMethodWithParam(
            bluetoothHidDevice, "getConnectionState", false, true,
            new Class[]{BluetoothDevice.class}, new Object[]{device});
    }

    public static boolean connect(@NonNull Object bluetoothHidDevice,
        final BluetoothDevice device) {
        return (boolean) ReflectMethodUtil.invokeMethodWithParam(bluetoothHidDevice, "connect",
            false, true, new Class[]{BluetoothDevice.class},
            new Object[]{device});
    }

    public static boolean disconnect(@NonNull Object bluetoothHidDevice,
        final BluetoothDevice device) {
        return (boolean) ReflectMethodUtil.invokeMethodWithParam(bluetoothHidDevice, "disconnect",
            false, true, new Class[]{BluetoothDevice.class},
            new Object[]{device});
    }

    public static int getPriority(@NonNull Object bluetoothHidDevice,
        final BluetoothDevice device) {
        return (int) ReflectMethodUtil.invokeMethodWithParam(
            bluetoothHidDevice, "getPriority", false, true,
            new Class[]{BluetoothDevice.class}, new Object[]{device});
    }

    /**
     * The argument array carries the device and the boxed priority in the same order as the Class
     * array, BluetoothDevice then int.class.
     */
    public static boolean setPriority(@NonNull Object bluetoothHidDevice,
        final BluetoothDevice device, final int priority) {
        return (boolean) ReflectMethodUtil.invokeMethodWithParam(
            bluetoothHidDevice, "setPriority", false, true,
            new Class[]{BluetoothDevice.class, int.class},
            new Object[]{device, priority});
    }
}
