package com.evrebex.settings.bluetooth;

/**
 * 蓝牙菜单项
 */

public interface IBluetoothMenuItem {
    /**
     * 主要用于纯遥控器蓝牙的UI刷新显示
     *
     * @param bluetoothApi 配置蓝牙api
     */
    void setBluetoothApi(IBluetoothApi bluetoothApi);
}
