/*
 * Picture mode option list backed by the picture control service from the shared TV API manager,
 * which supplies the available modes and the current mode and accepts a new one. Labels come from
 * string resources named after each enum constant. Remote failures are printed and mapped to
 * fallbacks instead of being thrown: AUTO for the current mode, null for the list and false for a
 * change.
 */
package com.evrebex.tv.function.model;

import android.os.RemoteException;

import com.evrebex.tv.api.aidl.EnumModeOptionId;
import com.evrebex.tv.api.aidl.ITVApiPictureControlAidl;
import com.evrebex.tv.api.aidl.ITvApiManager;
import com.evrebex.tv.common.utils.ResourceUtils;
import com.evrebex.tv.function.api.TvApiManager;
import com.evrebex.tv.function.model.base.IOptionsModel;

import java.util.List;

/**
 * 图像：影像模式
 */
public class PictureMode extends IOptionsModel<EnumModeOptionId> {
    private ITVApiPictureControlAidl getApi() throws RemoteException {
        ITvApiManager api = TvApiManager.getInstance().getApi();
        return api == null ? null : api.getTVApiPictureControl();
    }


    @Override
    protected String getOptionDisplay(EnumModeOptionId selected) {
        return ResourceUtils.getString(selected.name());
    }

    @Override
    protected EnumModeOptionId getValue() {
        try {
            return getApi().eventGetCurrentPictureMode();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // AUTO is the mode reported when the remote read fails.
        return EnumModeOptionId.OPTION_PICTURE_MODE_AUTO;
    }

    @Override
    protected List<EnumModeOptionId> getValues() {
        try {
            return getApi().eventGetPictureModeOptions();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // A remote failure gives null rather than an empty list.
        return null;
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
    protected boolean setValue(EnumModeOptionId value) {
        try {
            // The result is the service's own success flag for switching modes.
            return getApi().eventSetCurrentPictureMode(value);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

}
