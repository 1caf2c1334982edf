/*
 * Presents the HDR mode as an on/off switch backed by its own provider, where any mode other than
 * off reads as on.
 */
package com.evrebex.settings.hdr.model;

import com.evrebex.tv.api.aidl.EnumPictureHdrMode;
import com.evrebex.tv.function.model.base.ISwitchModel;

public class HdrSwitchModel extends ISwitchModel {

    private HdrDataProvider mLocalHdmiHdrModel = new HdrDataProvider();

    @Override
    protected boolean getValue() {
        EnumPictureHdrMode value = mLocalHdmiHdrModel.getValue();
        return value != EnumPictureHdrMode.HDR_MODE_NONE;
    }

    @Override
    protected boolean setValue(boolean value) {
        // Only turning off is forwarded; turning on makes no call, yet still returns true.
        if (!value) {
            mLocalHdmiHdrModel.setValue(EnumPictureHdrMode.HDR_MODE_NONE);
        }
        return true;
    }

    @Override
    protected boolean hasModel() {
        return mLocalHdmiHdrModel.hasModel();
    }
}
