/*
 * Maps the system master lock onto an on/off switch backed by the system lock remote service. Both
 * the read and the write pass LOCK_TYPE_SYSTEM_MASTER_LOCK, so this switch never addresses any
 * other lock type.
 */
package com.evrebex.tv.function.model;

import android.os.RemoteException;

import com.evrebex.tv.api.aidl.EnumLockType;
import com.evrebex.tv.api.aidl.ITVApiSystemLockAidl;
import com.evrebex.tv.api.aidl.ITvApiManager;
import com.evrebex.tv.function.api.TvApiManager;
import com.evrebex.tv.function.model.base.ISwitchModel;

public class SystemLock extends ISwitchModel {

    private ITVApiSystemLockAidl getApi() throws RemoteException {
        ITvApiManager api = TvApiManager.getInstance().getApi();
        return api == null ? null : api.getTVApiSystemLock();
    }

    @Override
    protected boolean getValue() {
        try {
            return getApi().eventSystemLockIsLockEnabled(EnumLockType.LOCK_TYPE_SYSTEM_MASTER_LOCK);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // A failed read reports the lock as disabled.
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
            // Returns the service's result; false if the remote call fails.
            return getApi().eventSystemLockSetLockEnable(EnumLockType.LOCK_TYPE_SYSTEM_MASTER_LOCK, value);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }
}
