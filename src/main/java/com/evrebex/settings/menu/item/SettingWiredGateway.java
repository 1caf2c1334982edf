/*
 * Wired gateway entry: getIpInfo returns the gateway bytes from the inherited adapter's IP info,
 * and setIpInfo hands edited bytes to setGateway.
 */
package com.evrebex.settings.menu.item;

import com.evrebex.settings.R;

/**
 * @desc: 设置有线网络GATEWAY
 */
public class SettingWiredGateway extends IpInfoMenuItem {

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
        return adapter.getIpInfo().gateway;
    }

    @Override
    protected void setIpInfo(byte[] gateway) {
        adapter.setGateway(gateway);
    }
}
