// Stand-in for the TV middleware SDK (not the real one): in-memory DTV subtitle languages.

package com.evrebex.tv.api;

import com.evrebex.tv.api.aidl.EntitySubtitleLanguageOption;
import com.evrebex.tv.api.aidl.ITVApiDtvSubtitleAidl;

import java.util.ArrayList;
import java.util.List;

final class InMemoryDtvSubtitle extends InMemoryDtvLanguageSlots implements ITVApiDtvSubtitleAidl {

    private static List<EntitySubtitleLanguageOption> options() {
        List<EntitySubtitleLanguageOption> options = new ArrayList<>();
        for (int i = 0; i < LANGUAGES.length; i++) {
            EntitySubtitleLanguageOption option = new EntitySubtitleLanguageOption();
            option.optionId = i;
            option.language = LANGUAGES[i];
            options.add(option);
        }
        return options;
    }

    @Override
    public List<EntitySubtitleLanguageOption> eventDtvSubtitle1stGetActiveOptions() {
        return options();
    }

    @Override
    public int eventDtvSubtitle1stGetCurrentLanguage() {
        return mSelected[FIRST];
    }

    @Override
    public boolean eventDtvSubtitle1stSetCurrentLanguage(int value) {
        return select(FIRST, value);
    }

    @Override
    public List<EntitySubtitleLanguageOption> eventDtvSubtitle2ndGetActiveOptions() {
        return options();
    }

    @Override
    public int eventDtvSubtitle2ndGetCurrentLanguage() {
        return mSelected[SECOND];
    }

    @Override
    public boolean eventDtvSubtitle2ndSetCurrentLanguage(int value) {
        return select(SECOND, value);
    }

    @Override
    public List<EntitySubtitleLanguageOption> eventDtvSubtitleGetActiveOptions() {
        return options();
    }

    @Override
    public int eventDtvSubtitleGetCurrentLanguage() {
        return mSelected[CURRENT];
    }

    @Override
    public boolean eventDtvSubtitleSetCurrentLanguage(int value) {
        return select(CURRENT, value);
    }
}
