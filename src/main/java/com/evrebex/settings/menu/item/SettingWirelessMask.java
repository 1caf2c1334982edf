/*
 * Netmask row of the Wi-Fi static IP form, bound to the netmask field of the inherited IpInfo.
 */
package com.evrebex.settings.menu.item;

import android.util.Log;

import com.evrebex.settings.R;

public class SettingWirelessMask extends WifiIpInfoMenuItem {

    @Override
    protected int getTitleRes() {
        return R.string.label_net_mask;
    }

    @Override
    protected int getDialogTitleRes() {
        return R.string.title_net_mask;
    }

    @Override
    protected byte[] getIpInfo() {
        byte[] netMask;
        if (mNewSet) {
            netMask = mIpInfo.netmask;
        } else {
            netMask = mWifiManagerAdapter.getIpInfo(mWifiConfiguration).netmask;
            if (mIsCurrentConnectedWifi && mWifiManagerAdapter.isDhcp(mWifiConfiguration)) {
                netMask = mWifiManagerAdapter.getIpInfo(getContext()).netmask;
                Log.e("SettingWirelessAddress:", "getIpInfo--:enterIsCurrent" + SettingWirelessAutoIp.byteToString(netMask));
            }
            mIpInfo.netmask = netMask;
            mNewSet = true;
        }
        return netMask;
    }

    @Override
    protected void setIpInfo(byte[] netMask) {
        mIpInfo.netmask = netMask;
    }
}
