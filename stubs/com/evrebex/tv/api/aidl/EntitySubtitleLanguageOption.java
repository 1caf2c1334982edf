// Stand-in for the TV middleware SDK (not the real one).

package com.evrebex.tv.api.aidl;

public class EntitySubtitleLanguageOption {
    public int optionId;
    public EnumLanguage language;
}
