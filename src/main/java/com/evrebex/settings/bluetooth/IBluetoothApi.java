package com.evrebex.settings.bluetooth;

/**
 * 蓝牙的接口类
 */

public interface IBluetoothApi {

    /*是否支持遥控器配对*/
    boolean hasRemoteControls();

    /*是否支持发现蓝牙设备*/
    boolean hasFoundDevices();

    /*是否支持已配对的蓝牙设备*/
    boolean hasPairedDevices();

    /*启动蓝牙扫描*/
    void startScan();

    /*判断蓝牙是否开启*/
    boolean isEnabled();

    /*设置蓝牙是否开启*/
    boolean setEnable(boolean enable);

    /*设置蓝牙设备是否被其他设备查找*/
    boolean setCanBeFound(boolean canBeFound);

    /*判断蓝牙设备是否正在扫描*/
    boolean isDiscovering();

    /*判断本蓝牙设备是否可被其他设备查找*/
    boolean isCanBeFound();
}
