/*
 * Presents the DLC mode as an option list backed by the picture DLC service from the shared TV API
 * manager. The service supplies both the list of modes and the current mode. Each label is looked
 * up as a string resource named after the enum constant. getStatus hides the item unless a service
 * exists and mOptions holds entries, so the options must be loaded before the status means
 * anything. Remote failures are printed and mapped to DLC_OFF, null or false.
 */
package com.evrebex.tv.function.model;

import android.os.RemoteException;

import com.evrebex.tv.api.aidl.EnumDlcMode;
import com.evrebex.tv.api.aidl.ITVApiPictureDlcAidl;
import com.evrebex.tv.api.aidl.ITvApiManager;
import com.evrebex.tv.common.utils.ResourceUtils;
import com.evrebex.tv.function.api.TvApiManager;
import com.evrebex.tv.function.enums.EnumStatus;
import com.evrebex.tv.function.model.base.IOptionsModel;

import java.util.List;

/**
 * 图像：DLC模式
 */
public class PictureDlc extends IOptionsModel<EnumDlcMode> {

    private ITVApiPictureDlcAidl getApi() throws RemoteException {
        ITvApiManager api = TvApiManager.getInstance().getApi();
        return api == null ? null : api.getTVApiPictureDlc();
    }

    @Override
    protected String getOptionDisplay(EnumDlcMode selected) {
        // The resource key is the constant's name, for example DLC_OFF, so each mode needs a
        // string resource with exactly that name.
        return ResourceUtils.getString(selected.name());
    }

    @Override
    public EnumStatus getStatus() {
        // mOptions is the inherited option list, and a null or empty list hides the item just as a
        // missing service does.
        if (!hasModel() || mOptions == null || mOptions.isEmpty()) {
            return EnumStatus.HIDE;
        } else {
            return EnumStatus.ENABLE;
        }
    }

    @Override
    protected EnumDlcMode getValue() {
        ITVApiPictureDlcAidl api;
        try {
            api = getApi();
            return api.eventPictureDlcGetMode();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // DLC_OFF is the mode reported when the remote read fails.
        return EnumDlcMode.DLC_OFF;
    }

    @Override
    protected List<EnumDlcMode> getValues() {
        ITVApiPictureDlcAidl api;
        try {
            api = getApi();
            return api.eventPictureDlcGetOptionsList();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // A remote failure yields null rather than an empty list, and if that null ends up in
        // mOptions, getStatus hides the item.
        return null;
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
    protected boolean setValue(EnumDlcMode value) {
        try {
            ITVApiPictureDlcAidl api = getApi();
            return api.eventPictureDlcSetMode(value);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

}
