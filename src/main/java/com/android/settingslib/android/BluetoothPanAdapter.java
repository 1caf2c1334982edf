/*
 * Forwards PAN profile calls by name through ReflectMethodUtil to a profile object that the caller
 * passes as a plain Object, so callers need no compile-time type for it. Each method casts the
 * reflected result back to its declared type.
 */
package com.android.settingslib.android;

import android.bluetooth.BluetoothDevice;
import android.support.annotation.NonNull;

import com.android.settingslib.util.ReflectMethodUtil;

import java.util.List;

public class BluetoothPanAdapter {
    public static final int LOCAL_NAP_ROLE = 1;
    public static final String ACTION_CONNECTION_STATE_CHANGED = "android.bluetooth.pan.profile.action.CONNECTION_STATE_CHANGED";
    public static final String EXTRA_LOCAL_ROLE = "android.bluetooth.pan.extra.LOCAL_ROLE";

    public BluetoothPanAdapter() {
    }

    public static boolean connect(@NonNull Object btPan, BluetoothDevice device) {
        // The cast unboxes the reflected result, so a null result throws NullPointerException
        // instead of returning false.
        return (Boolean) ReflectMethodUtil.invokeMethodWithParam(btPan, "connect", false, true, new Class[]{BluetoothDevice.class}, new Object[]{device});
    }

    public static boolean disconnect(@NonNull Object btPan, BluetoothDevice device) {
        return (Boolean) ReflectMethodUtil.invokeMethodWithParam(btPan, "disconnect", false, true, new Class[]{BluetoothDevice.class}, new Object[]{device});
    }

    public static List<BluetoothDevice> getConnectedDevices(@NonNull Object btPan) {
        // The raw List cast is unchecked, so element types are not verified here.
        return (List) ReflectMethodUtil.invokeMethodWithoutParam(btPan, "getConnectedDevices", false, true);
    }

    public static int getConnectionState(@NonNull Object btPan, BluetoothDevice device) {
        return (Integer) ReflectMethodUtil.invokeMethodWithParam(btPan, "getConnectionState", false, true, new Class[]{BluetoothDevice.class}, new Object[]{device});
    }
}
