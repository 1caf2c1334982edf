// Stand-in for the TV middleware SDK (not the real one): the in-memory implementation is in
// com.evrebex.tv.api (InMemory*), reached through TvApiSDKManager.

package com.evrebex.tv.api.aidl;

import android.os.RemoteException;

import java.util.List;

public interface ITVApiPictureEcoModeAidl {
    EnumPictureEcoMode eventGetEcoMode() throws RemoteException;

    List<EnumPictureEcoMode> eventGetEcoOptionsList() throws RemoteException;

    boolean eventSetEcoMode(EnumPictureEcoMode pictureEcoMode) throws RemoteException;
}
