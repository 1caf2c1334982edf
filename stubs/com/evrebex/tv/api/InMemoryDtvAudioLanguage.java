// Stand-in for the TV middleware SDK (not the real one): in-memory DTV audio languages.

package com.evrebex.tv.api;

import com.evrebex.tv.api.aidl.EntityAudioLanguageOption;
import com.evrebex.tv.api.aidl.EnumLanguage;
import com.evrebex.tv.api.aidl.ITVApiDtvAudioLanguageAidl;

import java.util.ArrayList;
import java.util.List;

/**
 * One set of active options (option id = index) shared by the current, first and second audio
 * language; each of the three keeps its own selected option id.
 */
final class InMemoryDtvAudioLanguage extends InMemorySubApi implements ITVApiDtvAudioLanguageAidl {
    private static final EnumLanguage[] LANGUAGES = {EnumLanguage.LANGUAGE_ENG, EnumLanguage.LANGUAGE_CHI};

    private int mCurrent;
    private int mFirst;
    private int mSecond;

    @Override
    void reset() {
        mCurrent = 0;
        mFirst = 0;
        mSecond = 1;
    }

    private static List<EntityAudioLanguageOption> options() {
        List<EntityAudioLanguageOption> options = new ArrayList<>();
        for (int i = 0; i < LANGUAGES.length; i++) {
            EntityAudioLanguageOption option = new EntityAudioLanguageOption();
            option.optionId = i;
            option.language = LANGUAGES[i];
            options.add(option);
        }
        return options;
    }

    private static boolean isOption(int optionId) {
        return inRange(optionId, 0, LANGUAGES.length - 1);
    }

    @Override
    public List<EntityAudioLanguageOption> eventDtvAudio1stGetActiveOptions() {
        return options();
    }

    @Override
    public int eventDtvAudio1stGetCurrentAudioLanguage() {
        return mFirst;
    }

    @Override
    public boolean eventDtvAudio1stSetCurrentAudioLanguage(int value) {
        if (!isOption(value)) {
            return false;
        }
        mFirst = value;
        return true;
    }

    @Override
    public List<EntityAudioLanguageOption> eventDtvAudio2ndGetActiveOptions() {
        return options();
    }

    @Override
    public int eventDtvAudio2ndGetCurrentAudioLanguage() {
        return mSecond;
    }

    @Override
    public boolean eventDtvAudio2ndSetCurrentAudioLanguage(int value) {
        if (!isOption(value)) {
            return false;
        }
        mSecond = value;
        return true;
    }

    @Override
    public List<EntityAudioLanguageOption> eventDtvAudioGetActiveOptions() {
        return options();
    }

    @Override
    public int eventDtvAudioGetCurrentAudioLanguage() {
        return mCurrent;
    }

    @Override
    public boolean eventDtvAudioSetCurrentAudioLanguage(int value) {
        if (!isOption(value)) {
            return false;
        }
        mCurrent = value;
        return true;
    }
}
