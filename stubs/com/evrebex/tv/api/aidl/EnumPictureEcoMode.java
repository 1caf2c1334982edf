// Stand-in for the TV middleware SDK (not the real one).

package com.evrebex.tv.api.aidl;

public enum EnumPictureEcoMode {
    ECO_MODE_OFF,
    ECO_MODE_LOW,
    ECO_MODE_MIDDLE,
    ECO_MODE_HIGH
}
