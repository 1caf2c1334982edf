// Stand-in for the TV middleware SDK (not the real one).

package com.evrebex.tv.api.aidl;

public enum EnumDstModeOption {
    OPTION_DST_MODE_OFF,
    OPTION_DST_MODE_ON,
    OPTION_DST_MODE_AUTO
}
