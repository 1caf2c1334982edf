// Stand-in for the TV middleware SDK (not the real one): the in-memory implementation is in
// com.evrebex.tv.api (InMemory*), reached through TvApiSDKManager.

package com.evrebex.tv.api.aidl;

import android.os.RemoteException;

import java.util.List;

public interface ITVApiPictureColorTempAidl {
    List<EnumModeOptionId> eventGetColorTempModeOptions() throws RemoteException;

    EnumModeOptionId eventGetCurrentColorTempMode() throws RemoteException;

    boolean eventSetCurrentColorTempMode(EnumModeOptionId modeOptionId) throws RemoteException;
}
