/*
 * Row for the first DNS server in the Wi-Fi static IP form: it shows the address from the saved or
 * live configuration and writes edits into entry 0 of the IpInfo's DNS list.
 */
package com.evrebex.settings.menu.item;

import android.util.Log;

import com.evrebex.settings.R;

import java.util.List;

public class SettingWirelessDns1 extends WifiIpInfoMenuItem {

    @Override
    protected int getTitleRes() {
        return -1;
    }

    @Override
    protected String getDialogTitle() {
        return getContext().getString(R.string.label_dns) + " 1";
    }

    @Override
    protected int getDialogTitleRes() {
        return -1;
    }

    @Override
    protected byte[] getIpInfo() {
        byte[] dns1 = { 0, 0, 0, 0 };
        if (mNewSet) {
            dns1 = mIpInfo.dns.get(0);
        } else {
            List<byte[]> dns = mWifiManagerAdapter.getIpInfo(mWifiConfiguration).dns;
            if (mIsCurrentConnectedWifi && mWifiManagerAdapter.isDhcp(mWifiConfiguration)) {
                dns = mWifiManagerAdapter.getIpInfo(getContext()).dns;
                if (dns.size() > 0) {
                    dns1 = dns.get(0);
                    Log.i("SettingWirelessDns1:", "getIpInfo--:enterIsCurrent" + SettingWirelessAutoIp.byteToString(dns1));
                }
            }

            if (dns.size() > 0) {
                dns1 = dns.get(0);
                mIpInfo.dns.add(dns1);
                mNewSet = true;
            }
        }
        return dns1;
    }

    @Override
    protected void setIpInfo(byte[] dns) {
        // Replaces the first entry (adds it to an empty list), so DNS 2 keeps its place.
        if (mIpInfo.dns.isEmpty()) {
            mIpInfo.dns.add(dns);
        } else {
            mIpInfo.dns.set(0, dns);
        }
    }

    @Override
    public void onViewCreated() {
        super.onViewCreated();
        setText(R.id.title, getDialogTitle());
    }
}
