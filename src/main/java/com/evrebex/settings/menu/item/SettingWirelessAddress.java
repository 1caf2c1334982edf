/*
 * Wi-Fi IP address entry that caches the address in mIpInfo: the first getIpInfo reads it from the
 * Wi-Fi configuration, and later reads and setIpInfo use only the cached copy.
 */
package com.evrebex.settings.menu.item;

import android.util.Log;

import com.evrebex.settings.R;
import com.evrebex.tv.common.utils.NetworkUtils;

/**
 * @desc: WIFI-ipaddress
 */
public class SettingWirelessAddress extends WifiIpInfoMenuItem {


    @Override
    protected int getTitleRes() {
        return R.string.label_ip_address;
    }

    @Override
    protected int getDialogTitleRes() {
        return R.string.title_ip_address;
    }

    @Override
    protected byte[] getIpInfo() {
        byte[] ipAddressbyte;
        Log.e("SettingWirelessAddress:", "getIpInfo--:" + mIsCurrentConnectedWifi);
        if (mNewSet) {
            ipAddressbyte = mIpInfo.ipAddress;
        } else {
            ipAddressbyte = mWifiManagerAdapter.getIpInfo(mWifiConfiguration).ipAddress;
            // For the currently connected network on DHCP, the configured address is replaced by
            // the live address from NetworkUtils, converted to bytes.
            if (mIsCurrentConnectedWifi && mWifiManagerAdapter.isDhcp(mWifiConfiguration)) {
                String ipaddressString = NetworkUtils.getWifiIPAddress(getContext());
                ipAddressbyte = SettingWirelessAutoIp.stringToByte(ipaddressString);
            }

            mIpInfo.ipAddress = ipAddressbyte;
            mNewSet = true;
        }
        return ipAddressbyte;
    }

    @Override
    protected void setIpInfo(byte[] ipAddress) {
        mIpInfo.ipAddress = ipAddress;
    }
}
