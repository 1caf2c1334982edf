/*
 * A section title for discovered Bluetooth devices. It asks the IBluetoothApi set through
 * setBluetoothApi whether any were found, and that answer decides its visibility each time
 * getStatus is called.
 */
package com.evrebex.settings.menu.item;

import com.evrebex.settings.R;
import com.evrebex.settings.bluetooth.IBluetoothApi;
import com.evrebex.settings.bluetooth.IBluetoothMenuItem;
import com.evrebex.settings.menu.base.TitleMenuItem;
import com.evrebex.tv.function.enums.EnumStatus;

/**
 * 发现的蓝牙设备（未配对）列表的标题，没有发现设备时隐藏
 */
public class TitleBluetoothDeviceFound extends TitleMenuItem implements IBluetoothMenuItem {
    private IBluetoothApi mBluetoothApi;

    @Override
    public EnumStatus getStatus() {
        if (mBluetoothApi != null && mBluetoothApi.hasFoundDevices()) {
            // With found devices the base class decides the status, so this item is not forced to
            // ENABLE.
            return super.getStatus();
        }
        // Also returned while no API is set.
        return EnumStatus.HIDE;
    }

    @Override
    protected int getTitleRes() {
        return R.string.title_about_bluetooth_device_found;
    }

    @Override
    public void setBluetoothApi(IBluetoothApi api) {
        mBluetoothApi = api;
    }
}
