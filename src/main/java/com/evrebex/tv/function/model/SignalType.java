/*
 * Signal type option list backed by the antenna type service from the shared TV API manager. The
 * service supplies the current type and the available types, and labels come from string resources
 * named after each enum constant. When the option query fails remotely, a fixed list of AIR then
 * CABLE is used instead. A failed read of the current type yields null, and a failed write yields
 * false.
 */
package com.evrebex.tv.function.model;

import android.os.RemoteException;

import com.evrebex.tv.api.aidl.EnumAntennaType;
import com.evrebex.tv.api.aidl.ITVApiTvAntennaTypeAidl;
import com.evrebex.tv.api.aidl.ITvApiManager;
import com.evrebex.tv.common.utils.ResourceUtils;
import com.evrebex.tv.function.api.TvApiManager;
import com.evrebex.tv.function.model.base.IOptionsModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 节目：信号类型
 */
public class SignalType extends IOptionsModel<EnumAntennaType> {
    private ITVApiTvAntennaTypeAidl getApi() throws RemoteException {
        ITvApiManager api = TvApiManager.getInstance().getApi();
        return api == null ? null : api.getTVApiTvAntennaType();
    }

    @Override
    protected String getOptionDisplay(EnumAntennaType selected) {
        return ResourceUtils.getString(selected.name());
    }

    @Override
    protected EnumAntennaType getValue() {
        try {
            return getApi().eventGetAntennaType();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // Unlike the other option models here, no default type is chosen, so null means the
        // current type is unknown.
        return null;
    }

    @Override
    protected List<EnumAntennaType> getValues() {
        try {
            ITVApiTvAntennaTypeAidl api = getApi();
            return api.eventGetAntennaTypeOptions();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // The fallback list has a fixed order, with AIR at index 0 and CABLE at index 1, and it is
        // built fresh on each failed call.
        ArrayList<EnumAntennaType> list = new ArrayList<>();
        list.add(EnumAntennaType.ANTENNA_TYPE_AIR);
        list.add(EnumAntennaType.ANTENNA_TYPE_CABLE);
        return list;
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
    protected boolean setValue(EnumAntennaType value) {
        try {
            ITVApiTvAntennaTypeAidl api = getApi();
            return api.eventSetAntennaType(value);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

}
