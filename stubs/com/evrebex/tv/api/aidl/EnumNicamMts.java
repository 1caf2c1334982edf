// Stand-in for the TV middleware SDK (not the real one).

package com.evrebex.tv.api.aidl;

public enum EnumNicamMts {
    NICAM_MTS_MONO,
    NICAM_MTS_STEREO,
    NICAM_MTS_DUAL_I,
    NICAM_MTS_DUAL_II
}
