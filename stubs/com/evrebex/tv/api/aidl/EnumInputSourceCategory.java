// Stand-in for the TV middleware SDK (not the real one).

package com.evrebex.tv.api.aidl;

public enum EnumInputSourceCategory {
    INPUTSOURCE_ATV,
    INPUTSOURCE_DTMB,
    INPUTSOURCE_DVBT,
    INPUTSOURCE_DVBC,
    INPUTSOURCE_DVBS,
    INPUTSOURCE_ATSC,
    INPUTSOURCE_ISDB,
    INPUTSOURCE_AV,
    INPUTSOURCE_PC,
    INPUTSOURCE_HDMI
}
