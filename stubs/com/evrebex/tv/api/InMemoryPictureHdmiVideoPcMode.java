// Stand-in for the TV middleware SDK (not the real one): in-memory HDMI PC/video mode.

package com.evrebex.tv.api;

import com.evrebex.tv.api.aidl.EnumHdmiPcVideoMode;
import com.evrebex.tv.api.aidl.ITVApiPictureHdmiVideoPcModeAidl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final class InMemoryPictureHdmiVideoPcMode extends InMemorySubApi implements ITVApiPictureHdmiVideoPcModeAidl {
    private static final List<EnumHdmiPcVideoMode> OPTIONS = Arrays.asList(
            EnumHdmiPcVideoMode.MODE_AUTO, EnumHdmiPcVideoMode.MODE_VIDEO,
            EnumHdmiPcVideoMode.MODE_PC);

    private EnumHdmiPcVideoMode mValue;

    @Override
    void reset() {
        mValue = EnumHdmiPcVideoMode.MODE_AUTO;
    }

    @Override
    public EnumHdmiPcVideoMode eventPictureHdmiGetPcVideoMode() {
        return mValue;
    }

    @Override
    public List<EnumHdmiPcVideoMode> eventPictureHdmiGetPcVideoModeList() {
        return new ArrayList<>(OPTIONS);
    }

    @Override
    public boolean eventPictureHdmiSetVideoPcMode(EnumHdmiPcVideoMode hdmiPcVideoMode) {
        if (!OPTIONS.contains(hdmiPcVideoMode)) {
            return false;
        }
        mValue = hdmiPcVideoMode;
        return true;
    }
}
