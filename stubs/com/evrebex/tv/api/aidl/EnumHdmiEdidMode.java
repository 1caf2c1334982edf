// Stand-in for the TV middleware SDK (not the real one).

package com.evrebex.tv.api.aidl;

public enum EnumHdmiEdidMode {
    ENUM_HDMI_EDID_MODE_NORMAL,
    ENUM_HDMI_EDID_MODE_4K
}
