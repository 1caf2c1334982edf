// Stand-in for the TV middleware SDK (not the real one): the in-memory implementation is in
// com.evrebex.tv.api (InMemory*), reached through TvApiSDKManager.

package com.evrebex.tv.api.aidl;

import android.os.RemoteException;

public interface ITVApiSystemCecAidl {
    boolean eventSystemCecIsAllowDeviceCtrlTVPowerOnEnabled() throws RemoteException;

    boolean eventSystemCecIsAutoPowerConnectedDeviceEnabled() throws RemoteException;

    boolean eventSystemCecIsEnabled() throws RemoteException;

    boolean eventSystemCecSetAllowDeviceCtrlTVPowerOnEnable(boolean enable) throws RemoteException;

    boolean eventSystemCecSetAutoPowerConnectedDeviceEnable(boolean enable) throws RemoteException;

    boolean eventSystemCecSetEnable(boolean enable) throws RemoteException;
}
