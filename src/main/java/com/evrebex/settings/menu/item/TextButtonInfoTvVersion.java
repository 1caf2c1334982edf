/*
 * Shows the firmware version from the TV system information API, falling back to the
 * ro.cvte.ota.version system property when the remote call throws RemoteException.
 */
package com.evrebex.settings.menu.item;

import android.os.RemoteException;

import com.evrebex.adapter.android.os.SystemPropertiesAdapter;
import com.evrebex.settings.R;
import com.evrebex.settings.menu.base.TitleSummaryMenuItem;
import com.evrebex.tv.function.api.TvApiManager;

public class TextButtonInfoTvVersion extends TitleSummaryMenuItem {
    @Override
    protected int getIconRes() {
        return R.drawable.information_page_icon_tv_version;
    }

    @Override
    protected int getTitleRes() {
        return R.string.firmware_version;
    }

    @Override
    public String getSummary() {
        String aCT5576Version;
        try {
            aCT5576Version = TvApiManager.getInstance().getApi().getTVApiSystemInformation()
                    .eventSystemInformationGetFirmwareVersion();
        } catch (RemoteException e) {
            e.printStackTrace();
            // The property is used only on RemoteException; a null version from the API is
            // returned as it is.
            aCT5576Version = SystemPropertiesAdapter.get("ro.cvte.ota.version");
        }
        return aCT5576Version;
    }


}
