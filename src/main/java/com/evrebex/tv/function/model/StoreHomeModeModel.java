/*
 * Lets the user choose between home and store placement modes through the TV place-mode remote
 * service. The two choices are fixed locally, the current mode is read from and written to the
 * service, and the item is hidden unless the service is reachable and a non-empty option list is
 * present.
 */
package com.evrebex.tv.function.model;

import android.os.RemoteException;

import com.evrebex.tv.api.aidl.EnumPlaceModeOption;
import com.evrebex.tv.api.aidl.ITVApiTvPlaceModeAidl;
import com.evrebex.tv.api.aidl.ITvApiManager;
import com.evrebex.tv.common.utils.ResourceUtils;
import com.evrebex.tv.function.api.TvApiManager;
import com.evrebex.tv.function.enums.EnumStatus;
import com.evrebex.tv.function.model.base.IOptionsModel;

import java.util.Arrays;
import java.util.List;

public class StoreHomeModeModel extends IOptionsModel<EnumPlaceModeOption> {
    private ITVApiTvPlaceModeAidl getApi() throws RemoteException {
        ITvApiManager api = TvApiManager.getInstance().getApi();
        return api == null ? null : api.getTVApiTvPlaceMode();
    }
    @Override
    protected String getOptionDisplay(EnumPlaceModeOption option) {
        // The label is the string resource named after the enum constant.
        return ResourceUtils.getString(option.name());
    }

    @Override
    public EnumStatus getStatus() {
        // mOptions is the option list held by the base class; if it is null or empty, or the
        // service is missing, the item becomes HIDE rather than disabled.
        if(hasModel() && mOptions != null && !mOptions.isEmpty()){
            return EnumStatus.ENABLE;
        }
        return EnumStatus.HIDE;
    }

    @Override
    protected EnumPlaceModeOption getValue() {
        try {
            return getApi().eventGetPlaceMode();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // Home is reported when the remote read fails.
        return EnumPlaceModeOption.OPTION_PLACE_MODE_HOME;
    }

    @Override
    protected List<EnumPlaceModeOption> getValues() {
        // The list is not queried from the service, so it always holds these two entries in this
        // order.
        return Arrays.asList(EnumPlaceModeOption.OPTION_PLACE_MODE_HOME, EnumPlaceModeOption.OPTION_PLACE_MODE_STORE);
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
    protected boolean setValue(EnumPlaceModeOption value) {
        try {
            return getApi().eventSetPlaceMode(value);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }
}
