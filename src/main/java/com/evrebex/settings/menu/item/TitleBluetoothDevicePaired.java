/*
 * Title row for paired Bluetooth devices. It shows whatever status the base class gives only when
 * an API has been injected through setBluetoothApi and that API reports paired devices. Otherwise
 * it returns HIDE, so the row stays hidden until the API is set.
 */
package com.evrebex.settings.menu.item;

import com.evrebex.settings.R;
import com.evrebex.settings.bluetooth.IBluetoothApi;
import com.evrebex.settings.bluetooth.IBluetoothMenuItem;
import com.evrebex.settings.menu.base.TitleMenuItem;
import com.evrebex.tv.function.enums.EnumStatus;

public class TitleBluetoothDevicePaired extends TitleMenuItem implements IBluetoothMenuItem{
    private IBluetoothApi mBluetoothApi;

    @Override
    public EnumStatus getStatus() {
        if (mBluetoothApi != null && mBluetoothApi.hasPairedDevices()) {
            return super.getStatus();
        }
        return EnumStatus.HIDE;
    }

    @Override
    protected int getTitleRes() {
        return R.string.title_about_bluetooth_device_paired;
    }

    @Override
    public void setBluetoothApi(IBluetoothApi api) {
        mBluetoothApi = api;
    }

}
