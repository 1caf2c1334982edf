// Stand-in for the TV middleware SDK (not the real one): in-memory DTV subtitle languages.

package com.evrebex.tv.api;

import com.evrebex.tv.api.aidl.EntitySubtitleLanguageOption;
import com.evrebex.tv.api.aidl.EnumLanguage;
import com.evrebex.tv.api.aidl.ITVApiDtvSubtitleAidl;

import java.util.ArrayList;
import java.util.List;

/**
 * One set of active options (option id = index) shared by the current, first and second subtitle
 * language; each of the three keeps its own selected option id.
 */
final class InMemoryDtvSubtitle extends InMemorySubApi implements ITVApiDtvSubtitleAidl {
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

    private static boolean isOption(int optionId) {
        return inRange(optionId, 0, LANGUAGES.length - 1);
    }

    @Override
    public List<EntitySubtitleLanguageOption> eventDtvSubtitle1stGetActiveOptions() {
        return options();
    }

    @Override
    public int eventDtvSubtitle1stGetCurrentLanguage() {
        return mFirst;
    }

    @Override
    public boolean eventDtvSubtitle1stSetCurrentLanguage(int value) {
        if (!isOption(value)) {
            return false;
        }
        mFirst = value;
        return true;
    }

    @Override
    public List<EntitySubtitleLanguageOption> eventDtvSubtitle2ndGetActiveOptions() {
        return options();
    }

    @Override
    public int eventDtvSubtitle2ndGetCurrentLanguage() {
        return mSecond;
    }

    @Override
    public boolean eventDtvSubtitle2ndSetCurrentLanguage(int value) {
        if (!isOption(value)) {
            return false;
        }
        mSecond = value;
        return true;
    }

    @Override
    public List<EntitySubtitleLanguageOption> eventDtvSubtitleGetActiveOptions() {
        return options();
    }

    @Override
    public int eventDtvSubtitleGetCurrentLanguage() {
        return mCurrent;
    }

    @Override
    public boolean eventDtvSubtitleSetCurrentLanguage(int value) {
        if (!isOption(value)) {
            return false;
        }
        mCurrent = value;
        return true;
    }
}
