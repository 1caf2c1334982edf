// Stand-in for the TV middleware SDK (not the real one).

package com.evrebex.tv.api.aidl;

public enum EnumDlcMode {
    DLC_OFF,
    DLC_LOW,
    DLC_MIDDLE,
    DLC_HIGH
}
