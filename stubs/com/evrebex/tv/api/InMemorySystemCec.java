// Stand-in for the TV middleware SDK (not the real one): in-memory HDMI CEC switches.

package com.evrebex.tv.api;

import com.evrebex.tv.api.aidl.ITVApiSystemCecAidl;

final class InMemorySystemCec extends InMemorySubApi implements ITVApiSystemCecAidl {
    private boolean mEnabled;
    private boolean mAutoPowerConnectedDevice;
    private boolean mAllowDeviceCtrlTvPowerOn;

    @Override
    void reset() {
        mEnabled = false;
        mAutoPowerConnectedDevice = false;
        mAllowDeviceCtrlTvPowerOn = false;
    }

    @Override
    public boolean eventSystemCecIsAllowDeviceCtrlTVPowerOnEnabled() {
        return mAllowDeviceCtrlTvPowerOn;
    }

    @Override
    public boolean eventSystemCecIsAutoPowerConnectedDeviceEnabled() {
        return mAutoPowerConnectedDevice;
    }

    @Override
    public boolean eventSystemCecIsEnabled() {
        return mEnabled;
    }

    @Override
    public boolean eventSystemCecSetAllowDeviceCtrlTVPowerOnEnable(boolean enable) {
        mAllowDeviceCtrlTvPowerOn = enable;
        return true;
    }

    @Override
    public boolean eventSystemCecSetAutoPowerConnectedDeviceEnable(boolean enable) {
        mAutoPowerConnectedDevice = enable;
        return true;
    }

    @Override
    public boolean eventSystemCecSetEnable(boolean enable) {
        mEnabled = enable;
        return true;
    }
}
