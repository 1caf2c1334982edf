// Stand-in for the TV middleware SDK (not the real one): in-memory HDMI EDID mode.

package com.evrebex.tv.api;

import com.evrebex.tv.api.aidl.EnumHdmiEdidMode;
import com.evrebex.tv.api.aidl.ITVApiFactoryHdmiEdidModeAidl;

final class InMemoryFactoryHdmiEdidMode extends InMemorySubApi implements ITVApiFactoryHdmiEdidModeAidl {
    private EnumHdmiEdidMode mMode;

    @Override
    void reset() {
        mMode = EnumHdmiEdidMode.ENUM_HDMI_EDID_MODE_NORMAL;
    }

    @Override
    public EnumHdmiEdidMode eventPictureHdmiGetEdidMode() {
        return mMode;
    }

    @Override
    public boolean eventPictureHdmiSetEdidMode(EnumHdmiEdidMode hdmiEdidMode) {
        if (hdmiEdidMode == null) {
            return false;
        }
        mMode = hdmiEdidMode;
        return true;
    }
}
