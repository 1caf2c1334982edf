/*
 * Wired DNS entry: the editor shows only the first DNS server from the adapter's IP info, and
 * saving replaces the DNS list with a one-element list of the edited bytes.
 */
package com.evrebex.settings.menu.item;

import com.evrebex.settings.R;

import java.util.Arrays;

/**
 * @desc: 设置有线网络DNS
 */
public class SettingWiredDns extends IpInfoMenuItem {

    @Override
    protected int getTitleRes() {
        return R.string.label_dns;
    }

    @Override
    protected int getDialogTitleRes() {
        return R.string.title_dns;
    }

    @Override
    protected byte[] getIpInfo() {
        return adapter.getIpInfo().dns.get(0);
    }

    @Override
    protected void setIpInfo(byte[] dns) {
        adapter.setDns(Arrays.asList(dns));
    }
}
