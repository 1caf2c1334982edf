// Stand-in for the TV middleware SDK (not the real one).

package com.evrebex.tv.api.aidl;

public enum EnumLanguage {
    LANGUAGE_ENG,
    LANGUAGE_CHI,
    LANGUAGE_QAA,
    LANGUAGE_QAB,
    LANGUAGE_QAC,
    LANGUAGE_QAD,
    LANGUAGE_MUL,
    LANGUAGE_UND,
    LANGUAGE_NON,
    LANGUAGE_NAR,
    LANGUAGE_AD_NARRATIVE,
    LANGUAGE_AD_ORIGINAL
}
