/*
 * Declares callbacks for a Wi-Fi list: clicks and focus changes on an item (with its position and
 * access point), right clicks, list refresh and a successful change.
 */
package com.evrebex.settings.net.wifi.callback;

import com.evrebex.settings.net.wifi.bean.AccessPoint;

public interface OnWiFiItemCallback {
    // item click callback
    void onItemClicked(int position, AccessPoint accessPoint);

    void onItemFocusChanged(int position, AccessPoint accessPoint);

    void onRightClicked(int position);

    // refresh the wifi list
    void onRefresh();

    void onChangedSuccess();
}
