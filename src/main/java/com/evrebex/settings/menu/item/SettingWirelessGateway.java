/*
 * Gateway row of the Wi-Fi static IP form, reading and writing the gateway field of the inherited
 * IpInfo.
 */
package com.evrebex.settings.menu.item;

import android.util.Log;

import com.evrebex.settings.R;

public class SettingWirelessGateway extends WifiIpInfoMenuItem {

    @Override
    protected int getTitleRes() {
        return R.string.label_gateway;
    }

    @Override
    protected int getDialogTitleRes() {
        return R.string.title_gateway;
    }

    @Override
    protected byte[] getIpInfo() {
        Log.e("SettingWirelessGateway:", "getIpInfo--:" + mNewSet);
        byte[] gateway;
        if (mNewSet) {
            gateway = mIpInfo.gateway;
        } else {
            gateway = mWifiManagerAdapter.getIpInfo(mWifiConfiguration).gateway;
            if (mIsCurrentConnectedWifi && mWifiManagerAdapter.isDhcp(mWifiConfiguration)) {
                gateway = mWifiManagerAdapter.getIpInfo(getContext()).gateway;
                Log.i("SettingWirelessAddress:", "getIpInfo--:enterIsCurrent" + SettingWirelessAutoIp.byteToString(gateway));
            }
            mIpInfo.gateway = gateway;
            mNewSet = true;
        }
        return gateway;
    }

    @Override
    protected void setIpInfo(byte[] gateway) {
        mIpInfo.gateway = gateway;
    }
}
