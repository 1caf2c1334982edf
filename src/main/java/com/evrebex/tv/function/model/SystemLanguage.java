/*
 * Exposes the on-screen menu language as an option list backed by the system OSD language remote
 * service, reading the offered languages and the current choice from it and writing the selection
 * back.
 */
package com.evrebex.tv.function.model;

import android.os.RemoteException;

import com.evrebex.tv.api.aidl.EnumLanguage;
import com.evrebex.tv.api.aidl.ITVApiSystemOsdLanguageAidl;
import com.evrebex.tv.api.aidl.ITvApiManager;
import com.evrebex.tv.common.utils.ResourceUtils;
import com.evrebex.tv.function.api.TvApiManager;
import com.evrebex.tv.function.model.base.IOptionsModel;

import java.util.List;

public class SystemLanguage extends IOptionsModel<EnumLanguage> {

    private ITVApiSystemOsdLanguageAidl getApi() throws RemoteException {
        ITvApiManager api = TvApiManager.getInstance().getApi();
        return api == null ? null : api.getTVApiSystemOsdLanguage();
    }

    @Override
    protected String getOptionDisplay(EnumLanguage option) {
        // Resource names carry a SYSTEM_ prefix, so a constant named X is labelled by the resource
        // SYSTEM_X.
        return ResourceUtils.getString("SYSTEM_" + option.name());
    }

    @Override
    protected EnumLanguage getValue() {
        try {
            return getApi().eventSystemOsdLanguageGetLanguage();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // Null when the current language cannot be read.
        return null;
    }

    @Override
    protected List<EnumLanguage> getValues() {
        try {
            return getApi().eventSystemOsdLanguageGetLanguageOptions();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // Null when the language list cannot be read.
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
    protected boolean setValue(EnumLanguage value) {
        try {
            // The result is the service's own acknowledgement; a remote failure gives false.
            return getApi().eventSystemOsdLanguageSetLanguage(value);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }
}
