// Stand-in for the TV middleware SDK (not the real one).

package com.evrebex.tv.api.aidl;

public enum EnumCurveKeyPoint {
    CURVE_MAP_OSD_DISCOUNT
}
