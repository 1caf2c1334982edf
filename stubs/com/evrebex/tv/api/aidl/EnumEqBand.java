// Stand-in for the TV middleware SDK (not the real one).

package com.evrebex.tv.api.aidl;

public enum EnumEqBand {
    EQ_BASS,
    EQ_TREBLE,
    EQ_BAND_1,
    EQ_BAND_2,
    EQ_BAND_3,
    EQ_BAND_4,
    EQ_BAND_5
}
