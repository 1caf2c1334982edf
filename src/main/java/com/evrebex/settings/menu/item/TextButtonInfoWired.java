/*
 * Shows the wired MAC address from the TV system MAC API as colon-separated upper-case hex pairs,
 * and returns a fixed placeholder when the API returns null.
 */
package com.evrebex.settings.menu.item;

import android.os.RemoteException;

import com.evrebex.settings.R;
import com.evrebex.settings.menu.base.TitleSummaryMenuItem;
import com.evrebex.tv.api.aidl.EnumMacType;
import com.evrebex.tv.api.aidl.ITVApiSystemMacAidl;
import com.evrebex.tv.function.api.TvApiManager;

public class TextButtonInfoWired extends TitleSummaryMenuItem {

    @Override
    protected int getIconRes() {
        return R.drawable.information_page_icon_network_mac;
    }

    @Override
    protected int getTitleRes() {
        return R.string.wiremacaddress;
    }

    @Override
    public String getSummary() {
        // Starts as an empty array, so a missing API or a RemoteException gives an empty summary
        // rather than the placeholder.
        byte[] aMacAddress = new byte[0];
        try {
            ITVApiSystemMacAidl macAidl = TvApiManager.getInstance().getApi().getTVApiSystemMac();
            if (macAidl != null) {
                aMacAddress = macAidl.eventSystemMacGetValue(EnumMacType.MAC_FOR_WIRED);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        // Only a null result from the API reaches this placeholder.
        if (aMacAddress == null) {
            return "FF:FF:FF:FF:FF:F3";
        }

        StringBuilder builder = new StringBuilder();
        for (int i = 0, size = aMacAddress.length; i < size; i++) {
            if (i != 0) {
                builder.append(":");
            }

            // Masking with 0xFF stops sign extension: byte -16 gives "f0" instead of "fffffff0".
            String macStr = Integer.toHexString(aMacAddress[i] & 0xFF);
            // Pads single-digit values, so byte 10 becomes "a" and then "0a".
            if (macStr.length() == 1) {
                macStr = 0 + macStr;
            }
            builder.append(macStr);
        }

        // For example, bytes 0, 26, 43 become "00:1a:2b" and then "00:1A:2B".
        return builder.toString().toUpperCase();
    }
}
