/*
 * Maps the surround sound on/off state onto a switch model backed by the sound surround remote
 * service, which is fetched anew through TvApiManager on each call.
 */
package com.evrebex.tv.function.model;

import android.os.RemoteException;

import com.evrebex.tv.api.aidl.ITVApiSoundSurroundAidl;
import com.evrebex.tv.api.aidl.ITvApiManager;
import com.evrebex.tv.function.api.TvApiManager;
import com.evrebex.tv.function.model.base.ISwitchModel;

public class SoundSurround extends ISwitchModel {

    /**
     * Null when no manager is available; hasModel relies on this.
     */
    private ITVApiSoundSurroundAidl getApi() throws RemoteException {
        ITvApiManager api = TvApiManager.getInstance().getApi();
        return api == null ? null : api.getTVApiSoundSurround();
    }

    @Override
    protected boolean getValue() {
        try {
            return getApi().eventSoundSurroundIsEnabled();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // A failed read reports surround as off.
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
            // Returns the service's own success flag; false on a remote failure.
            return getApi().eventSoundSurroundSetEnable(value);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }
}
