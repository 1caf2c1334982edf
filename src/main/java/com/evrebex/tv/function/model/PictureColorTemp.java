/*
 * Offers colour temperature modes as an option list. The available modes, the current mode and any
 * change all go through the remote colour-temperature service. Labels come from
 * ResourceUtils.getString, keyed by each enum constant's name. Failures are logged: the list
 * becomes null, the current mode falls back to OPTION_COLORTEMP_MODE_NORMAL, and a write reports
 * false.
 */
package com.evrebex.tv.function.model;

import android.os.RemoteException;

import com.evrebex.tv.api.aidl.EnumModeOptionId;
import com.evrebex.tv.api.aidl.ITVApiPictureColorTempAidl;
import com.evrebex.tv.common.utils.ResourceUtils;
import com.evrebex.tv.function.api.TvApiManager;
import com.evrebex.tv.function.model.base.IOptionsModel;

import java.util.List;

/**
 * 色温数据模型
 *
 */
public class PictureColorTemp extends IOptionsModel<EnumModeOptionId> {

    /**
     * Looked up anew on every call, so nothing is shared between the read, the write and the
     * presence check.
     */
    private ITVApiPictureColorTempAidl getApi() throws RemoteException {
        return TvApiManager.getInstance().getApi().getTVApiPictureColorTemp();
    }

    @Override
    protected List<EnumModeOptionId> getValues() {
        List<EnumModeOptionId> modeOptionIdList = null;
        try {
            modeOptionIdList = getApi().eventGetColorTempModeOptions();
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return modeOptionIdList;
    }

    @Override
    protected String getOptionDisplay(EnumModeOptionId value) {
        return ResourceUtils.getString(value.name());
    }

    @Override
    protected EnumModeOptionId getValue() {
        // NORMAL is returned only when the remote read throws.
        EnumModeOptionId modeOptionId = EnumModeOptionId.OPTION_COLORTEMP_MODE_NORMAL;
        try {

            modeOptionId = getApi().eventGetCurrentColorTempMode();
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return modeOptionId;
    }

    @Override
    protected boolean setValue(EnumModeOptionId value) {
        boolean result = false;
        try {
            result = getApi().eventSetCurrentColorTempMode(value);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected boolean hasModel() {
        try {
            // Present means only that the service lookup returned non-null.
            return !(getApi() == null);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }


}
