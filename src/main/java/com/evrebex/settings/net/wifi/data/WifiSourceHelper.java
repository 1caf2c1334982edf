package com.evrebex.settings.net.wifi.data;

public class WifiSourceHelper {

    /**
     * Lookup tables indexed by position. They have two or four entries, so an index valid for one
     * table can be out of range for another.
     */
    public static final int[] ADD_WIFI_PLUS_ICON = {
            2130837866,
            2130837867
    };

    public static final int[] ADD_WIFI_ARROW_ICON = {
            2130837794,
            2130837795
    };

    /**
     * The three strength tables each have four entries at matching indexes, so one strength index
     * selects the same slot in each.
     */
    public static final int[] WIFI_STRENGTH_BRIGHT_ICON = {
            2130837892,
            2130837888,
            2130837884,
            2130837880
    };

    public static final int[] WIFI_STRENGTH_BRIGHT_ICON_LOCK = {
            2130837893,
            2130837889,
            2130837885,
            2130837881
    };

    public static final int[] WIFI_STRENGTH_DARKER_ICON = {
            2130837894,
            2130837890,
            2130837886,
            2130837882
    };

    public static final int[] WIFI_CONNECT_ICON = {
            2130837870,
            2130837871
    };

    public static final int[] WIFI_TEXT_COLOR = {
            2131492890,
            2131492891
    };

    public static final int[] WIFI_STATUS_ICON = {
            2130837876,
            2130837877,
            2130837873,
            2130837874
    };

}
