// Stand-in for the TV middleware SDK (not the real one).

package com.evrebex.tv.api.aidl;

public enum EnumPlaceModeOption {
    OPTION_PLACE_MODE_HOME,
    OPTION_PLACE_MODE_STORE
}
