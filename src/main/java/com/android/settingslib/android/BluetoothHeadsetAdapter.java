/*
 * Static helpers that connect, disconnect, and read or set the priority of a device on a
 * BluetoothHeadset, each by calling the same-named method through ReflectMethodUtil. The
 * parameter-type array always mirrors the argument array. Each result is cast to the declared
 * primitive type, so the reflective call must return a matching boxed value.
 */
package com.android.settingslib.android;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.support.annotation.NonNull;

import com.android.settingslib.util.ReflectMethodUtil;

/**
 * Adapter for BluetoothHeadset.
 */
public class BluetoothHeadsetAdapter {

    public static boolean connect(@NonNull BluetoothHeadset bluetoothHeadset,
        final BluetoothDevice device) {
        return (boolean) ReflectMethodUtil.invokeMethodWithParam(
            bluetoothHeadset, "connect", false, true,
            new Class[]{BluetoothDevice.class}, new Object[]{device});
    }

    public static boolean disconnect(@NonNull BluetoothHeadset bluetoothHeadset,
        final BluetoothDevice device) {
        return (boolean) ReflectMethodUtil.invokeMethodWithParam(
            bluetoothHeadset, "disconnect", false, true,
            new Class[]{BluetoothDevice.class}, new Object[]{device});
    }

    public static int getPriority(@NonNull BluetoothHeadset bluetoothHeadset,
        final BluetoothDevice device) {
        return (int) ReflectMethodUtil.invokeMethodWithParam(
            bluetoothHeadset, "getPriority", false, true,
            new Class[]{BluetoothDevice.class}, new Object[]{device});
    }

    /**
     * The int.class entry pairs with the boxed priority in the argument array. Both arrays must
     * keep the same order, device first, for the lookup to find the two-argument method.
     */
    public static boolean setPriority(@NonNull BluetoothHeadset bluetoothHeadset,
        final BluetoothDevice device, final int priority) {
        return (boolean) ReflectMethodUtil.invokeMethodWithParam(
            bluetoothHeadset, "setPriority", false, true,
            new Class[]{BluetoothDevice.class, int.class},
            new Object[]{device, priority});
    }
}
