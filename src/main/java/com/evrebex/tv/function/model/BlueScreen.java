/*
 * Switch model for the blue screen setting, which reads and sets its enabled flag through the
 * system blue screen interface of the TV service.
 */
package com.evrebex.tv.function.model;

import android.os.RemoteException;

import com.evrebex.tv.api.aidl.ITVApiSystemBlueScreenAidl;
import com.evrebex.tv.api.aidl.ITvApiManager;
import com.evrebex.tv.function.api.TvApiManager;
import com.evrebex.tv.function.model.base.ISwitchModel;

public class BlueScreen extends ISwitchModel {

    /**
     * Null until the TV service connects, and hasModel reports the feature as absent in that case.
     */
    private ITVApiSystemBlueScreenAidl getApi() throws RemoteException {
        ITvApiManager api = TvApiManager.getInstance().getApi();
        return api == null ? null : api.getTVApiSystemBlueScreen();
    }

    @Override
    protected boolean getValue() {
        try {
            return getApi().eventSystemBlueScreenIsEnabled();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // A RemoteException reports the setting as off.
        return false;
    }

    @Override
    protected boolean setValue(boolean isChecked) {
        // Returns the service's result, or false if the remote call throws.
        try {
            return getApi().eventSystemBlueScreenSetEnable(isChecked);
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
