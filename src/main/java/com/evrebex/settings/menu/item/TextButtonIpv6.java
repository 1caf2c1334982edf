/*
 * Shows the first non-loopback IPv6 address found on the device's network interfaces, without its
 * scope suffix, or a localized "none" string.
 */
package com.evrebex.settings.menu.item;

import com.evrebex.settings.R;
import com.evrebex.settings.menu.base.TitleSummaryMenuItem;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class TextButtonIpv6 extends TitleSummaryMenuItem {

    @Override
    protected int getIconRes() {
        return R.drawable.information_page_icon_ipv6;
    }

    @Override
    protected int getTitleRes() {
        return R.string.title_ip_v6;
    }

    @Override
    protected String getSummary() {
        return getIpV6AddressString();
    }

    /**
     * Scans interfaces and their addresses in the order the system lists them and returns the
     * first match; a SocketException ends the search and gives the "none" string.
     */
    private String getIpV6AddressString() {
        try {
            Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
            while (en != null && en.hasMoreElements()) {
                NetworkInterface ni = en.nextElement();
                Enumeration<InetAddress> inetAddresses = ni.getInetAddresses();
                while (inetAddresses != null && inetAddresses.hasMoreElements()) {
                    InetAddress ia = inetAddresses.nextElement();
                    // Only loopback is excluded, so a link-local fe80:: address can be the one
                    // returned.
                    if (ia instanceof Inet6Address && !ia.isLoopbackAddress()) {
                        String hostAddress = ia.getHostAddress();
                        // Cuts the zone suffix, so "fe80::1%wlan0" becomes "fe80::1".
                        if (hostAddress.contains("%")) {
                            hostAddress = hostAddress.substring(0, hostAddress.indexOf("%"));
                        }
                        return hostAddress;
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        // Reached when no interface has a non-loopback IPv6 address.
        return getContext().getString(R.string.ip_v6_none);
    }
}
