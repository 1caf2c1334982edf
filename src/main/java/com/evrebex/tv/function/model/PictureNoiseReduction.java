/*
 * Noise reduction option list whose current mode is read and set through the picture NR service,
 * while the option list is every EnumNr constant rather than a service query. getStatus gates the
 * item on the current signal. It hides the item when the resolution or input source is null. It
 * greys the item out above the 1920x1200 pixel count, for PC, DVBC and DVBT inputs, and for HDMI
 * inputs whose name contains DVI. In every other case it defers to the base status. Remote
 * failures are printed and mapped to NR_AUTO or false.
 */
package com.evrebex.tv.function.model;

import android.os.RemoteException;

import com.evrebex.tv.api.aidl.EntityInputSource;
import com.evrebex.tv.api.aidl.EntityResolution;
import com.evrebex.tv.api.aidl.EnumNr;
import com.evrebex.tv.api.aidl.ITVApiPictureNrAidl;
import com.evrebex.tv.api.aidl.ITvApiManager;
import com.evrebex.tv.common.utils.ResourceUtils;
import com.evrebex.tv.function.api.TvApiManager;
import com.evrebex.tv.function.enums.EnumStatus;
import com.evrebex.tv.function.model.base.IOptionsModel;

import java.util.Arrays;
import java.util.List;

/**
 * 图像：噪声消除
 */
public class PictureNoiseReduction extends IOptionsModel<EnumNr> {
    private ITVApiPictureNrAidl getApi() throws RemoteException {
        ITvApiManager api = TvApiManager.getInstance().getApi();
        return api == null ? null : api.getTVApiPictureNr();
    }

    @Override
    protected String getOptionDisplay(EnumNr selected) {
        return ResourceUtils.getString(selected.name());
    }

    @Override
    public EnumStatus getStatus() {
        EntityResolution resolution;
        // The flag carries the null-resolution case past the try block to HIDE, while a
        // RemoteException leaves it false, so a failed query falls back to the inherited status.
        boolean hideSetting = false;
        try {
            resolution = TvApiManager.getInstance().getResolution();
            if (resolution == null) {
                hideSetting = true;
            } else if (resolution.horizontal * resolution.vertical > 2304000) {
                // 分辨率超过1920x1200，置灰显示
                return EnumStatus.DISABLE;
            } else {
                // This branch runs only when the pixel count is at most 2304000: 1920x1080 gives
                // 2073600 and continues here, while 3840x2160 gives 8294400 and was already greyed
                // out.
                EntityInputSource inputSource = TvApiManager.getInstance().getInputSource();
                if (inputSource == null) {
                    return EnumStatus.HIDE;
                }
                // Categories not listed, and HDMI sources without DVI in their name, leave the
                // switch and reach the inherited status.
                switch (inputSource.category) {
                    // 当前输入源VGA、DVBC、DVBT，置灰显示
                    case INPUTSOURCE_PC:    // VGA
                    case INPUTSOURCE_DVBC:
                    case INPUTSOURCE_DVBT:
                        return EnumStatus.DISABLE;
                    case INPUTSOURCE_HDMI:
                        // String.contains is a case-sensitive substring test, so a name containing
                        // only lower-case dvi would not be greyed out.
                        if (inputSource.name.contains("DVI")) {
                            return EnumStatus.DISABLE;
                        }
                        break;
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        if (hideSetting) {
            return EnumStatus.HIDE;
        }
        return super.getStatus();
    }

    @Override
    protected EnumNr getValue() {
        ITVApiPictureNrAidl api;
        try {
            api = getApi();
            return api.eventPictureNrGetMode();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // NR_AUTO is the mode reported when the remote read fails.
        return EnumNr.NR_AUTO;
    }

    @Override
    protected List<EnumNr> getValues() {
        // Every constant is offered in declaration order without asking the service, and a new
        // list is built on each call.
        return Arrays.asList(EnumNr.values());
    }

    @Override
    protected boolean hasModel() {
        try {
            return getApi() != null;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    protected boolean setValue(EnumNr value) {
        try {
            ITVApiPictureNrAidl api = getApi();
            return api.eventPictureNrSetMode(value);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

}
