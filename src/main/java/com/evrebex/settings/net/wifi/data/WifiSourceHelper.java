/*
 * Holds static lookup tables of drawable and color resource ids used for Wi-Fi list and
 * add-network views. Two-entry arrays put the focus resource at index 0 and the normal one at
 * index 1. The signal tables have four entries each, so any index into them must stay within 0 to
 * 3. Nothing here is computed; callers pick an entry by index.
 */
package com.evrebex.settings.net.wifi.data;

import com.evrebex.settings.R;

public class WifiSourceHelper {

    /**
     * Index 0 is the focused plus icon and index 1 the normal one; the arrow and text color tables
     * below use the same order.
     */
    public static final int[] ADD_WIFI_PLUS_ICON = {
            R.drawable.add_wifi_plus_focus,
            R.drawable.add_wifi_plus_normal
    };

    public static final int[] ADD_WIFI_ARROW_ICON = {
            R.drawable.add_wifi_arrow_focus,
            R.drawable.add_wifi_arrow_normal
    };

    public static final int[] WIFI_STRENGTH_BRIGHT_ICON = {
            R.drawable.wifi_signal_0,
            R.drawable.wifi_signal_1,
            R.drawable.wifi_signal_2,
            R.drawable.wifi_signal_3
    };

    /**
     * Same four-step layout as the plain signal table, with lock variants, so one index can pick
     * from either table.
     */
    public static final int[] WIFI_STRENGTH_BRIGHT_ICON_LOCK = {
            R.drawable.wifi_signal_lock_0,
            R.drawable.wifi_signal_lock_1,
            R.drawable.wifi_signal_lock_2,
            R.drawable.wifi_signal_lock_3
    };

    public static final int[] WIFI_STRENGTH_DARKER_ICON = {
            R.drawable.wifi_signal_dark_0,
            R.drawable.wifi_signal_dark_1,
            R.drawable.wifi_signal_dark_2,
            R.drawable.wifi_signal_dark_3
    };

    public static final int[] WIFI_CONNECT_ICON = {
            R.drawable.wifi_connect_0,
            R.drawable.wifi_connect_1
    };

    public static final int[] WIFI_TEXT_COLOR = {
            R.color.wifi_text_color_focus,
            R.color.wifi_text_color_normal
    };

    public static final int[] WIFI_STATUS_ICON = {
            R.drawable.wifi_status_0,
            R.drawable.wifi_status_1,
            R.drawable.wifi_status_2,
            R.drawable.wifi_status_3
    };

}
