/*
 * Reports whether a Bluetooth device's name exactly equals one of the remote-control names from
 * PropertiesUtil.op_bluetooth_remote_controls; a null list or no match gives false.
 */
package com.evrebex.settings.bluetooth;

import android.bluetooth.BluetoothDevice;

import com.evrebex.base.PropertiesUtil;
import com.evrebex.tv.common.utils.CLog;

/**
 * 蓝牙遥控器相关的一些公用功能
 */

public class BluetoothRcUtil {
    /**
     * The device must be non-null because getName is called on it directly.
     */
    public static boolean isKnownRemoteControl(BluetoothDevice device) {
        String deviceName = device.getName();
        CLog.w("device is " + device.getName());

        boolean result = false;

        String[] rcNames = PropertiesUtil.op_bluetooth_remote_controls();
        if (rcNames != null) {
            for (String rcName : rcNames) {
                if (rcName.equals(deviceName)) {
                    result = true;
                    break;
                }
            }
        }

        return result;
    }
}
