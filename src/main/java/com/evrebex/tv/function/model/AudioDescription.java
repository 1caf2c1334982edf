/*
 * Switch model for audio description, which reads and sets the enabled flag through the DTV audio
 * description interface of the TV service.
 */
package com.evrebex.tv.function.model;

import android.os.RemoteException;

import com.evrebex.tv.api.aidl.ITVApiDtvAudioDescriptionAidl;
import com.evrebex.tv.api.aidl.ITvApiManager;
import com.evrebex.tv.function.api.TvApiManager;
import com.evrebex.tv.function.model.base.ISwitchModel;

public class AudioDescription extends ISwitchModel {

    /**
     * Null until the TV service connects; hasModel reports the feature as absent in that case.
     */
    private ITVApiDtvAudioDescriptionAidl getApi() throws RemoteException {
        ITvApiManager api = TvApiManager.getInstance().getApi();
        return api == null ? null : api.getTVApiDtvAudioDescription();
    }

    @Override
    protected boolean getValue() {
        try {
            return getApi().eventDtvAudioIsDescriptionEnabled();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // A RemoteException leaves the switch reported as off.
        return false;
    }

    @Override
    protected boolean setValue(boolean isChecked) {
        // Returns the service's own result, or false when the remote call throws.
        try {
            return getApi().eventDtvAudioSetDescriptionEnable(isChecked);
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

}
