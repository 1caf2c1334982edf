/*
 * Option model for the input source used at boot, drawn from the system input source interface of
 * the TV service. The options are the service's input sources minus the locked ones, each shown by
 * its numeric id. Selecting one sends only that id back to the service.
 */
package com.evrebex.tv.function.model;

import android.os.RemoteException;

import com.evrebex.tv.api.aidl.EntityInputSource;
import com.evrebex.tv.api.aidl.EnumInputStatus;
import com.evrebex.tv.api.aidl.ITVApiSystemInputSourceAidl;
import com.evrebex.tv.api.aidl.ITvApiManager;
import com.evrebex.tv.function.api.TvApiManager;
import com.evrebex.tv.function.model.base.IOptionsModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述: 启动输入源
 */
public class DefaultSource extends IOptionsModel<EntityInputSource> {

    private ITVApiSystemInputSourceAidl getApi() throws RemoteException {
        ITvApiManager api = TvApiManager.getInstance().getApi();
        return api == null ? null : api.getTVApiSystemInputSource();
    }

    @Override
    protected EntityInputSource getValue() {
        try {
            return getApi().eventSystemInputSourceGetBootInputSource();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected boolean setValue(EntityInputSource entityInputSource) {
        try {
            // Only the id is sent, so any other fields of the chosen entity play no part in this
            // call.
            return  getApi().eventSystemInputSourceSetBootInputSource(entityInputSource.id);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    protected List<EntityInputSource> getValues() {

        try {
            // Builds a new list so that locked sources can be dropped while the service's order is
            // kept. Example: sources with ids 1, 2 and 3, where 2 is locked, give options 1 and 3.
            List<EntityInputSource> options = new ArrayList<>();
            List<EntityInputSource> sources = getApi().eventSystemInputSourceGetList();
            for (int i = 0; i < sources.size(); i++) {
                EntityInputSource source = sources.get(i);
                if (source.status == EnumInputStatus.INPUT_STATUS_LOCKED) {
                    continue;
                }
                options.add(source);
            }
            return options;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // A RemoteException returns null rather than an empty list.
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
    protected String getOptionDisplay(EntityInputSource o) {
        return String.valueOf(o.id);
    }
}
