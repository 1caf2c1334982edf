/*
 * Calls BluetoothAdapter methods by name through ReflectMethodUtil to read connection state and
 * UUIDs and to set scan mode and discoverable timeout. The one-argument setScanMode accepts either
 * a boolean or a status-code result. The other helpers cast their result straight to the expected
 * type, and setDiscoverableTimeout ignores its result.
 */
package com.android.settingslib.android;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothStatusCodes;
import android.os.ParcelUuid;
import android.support.annotation.NonNull;

import com.android.settingslib.util.ReflectMethodUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Adapter for local BluetoothAdapter.
 */
public class BluetoothAdapterLocalAdapter {

    /**
     * Marks int scan-mode arguments for source readers and tools only. It is discarded at compile
     * time and declares no elements, so nothing checks the value at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ScanMode {

    }

    public static int getConnectionState(@NonNull BluetoothAdapter bluetoothAdapter) {
        return (int) ReflectMethodUtil.invokeMethodWithoutParam(bluetoothAdapter, "getConnectionState", false, true);
    }

    public static ParcelUuid[] getUuids(@NonNull BluetoothAdapter bluetoothAdapter) {
        return (ParcelUuid[]) ReflectMethodUtil.invokeMethodWithoutParam(bluetoothAdapter, "getUuids", false, true);
    }

    public static boolean setScanMode(@NonNull BluetoothAdapter bluetoothAdapter, @ScanMode int mode) {
        // API 33+ returns an int status code (0 = success) instead of a boolean.
        Object result = ReflectMethodUtil.invokeMethodWithParam(
                bluetoothAdapter, "setScanMode", false, true,
                new Class[]{int.class}, new Object[]{mode});
        // Calling equals on the constants means a null result gives false instead of throwing.
        // Boolean.TRUE gives true, and an Integer equal to SUCCESS gives true. Boolean.FALSE, any
        // other status code, or null gives false.
        return Boolean.TRUE.equals(result) || Integer.valueOf(BluetoothStatusCodes.SUCCESS).equals(result);
    }

    /**
     * Unlike the one-argument form, the result is cast directly to boolean, so this overload
     * expects the reflective call to produce a Boolean.
     */
    public static boolean setScanMode(@NonNull BluetoothAdapter bluetoothAdapter,
                               @ScanMode int mode, int duration) {
        return (boolean) ReflectMethodUtil.invokeMethodWithParam(
                bluetoothAdapter, "setScanMode", false, true,
                new Class[]{int.class, int.class}, new Object[]{mode, duration});
    }

    /**
     * Whatever the reflective call returns is discarded, so the caller gets no indication of
     * whether the timeout was applied.
     */
    public static void setDiscoverableTimeout(@NonNull BluetoothAdapter bluetoothAdapter,
                                int timeout) {
        ReflectMethodUtil.invokeMethodWithParam(
                bluetoothAdapter, "setDiscoverableTimeout", false, true,
                new Class[]{int.class}, new Object[]{timeout});
    }
}
