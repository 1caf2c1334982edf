// Stand-in for the TV middleware SDK (not the real one): the in-memory implementation is in
// com.evrebex.tv.api (InMemory*), reached through TvApiSDKManager.

package com.evrebex.tv.api.aidl;

import android.os.RemoteException;

public interface ITVApiDtvAudioDescriptionAidl {
    int eventDtvAudioGetDescriptionVolume() throws RemoteException;

    boolean eventDtvAudioIsDescriptionEnabled() throws RemoteException;

    boolean eventDtvAudioSetDescriptionEnable(boolean enable) throws RemoteException;

    boolean eventDtvAudioSetDescriptionVolume(int value) throws RemoteException;
}
