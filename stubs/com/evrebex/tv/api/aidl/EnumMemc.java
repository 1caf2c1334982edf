// Stand-in for the TV middleware SDK (not the real one).

package com.evrebex.tv.api.aidl;

public enum EnumMemc {
    MEMC_OFF,
    MEMC_LOW,
    MEMC_MIDDLE,
    MEMC_HIGH
}
