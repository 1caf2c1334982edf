// Stand-in for the TV middleware SDK (not the real one).

package com.evrebex.tv.api.aidl;

public enum EnumTeletextCharset {
    TELETEXT_CHARSET_WEST_EUROPE,
    TELETEXT_CHARSET_EAST_EUROPE,
    TELETEXT_CHARSET_CYRILLIC,
    TELETEXT_CHARSET_ARABIC
}
