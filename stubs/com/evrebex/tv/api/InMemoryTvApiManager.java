// Stand-in for the TV middleware SDK (not the real one): the in-memory TV. No hardware and no
// service; every sub-API is one object that keeps its values in fields.

package com.evrebex.tv.api;

import com.evrebex.tv.api.aidl.EnumResetLevel;
import com.evrebex.tv.api.aidl.ITVApiAtvNicamMtsAidl;
import com.evrebex.tv.api.aidl.ITVApiDtvAudioDescriptionAidl;
import com.evrebex.tv.api.aidl.ITVApiDtvAudioLanguageAidl;
import com.evrebex.tv.api.aidl.ITVApiDtvSubtitleAidl;
import com.evrebex.tv.api.aidl.ITVApiFactoryHdmiEdidModeAidl;
import com.evrebex.tv.api.aidl.ITVApiPictureAdcAidl;
import com.evrebex.tv.api.aidl.ITVApiPictureColorTempAidl;
import com.evrebex.tv.api.aidl.ITVApiPictureControlAidl;
import com.evrebex.tv.api.aidl.ITVApiPictureDbcAidl;
import com.evrebex.tv.api.aidl.ITVApiPictureDlcAidl;
import com.evrebex.tv.api.aidl.ITVApiPictureEcoModeAidl;
import com.evrebex.tv.api.aidl.ITVApiPictureHdmiVideoPcModeAidl;
import com.evrebex.tv.api.aidl.ITVApiPictureHdrAidl;
import com.evrebex.tv.api.aidl.ITVApiPictureNrAidl;
import com.evrebex.tv.api.aidl.ITVApiScreenAspectAidl;
import com.evrebex.tv.api.aidl.ITVApiScreenFreezeAidl;
import com.evrebex.tv.api.aidl.ITVApiScreenMemcAidl;
import com.evrebex.tv.api.aidl.ITVApiSoundArcAidl;
import com.evrebex.tv.api.aidl.ITVApiSoundAvlAidl;
import com.evrebex.tv.api.aidl.ITVApiSoundEqAidl;
import com.evrebex.tv.api.aidl.ITVApiSoundSpdifOutAidl;
import com.evrebex.tv.api.aidl.ITVApiSoundSpeakerOutAidl;
import com.evrebex.tv.api.aidl.ITVApiSoundSurroundAidl;
import com.evrebex.tv.api.aidl.ITVApiSystemBacklightAidl;
import com.evrebex.tv.api.aidl.ITVApiSystemBlueScreenAidl;
import com.evrebex.tv.api.aidl.ITVApiSystemBoardSnAidl;
import com.evrebex.tv.api.aidl.ITVApiSystemCecAidl;
import com.evrebex.tv.api.aidl.ITVApiSystemCountryAidl;
import com.evrebex.tv.api.aidl.ITVApiSystemDateTimeAidl;
import com.evrebex.tv.api.aidl.ITVApiSystemDebugAidl;
import com.evrebex.tv.api.aidl.ITVApiSystemInformationAidl;
import com.evrebex.tv.api.aidl.ITVApiSystemInputSourceAidl;
import com.evrebex.tv.api.aidl.ITVApiSystemKeyPadAidl;
import com.evrebex.tv.api.aidl.ITVApiSystemLockAidl;
import com.evrebex.tv.api.aidl.ITVApiSystemLvdsFrcAidl;
import com.evrebex.tv.api.aidl.ITVApiSystemMacAidl;
import com.evrebex.tv.api.aidl.ITVApiSystemNoActionAutoPowerOffAidl;
import com.evrebex.tv.api.aidl.ITVApiSystemOnOffTimeAidl;
import com.evrebex.tv.api.aidl.ITVApiSystemOsdLanguageAidl;
import com.evrebex.tv.api.aidl.ITVApiSystemSignalAidl;
import com.evrebex.tv.api.aidl.ITVApiSystemSleepTimeAidl;
import com.evrebex.tv.api.aidl.ITVApiTvAntennaTypeAidl;
import com.evrebex.tv.api.aidl.ITVApiTvChannelsAidl;
import com.evrebex.tv.api.aidl.ITVApiTvDvbcAidl;
import com.evrebex.tv.api.aidl.ITVApiTvDvbsAidl;
import com.evrebex.tv.api.aidl.ITVApiTvDvbtAidl;
import com.evrebex.tv.api.aidl.ITVApiTvLcnAidl;
import com.evrebex.tv.api.aidl.ITVApiTvPlaceModeAidl;
import com.evrebex.tv.api.aidl.ITVApiTvSystemHotelModeAidl;
import com.evrebex.tv.api.aidl.ITVApiTvTeletextAidl;
import com.evrebex.tv.api.aidl.ITvApiManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Every getTVApiXxx() returns the same non-null object for the life of the process.
 */
final class InMemoryTvApiManager implements ITvApiManager {
    /**
     * System property naming the directory returned by getCVTEConfigPath().
     */
    static final String CONFIG_DIR_PROPERTY = "evrebex.tv.config.dir";
    /**
     * Default config directory: absent here, so readers fall back to the bundled assets.
     */
    static final String DEFAULT_CONFIG_DIR = "/vendor/evrebex/config-not-present";

    private final List<InMemorySubApi> mSubApis = new ArrayList<>();

    private final InMemoryAtvNicamMts mAtvNicamMts = add(new InMemoryAtvNicamMts());
    private final InMemoryDtvAudioDescription mDtvAudioDescription = add(new InMemoryDtvAudioDescription());
    private final InMemoryDtvAudioLanguage mDtvAudioLanguage = add(new InMemoryDtvAudioLanguage());
    private final InMemoryDtvSubtitle mDtvSubtitle = add(new InMemoryDtvSubtitle());
    private final InMemoryFactoryHdmiEdidMode mFactoryHdmiEdidMode = add(new InMemoryFactoryHdmiEdidMode());
    private final InMemoryPictureAdc mPictureAdc = add(new InMemoryPictureAdc());
    private final InMemoryPictureColorTemp mPictureColorTemp = add(new InMemoryPictureColorTemp());
    private final InMemoryPictureControl mPictureControl = add(new InMemoryPictureControl());
    private final InMemoryPictureDbc mPictureDbc = add(new InMemoryPictureDbc());
    private final InMemoryPictureDlc mPictureDlc = add(new InMemoryPictureDlc());
    private final InMemoryPictureEcoMode mPictureEcoMode = add(new InMemoryPictureEcoMode());
    private final InMemoryPictureHdmiVideoPcMode mPictureHdmiVideoPcMode = add(new InMemoryPictureHdmiVideoPcMode());
    private final InMemoryPictureHdr mPictureHdr = add(new InMemoryPictureHdr());
    private final InMemoryPictureNr mPictureNr = add(new InMemoryPictureNr());
    private final InMemoryScreenAspect mScreenAspect = add(new InMemoryScreenAspect());
    private final InMemoryScreenFreeze mScreenFreeze = add(new InMemoryScreenFreeze());
    private final InMemoryScreenMemc mScreenMemc = add(new InMemoryScreenMemc());
    private final InMemorySoundArc mSoundArc = add(new InMemorySoundArc());
    private final InMemorySoundAvl mSoundAvl = add(new InMemorySoundAvl());
    private final InMemorySoundEq mSoundEq = add(new InMemorySoundEq());
    private final InMemorySoundSpdifOut mSoundSpdifOut = add(new InMemorySoundSpdifOut());
    private final InMemorySoundSpeakerOut mSoundSpeakerOut = add(new InMemorySoundSpeakerOut());
    private final InMemorySoundSurround mSoundSurround = add(new InMemorySoundSurround());
    private final InMemorySystemBacklight mSystemBacklight = add(new InMemorySystemBacklight());
    private final InMemorySystemBlueScreen mSystemBlueScreen = add(new InMemorySystemBlueScreen());
    private final InMemorySystemBoardSn mSystemBoardSn = add(new InMemorySystemBoardSn());
    private final InMemorySystemCec mSystemCec = add(new InMemorySystemCec());
    private final InMemorySystemCountry mSystemCountry = add(new InMemorySystemCountry());
    private final InMemorySystemDateTime mSystemDateTime = add(new InMemorySystemDateTime());
    private final InMemorySystemDebug mSystemDebug = add(new InMemorySystemDebug());
    private final InMemorySystemInformation mSystemInformation = add(new InMemorySystemInformation());
    private final InMemorySystemInputSource mSystemInputSource = add(new InMemorySystemInputSource());
    private final InMemorySystemKeyPad mSystemKeyPad = add(new InMemorySystemKeyPad());
    private final InMemorySystemLock mSystemLock = add(new InMemorySystemLock());
    private final InMemorySystemLvdsFrc mSystemLvdsFrc = add(new InMemorySystemLvdsFrc());
    private final InMemorySystemMac mSystemMac = add(new InMemorySystemMac());
    private final InMemorySystemNoActionAutoPowerOff mSystemNoActionAutoPowerOff = add(new InMemorySystemNoActionAutoPowerOff());
    private final InMemorySystemOnOffTime mSystemOnOffTime = add(new InMemorySystemOnOffTime());
    private final InMemorySystemOsdLanguage mSystemOsdLanguage = add(new InMemorySystemOsdLanguage());
    private final InMemorySystemSignal mSystemSignal = add(new InMemorySystemSignal());
    private final InMemorySystemSleepTime mSystemSleepTime = add(new InMemorySystemSleepTime());
    private final InMemoryTvAntennaType mTvAntennaType = add(new InMemoryTvAntennaType());
    private final InMemoryTvChannels mTvChannels = add(new InMemoryTvChannels());
    private final InMemoryTvDvbc mTvDvbc = add(new InMemoryTvDvbc());
    private final InMemoryTvDvbs mTvDvbs = add(new InMemoryTvDvbs());
    private final InMemoryTvDvbt mTvDvbt = add(new InMemoryTvDvbt());
    private final InMemoryTvLcn mTvLcn = add(new InMemoryTvLcn());
    private final InMemoryTvPlaceMode mTvPlaceMode = add(new InMemoryTvPlaceMode());
    private final InMemoryTvSystemHotelMode mTvSystemHotelMode = add(new InMemoryTvSystemHotelMode());
    private final InMemoryTvTeletext mTvTeletext = add(new InMemoryTvTeletext());

    private <T extends InMemorySubApi> T add(T subApi) {
        subApi.reset();
        mSubApis.add(subApi);
        return subApi;
    }

    @Override
    public String getCVTEConfigPath() {
        return System.getProperty(CONFIG_DIR_PROPERTY, DEFAULT_CONFIG_DIR);
    }

    /**
     * Restores every default, whatever the level.
     */
    @Override
    public boolean resetAllFunction(EnumResetLevel resetLevel) {
        for (InMemorySubApi subApi : mSubApis) {
            subApi.reset();
        }
        return true;
    }

    @Override
    public ITVApiAtvNicamMtsAidl getTVApiAtvNicamMts() {
        return mAtvNicamMts;
    }

    @Override
    public ITVApiDtvAudioDescriptionAidl getTVApiDtvAudioDescription() {
        return mDtvAudioDescription;
    }

    @Override
    public ITVApiDtvAudioLanguageAidl getTVApiDtvAudioLanguage() {
        return mDtvAudioLanguage;
    }

    @Override
    public ITVApiDtvSubtitleAidl getTVApiDtvSubtitle() {
        return mDtvSubtitle;
    }

    @Override
    public ITVApiFactoryHdmiEdidModeAidl getTVApiFactoryHdmiEdidMode() {
        return mFactoryHdmiEdidMode;
    }

    @Override
    public ITVApiPictureAdcAidl getTVApiPictureAdc() {
        return mPictureAdc;
    }

    @Override
    public ITVApiPictureColorTempAidl getTVApiPictureColorTemp() {
        return mPictureColorTemp;
    }

    @Override
    public ITVApiPictureControlAidl getTVApiPictureControl() {
        return mPictureControl;
    }

    @Override
    public ITVApiPictureDbcAidl getTVApiPictureDbc() {
        return mPictureDbc;
    }

    @Override
    public ITVApiPictureDlcAidl getTVApiPictureDlc() {
        return mPictureDlc;
    }

    @Override
    public ITVApiPictureEcoModeAidl getTVApiPictureEcoMode() {
        return mPictureEcoMode;
    }

    @Override
    public ITVApiPictureHdmiVideoPcModeAidl getTVApiPictureHdmiVideoPcMode() {
        return mPictureHdmiVideoPcMode;
    }

    @Override
    public ITVApiPictureHdrAidl getTVApiPictureHdr() {
        return mPictureHdr;
    }

    @Override
    public ITVApiPictureNrAidl getTVApiPictureNr() {
        return mPictureNr;
    }

    @Override
    public ITVApiScreenAspectAidl getTVApiScreenAspect() {
        return mScreenAspect;
    }

    @Override
    public ITVApiScreenFreezeAidl getTVApiScreenFreeze() {
        return mScreenFreeze;
    }

    @Override
    public ITVApiScreenMemcAidl getTVApiScreenMemc() {
        return mScreenMemc;
    }

    @Override
    public ITVApiSoundArcAidl getTVApiSoundArc() {
        return mSoundArc;
    }

    @Override
    public ITVApiSoundAvlAidl getTVApiSoundAvl() {
        return mSoundAvl;
    }

    @Override
    public ITVApiSoundEqAidl getTVApiSoundEq() {
        return mSoundEq;
    }

    @Override
    public ITVApiSoundSpdifOutAidl getTVApiSoundSpdifOut() {
        return mSoundSpdifOut;
    }

    @Override
    public ITVApiSoundSpeakerOutAidl getTVApiSoundSpeakerOut() {
        return mSoundSpeakerOut;
    }

    @Override
    public ITVApiSoundSurroundAidl getTVApiSoundSurround() {
        return mSoundSurround;
    }

    @Override
    public ITVApiSystemBacklightAidl getTVApiSystemBacklight() {
        return mSystemBacklight;
    }

    @Override
    public ITVApiSystemBlueScreenAidl getTVApiSystemBlueScreen() {
        return mSystemBlueScreen;
    }

    @Override
    public ITVApiSystemBoardSnAidl getTVApiSystemBoardSn() {
        return mSystemBoardSn;
    }

    @Override
    public ITVApiSystemCecAidl getTVApiSystemCec() {
        return mSystemCec;
    }

    @Override
    public ITVApiSystemCountryAidl getTVApiSystemCountry() {
        return mSystemCountry;
    }

    @Override
    public ITVApiSystemDateTimeAidl getTVApiSystemDateTime() {
        return mSystemDateTime;
    }

    @Override
    public ITVApiSystemDebugAidl getTVApiSystemDebug() {
        return mSystemDebug;
    }

    @Override
    public ITVApiSystemInformationAidl getTVApiSystemInformation() {
        return mSystemInformation;
    }

    @Override
    public ITVApiSystemInputSourceAidl getTVApiSystemInputSource() {
        return mSystemInputSource;
    }

    @Override
    public ITVApiSystemKeyPadAidl getTVApiSystemKeyPad() {
        return mSystemKeyPad;
    }

    @Override
    public ITVApiSystemLockAidl getTVApiSystemLock() {
        return mSystemLock;
    }

    @Override
    public ITVApiSystemLvdsFrcAidl getTVApiSystemLvdsFrc() {
        return mSystemLvdsFrc;
    }

    @Override
    public ITVApiSystemMacAidl getTVApiSystemMac() {
        return mSystemMac;
    }

    @Override
    public ITVApiSystemNoActionAutoPowerOffAidl getTVApiSystemNoActionAutoPowerOff() {
        return mSystemNoActionAutoPowerOff;
    }

    @Override
    public ITVApiSystemOnOffTimeAidl getTVApiSystemOnOffTime() {
        return mSystemOnOffTime;
    }

    @Override
    public ITVApiSystemOsdLanguageAidl getTVApiSystemOsdLanguage() {
        return mSystemOsdLanguage;
    }

    @Override
    public ITVApiSystemSignalAidl getTVApiSystemSignal() {
        return mSystemSignal;
    }

    @Override
    public ITVApiSystemSleepTimeAidl getTVApiSystemSleepTime() {
        return mSystemSleepTime;
    }

    @Override
    public ITVApiTvAntennaTypeAidl getTVApiTvAntennaType() {
        return mTvAntennaType;
    }

    @Override
    public ITVApiTvChannelsAidl getTVApiTvChannels() {
        return mTvChannels;
    }

    @Override
    public ITVApiTvDvbcAidl getTVApiTvDvbc() {
        return mTvDvbc;
    }

    @Override
    public ITVApiTvDvbsAidl getTVApiTvDvbs() {
        return mTvDvbs;
    }

    @Override
    public ITVApiTvDvbtAidl getTVApiTvDvbt() {
        return mTvDvbt;
    }

    @Override
    public ITVApiTvLcnAidl getTVApiTvLcn() {
        return mTvLcn;
    }

    @Override
    public ITVApiTvPlaceModeAidl getTVApiTvPlaceMode() {
        return mTvPlaceMode;
    }

    @Override
    public ITVApiTvSystemHotelModeAidl getTVApiTvSystemHotelMode() {
        return mTvSystemHotelMode;
    }

    @Override
    public ITVApiTvTeletextAidl getTVApiTvTeletext() {
        return mTvTeletext;
    }
}
