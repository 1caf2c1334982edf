/*
 * Static helpers that call A2DP profile operations on a BluetoothA2dp instance by method name
 * through ReflectMethodUtil. Each helper passes the device, plus an int for setPriority, with a
 * parameter-type array that matches the argument array. It then casts the Object result to the
 * declared return type, which unboxes it.
 */
package com.android.settingslib.android;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothDevice;
import android.support.annotation.NonNull;

import com.android.settingslib.util.ReflectMethodUtil;

/**
 * Adapter for BluetoothA2dp.
 */
public class BluetoothA2dpAdapter {

    public static boolean connect(@NonNull BluetoothA2dp bluetoothA2dp, final BluetoothDevice device) {
        return (boolean) ReflectMethodUtil.invokeMethodWithParam(bluetoothA2dp, "connect", false, true,
            new Class[]{BluetoothDevice.class}, new Object[]{device});
    }

    public static boolean disconnect(@NonNull BluetoothA2dp bluetoothA2dp, final BluetoothDevice device) {
        return (boolean) ReflectMethodUtil.invokeMethodWithParam(bluetoothA2dp, "disconnect", false, true,
            new Class[]{BluetoothDevice.class}, new Object[]{device});
    }

    public static int getPriority(@NonNull BluetoothA2dp bluetoothA2dp, final BluetoothDevice device) {
        return (int) ReflectMethodUtil.invokeMethodWithParam(
            bluetoothA2dp, "getPriority", false, true,
            new Class[]{BluetoothDevice.class}, new Object[]{device});
    }

    /**
     * The Class array lists BluetoothDevice then int.class in the same order as the arguments. The
     * lookup needs the primitive int signature, while the priority travels boxed as an Integer
     * inside the Object array.
     */
    public static boolean setPriority(@NonNull BluetoothA2dp bluetoothA2dp,
        final BluetoothDevice device, final int priority) {
        return (boolean) ReflectMethodUtil.invokeMethodWithParam(
            bluetoothA2dp, "setPriority", false, true,
            new Class[]{BluetoothDevice.class, int.class},
            new Object[]{device, priority});
    }
}
