/*
 * Offers a fixed set of sleep timer durations as an option list, reading and writing the current
 * duration through the system sleep time remote service. getPosition is overridden to locate the
 * service's value among the options by numeric comparison.
 */
package com.evrebex.tv.function.model;

import android.os.RemoteException;

import com.evrebex.tv.api.aidl.ITVApiSystemSleepTimeAidl;
import com.evrebex.tv.api.aidl.ITvApiManager;
import com.evrebex.tv.function.api.TvApiManager;
import com.evrebex.tv.function.model.base.IOptionsModel;

import java.util.Arrays;
import java.util.List;

public class SystemSleepTimer extends IOptionsModel<Integer> {

    private ITVApiSystemSleepTimeAidl getApi() throws RemoteException {
        ITvApiManager api = TvApiManager.getInstance().getApi();
        return api == null ? null : api.getTVApiSystemSleepTime();
    }

    @Override
    protected String getOptionDisplay(Integer option) {
        // Shows the raw number, so the entry 15 * 60 displays as 900.
        return option.toString();
    }

    @Override
    public int getPosition() {
        // getValue's Integer unboxes to int here, so each comparison with a list entry is numeric;
        // a value absent from the list, such as 600, maps to position 0, the first option.
        int value = getValue();
        for (int i = 0; i < mOptions.size(); i++) {
            if (value == mOptions.get(i)) {
                return i;
            }
        }
        return 0;
    }

    @Override
    protected Integer getValue() {
        try {
            return getApi().eventSystemSleepTimeGetSleepTime();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // A failed read reports 0, which matches the first option.
        return 0;
    }

    @Override
    protected List<Integer> getValues() {
        // Eight fixed entries, each a minute count times 60, e.g. 90 * 60 = 5400.
        return Arrays.asList(0, 15 * 60, 30 * 60, 45 * 60, 60 * 60, 90 * 60, 120 * 60, 240 * 60);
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
    protected boolean setValue(Integer value) {
        try {
            return getApi().eventSystemSleepTimeSetSleepTime(value);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

}
