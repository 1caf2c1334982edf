/*
 * Menu item that shows the firmware version in the same way as the plain version item, falling
 * back to a system property on RemoteException, and also starts an activity in the media package
 * when clicked.
 */
package com.evrebex.settings.menu.item;

import android.content.Intent;
import android.os.RemoteException;
import android.view.View;

import com.evrebex.adapter.android.os.SystemPropertiesAdapter;
import com.evrebex.settings.R;
import com.evrebex.settings.menu.base.TitleSummaryMenuItem;
import com.evrebex.tv.function.api.TvApiManager;

public class TextButtonInfoTvVersionEnableToMedia extends TitleSummaryMenuItem {

    /**
     * Package that receives the intent built in onClick.
     */
    private static final String PACKAGE_MEDIA = "com.evrebex.tv.media";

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
            aCT5576Version = SystemPropertiesAdapter.get("ro.cvte.ota.version");
        }
        return aCT5576Version;
    }

    @Override
    public void onClick(View v) {
        // The intent names only the target package, with no action, data or component, so Android
        // resolves it from the package alone.
        Intent intent = new Intent();
        intent.setPackage(PACKAGE_MEDIA);
        v.getContext().startActivity(intent);
    }
}
