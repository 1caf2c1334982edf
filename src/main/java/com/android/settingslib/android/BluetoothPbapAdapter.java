/*
 * Builds a PBAP profile object by reflection and forwards close, disconnect and isConnected to it
 * by method name. The object from createBluetoothPbap is the argument the other methods expect.
 */
package com.android.settingslib.android;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.support.annotation.NonNull;

import com.android.settingslib.util.ReflectMethodUtil;

import java.lang.reflect.Constructor;

public class BluetoothPbapAdapter {
    public BluetoothPbapAdapter() {
    }

    /**
     * Returns null when the class, either constructor parameter type or the constructor itself
     * can't be found or invoked. Every exception is printed and swallowed.
     */
    public static Object createBluetoothPbap(Context context) {
        Object pbapProfile = null;

        try {
            Class btPbap = Class.forName("android.bluetooth.BluetoothPbap");
            if (btPbap != null) {
                Constructor constructor = btPbap.getDeclaredConstructor(new Class[]{Context.class, Class.forName("android.bluetooth.BluetoothPbap$ServiceListener")});
                if (constructor != null) {
                    // setAccessible lets a non-public constructor be invoked.
                    constructor.setAccessible(true);
                    pbapProfile = constructor.newInstance(new Object[]{context, null});
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return pbapProfile;
    }

    public static void close(@NonNull Object btPbap) {
        ReflectMethodUtil.invokeMethodWithoutParam(btPbap, "close", false, true);
    }

    public static boolean disconnect(@NonNull Object btPbap) {
        // This disconnect takes no device, unlike the other adapters. Its Boolean result is
        // unboxed, so a null result throws NullPointerException.
        return (Boolean) ReflectMethodUtil.invokeMethodWithoutParam(btPbap, "disconnect", false, true);
    }

    public static boolean isConnected(@NonNull Object btPbap, BluetoothDevice device) {
        return (Boolean) ReflectMethodUtil.invokeMethodWithParam(btPbap, "isConnected", false, true, new Class[]{BluetoothDevice.class}, new Object[]{device});
    }
}
