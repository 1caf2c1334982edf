// Stand-in for the TV middleware SDK (not the real one): in-memory teletext character set.

package com.evrebex.tv.api;

import com.evrebex.tv.api.aidl.EnumTeletextCharset;
import com.evrebex.tv.api.aidl.ITVApiTvTeletextAidl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final class InMemoryTvTeletext extends InMemorySubApi implements ITVApiTvTeletextAidl {
    private static final List<EnumTeletextCharset> OPTIONS = Arrays.asList(
            EnumTeletextCharset.TELETEXT_CHARSET_WEST_EUROPE,
            EnumTeletextCharset.TELETEXT_CHARSET_EAST_EUROPE,
            EnumTeletextCharset.TELETEXT_CHARSET_CYRILLIC,
            EnumTeletextCharset.TELETEXT_CHARSET_ARABIC);

    private EnumTeletextCharset mValue;

    @Override
    void reset() {
        mValue = EnumTeletextCharset.TELETEXT_CHARSET_WEST_EUROPE;
    }

    @Override
    public EnumTeletextCharset eventTVTeletextGetCharset() {
        return mValue;
    }

    @Override
    public List<EnumTeletextCharset> eventGetTVTeletextCharsetOptions() {
        return new ArrayList<>(OPTIONS);
    }

    @Override
    public boolean eventTVTeletextSetCharset(EnumTeletextCharset teletextCharset) {
        if (!OPTIONS.contains(teletextCharset)) {
            return false;
        }
        mValue = teletextCharset;
        return true;
    }
}
