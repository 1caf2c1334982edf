/*
 * Smart volume switch that reads and sets the Avl flag through the sound Avl service, obtained
 * from the shared TV API manager on every call. A RemoteException is printed and mapped to false,
 * so a failed read counts as off and a failed set reports failure. hasModel is false while the
 * manager has no API.
 */
package com.evrebex.tv.function.model;

import android.os.RemoteException;

import com.evrebex.tv.api.aidl.ITVApiSoundAvlAidl;
import com.evrebex.tv.api.aidl.ITvApiManager;
import com.evrebex.tv.function.api.TvApiManager;
import com.evrebex.tv.function.model.base.ISwitchModel;

/**
 * 声音：智能音量
 */
public class SoundAvl extends ISwitchModel {
    private ITVApiSoundAvlAidl getApi() throws RemoteException {
        ITvApiManager api = TvApiManager.getInstance().getApi();
        return api == null ? null : api.getTVApiSoundAvl();
    }

    @Override
    protected boolean getValue() {
        try {
            return getApi().eventSoundAvlIsEnabled();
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
            return getApi().eventSoundAvlSetEnable(value);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }
}
