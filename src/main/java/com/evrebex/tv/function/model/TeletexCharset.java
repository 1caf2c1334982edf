/*
 * Exposes the teletext character-set setting as an options model. The current charset and the list
 * of choices come from the teletext service reached through TvApiManager, and a chosen entry is
 * written back through the same service. Each call fetches the service anew. A RemoteException is
 * printed, and the method then returns null or false. Option labels come from string resources
 * looked up by the enum constant's name.
 */
package com.evrebex.tv.function.model;

import android.os.RemoteException;

import com.evrebex.tv.api.aidl.EnumTeletextCharset;
import com.evrebex.tv.api.aidl.ITVApiTvTeletextAidl;
import com.evrebex.tv.common.utils.ResourceUtils;
import com.evrebex.tv.function.api.TvApiManager;
import com.evrebex.tv.function.model.base.IOptionsModel;

import java.util.List;

@SuppressWarnings("unused")
public class TeletexCharset extends IOptionsModel<EnumTeletextCharset> {

    private ITVApiTvTeletextAidl getApi() throws RemoteException {
        return TvApiManager.getInstance().getApi().getTVApiTvTeletext();
    }

    @Override
    protected String getOptionDisplay(EnumTeletextCharset enumTeletextCharset) {
        // The label is looked up by the enum constant's name, so renaming a constant changes which
        // string resource is used.
        return ResourceUtils.getString(enumTeletextCharset.name());
    }

    @Override
    protected EnumTeletextCharset getValue() {
        EnumTeletextCharset enumTeletextCharset = null;
        try {
            enumTeletextCharset = getApi().eventTVTeletextGetCharset();
        }catch (RemoteException e){
            e.printStackTrace();
        }
        return enumTeletextCharset;
    }

    @Override
    protected List<EnumTeletextCharset> getValues() {
        List<EnumTeletextCharset> values = null;
        try {
            // IOptionsModel.loadData caches this result as the option list; after a remote failure
            // it is null, which IOptionsModel.getStatus reports as HIDE.
            values = getApi().eventGetTVTeletextCharsetOptions();
        }catch (RemoteException e){
            e.printStackTrace();
        }
        return values;
    }

    @Override
    protected boolean hasModel() {
        boolean result = false;
        try {
            result = getApi() != null;
        }catch (RemoteException e){
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected boolean setValue(EnumTeletextCharset enumTeletextCharset) {
        boolean result = false;
        try {
            result = getApi().eventTVTeletextSetCharset(enumTeletextCharset);
        }catch (RemoteException e){
            e.printStackTrace();
        }
        return result;
    }
}
