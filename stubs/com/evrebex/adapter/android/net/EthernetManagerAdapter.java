/*
 * Stand-in for the vendor network adapter library (com.evrebex.adapter.android.net), which is
 * not in this project. The real EthernetManagerAdapter wraps the hidden android.net.EthernetManager
 * (DHCP or static IpConfiguration of eth0). That service does not exist on the build host or under
 * Robolectric, so this one keeps the wired configuration in process memory: a DHCP flag, the
 * static settings and the lease a DHCP server would hand out. The lease is on loopback
 * (127.0.0.1), because the network check pings the wired address.
 */
package com.evrebex.adapter.android.net;

import android.content.Context;
import android.util.Log;

import java.util.List;

public class EthernetManagerAdapter {

    private static final String TAG = "EthernetManagerAdapter";

    /** Shared by every instance, like the system service it stands in for. */
    private static final Object sLock = new Object();
    private static boolean sDhcp;
    private static boolean sLinkUp;
    private static IpInfo sLease;
    private static IpInfo sStatic;

    static {
        reset();
    }

    public EthernetManagerAdapter(Context context) {
    }

    /**
     * The addresses in use: the static settings when DHCP is off, otherwise the DHCP lease.
     * 0.0.0.0 everywhere while the link is down.
     */
    public IpInfo getIpInfo() {
        synchronized (sLock) {
            if (!sLinkUp) {
                IpInfo none = new IpInfo();
                none.dns.add(new byte[4]);
                return none;
            }
            IpInfo info = (sDhcp ? sLease : sStatic).copy();
            // The DNS row reads entry 0 unchecked.
            if (info.dns.isEmpty()) {
                info.dns.add(new byte[4]);
            }
            return info;
        }
    }

    public boolean isDhcp() {
        synchronized (sLock) {
            return sDhcp;
        }
    }

    /**
     * Switches between DHCP and the static settings. The first switch to static starts from the
     * current lease, as the settings page shows it. Always succeeds.
     */
    public boolean enableDhcp(boolean enable) {
        synchronized (sLock) {
            if (!enable && sStatic == null) {
                sStatic = sLease.copy();
            }
            sDhcp = enable;
            Log.d(TAG, "enableDhcp " + enable + ": " + (sDhcp ? sLease : sStatic));
            return true;
        }
    }

    public void setIpAdress(byte[] ipAddress) {
        synchronized (sLock) {
            staticInfo().ipAddress = IpInfo.copyOf(ipAddress);
        }
    }

    public void setNetmask(byte[] netmask) {
        synchronized (sLock) {
            staticInfo().netmask = IpInfo.copyOf(netmask);
        }
    }

    public void setGateway(byte[] gateway) {
        synchronized (sLock) {
            staticInfo().gateway = IpInfo.copyOf(gateway);
        }
    }

    public void setDns(List<byte[]> dns) {
        synchronized (sLock) {
            IpInfo info = staticInfo();
            info.dns.clear();
            if (dns != null) {
                for (byte[] server : dns) {
                    info.dns.add(IpInfo.copyOf(server));
                }
            }
        }
    }

    /** Static settings, created from the lease on first use. Callers hold sLock. */
    private static IpInfo staticInfo() {
        if (sStatic == null) {
            sStatic = sLease.copy();
        }
        return sStatic;
    }

    // ---- Hooks for tests that play the device ----

    /** Back to the boot state: DHCP on, link up, loopback lease, no static settings. */
    public static void reset() {
        synchronized (sLock) {
            sDhcp = true;
            sLinkUp = true;
            sStatic = null;
            sLease = new IpInfo();
            sLease.ipAddress = new byte[]{127, 0, 0, 1};
            sLease.netmask = new byte[]{(byte) 255, 0, 0, 0};
            sLease.gateway = new byte[]{127, 0, 0, 1};
            sLease.dns.add(new byte[]{127, 0, 0, 1});
        }
    }

    /** Replaces the lease the stand-in DHCP server hands out. */
    public static void setDhcpLease(IpInfo lease) {
        synchronized (sLock) {
            sLease = lease == null ? new IpInfo() : lease.copy();
        }
    }

    /** Plugs (true) or unplugs (false) the cable; unplugged, every address reads 0.0.0.0. */
    public static void setLinkUp(boolean up) {
        synchronized (sLock) {
            sLinkUp = up;
        }
    }

    /** The stored static settings (a copy), or null if static was never used. */
    public static IpInfo getStaticIpInfo() {
        synchronized (sLock) {
            return sStatic == null ? null : sStatic.copy();
        }
    }
}
