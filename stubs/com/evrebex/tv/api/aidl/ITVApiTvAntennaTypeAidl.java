// Stand-in for the TV middleware SDK (not the real one): the in-memory implementation is in
// com.evrebex.tv.api (InMemory*), reached through TvApiSDKManager.

package com.evrebex.tv.api.aidl;

import android.os.RemoteException;

import java.util.List;

public interface ITVApiTvAntennaTypeAidl {
    EnumAntennaType eventGetAntennaType() throws RemoteException;

    List<EnumAntennaType> eventGetAntennaTypeOptions() throws RemoteException;

    boolean eventSetAntennaType(EnumAntennaType antennaType) throws RemoteException;
}
