package com.evrebex.settings.menu.item;

import com.evrebex.settings.R;
import com.evrebex.settings.menu.base.TitleSummaryMenuItem;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class TextButtonIpv4 extends TitleSummaryMenuItem {
    @Override
    protected int getIconRes() {
        return R.drawable.information_page_icon_ipv4;
    }

    @Override
    protected int getTitleRes() {
        return R.string.title_ip_v4;
    }

    @Override
    protected String getSummary() {
        return getIpv4AddressString();
    }

    /**
     * Returns the first match in the order the interfaces and their addresses are listed, so with
     * both Ethernet and Wi-Fi up, whichever interface is listed first wins.
     */
    private String getIpv4AddressString() {
        try {
            Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
            // NetworkInterface.getNetworkInterfaces can return null when there are no interfaces,
            // and the loop then ends at once.
            while (en != null && en.hasMoreElements()) {
                NetworkInterface ni = en.nextElement();
                Enumeration<InetAddress> inetAddresses = ni.getInetAddresses();
                while (inetAddresses != null && inetAddresses.hasMoreElements()) {
                    InetAddress ia = inetAddresses.nextElement();
                    if (ia instanceof Inet4Address && !ia.isLoopbackAddress()) {
                        return ia.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            // On a SocketException the search stops and the fallback address is returned.
            e.printStackTrace();
        }

        return "0.0.0.0";
    }
}
