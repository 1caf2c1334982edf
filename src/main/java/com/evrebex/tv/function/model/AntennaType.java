/*
 * Exposes the antenna type as a list option backed by the antenna-type service interface, which is
 * looked up again from TvApiManager on every call. Reads, writes and the option list all go to
 * that interface. A RemoteException is printed and replaced by a fallback value.
 */
package com.evrebex.tv.function.model;

import android.os.RemoteException;

import com.evrebex.tv.api.aidl.EnumAntennaType;
import com.evrebex.tv.api.aidl.ITVApiTvAntennaTypeAidl;
import com.evrebex.tv.api.aidl.ITvApiManager;
import com.evrebex.tv.common.utils.ResourceUtils;
import com.evrebex.tv.function.api.TvApiManager;
import com.evrebex.tv.function.enums.EnumStatus;
import com.evrebex.tv.function.model.base.IOptionsModel;

import java.util.List;

/**
 * 描述：天线类型
 */
public class AntennaType extends IOptionsModel<EnumAntennaType> {

    /**
     * Returns null while the TV service has not connected, which is the condition hasModel tests.
     */
    private ITVApiTvAntennaTypeAidl getApi() throws RemoteException {
        ITvApiManager api = TvApiManager.getInstance().getApi();
        return api == null ? null : api.getTVApiTvAntennaType();
    }

    @Override
    protected EnumAntennaType getValue() {
        try {
            return getApi().eventGetAntennaType();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // On a RemoteException the first loaded option is reported as the current one.
        return mOptions.get(0);
    }

    @Override
    protected List<EnumAntennaType> getValues() {
        try {
            return getApi().eventGetAntennaTypeOptions();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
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
    protected boolean setValue(EnumAntennaType enumAntennaType) {
        try {
            return getApi().eventSetAntennaType(enumAntennaType);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    protected String getOptionDisplay(EnumAntennaType enumAntennaType) {
        return ResourceUtils.getString(enumAntennaType.name());
    }

    @Override
    public EnumStatus getStatus() {
        // The setting is shown only when there is a real choice: one option or none hides it, and
        // two or more enable it.
        return mOptions != null && mOptions.size() > 1 ? EnumStatus.ENABLE : EnumStatus.HIDE;
    }

}
