// Stand-in for the TV middleware SDK (not the real one): the in-memory implementation is in
// com.evrebex.tv.api (InMemory*), reached through TvApiSDKManager.

package com.evrebex.tv.api.aidl;

import android.os.RemoteException;

import java.util.List;

public interface ITVApiPictureControlAidl {
    EnumModeOptionId eventGetCurrentPictureMode() throws RemoteException;

    List<EnumModeOptionId> eventGetPictureModeOptions() throws RemoteException;

    boolean eventSetCurrentPictureMode(EnumModeOptionId modeOptionId) throws RemoteException;

    EnumItemStatus eventPictureControlGetItemStatus(EnumPictureControlItem pictureControlItem) throws RemoteException;

    int eventPictureControlGetValue(EnumPictureControlItem pictureControlItem) throws RemoteException;

    boolean eventPictureControlSetValue(EnumPictureControlItem pictureControlItem, int value) throws RemoteException;

    boolean eventPictureEnhancementIsEnable() throws RemoteException;

    boolean eventPictureEnhancementSetEnable(boolean enable) throws RemoteException;
}
