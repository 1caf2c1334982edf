// Stand-in for the TV middleware SDK (not the real one).

package com.evrebex.tv.api.aidl;

public enum EnumAntennaType {
    ANTENNA_TYPE_AIR,
    ANTENNA_TYPE_CABLE
}
