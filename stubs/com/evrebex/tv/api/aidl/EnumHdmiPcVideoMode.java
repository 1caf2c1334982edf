// Stand-in for the TV middleware SDK (not the real one).

package com.evrebex.tv.api.aidl;

public enum EnumHdmiPcVideoMode {
    MODE_AUTO,
    MODE_VIDEO,
    MODE_PC
}
