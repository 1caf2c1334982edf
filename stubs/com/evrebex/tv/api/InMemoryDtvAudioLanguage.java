// Stand-in for the TV middleware SDK (not the real one): in-memory DTV audio languages.

package com.evrebex.tv.api;

import com.evrebex.tv.api.aidl.EntityAudioLanguageOption;
import com.evrebex.tv.api.aidl.ITVApiDtvAudioLanguageAidl;

import java.util.ArrayList;
import java.util.List;

final class InMemoryDtvAudioLanguage extends InMemoryDtvLanguageSlots implements ITVApiDtvAudioLanguageAidl {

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

    @Override
    public List<EntityAudioLanguageOption> eventDtvAudio1stGetActiveOptions() {
        return options();
    }

    @Override
    public int eventDtvAudio1stGetCurrentAudioLanguage() {
        return mSelected[FIRST];
    }

    @Override
    public boolean eventDtvAudio1stSetCurrentAudioLanguage(int value) {
        return select(FIRST, value);
    }

    @Override
    public List<EntityAudioLanguageOption> eventDtvAudio2ndGetActiveOptions() {
        return options();
    }

    @Override
    public int eventDtvAudio2ndGetCurrentAudioLanguage() {
        return mSelected[SECOND];
    }

    @Override
    public boolean eventDtvAudio2ndSetCurrentAudioLanguage(int value) {
        return select(SECOND, value);
    }

    @Override
    public List<EntityAudioLanguageOption> eventDtvAudioGetActiveOptions() {
        return options();
    }

    @Override
    public int eventDtvAudioGetCurrentAudioLanguage() {
        return mSelected[CURRENT];
    }

    @Override
    public boolean eventDtvAudioSetCurrentAudioLanguage(int value) {
        return select(CURRENT, value);
    }
}
