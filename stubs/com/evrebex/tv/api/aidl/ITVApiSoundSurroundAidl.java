// Stand-in for the TV middleware SDK (not the real one): the in-memory implementation is in
// com.evrebex.tv.api (InMemory*), reached through TvApiSDKManager.

package com.evrebex.tv.api.aidl;

import android.os.RemoteException;

public interface ITVApiSoundSurroundAidl {
    boolean eventSoundSurroundIsEnabled() throws RemoteException;

    boolean eventSoundSurroundSetEnable(boolean enable) throws RemoteException;
}
