// Stand-in for the TV middleware SDK (not the real one): the in-memory implementation is in
// com.evrebex.tv.api (InMemory*), reached through TvApiSDKManager.

package com.evrebex.tv.api.aidl;

import android.os.RemoteException;

public interface ITVApiSoundArcAidl {
    int eventSoundArcGetVolume() throws RemoteException;

    boolean eventSoundArcIsAmpVolume() throws RemoteException;

    boolean eventSoundArcIsEnabled() throws RemoteException;

    boolean eventSoundArcIsMute() throws RemoteException;

    boolean eventSoundArcSetEnable(boolean enable) throws RemoteException;

    boolean eventSoundArcSetMute(boolean enable) throws RemoteException;

    boolean eventSoundArcSetVolume(int value) throws RemoteException;
}
