/*
 * Menu entry that opens an external pairing screen for a Bluetooth remote control. Its visibility
 * is driven by the IBluetoothApi injected through setBluetoothApi.
 */
package com.evrebex.settings.menu.item;

import android.content.Intent;

import com.evrebex.settings.R;
import com.evrebex.settings.bluetooth.IBluetoothApi;
import com.evrebex.settings.bluetooth.IBluetoothMenuItem;
import com.evrebex.settings.menu.base.SubPageMenuItem;
import com.evrebex.tv.common.utils.CLog;
import com.evrebex.tv.function.enums.EnumStatus;

/**
 * 添加蓝牙遥控器
 */
public class TextButtonAddBluetoothRemoteControl extends SubPageMenuItem implements IBluetoothMenuItem {
    private IBluetoothApi mBluetoothApi;

    @Override
    protected int getIconRes() {
        return R.drawable.ic_bt_remote;
    }

    @Override
    public EnumStatus getStatus() {
        // Greyed out while no API is set or Bluetooth is off. With Bluetooth on, the entry is
        // shown only when hasRemoteControls is false and is hidden otherwise.
        return mBluetoothApi != null && mBluetoothApi.isEnabled() ?
                !mBluetoothApi.hasRemoteControls() ? EnumStatus.ENABLE : EnumStatus.HIDE
                : EnumStatus.DISABLE;
    }

    @Override
    protected int getSubPageTitleRes() {
        // No sub-page title; onAction starts an activity instead.
        return 0;
    }

    @Override
    protected int getTitleRes() {
        return R.string.title_about_add_bluetooth_remote_control;
    }

    @Override
    protected boolean onAction() {
        try {
            // The action and package together limit the intent to one app; if that app is missing,
            // startActivity throws and the error is only logged.
            Intent intent = new Intent("com.evrebex.intent.bluetoothguide.START_PAIRED");
            intent.setPackage("com.evrebex.tv.bluetoothguide");
            getContext().startActivity(intent);
        } catch (Exception e) {
            CLog.e(e);
        }
        // Reported as handled even when the launch failed.
        return true;
    }

    @Override
    public void setBluetoothApi(IBluetoothApi bluetoothApi) {
        mBluetoothApi = bluetoothApi;
    }
}
