// Stand-in for the TV middleware SDK (not the real one): the in-memory implementation is in
// com.evrebex.tv.api (InMemory*), reached through TvApiSDKManager.

package com.evrebex.tv.api.aidl;

import android.os.RemoteException;

public interface ITvApiManager {
    ITVApiAtvNicamMtsAidl getTVApiAtvNicamMts() throws RemoteException;

    ITVApiDtvAudioDescriptionAidl getTVApiDtvAudioDescription() throws RemoteException;

    ITVApiDtvAudioLanguageAidl getTVApiDtvAudioLanguage() throws RemoteException;

    ITVApiDtvSubtitleAidl getTVApiDtvSubtitle() throws RemoteException;

    ITVApiFactoryHdmiEdidModeAidl getTVApiFactoryHdmiEdidMode() throws RemoteException;

    ITVApiPictureAdcAidl getTVApiPictureAdc() throws RemoteException;

    ITVApiPictureColorTempAidl getTVApiPictureColorTemp() throws RemoteException;

    ITVApiPictureControlAidl getTVApiPictureControl() throws RemoteException;

    ITVApiPictureDbcAidl getTVApiPictureDbc() throws RemoteException;

    ITVApiPictureDlcAidl getTVApiPictureDlc() throws RemoteException;

    ITVApiPictureEcoModeAidl getTVApiPictureEcoMode() throws RemoteException;

    ITVApiPictureHdmiVideoPcModeAidl getTVApiPictureHdmiVideoPcMode() throws RemoteException;

    ITVApiPictureHdrAidl getTVApiPictureHdr() throws RemoteException;

    ITVApiPictureNrAidl getTVApiPictureNr() throws RemoteException;

    ITVApiScreenAspectAidl getTVApiScreenAspect() throws RemoteException;

    ITVApiScreenFreezeAidl getTVApiScreenFreeze() throws RemoteException;

    ITVApiScreenMemcAidl getTVApiScreenMemc() throws RemoteException;

    ITVApiSoundArcAidl getTVApiSoundArc() throws RemoteException;

    ITVApiSoundAvlAidl getTVApiSoundAvl() throws RemoteException;

    ITVApiSoundEqAidl getTVApiSoundEq() throws RemoteException;

    ITVApiSoundSpdifOutAidl getTVApiSoundSpdifOut() throws RemoteException;

    ITVApiSoundSpeakerOutAidl getTVApiSoundSpeakerOut() throws RemoteException;

    ITVApiSoundSurroundAidl getTVApiSoundSurround() throws RemoteException;

    ITVApiSystemBacklightAidl getTVApiSystemBacklight() throws RemoteException;

    ITVApiSystemBlueScreenAidl getTVApiSystemBlueScreen() throws RemoteException;

    ITVApiSystemBoardSnAidl getTVApiSystemBoardSn() throws RemoteException;

    ITVApiSystemCecAidl getTVApiSystemCec() throws RemoteException;

    ITVApiSystemCountryAidl getTVApiSystemCountry() throws RemoteException;

    ITVApiSystemDateTimeAidl getTVApiSystemDateTime() throws RemoteException;

    ITVApiSystemDebugAidl getTVApiSystemDebug() throws RemoteException;

    ITVApiSystemInformationAidl getTVApiSystemInformation() throws RemoteException;

    ITVApiSystemInputSourceAidl getTVApiSystemInputSource() throws RemoteException;

    ITVApiSystemKeyPadAidl getTVApiSystemKeyPad() throws RemoteException;

    ITVApiSystemLockAidl getTVApiSystemLock() throws RemoteException;

    ITVApiSystemLvdsFrcAidl getTVApiSystemLvdsFrc() throws RemoteException;

    ITVApiSystemMacAidl getTVApiSystemMac() throws RemoteException;

    ITVApiSystemNoActionAutoPowerOffAidl getTVApiSystemNoActionAutoPowerOff() throws RemoteException;

    ITVApiSystemOnOffTimeAidl getTVApiSystemOnOffTime() throws RemoteException;

    ITVApiSystemOsdLanguageAidl getTVApiSystemOsdLanguage() throws RemoteException;

    ITVApiSystemSignalAidl getTVApiSystemSignal() throws RemoteException;

    ITVApiSystemSleepTimeAidl getTVApiSystemSleepTime() throws RemoteException;

    ITVApiTvAntennaTypeAidl getTVApiTvAntennaType() throws RemoteException;

    ITVApiTvChannelsAidl getTVApiTvChannels() throws RemoteException;

    ITVApiTvDvbcAidl getTVApiTvDvbc() throws RemoteException;

    ITVApiTvDvbsAidl getTVApiTvDvbs() throws RemoteException;

    ITVApiTvDvbtAidl getTVApiTvDvbt() throws RemoteException;

    ITVApiTvLcnAidl getTVApiTvLcn() throws RemoteException;

    ITVApiTvPlaceModeAidl getTVApiTvPlaceMode() throws RemoteException;

    ITVApiTvSystemHotelModeAidl getTVApiTvSystemHotelMode() throws RemoteException;

    ITVApiTvTeletextAidl getTVApiTvTeletext() throws RemoteException;

    String getCVTEConfigPath() throws RemoteException;

    boolean resetAllFunction(EnumResetLevel resetLevel) throws RemoteException;
}
