/*
 * Shows the wireless MAC address as returned by NetWorkUtil.getWifiMacAddress for this item's
 * context.
 */
package com.evrebex.settings.menu.item;

import com.evrebex.settings.R;
import com.evrebex.settings.menu.base.TitleSummaryMenuItem;
import com.evrebex.settings.net.NetWorkUtil;

public class TextButtonInfoWireless extends TitleSummaryMenuItem {

    @Override
    protected int getIconRes() {
        return R.drawable.information_page_icon_wifi_mac;
    }

    @Override
    protected int getTitleRes() {
        return R.string.wirelessmacaddress;
    }

    /**
     * Asks NetWorkUtil again on each call and passes its result through unchanged.
     */
    @Override
    public String getSummary() {
        return NetWorkUtil.getWifiMacAddress(getContext());
    }
}
