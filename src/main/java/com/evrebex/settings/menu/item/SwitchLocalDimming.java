/*
 * Menu switch for local dimming, backed by the LVDS/FRC interface taken from TvApiManager. Each
 * model method looks the interface up again through getApi, which returns null when the lookup
 * throws. The model treats null as no model, as the off state, and as a failed write.
 */
package com.evrebex.settings.menu.item;

import android.os.RemoteException;

import com.evrebex.settings.R;
import com.evrebex.settings.menu.base.SwitchMenuItem;
import com.evrebex.tv.api.aidl.ITVApiSystemLvdsFrcAidl;
import com.evrebex.tv.function.api.TvApiManager;
import com.evrebex.tv.function.model.base.ISwitchModel;
import com.evrebex.tv.function.presenter.FunctionBuilder;
import com.evrebex.tv.function.presenter.IFunction;

public class SwitchLocalDimming extends SwitchMenuItem {

    /**
     * Returns null if fetching the interface throws RemoteException; the exception is only
     * printed.
     */
    private ITVApiSystemLvdsFrcAidl getApi() {
        ITVApiSystemLvdsFrcAidl lvdsFrcAidl = null;
        try {
            lvdsFrcAidl = TvApiManager.getInstance().getApi().getTVApiSystemLvdsFrc();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return lvdsFrcAidl;
    }

    @Override
    protected int getIconRes() {
        return R.drawable.common_page_icon_local_dimming_focus;
    }

    @Override
    protected int getTitleRes() {
        return R.string.local_dimming;
    }

    @Override
    protected IFunction onCreateFunction() {
        return FunctionBuilder.obtainSwitchFunction().bindModel(new ISwitchModel() {
            @Override
            protected boolean getValue() {
                boolean enabled = false;
                // getApi runs once for the check and again for the call, so each read looks the
                // interface up twice.
                if (getApi() != null) {
                    try {
                        enabled = getApi().eventSystemLvdsFrcLocalDimmingIsEnabled();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                return enabled;
            }

            @Override
            protected boolean hasModel() {
                // Rechecked on every call, so availability follows the interface appearing or
                // going away.
                return getApi() != null;
            }

            @Override
            protected boolean setValue(boolean enable) {
                boolean success = false;
                if (getApi() != null) {
                    try {
                        // Returns false when the interface is missing or the remote call throws.
                        success = getApi().eventSystemLvdsFrcLocalDimmingSetEnable(enable);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                return success;
            }
        });
    }
}
