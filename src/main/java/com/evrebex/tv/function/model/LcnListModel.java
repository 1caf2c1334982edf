/*
 * Lets the user pick among LCN channel lists described by the remote LCN service, each shown by
 * its channelListName. The service reports and accepts only a numeric list id. The current
 * selection is therefore found by matching that id against the options in mOptions, and a choice
 * is written back as its channelListId. Lookup failures are caught inside getApi, which then
 * returns null.
 */
package com.evrebex.tv.function.model;

import android.os.RemoteException;

import com.evrebex.tv.api.aidl.EntityLcnV2ChannelListDescription;
import com.evrebex.tv.api.aidl.ITVApiTvLcnAidl;
import com.evrebex.tv.function.api.TvApiManager;
import com.evrebex.tv.function.model.base.IOptionsModel;

import java.util.List;

public class LcnListModel extends IOptionsModel<EntityLcnV2ChannelListDescription> {

    private ITVApiTvLcnAidl getApi() {
        ITVApiTvLcnAidl itvApiTvLcnAidl = null;
        try {
            itvApiTvLcnAidl = TvApiManager.getInstance().getApi().getTVApiTvLcn();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return itvApiTvLcnAidl;
    }

    @Override
    protected List<EntityLcnV2ChannelListDescription> getValues() {
        List<EntityLcnV2ChannelListDescription> list = null;
        try {
            list = getApi().eventTvLcnGetLcnV2ChannelListDescriptionList();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return list;
    }

    @Override
    protected String getOptionDisplay(EntityLcnV2ChannelListDescription value) {
        return value.channelListName;
    }

    @Override
    protected EntityLcnV2ChannelListDescription getValue() {


        try {

            // The match below uses mOptions, so the options must already have been loaded from
            // getValues.
            int currentListId = getApi().eventTvLcnGetLcnV2ChannelListId();

            // For example, if the service reports id 2 and the options hold ids 1, 2 and 3, the
            // second entry is returned.
            for (EntityLcnV2ChannelListDescription option : mOptions) {
                if (currentListId == option.channelListId) {
                    return option;
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        // Fall back to the first option when the current list is not found
        if (mOptions != null && !mOptions.isEmpty()) {
            return mOptions.get(0);
        }
        // Null only when the current id matched nothing and there are no options to fall back on.
        return null;
    }

    @Override
    protected boolean setValue(EntityLcnV2ChannelListDescription value) {
        boolean result = false;
        try {
            result = getApi().eventTvLcnSetLcnV2ChannelListId(value.channelListId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected boolean hasModel() {
        return getApi() != null;
    }
}
