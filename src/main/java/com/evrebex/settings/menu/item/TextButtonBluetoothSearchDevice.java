/*
 * A button item that starts a Bluetooth scan through the IBluetoothApi handed to setBluetoothApi.
 * Its summary and status are read from that API each time they are asked for, and without an API
 * the item shows no summary and is disabled.
 */
package com.evrebex.settings.menu.item;

import com.evrebex.settings.R;
import com.evrebex.settings.bluetooth.IBluetoothApi;
import com.evrebex.settings.bluetooth.IBluetoothMenuItem;
import com.evrebex.settings.menu.base.TitleSummaryMenuItem;
import com.evrebex.tv.function.enums.EnumStatus;

/**
 * 搜索蓝牙设备，扫描时摘要显示“正在搜索”
 */
public class TextButtonBluetoothSearchDevice extends TitleSummaryMenuItem implements IBluetoothMenuItem {
    /**
     * Null until setBluetoothApi is called; every use checks for null first.
     */
    private IBluetoothApi mBluetoothApi;

    @Override
    protected int getIconRes() {
        return R.drawable.ic_bt_search;
    }

    @Override
    protected int getTitleRes() {
        return R.string.bluetooth_search_device;
    }

    @Override
    protected String getSummary() {
        // An empty string, not null, while no scan runs or no API is set.
        return mBluetoothApi != null && mBluetoothApi.isDiscovering() ? getContext().getString(R.string.bluetooth_searching) : "";
    }

    /**
     * Disabled while Bluetooth is off or no API is attached.
     */
    @Override
    public EnumStatus getStatus() {
        return mBluetoothApi != null && mBluetoothApi.isEnabled() ? EnumStatus.ENABLE : EnumStatus.DISABLE;
    }

    @Override
    protected boolean onAction() {
        if (mBluetoothApi != null) {
            mBluetoothApi.startScan();
        }
        // Returns true even when no API is set and nothing was started.
        return true;
    }

    @Override
    public void setBluetoothApi(IBluetoothApi api) {
        mBluetoothApi = api;
    }
}
