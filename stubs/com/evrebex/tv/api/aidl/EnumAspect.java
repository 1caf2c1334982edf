// Stand-in for the TV middleware SDK (not the real one).

package com.evrebex.tv.api.aidl;

public enum EnumAspect {
    ASPECT_AUTO,
    ASPECT_16X9,
    ASPECT_4X3,
    ASPECT_ZOOM
}
