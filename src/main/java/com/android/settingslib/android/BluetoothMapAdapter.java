/*
 * Static helpers that work on a message-access client object typed only as Object, resolving each
 * method by name through ReflectMethodUtil on that object's runtime class. They list connected
 * devices or devices in given states, read one device's state, disconnect, and get or set
 * priority. Results are cast to the declared types.
 */
package com.android.settingslib.android;

import android.bluetooth.BluetoothDevice;
import android.support.annotation.NonNull;

import com.android.settingslib.util.ReflectMethodUtil;

import java.util.List;

/**
 * Adapter for BluetoothMap client.
 */
public class BluetoothMapAdapter {
    /**
     * Intent action broadcast when the connection state of the Map
     * profile changes.
     */
    public static final String ACTION_CONNECTION_STATE_CHANGED =
            "android.bluetooth.map.profile.action.CONNECTION_STATE_CHANGED";

    /**
     * The generic List cast is unchecked, so the elements are assumed to be BluetoothDevice
     * instances and are not verified at this point.
     */
    public static List<BluetoothDevice> getConnectedDevices(@NonNull Object bluetoothMapClient) {
        return (List<BluetoothDevice>) ReflectMethodUtil.invokeMethodWithoutParam(
            bluetoothMapClient, "getConnectedDevices", false, true);
    }

    /**
     * The states array becomes one element of the Object array, so it reaches the target as a
     * single int[] argument. It is not spread into separate arguments. For example, passing two
     * states yields an Object array of length one.
     */
    public static List<BluetoothDevice> getDevicesMatchingConnectionStates(
        @NonNull Object bluetoothMapClient, final int[] states) {
        return (List<BluetoothDevice>) ReflectMethodUtil.invokeMethodWithParam(
            bluetoothMapClient, "getDevicesMatchingConnectionStates",
            false, true, new Class[]{int[].class}, new Object[]{states});
    }

    public static int getConnectionState(@NonNull Object bluetoothMapClient,
        final BluetoothDevice device) {
        return (int) ReflectMethodUtil.invokeMethodWithParam(
            bluetoothMapClient, "getConnectionState", false, true,
            new Class[]{BluetoothDevice.class}, new Object[]{device});
    }

    /**
     * No connect helper exists here. Only disconnect is offered for this profile, and its boolean
     * result is unboxed from the reflective call.
     */
    public static boolean disconnect(@NonNull Object bluetoothMapClient,
        final BluetoothDevice device) {
        return (boolean) ReflectMethodUtil.invokeMethodWithParam(bluetoothMapClient, "disconnect",
            false, true, new Class[]{BluetoothDevice.class},
            new Object[]{device});
    }

    public static int getPriority(@NonNull Object bluetoothMapClient,
        final BluetoothDevice device) {
        return (int) ReflectMethodUtil.invokeMethodWithParam(
            bluetoothMapClient, "getPriority", false, true,
            new Class[]{BluetoothDevice.class}, new Object[]{device});
    }

    /**
     * The Class array and argument array must stay aligned, device first and int priority second,
     * for the two-argument lookup to match.
     */
    public static boolean setPriority(@NonNull Object bluetoothMapClient,
        final BluetoothDevice device, final int priority) {
        return (boolean) ReflectMethodUtil.invokeMethodWithParam(
            bluetoothMapClient, "setPriority", false, true,
            new Class[]{BluetoothDevice.class, int.class},
            new Object[]{device, priority});
    }
}
