/*
 * Option model for the no-action auto power-off setting. The current value comes from the service,
 * while the choices are a fixed list of four integers. getPosition maps the service value onto
 * that list for selection.
 */
package com.evrebex.tv.function.model;

import android.os.RemoteException;

import com.evrebex.tv.api.aidl.ITVApiSystemNoActionAutoPowerOffAidl;
import com.evrebex.tv.api.aidl.ITvApiManager;
import com.evrebex.tv.function.api.TvApiManager;
import com.evrebex.tv.function.model.base.IOptionsModel;

import java.util.Arrays;
import java.util.List;

/**
 * 描述：自动待机
 */
public class AutoStandbyTimer extends IOptionsModel<Integer> {

    private ITVApiSystemNoActionAutoPowerOffAidl getApi() throws RemoteException {
          ITvApiManager api = TvApiManager.getInstance().getApi();
          return api == null ? null : api.getTVApiSystemNoActionAutoPowerOff();
    }

    @Override
    protected Integer getValue() {
        try {
            return getApi().eventSystemNoActionAutoPowerOffGetSettings();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // A RemoteException reports 0, which is also the first option.
        return 0;
    }

    @Override
    protected boolean setValue(Integer integer) {
        try {
            return getApi().eventSystemNoActionAutoPowerOffSetSettings(integer);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    protected List<Integer> getValues() {
        // The choices are hard-coded here rather than fetched, and each is displayed as its
        // decimal string.
        return Arrays.asList(0, 10800, 14400, 18000);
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
    protected String getOptionDisplay(Integer integer) {
        return integer.toString();
    }

    @Override
    public int getPosition() {
        // Linear search for the service value. Example: 14400 gives position 2, while a value not
        // in the list leaves position at 0.
        int value = getValue();
        int position = 0;
        for (int i = 0; i < mOptions.size(); i++) {
            if (value == mOptions.get(i)) {
                position = i;
                break;
            }
        }

        return position;
    }
}
