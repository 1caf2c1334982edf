/*
 * Freeze-frame on/off switch that queries and sets the freeze state through the screen freeze
 * service, obtained from the shared TV API manager on each call. A RemoteException is printed and
 * reported as false, so a failed read counts as not frozen and a failed write reports failure.
 * hasModel is false while the manager has no API.
 */
package com.evrebex.tv.function.model;

import android.os.RemoteException;

import com.evrebex.tv.api.aidl.ITVApiScreenFreezeAidl;
import com.evrebex.tv.api.aidl.ITvApiManager;
import com.evrebex.tv.function.api.TvApiManager;
import com.evrebex.tv.function.model.base.ISwitchModel;

/**
 * 屏幕：定格
 */
public class ScreenFreeze extends ISwitchModel {
    private ITVApiScreenFreezeAidl getApi() throws RemoteException {
        ITvApiManager api = TvApiManager.getInstance().getApi();
        return api == null ? null : api.getTVApiScreenFreeze();
    }

    @Override
    protected boolean getValue() {
        ITVApiScreenFreezeAidl api;
        try {
            api = getApi();
            return api.eventScreenIsFreezeEnabled();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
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
    protected boolean setValue(boolean value) {
        try {
            ITVApiScreenFreezeAidl api = getApi();
            // The boolean from the service is returned as the setValue result.
            return api.eventScreenFreezeEnable(value);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

}
