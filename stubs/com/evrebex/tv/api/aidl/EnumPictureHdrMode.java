// Stand-in for the TV middleware SDK (not the real one).

package com.evrebex.tv.api.aidl;

public enum EnumPictureHdrMode {
    HDR_MODE_NONE,
    HDR_MODE_HDR10,
    HDR_MODE_DOLBY
}
