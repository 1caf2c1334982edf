// Stand-in for the TV middleware SDK (not the real one): in-memory OSD language.

package com.evrebex.tv.api;

import com.evrebex.tv.api.aidl.EnumLanguage;
import com.evrebex.tv.api.aidl.ITVApiSystemOsdLanguageAidl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final class InMemorySystemOsdLanguage extends InMemorySubApi implements ITVApiSystemOsdLanguageAidl {
    private static final List<EnumLanguage> OPTIONS = Arrays.asList(EnumLanguage.LANGUAGE_ENG,
            EnumLanguage.LANGUAGE_CHI);

    private EnumLanguage mValue;

    @Override
    void reset() {
        mValue = EnumLanguage.LANGUAGE_ENG;
    }

    @Override
    public EnumLanguage eventSystemOsdLanguageGetLanguage() {
        return mValue;
    }

    @Override
    public List<EnumLanguage> eventSystemOsdLanguageGetLanguageOptions() {
        return new ArrayList<>(OPTIONS);
    }

    @Override
    public boolean eventSystemOsdLanguageSetLanguage(EnumLanguage language) {
        if (!OPTIONS.contains(language)) {
            return false;
        }
        mValue = language;
        return true;
    }
}
