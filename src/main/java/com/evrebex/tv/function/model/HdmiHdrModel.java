/*
 * Offers the picture HDR mode as a fixed three-entry option list. The current value and any change
 * go through the remote HDR picture service. Labels come from ResourceUtils.getString, keyed by
 * each enum constant's name. The control is visible only when the base status is ENABLE and the
 * active input source is HDMI. Otherwise it is hidden, including when the input query throws.
 */
package com.evrebex.tv.function.model;

import android.os.RemoteException;

import com.evrebex.tv.api.aidl.EntityInputSource;
import com.evrebex.tv.api.aidl.EnumInputSourceCategory;
import com.evrebex.tv.api.aidl.EnumPictureHdrMode;
import com.evrebex.tv.api.aidl.ITVApiPictureHdrAidl;
import com.evrebex.tv.common.utils.ResourceUtils;
import com.evrebex.tv.function.api.TvApiManager;
import com.evrebex.tv.function.enums.EnumStatus;
import com.evrebex.tv.function.model.base.IOptionsModel;

import java.util.ArrayList;
import java.util.List;

public class HdmiHdrModel extends IOptionsModel<EnumPictureHdrMode> {

    private ITVApiPictureHdrAidl getApi() throws RemoteException {
        return TvApiManager.getInstance().getApi().getTVApiPictureHdr();
    }

    @Override
    protected List<EnumPictureHdrMode> getValues() {

        // The choices are fixed here in this order rather than queried from the service, so adding
        // a mode means editing this list.
        List<EnumPictureHdrMode> list = new ArrayList<>();

        list.add(EnumPictureHdrMode.HDR_MODE_NONE);
        list.add(EnumPictureHdrMode.HDR_MODE_HDR10);
        list.add(EnumPictureHdrMode.HDR_MODE_DOLBY);

        return list;
    }

    @Override
    protected String getOptionDisplay(EnumPictureHdrMode value) {
        // The constant name, for example HDR_MODE_HDR10, is handed to ResourceUtils.getString to
        // obtain the label.
        return ResourceUtils.getString(value.name());
    }

    @Override
    protected EnumPictureHdrMode getValue() {
        // Stays null when the remote read throws, so callers get no current value in that case.
        EnumPictureHdrMode mode = null;
        try {
            mode = getApi().eventGetPictureHdrMode();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return mode;
    }

    @Override
    protected boolean setValue(EnumPictureHdrMode value) {
        boolean result = false;
        try {
            result = getApi().eventSetPictureHdrMode(value);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected boolean hasModel() {
        try {
            return !(getApi() == null);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public EnumStatus getStatus() {
        try {
            EntityInputSource inputSource = TvApiManager.getInstance().getInputSource();
            // Both conditions must hold: super.getStatus() must be ENABLE and the input category
            // must be HDMI. A null source counts as not HDMI.
            if (super.getStatus() == EnumStatus.ENABLE && inputSource != null && inputSource.category == EnumInputSourceCategory.INPUTSOURCE_HDMI) {
                return EnumStatus.ENABLE;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return EnumStatus.HIDE;
    }
}
