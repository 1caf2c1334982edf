/*
 * Stand-in for the vendor network adapter library (com.evrebex.adapter.android.net), which is
 * not in this project. NetworkUtils holds its IPv4 helpers: bytes to dotted quad, numeric parsing
 * (android.net.InetAddresses) and netmask to prefix length.
 */
package com.evrebex.adapter.android.net;

import android.net.InetAddresses;

import java.net.Inet4Address;
import java.net.InetAddress;

public class NetworkUtils {

    private NetworkUtils() {
    }

    /**
     * Dotted quad of a four-byte address, bytes read unsigned. Null or a length other than four
     * gives "0.0.0.0".
     */
    public static String byte2string(byte[] address) {
        if (address == null || address.length != 4) {
            return "0.0.0.0";
        }
        return (address[0] & 0xff) + "." + (address[1] & 0xff) + "."
                + (address[2] & 0xff) + "." + (address[3] & 0xff);
    }

    /**
     * Parses a numeric IPv4 or IPv6 address without any name lookup.
     *
     * @throws IllegalArgumentException when the text is not a numeric address
     */
    public static InetAddress numericToInetAddress(String address) throws IllegalArgumentException {
        if (address == null) {
            throw new IllegalArgumentException("Not a numeric address: null");
        }
        return InetAddresses.parseNumericAddress(address);
    }

    /**
     * Prefix length of a dotted-quad netmask, so 255.255.255.0 gives 24. Anything that is not a
     * contiguous IPv4 mask, 0.0.0.0 included, gives 0; this never throws.
     */
    public static int strToPrefixLength(String netmask) {
        try {
            InetAddress address = numericToInetAddress(netmask);
            if (!(address instanceof Inet4Address)) {
                return 0;
            }
            byte[] bytes = address.getAddress();
            int mask = ((bytes[0] & 0xff) << 24) | ((bytes[1] & 0xff) << 16)
                    | ((bytes[2] & 0xff) << 8) | (bytes[3] & 0xff);
            int prefix = Integer.bitCount(mask);
            // A contiguous mask is all ones followed by all zeros.
            if (prefix != 0 && mask != (0xffffffff << (32 - prefix))) {
                return 0;
            }
            return prefix;
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }
}
