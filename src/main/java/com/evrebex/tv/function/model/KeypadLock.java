/*
 * Treats the keypad lock as a switch model, where on means the remote keypad service reports the
 * keypad as locked. Each read and write is a fresh remote call. A RemoteException is logged and
 * yields false. The model is present only while the service lookup returns non-null.
 */
package com.evrebex.tv.function.model;

import android.os.RemoteException;

import com.evrebex.tv.api.aidl.ITVApiSystemKeyPadAidl;
import com.evrebex.tv.function.api.TvApiManager;
import com.evrebex.tv.function.model.base.ISwitchModel;

public class KeypadLock extends ISwitchModel {

    private ITVApiSystemKeyPadAidl getApi() throws RemoteException {
        return TvApiManager.getInstance().getApi().getTVApiSystemKeyPad();
    }

    @Override
    protected boolean getValue() {
        // A failed read reports the keypad as unlocked.
        boolean enable = false;
        try {
            enable = getApi().eventKeyPadIsLocked();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return enable;
    }

    @Override
    protected boolean setValue(boolean value) {
        boolean result = false;
        try {
            result = getApi().eventKeyPadLockSetLock(value);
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
