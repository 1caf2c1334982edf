// Stand-in for the TV middleware SDK (not the real one): the in-memory implementation is in
// com.evrebex.tv.api (InMemory*), reached through TvApiSDKManager.

package com.evrebex.tv.api.aidl;

import android.os.RemoteException;

public interface ITVApiSystemLockAidl {
    boolean eventSystemLockChangePassword(EnumLockType lockType, String oldPassword, String newPassword) throws RemoteException;

    boolean eventSystemLockConfirmPassword(EnumLockType lockType, String password) throws RemoteException;

    boolean eventSystemLockIsLockEnabled(EnumLockType lockType) throws RemoteException;

    boolean eventSystemLockSetLockEnable(EnumLockType lockType, boolean enable) throws RemoteException;
}
