// Stand-in for the TV middleware SDK (not the real one): base of the in-memory DTV audio and
// subtitle languages.

package com.evrebex.tv.api;

import com.evrebex.tv.api.aidl.EnumLanguage;

/**
 * One set of active options (option id = index into LANGUAGES) shared by the current, first and
 * second language; each of the three slots keeps its own selected option id.
 */
abstract class InMemoryDtvLanguageSlots extends InMemorySubApi {
    static final EnumLanguage[] LANGUAGES = {EnumLanguage.LANGUAGE_ENG, EnumLanguage.LANGUAGE_CHI};
    static final int CURRENT = 0;
    static final int FIRST = 1;
    static final int SECOND = 2;

    final int[] mSelected = new int[3];

    @Override
    void reset() {
        mSelected[CURRENT] = 0;
        mSelected[FIRST] = 0;
        mSelected[SECOND] = 1;
    }

    boolean select(int slot, int optionId) {
        if (!inRange(optionId, 0, LANGUAGES.length - 1)) {
            return false;
        }
        mSelected[slot] = optionId;
        return true;
    }
}
