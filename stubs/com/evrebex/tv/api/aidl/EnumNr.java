// Stand-in for the TV middleware SDK (not the real one).

package com.evrebex.tv.api.aidl;

public enum EnumNr {
    NR_OFF,
    NR_LOW,
    NR_MIDDLE,
    NR_HIGH,
    NR_AUTO
}
