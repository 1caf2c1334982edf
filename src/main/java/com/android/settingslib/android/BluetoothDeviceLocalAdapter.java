package com.android.settingslib.android;

import android.bluetooth.BluetoothDevice;
import android.os.Build;
import android.support.annotation.NonNull;

import com.android.settingslib.util.ReflectMethodUtil;

/**
 * Adapter for local BluetoothDevice.
 */
public class BluetoothDeviceLocalAdapter {

    // Access permission values
    public static final int ACCESS_UNKNOWN = 0;
    /**
     * These values pass unchanged to and from the permission getters and setters below. 0 is also
     * the fallback returned below API M.
     */
    public static final int ACCESS_ALLOWED = 1;
    public static final int ACCESS_REJECTED = 2;

    /**
     * Like the actions below, this is a literal string, so a typo is not caught at compile time.
     */
    public static final String ACTION_DISAPPEARED = "android.bluetooth.device.action.DISAPPEARED";

    /**
     * Sent when the user cancels the PIN entry dialog.
     */
    public static final String ACTION_PAIRING_CANCEL =
            "android.bluetooth.device.action.PAIRING_CANCEL";

    /**
     * Sent when the Bluetooth alias changed.
     */
    public static final String ACTION_ALIAS_CHANGED =
            "android.bluetooth.device.action.ALIAS_CHANGED";

    /**
     * Extra holding a reason code.
     */
    public static final String EXTRA_REASON =
            "android.bluetooth.device.extra.REASON";

    /**
     * Extra holding the remote device.
     */
    public static final String EXTRA_DEVICE =
            "android.bluetooth.device.extra.DEVICE";

    /** The bond attempt succeeded */
    public static final int BOND_SUCCESS = 0;
    /** The bond attempt was failed*/
    public static final int UNBOND_REASON_AUTH_FAILED = 1;
    /** The bond attempt was rejected*/
    public static final int UNBOND_REASON_AUTH_REJECTED = 2;
    /** The bond attempt was cancel */
    public static final int UNBOND_REASON_AUTH_CANCELED = 3;
    /**The bond attempt failed because the other side,
     * either the host or paired device, was down or unreachable*/
    public static final int UNBOND_REASON_REMOTE_DEVICE_DOWN = 4;
    /**The bond attempt was discontinued because discovery was being performed*/
    public static final int UNBOND_REASON_DISCOVERY_IN_PROGRESS = 5;
    /** The bond attempt failed because authentication timed out */
    public static final int UNBOND_REASON_AUTH_TIMEOUT = 6;
    /** The bond attempt failed because of repeated attempts */
    public static final int UNBOND_REASON_REPEATED_ATTEMPTS = 7;
    /** The bond attempted failed because authentication was cancelled remotely*/
    public static final int UNBOND_REASON_REMOTE_AUTH_CANCELED = 8;
    /** The bond was removed */
    public static final int UNBOND_REASON_REMOVED = 9;

    /**
     * Get bluetooth message access permission
     *
     * @param bluetoothDevice to get
     * @return ACCESS_ALLOWED or ACCESS_REJECTED or ACCESS_UNKNOWN
     */
    public static int getMessageAccessPermission(@NonNull BluetoothDevice bluetoothDevice) {
        // The cast unboxes the Object result. A null result throws NullPointerException, and a
        // non-Integer one throws ClassCastException.
        return (int) ReflectMethodUtil.invokeMethodWithoutParam(bluetoothDevice, "getMessageAccessPermission",
                false, true);
    }

    /**
     * Set bluetooth message access setting
     *
     * @param state message access permission for the BluetoothDevice
     * @return true to indicate success, false on error
     */
    public static boolean setMessageAccessPermission(@NonNull BluetoothDevice bluetoothDevice, int state) {
        // state is boxed to Integer. The int.class entry in the type array is what matches the
        // primitive int parameter.
        return (boolean) ReflectMethodUtil.invokeMethodWithParam(bluetoothDevice,
                "setMessageAccessPermission", false, true,
                new Class[]{int.class}, new Object[]{state});
    }

    /**
     * Get bluetooth SimAccess Permission
     *
     * @return ACCESS_ALLOWED or ACCESS_REJECTED or ACCESS_UNKNOWN
     */
    public static int getSimAccessPermission(@NonNull BluetoothDevice bluetoothDevice) {
        return (int) ReflectMethodUtil.invokeMethodWithoutParam(bluetoothDevice,
                "getSimAccessPermission", false, true);
    }

    /**
     * Set bluetooth sim access setting
     *
     * @param state sim access permission for the BluetoothDevice
     * @return true to indicate success, false on error
     */
    public static boolean setSimAccessPermission(@NonNull BluetoothDevice bluetoothDevice, int state) {
        return (boolean) ReflectMethodUtil.invokeMethodWithParam(bluetoothDevice,
                "setSimAccessPermission", false, true,
                new Class[]{int.class}, new Object[]{state});
    }

    /**
     * Check if the remote Bluetooth Device is a dock.
     *
     * @param bluetoothDevice to check
     * @return false if it is not a dock or if the result cannot be determined
     */
    public static boolean isBluetoothDock(@NonNull BluetoothDevice bluetoothDevice) {
        // A false result comes from the target method itself. This wrapper adds no fallback, and a
        // null result throws on unboxing.
        return (boolean) ReflectMethodUtil.invokeMethodWithoutParam(bluetoothDevice,
                "isBluetoothDock", false, true);
    }

    /**
     * Remove bond (pairing) with the remote device.
     *
     * @param bluetoothDevice to remove bond
     * @return false on immediate error
     */
    public static boolean removeBond(@NonNull BluetoothDevice bluetoothDevice) {
        // This reports only immediate errors. A true result does not mean the bond is already
        // gone.
        return (boolean) ReflectMethodUtil.invokeMethodWithoutParam(bluetoothDevice,
                "removeBond", false, true);
    }

    /**
     * Cancel an in-progress bonding attempt with the remote device.
     *
     * @return false on immediate error
     */
    public static boolean cancelBondProcess(@NonNull BluetoothDevice bluetoothDevice) {
        return (boolean) ReflectMethodUtil.invokeMethodWithoutParam(bluetoothDevice,
                "cancelBondProcess", false, true);
    }

    /**
     * Retrieve the Bluetooth device alias.
     *
     * @param bluetoothDevice to retrieve
     * @return Bluetooth device alias
     */
    public static String getAliasName(@NonNull BluetoothDevice bluetoothDevice) {
        // The String cast passes null through, unlike the primitive casts elsewhere in this class.
        return (String) ReflectMethodUtil.invokeMethodWithoutParam(bluetoothDevice, "getAliasName",
                false, true);
    }

    /**
     * Set the Bluetooth device alias.
     *
     * @param bluetoothDevice to retrieve
     * @param aliasName new alias name
     * @return true success
     */
    public static boolean setAlias(@NonNull BluetoothDevice bluetoothDevice, String aliasName) {
        // aliasName goes into the argument array as given. String.class selects the overload even
        // when the name is null.
        return (boolean) ReflectMethodUtil.invokeMethodWithParam(bluetoothDevice, "setAlias",
                false, true, new Class[]{String.class}, new Object[]{aliasName});
    }

    /**
     * Get bluetooth phonebook access permission
     *
     * @param bluetoothDevice to retrieve
     * @return ACCESS_ALLOWED or ACCESS_REJECTED or ACCESS_UNKNOWN
     */
    public static int getPhonebookAccessPermission(@NonNull BluetoothDevice bluetoothDevice) {
        // Below API M the reflective call is never made and 0 (ACCESS_UNKNOWN) is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return (int) ReflectMethodUtil.invokeMethodWithoutParam(bluetoothDevice,
                "getPhonebookAccessPermission", false, true);
        }
        return ACCESS_UNKNOWN;
    }

    /**
     * Set bluetooth phonebook access setting
     *
     * @param bluetoothDevice to retrieve
     * @param state phonebook access permission for the BluetoothDevice
     * @return true to indicate success, false on error
     */
    public static boolean setPhonebookAccessPermission(@NonNull BluetoothDevice bluetoothDevice, int state) {
        // Below API M nothing is changed and false is returned, the same result as an error from
        // the platform call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return (boolean) ReflectMethodUtil.invokeMethodWithParam(bluetoothDevice, "setPhonebookAccessPermission",
                    false, true, new Class[]{int.class}, new Object[]{state});
        }
        return false;
    }
}
