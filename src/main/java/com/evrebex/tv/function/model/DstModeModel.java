/*
 * Exposes daylight-saving mode as a choice among every EnumDstModeOption constant, reading and
 * writing the current mode through the system date-time service. Option labels are string
 * resources keyed by each constant's name. A failed remote call leaves the value at OFF or the
 * write result at false.
 */
package com.evrebex.tv.function.model;

import android.os.RemoteException;

import com.evrebex.tv.api.aidl.EnumDstModeOption;
import com.evrebex.tv.api.aidl.ITVApiSystemDateTimeAidl;
import com.evrebex.tv.api.aidl.ITvApiManager;
import com.evrebex.tv.common.utils.ResourceUtils;
import com.evrebex.tv.function.api.TvApiManager;
import com.evrebex.tv.function.model.base.IOptionsModel;

import java.util.Arrays;
import java.util.List;

/**
 * option model of dst mode
 */

public class DstModeModel extends IOptionsModel<EnumDstModeOption> {
    @Override
    protected EnumDstModeOption getValue() {
        EnumDstModeOption value = EnumDstModeOption.OPTION_DST_MODE_OFF;

        try {
            value = getApi().eventSystemDateTimeGetDSTMode();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return value;
    }

    @Override
    protected List<EnumDstModeOption> getValues() {
        // Options appear in enum declaration order, so reordering the enum reorders the list
        // shown.
        return Arrays.asList(EnumDstModeOption.values());
    }

    @Override
    protected String getOptionDisplay(EnumDstModeOption enumDstModeOption) {
        // The resource key is the constant name, e.g. OPTION_DST_MODE_OFF, so each constant needs
        // a string resource with that exact name.
        return ResourceUtils.getString(enumDstModeOption.name());
    }

    @Override
    protected boolean setValue(EnumDstModeOption enumDstModeOption) {
        boolean value = false;
        try {
            value = getApi().eventSystemDateTimeSetDSTMode(enumDstModeOption);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return value;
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

    private ITVApiSystemDateTimeAidl getApi() throws RemoteException {
        ITvApiManager api = TvApiManager.getInstance().getApi();
        // Null when no API is connected, making hasModel false.
        return api == null ? null : api.getTVApiSystemDateTime();
    }
}
