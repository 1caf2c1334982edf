// Stand-in for the TV middleware SDK (not the real one): the in-memory implementation is in
// com.evrebex.tv.api (InMemory*), reached through TvApiSDKManager.

package com.evrebex.tv.api.aidl;

import android.os.RemoteException;

import java.util.List;

public interface ITVApiSystemInputSourceAidl {
    EntityInputSource eventSystemInputSourceGetBootInputSource() throws RemoteException;

    EntityInputSource eventSystemInputSourceGetInputSource() throws RemoteException;

    List<EntityInputSource> eventSystemInputSourceGetList() throws RemoteException;

    boolean eventSystemInputSourceSetBootInputSource(int value) throws RemoteException;
}
