/*
 * Wired IP address entry: getIpInfo returns the ipAddress bytes from the inherited adapter's IP
 * info, and setIpInfo passes edited bytes to setIpAdress.
 */
package com.evrebex.settings.menu.item;

import com.evrebex.settings.R;

/**
 * @desc    : 设置有线网络ip地址
 */
public class SettingWiredAddress extends IpInfoMenuItem {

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
        return adapter.getIpInfo().ipAddress;
    }

    @Override
    protected void setIpInfo(byte[] ipInfo) {
        adapter.setIpAdress(ipInfo);
    }

}
