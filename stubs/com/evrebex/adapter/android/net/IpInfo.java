/*
 * Stand-in for the vendor network adapter library (com.evrebex.adapter.android.net), which is
 * not in this project. IpInfo is its plain holder of one IPv4 configuration: four-byte address,
 * gateway and netmask, and a list of four-byte DNS servers.
 */
package com.evrebex.adapter.android.net;

import java.util.ArrayList;
import java.util.List;

public class IpInfo {

    /**
     * The fields start as 0.0.0.0 and an empty list rather than null, because the menu rows index
     * them without checks.
     */
    public byte[] ipAddress = new byte[4];
    public byte[] gateway = new byte[4];
    public byte[] netmask = new byte[4];
    public List<byte[]> dns = new ArrayList<byte[]>();

    public IpInfo() {
    }

    /**
     * Deep copy, so callers never share arrays with the adapters' stored state.
     */
    IpInfo copy() {
        IpInfo info = new IpInfo();
        info.ipAddress = copyOf(ipAddress);
        info.gateway = copyOf(gateway);
        info.netmask = copyOf(netmask);
        if (dns != null) {
            for (byte[] server : dns) {
                info.dns.add(copyOf(server));
            }
        }
        return info;
    }

    static byte[] copyOf(byte[] bytes) {
        return bytes == null ? new byte[4] : bytes.clone();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("IpInfo{ip=").append(NetworkUtils.byte2string(ipAddress))
                .append(", gateway=").append(NetworkUtils.byte2string(gateway))
                .append(", netmask=").append(NetworkUtils.byte2string(netmask))
                .append(", dns=[");
        if (dns != null) {
            for (int i = 0; i < dns.size(); i++) {
                sb.append(i == 0 ? "" : ", ").append(NetworkUtils.byte2string(dns.get(i)));
            }
        }
        return sb.append("]}").toString();
    }
}
