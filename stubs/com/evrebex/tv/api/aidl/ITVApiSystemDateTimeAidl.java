// Stand-in for the TV middleware SDK (not the real one): the in-memory implementation is in
// com.evrebex.tv.api (InMemory*), reached through TvApiSDKManager.

package com.evrebex.tv.api.aidl;

import android.os.RemoteException;

public interface ITVApiSystemDateTimeAidl {
    EnumDstModeOption eventSystemDateTimeGetDSTMode() throws RemoteException;

    boolean eventSystemDateTimeGetDSTOnOff() throws RemoteException;

    boolean eventSystemDateTimeIsDaylightSavingEnabled() throws RemoteException;

    boolean eventSystemDateTimeSetDSTMode(EnumDstModeOption dstModeOption) throws RemoteException;

    boolean eventSystemDateTimeSetDSTOnOff(boolean enable) throws RemoteException;

    boolean eventSystemDateTimeSetTimeZone(int value) throws RemoteException;
}
