/*
 * Hotspot switch that renames the hotspot from the board serial number once the view exists, then
 * shows that name as the item title.
 */
package com.evrebex.settings.menu.item;

import android.os.RemoteException;

import com.evrebex.settings.R;
import com.evrebex.tv.api.aidl.ITVApiSystemBoardSnAidl;
import com.evrebex.tv.common.utils.StringUtils;
import com.evrebex.tv.function.api.TvApiManager;

/**
 * 自定义热点名称的开关，名称规则为： tvguo（SN后3位）
 *
 */
public class CustomSwitchAp extends SwitchAp {

    /**
     * Returns an empty string when the board-SN API is null or the remote call throws.
     */
    private String getSN() {
        String sn = "";
        try {
            ITVApiSystemBoardSnAidl api = TvApiManager.getInstance().getApi().getTVApiSystemBoardSn();
            if (api != null) {
                sn = api.eventSystemBoardSnGetSerialNumber();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return sn;
    }

    @Override
    public void onViewCreated() {
        super.onViewCreated();
        String sn = getSN();
        // Example: serial ABC12345 gives the fixed prefix plus (345); a serial shorter than three
        // characters, or an empty one, keeps the bare prefix.
        if (!StringUtils.isEmpty(sn) && sn.length() >= 3) {
            mHotspotName = "tvguo(" + sn.substring(sn.length() - 3)+")";
        } else {
            mHotspotName = "tvguo";
        }
        setText(R.id.title, mHotspotName);
    }
}
