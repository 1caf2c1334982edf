/*
 * Presents the analog TV NICAM/MTS audio selection as an option list backed by the ATV NICAM/MTS
 * remote service. Every call looks the service up through TvApiManager, and remote failures are
 * logged and replaced by null or false.
 */
package com.evrebex.tv.function.model;

import android.os.RemoteException;

import com.evrebex.tv.api.aidl.EnumNicamMts;
import com.evrebex.tv.api.aidl.ITVApiAtvNicamMtsAidl;
import com.evrebex.tv.api.aidl.ITvApiManager;
import com.evrebex.tv.common.utils.ResourceUtils;
import com.evrebex.tv.function.api.TvApiManager;
import com.evrebex.tv.function.model.base.IOptionsModel;

import java.util.List;

public class SoundNicam extends IOptionsModel<EnumNicamMts> {

    /**
     * Null when no manager is available, which makes hasModel report false.
     */
    private ITVApiAtvNicamMtsAidl getApi() throws RemoteException {
        ITvApiManager api = TvApiManager.getInstance().getApi();
        return api == null ? null : api.getTVApiAtvNicamMts();
    }

    @Override
    protected String getOptionDisplay(EnumNicamMts option) {
        // The label is the string resource whose name equals the enum constant's name.
        return ResourceUtils.getString(option.name());
    }

    @Override
    protected EnumNicamMts getValue() {
        try {
            return getApi().eventAtvNicamMtsGetValue();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // No default is chosen here: a failed read returns null.
        return null;
    }

    @Override
    protected List<EnumNicamMts> getValues() {
        try {
            return getApi().eventAtvNicamMtsGetOptionsList();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // Null when the option list cannot be fetched.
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
    protected boolean setValue(EnumNicamMts value) {
        try {
            return getApi().eventAtvNicamMtsSetValue(value);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // The result is the service's own success flag; a remote failure yields false.
        return false;
    }
}
