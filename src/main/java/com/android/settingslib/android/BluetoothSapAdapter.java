/*
 * Forwards SAP profile calls by name through ReflectMethodUtil to a profile object passed in as a
 * plain Object. It mirrors the PAN adapter and adds state filtering and priority access. Each
 * method casts the reflected result to its declared type, so the int and boolean returns throw
 * NullPointerException if the call yields null.
 */
package com.android.settingslib.android;

import android.bluetooth.BluetoothDevice;
import android.support.annotation.NonNull;

import com.android.settingslib.util.ReflectMethodUtil;

import java.util.List;

public class BluetoothSapAdapter {
    public BluetoothSapAdapter() {
    }

    public static boolean connect(@NonNull Object btSap, BluetoothDevice device) {
        return (Boolean) ReflectMethodUtil.invokeMethodWithParam(btSap, "connect", false, true, new Class[]{BluetoothDevice.class}, new Object[]{device});
    }

    public static boolean disconnect(@NonNull Object btSap, BluetoothDevice device) {
        return (Boolean) ReflectMethodUtil.invokeMethodWithParam(btSap, "disconnect", false, true, new Class[]{BluetoothDevice.class}, new Object[]{device});
    }

    public static List<BluetoothDevice> getConnectedDevices(@NonNull Object btSap) {
        return (List) ReflectMethodUtil.invokeMethodWithoutParam(btSap, "getConnectedDevices", false, true);
    }

    public static int getConnectionState(@NonNull Object btSap, BluetoothDevice device) {
        return (Integer) ReflectMethodUtil.invokeMethodWithParam(btSap, "getConnectionState", false, true, new Class[]{BluetoothDevice.class}, new Object[]{device});
    }

    public static List<BluetoothDevice> getDevicesMatchingConnectionStates(@NonNull Object btSap, int[] states) {
        // The array is passed as a single argument whose declared type is int[], which matches a
        // method that takes the whole state list at once.
        return (List) ReflectMethodUtil.invokeMethodWithParam(btSap, "getDevicesMatchingConnectionStates", false, true, new Class[]{int[].class}, new Object[]{states});
    }

    public static int getPriority(@NonNull Object btSap, BluetoothDevice device) {
        return (Integer) ReflectMethodUtil.invokeMethodWithParam(btSap, "getPriority", false, true, new Class[]{BluetoothDevice.class}, new Object[]{device});
    }

    public static boolean setPriority(@NonNull Object btSap, BluetoothDevice device, int priority) {
        // Integer.TYPE declares the parameter as primitive int, so the lookup matches
        // setPriority(BluetoothDevice, int). The priority is boxed only to fit the argument array,
        // for example BluetoothProfileAdapter.PRIORITY_ON, 100.
        return (Boolean) ReflectMethodUtil.invokeMethodWithParam(btSap, "setPriority", false, true, new Class[]{BluetoothDevice.class, Integer.TYPE}, new Object[]{device, Integer.valueOf(priority)});
    }
}
