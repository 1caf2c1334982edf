/*
 * Exposes the DBC backlight on/off switch as a switch model by forwarding reads and writes to the
 * picture DBC service from the shared TV API manager. Every method looks the service up again
 * through getApi instead of keeping it in a field. getStatus returns ENABLE directly when the
 * service reports the item enabled, and otherwise defers to the base status. A RemoteException is
 * printed and mapped to false or to the base fallback.
 */
package com.evrebex.tv.function.model;

import android.os.RemoteException;

import com.evrebex.tv.api.aidl.EnumItemStatus;
import com.evrebex.tv.api.aidl.ITVApiPictureDbcAidl;
import com.evrebex.tv.api.aidl.ITvApiManager;
import com.evrebex.tv.function.api.TvApiManager;
import com.evrebex.tv.function.enums.EnumStatus;
import com.evrebex.tv.function.model.base.ISwitchModel;

/**
 * 图像：DBC动态背光
 */
public class PictureDbc extends ISwitchModel {

    /**
     * Returns null while the manager has no API connection, and hasModel turns that into false.
     */
    private ITVApiPictureDbcAidl getApi() throws RemoteException {
        ITvApiManager api = TvApiManager.getInstance().getApi();
        return api == null ? null : api.getTVApiPictureDbc();
    }

    @Override
    public EnumStatus getStatus() {
        ITVApiPictureDbcAidl api;
        try {
            api = getApi();
            // Any other item status, a null service or a remote failure falls through to the
            // inherited status.
            if (api != null && api.eventPictureDbcGetItemStatus() == EnumItemStatus.ITEM_STATUS_ENABLE) {
                return EnumStatus.ENABLE;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return super.getStatus();
    }

    @Override
    protected boolean getValue() {
        ITVApiPictureDbcAidl api;
        try {
            api = getApi();
            return api.eventPictureDbcIsEnable();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    protected boolean hasModel() {
        try {
            return getApi() != null;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    protected boolean setValue(boolean value) {
        try {
            // The service's own boolean is passed back as the setValue result, and a remote
            // failure gives false.
            return getApi().eventPictureDbcSetEnable(value);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

}
