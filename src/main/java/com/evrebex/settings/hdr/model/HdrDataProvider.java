/*
 * Narrows the TV's picture HDR setting to two choices, off and HDR10, for the settings UI. Reads
 * go straight to the TV API, and a missing service or any failure collapses to off. hasModel and
 * setValue defer entirely to the parent model.
 */
package com.evrebex.settings.hdr.model;

import com.evrebex.tv.api.aidl.EnumPictureHdrMode;
import com.evrebex.tv.api.aidl.ITVApiPictureHdrAidl;
import com.evrebex.tv.function.api.TvApiManager;
import com.evrebex.tv.function.model.HdmiHdrModel;

import java.util.Arrays;
import java.util.List;

public class HdrDataProvider extends HdmiHdrModel {
    @Override
    protected List<EnumPictureHdrMode> getValues() {
        // The offered choices, in order: off first, then HDR10.
        return Arrays.asList(EnumPictureHdrMode.HDR_MODE_NONE, EnumPictureHdrMode.HDR_MODE_HDR10);
    }

    @Override
    public EnumPictureHdrMode getValue() {
        EnumPictureHdrMode value;
        try {
            ITVApiPictureHdrAidl aidl = TvApiManager.getInstance().getApi().getTVApiPictureHdr();
            if (aidl != null) {
                EnumPictureHdrMode mode = aidl.eventGetPictureHdrMode();
                // Dolby is reported as HDR10; every other mode counts as off
                if (mode == EnumPictureHdrMode.HDR_MODE_DOLBY || mode == EnumPictureHdrMode.HDR_MODE_HDR10) {
                    value = EnumPictureHdrMode.HDR_MODE_HDR10;
                } else {
                    value = EnumPictureHdrMode.HDR_MODE_NONE;
                }
            } else {
                value = EnumPictureHdrMode.HDR_MODE_NONE;
            }
        } catch (Exception e) {
            e.printStackTrace();
            value = EnumPictureHdrMode.HDR_MODE_NONE;
        }
        return value;
    }

    @Override
    public boolean hasModel() {
        return super.hasModel();
    }

    @Override
    public boolean setValue(EnumPictureHdrMode value) {
        return super.setValue(value);
    }
}
