/*
 * Maps the hotel mode on/off flag onto a switch model, reading and writing it through the remote
 * hotel-mode service on every call. A RemoteException is logged and turns the read or write result
 * into false. The model counts as present only while the service lookup returns non-null.
 */
package com.evrebex.tv.function.model;

import android.os.RemoteException;

import com.evrebex.tv.api.aidl.ITVApiTvSystemHotelModeAidl;
import com.evrebex.tv.function.api.TvApiManager;
import com.evrebex.tv.function.model.base.ISwitchModel;

public class HotelModeModel extends ISwitchModel {

    private ITVApiTvSystemHotelModeAidl getApi() throws RemoteException {
        return TvApiManager.getInstance().getApi().getTVApiTvSystemHotelMode();
    }

    @Override
    protected boolean getValue() {
        boolean enable = false;
        try {
            enable = getApi().eventGetEnable();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return enable;
    }

    @Override
    protected boolean setValue(boolean value) {
        // False here means either the service returned false or the call threw.
        boolean result = false;
        try {
            result = getApi().eventSetEnable(value);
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
}
