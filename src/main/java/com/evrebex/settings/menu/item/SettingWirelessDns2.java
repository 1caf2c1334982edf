/*
 * Row for the second DNS server, mirroring the DNS 1 row at index 1 of the IpInfo's DNS list.
 */
package com.evrebex.settings.menu.item;

import android.util.Log;

import com.evrebex.settings.R;

import java.util.List;

public class SettingWirelessDns2 extends WifiIpInfoMenuItem {

    @Override
    protected int getTitleRes() {
        return -1;
    }

    @Override
    protected String getDialogTitle() {
        return getContext().getString(R.string.label_dns) + " 2";
    }

    @Override
    protected int getDialogTitleRes() {
        return -1;
    }

    @Override
    protected byte[] getIpInfo() {
        byte[] dns2 = { 0, 0, 0, 0 };
        if (mNewSet) {
            dns2 = mIpInfo.dns.get(1);
        } else {
            List<byte[]> dns = mWifiManagerAdapter.getIpInfo(mWifiConfiguration).dns;
            if (mIsCurrentConnectedWifi && mWifiManagerAdapter.isDhcp(mWifiConfiguration)) {
                dns = mWifiManagerAdapter.getIpInfo(getContext()).dns;
                if (dns.size() > 1) {
                    dns2 = dns.get(1);
                    Log.e("SettingWirelessDns2:", "getIpInfo--:enterIsCurrent" + SettingWirelessAutoIp.byteToString(dns2));
                }
            }
            // The entry is appended, so it sits at index 1 only if a first entry is already in
            // mIpInfo.dns, as after the DNS 1 row has loaded.
            if (dns.size() > 1) {
                dns2 = dns.get(1);
                mIpInfo.dns.add(dns2);
                mNewSet = true;
            }
        }
        return dns2;
    }

    @Override
    protected void setIpInfo(byte[] dns) {
        // On an empty list DNS 1 keeps the 0.0.0.0 its row shows, so that index 1 exists.
        // Otherwise the address replaces the second entry, or follows the first.
        if (mIpInfo.dns.size() == 0) {
            mIpInfo.dns.add(0, new byte[4]);
            mIpInfo.dns.add(1, dns);
        } else if (mIpInfo.dns.size() > 1) {
            mIpInfo.dns.set(1, dns);
        } else {
            mIpInfo.dns.add(1, dns);
        }
    }

    @Override
    public void onViewCreated() {
        super.onViewCreated();
        setText(R.id.title, getDialogTitle());
    }
}
