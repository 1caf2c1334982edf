// Stand-in for the TV middleware SDK (not the real one): the in-memory implementation is in
// com.evrebex.tv.api (InMemory*), reached through TvApiSDKManager.

package com.evrebex.tv.api.aidl;

import android.os.RemoteException;

import java.util.List;

public interface ITVApiTvLcnAidl {
    boolean eventIsLcnEnabled() throws RemoteException;

    boolean eventSetLcnEnable(boolean enable) throws RemoteException;

    List<EntityLcnV2ChannelListDescription> eventTvLcnGetLcnV2ChannelListDescriptionList() throws RemoteException;

    int eventTvLcnGetLcnV2ChannelListId() throws RemoteException;

    boolean eventTvLcnSetLcnV2ChannelListId(int value) throws RemoteException;
}
