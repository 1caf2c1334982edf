/*
 * Presents the HDMI PC/video mode as an option list. Its entries, current value and changes all
 * come from the remote HDMI video/PC mode service. Labels are looked up through
 * ResourceUtils.getString by enum constant name. The control is shown only while the current input
 * source is HDMI. Otherwise it is hidden, including when that lookup throws.
 */
package com.evrebex.tv.function.model;

import android.os.RemoteException;

import com.evrebex.tv.api.aidl.EntityInputSource;
import com.evrebex.tv.api.aidl.EnumHdmiPcVideoMode;
import com.evrebex.tv.api.aidl.EnumInputSourceCategory;
import com.evrebex.tv.api.aidl.ITVApiPictureHdmiVideoPcModeAidl;
import com.evrebex.tv.common.utils.ResourceUtils;
import com.evrebex.tv.function.api.TvApiManager;
import com.evrebex.tv.function.enums.EnumStatus;
import com.evrebex.tv.function.model.base.IOptionsModel;

import java.util.List;

public class HdmiMode extends IOptionsModel<EnumHdmiPcVideoMode> {

    private ITVApiPictureHdmiVideoPcModeAidl getApi() throws RemoteException {
        return TvApiManager.getInstance().getApi().getTVApiPictureHdmiVideoPcMode();
    }

    @Override
    protected List<EnumHdmiPcVideoMode> getValues() {
        List<EnumHdmiPcVideoMode> list = null;
        try {
            // The option list comes from the service, so it is null when the call throws.
            list = getApi().eventPictureHdmiGetPcVideoModeList();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return list;
    }

    @Override
    protected String getOptionDisplay(EnumHdmiPcVideoMode value) {
        return ResourceUtils.getString(value.name());
    }

    @Override
    protected EnumHdmiPcVideoMode getValue() {
        // Kept as MODE_AUTO only when the remote read throws; otherwise the service's answer
        // replaces it.
        EnumHdmiPcVideoMode mode = EnumHdmiPcVideoMode.MODE_AUTO;
        try {
            mode = getApi().eventPictureHdmiGetPcVideoMode();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return mode;
    }

    @Override
    protected boolean setValue(EnumHdmiPcVideoMode value) {
        boolean result = false;
        try {
            result = getApi().eventPictureHdmiSetVideoPcMode(value);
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
            // Unlike HdmiHdrModel, super.getStatus() is not consulted here; only the input
            // category decides between ENABLE and HIDE.
            if (inputSource != null && inputSource.category == EnumInputSourceCategory.INPUTSOURCE_HDMI) {
                return EnumStatus.ENABLE;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return EnumStatus.HIDE;
    }
}
