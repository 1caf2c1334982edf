/*
 * Menu switch for daylight saving time, backed by the system date-time interface fetched from
 * TvApiManager on every call. The switch is hidden when that interface is unavailable and greyed
 * out when daylight saving is not enabled for the system. Otherwise it reads and writes the on/off
 * state directly. Remote call failures are printed and fall back to false, so a failed read shows
 * the switch off and a failed write reports failure.
 */
package com.evrebex.settings.menu.item;

import android.os.RemoteException;

import com.evrebex.settings.R;
import com.evrebex.settings.menu.base.SwitchMenuItem;
import com.evrebex.tv.api.aidl.ITVApiSystemDateTimeAidl;
import com.evrebex.tv.api.aidl.ITvApiManager;
import com.evrebex.tv.function.api.TvApiManager;
import com.evrebex.tv.function.enums.EnumStatus;
import com.evrebex.tv.function.model.base.ISwitchModel;
import com.evrebex.tv.function.presenter.FunctionBuilder;
import com.evrebex.tv.function.presenter.IFunction;

public class SwitchDaylightSavingTime extends SwitchMenuItem {
    @Override
    protected int getIconRes() {
        return R.drawable.time_page_icon_daylight_saving_time;
    }

    @Override
    protected int getTitleRes() {
        return R.string.daylight_saving;
    }

    @Override
    protected IFunction onCreateFunction() {
        return FunctionBuilder.obtainSwitchFunction().bindModel(new ISwitchModel() {

            // Looks the interface up afresh each time rather than caching it, and returns null
            // when the manager has no API connected.
            private ITVApiSystemDateTimeAidl getApi() throws RemoteException {
                ITvApiManager api = TvApiManager.getInstance().getApi();
                return api == null ? null : api.getTVApiSystemDateTime();
            }

            @Override
            public EnumStatus getStatus() {
                // Hidden rather than greyed out when the date-time interface cannot be reached.
                if (!hasModel()) {
                    return EnumStatus.HIDE;
                } else {
                    try {
                        // Whether daylight saving is enabled for the system decides if the on/off
                        // switch can be used at all; a RemoteException here falls through to
                        // DISABLE.
                        if (getApi().eventSystemDateTimeIsDaylightSavingEnabled()) {
                            return EnumStatus.ENABLE;
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }

                }
                return EnumStatus.DISABLE;

            }

            @Override
            protected boolean getValue() {
                boolean enabled = false;
                try {
                    // The default false is kept when the remote call throws.
                    enabled = getApi().eventSystemDateTimeGetDSTOnOff();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                return enabled;
            }

            @Override
            protected boolean hasModel() {
                try {
                    // A RemoteException while looking up the interface counts as having no model.
                    return getApi() != null;
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                return false;
            }

            @Override
            protected boolean setValue(boolean enable) {
                boolean success = false;
                try {
                    // success stays false if the call throws, so the caller sees the write as
                    // failed.
                    success = getApi().eventSystemDateTimeSetDSTOnOff(enable);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                return success;
            }
        });
    }

    @Override
    protected void onMenuItemsChanged() {
        // Refreshes every menu item, not just this one, after the items change.
        invalidateMenuItems();
    }

    @Override
    public void onViewCreated() {
        super.onViewCreated();
    }
}
