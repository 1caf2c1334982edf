/*
 * Extends MenuInfo with one CachedBluetoothDevice, so a menu entry carries the device it stands
 * for.
 */
package com.evrebex.settings.bluetooth;

import com.android.settingslib.bluetooth.CachedBluetoothDevice;
import com.evrebex.base.MenuInfo;

public class BluetoothMenuInfo extends MenuInfo {
    /***
     * 蓝牙对象
     */
    private CachedBluetoothDevice mEntity;

    public CachedBluetoothDevice getEntity() {
        return mEntity;
    }

    public void setEntity(CachedBluetoothDevice mEntity) {
        this.mEntity = mEntity;
    }


}
