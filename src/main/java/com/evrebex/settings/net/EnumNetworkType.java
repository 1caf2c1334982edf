/*
 * Names the two kinds of network connection, wired Ethernet and Wi-Fi.
 */
package com.evrebex.settings.net;

public enum EnumNetworkType {
    ETHERNET,
    WIFI,
}
