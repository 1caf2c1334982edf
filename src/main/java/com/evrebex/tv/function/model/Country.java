/*
 * Option model for the system country; the current value, the option list and the update all go
 * through the system country interface of the TV service. Each option is labeled by passing its
 * enum constant name to ResourceUtils.getString.
 */
package com.evrebex.tv.function.model;

import android.os.RemoteException;

import com.evrebex.tv.api.aidl.EnumCountry;
import com.evrebex.tv.api.aidl.ITVApiSystemCountryAidl;
import com.evrebex.tv.api.aidl.ITvApiManager;
import com.evrebex.tv.common.utils.ResourceUtils;
import com.evrebex.tv.function.api.TvApiManager;
import com.evrebex.tv.function.enums.EnumStatus;
import com.evrebex.tv.function.model.base.IOptionsModel;

import java.util.List;

/**
 * 描述：国家
 */
public class Country extends IOptionsModel<EnumCountry> {

    private ITVApiSystemCountryAidl getApi() throws RemoteException {
        ITvApiManager api = TvApiManager.getInstance().getApi();
        return api == null ? null : api.getTVApiSystemCountry();
    }

    @Override
    protected EnumCountry getValue() {
        try {
            return getApi().eventSystemCountryGetCountry();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // A RemoteException yields null rather than a default country.
        return null;
    }

    @Override
    protected boolean setValue(EnumCountry enumCountry) {
        try {
            return getApi().eventSystemCountrySetCountry(enumCountry);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    protected List<EnumCountry> getValues() {
        try {
            return getApi().eventSystemCountryGetOptions();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // A failed fetch returns null instead of an empty list.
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
    protected String getOptionDisplay(EnumCountry enumCountry) {
        return ResourceUtils.getString(enumCountry.name());
    }

    /**
     * Hidden in two cases: the service interface is unavailable, or no options are loaded. Unlike
     * the antenna type, a single option is enough to enable it.
     */
    @Override
    public EnumStatus getStatus() {
        if (!hasModel()) {
            return EnumStatus.HIDE;
        }
        return mOptions != null && !mOptions.isEmpty() ? EnumStatus.ENABLE : EnumStatus.HIDE;
    }
}
