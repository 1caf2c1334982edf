// Stand-in for the TV middleware SDK (not the real one): in-memory speaker volume (0..100), mute, balance (-50..50), boot volumes,
// volume curve points and sound enhancement.

package com.evrebex.tv.api;

import com.evrebex.tv.api.aidl.EnumCurveKeyPoint;
import com.evrebex.tv.api.aidl.ITVApiSoundSpeakerOutAidl;

import java.util.EnumMap;
import java.util.Map;

final class InMemorySoundSpeakerOut extends InMemorySubApi implements ITVApiSoundSpeakerOutAidl {
    private final Map<EnumCurveKeyPoint, Integer> mCurve = new EnumMap<>(EnumCurveKeyPoint.class);
    private int mVolume;
    private boolean mMute;
    private int mBalance;
    private int mBootInitVolume;
    private int mBootingMediaVolume;
    private boolean mEnhancement;

    @Override
    void reset() {
        for (EnumCurveKeyPoint point : EnumCurveKeyPoint.values()) {
            mCurve.put(point, 100);
        }
        mVolume = 20;
        mMute = false;
        mBalance = 0;
        mBootInitVolume = 20;
        mBootingMediaVolume = 30;
        mEnhancement = false;
    }

    @Override
    public boolean eventSoundEnhancementIsEnable() {
        return mEnhancement;
    }

    @Override
    public boolean eventSoundEnhancementSetEnable(boolean enable) {
        mEnhancement = enable;
        return true;
    }

    @Override
    public int eventSoundSpeakerOutGetBalance() {
        return mBalance;
    }

    @Override
    public int eventSoundSpeakerOutGetBootInitVolumeValue() {
        return mBootInitVolume;
    }

    @Override
    public int eventSoundSpeakerOutGetBootingMediaVolumeValue() {
        return mBootingMediaVolume;
    }

    @Override
    public int eventSoundSpeakerOutGetVolume() {
        return mVolume;
    }

    @Override
    public int eventSoundSpeakerOutGetVolumeCurveValue(EnumCurveKeyPoint curveKeyPoint) {
        return curveKeyPoint == null ? 0 : mCurve.get(curveKeyPoint);
    }

    @Override
    public boolean eventSoundSpeakerOutIsMute() {
        return mMute;
    }

    @Override
    public boolean eventSoundSpeakerOutSetBalance(int value) {
        if (!inRange(value, -50, 50)) {
            return false;
        }
        mBalance = value;
        return true;
    }

    @Override
    public boolean eventSoundSpeakerOutSetBootInitVolumeValue(int value) {
        if (!inRange(value, 0, 100)) {
            return false;
        }
        mBootInitVolume = value;
        return true;
    }

    @Override
    public boolean eventSoundSpeakerOutSetBootingMediaVolumeValue(int value) {
        if (!inRange(value, 0, 100)) {
            return false;
        }
        mBootingMediaVolume = value;
        return true;
    }

    @Override
    public boolean eventSoundSpeakerOutSetMute(boolean enable) {
        mMute = enable;
        return true;
    }

    @Override
    public boolean eventSoundSpeakerOutSetVolume(int value) {
        if (!inRange(value, 0, 100)) {
            return false;
        }
        mVolume = value;
        return true;
    }

    @Override
    public boolean eventSoundSpeakerOutSetVolumeCurveValue(EnumCurveKeyPoint curveKeyPoint, int value) {
        if (curveKeyPoint == null || !inRange(value, 0, 100)) {
            return false;
        }
        mCurve.put(curveKeyPoint, value);
        return true;
    }
}
