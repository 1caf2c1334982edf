/*
 * Menu entry for the MEMC level, backed by the TV service's screen MEMC interface over AIDL. The
 * inline options model offers four fixed levels and reads or writes the mode through getApi, which
 * repeats the service lookup on every call. The entry has a model only while that interface is
 * available. Reads fall back to MEMC_OFF and writes report false when the interface is missing or
 * the remote call throws.
 */
package com.evrebex.settings.menu.item;

import android.os.RemoteException;

import com.evrebex.settings.R;
import com.evrebex.settings.menu.base.OptionsMenuItem;
import com.evrebex.tv.api.aidl.EnumMemc;
import com.evrebex.tv.api.aidl.ITVApiScreenMemcAidl;
import com.evrebex.tv.common.utils.ResourceUtils;
import com.evrebex.tv.function.api.TvApiManager;
import com.evrebex.tv.function.model.base.IOptionsModel;
import com.evrebex.tv.function.presenter.FunctionBuilder;
import com.evrebex.tv.function.presenter.IFunction;

import java.util.ArrayList;
import java.util.List;

public class SpinnerPictureMemc extends OptionsMenuItem{
    @Override
    protected int getTitleRes() {
        return R.string.memc;
    }

    @Override
    protected int getIconRes() {
        return R.drawable.common_page_icon_memc_focus;
    }

    @Override
    protected IFunction onCreateFunction() {
        return FunctionBuilder.obtainOptionFunction()
                .bindModel(new IOptionsModel<EnumMemc>() {
                    @Override
                    protected boolean hasModel() {
                        return getApi() != null;
                    }

                    @Override
                    protected List<EnumMemc> getValues() {
                        // Fixed order OFF, LOW, MIDDLE, HIGH; a new list is built on each call.
                        List<EnumMemc> memcOptions = new ArrayList<EnumMemc>();
                        memcOptions.add(EnumMemc.MEMC_OFF);
                        memcOptions.add(EnumMemc.MEMC_LOW);
                        memcOptions.add(EnumMemc.MEMC_MIDDLE);
                        memcOptions.add(EnumMemc.MEMC_HIGH);
                        return memcOptions;
                    }

                    @Override
                    protected String getOptionDisplay(EnumMemc optionValue) {
                        // The constant's name, such as MEMC_LOW, is passed to
                        // ResourceUtils.getString as the lookup key.
                        return ResourceUtils.getString(optionValue.name());
                    }

                    @Override
                    protected EnumMemc getValue() {
                        // Each getApi call repeats the lookup; a null interface or a
                        // RemoteException leads to MEMC_OFF.
                        if (getApi() != null) {
                            try {
                                return getApi().eventScreenMemcGetMode();
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                        return EnumMemc.MEMC_OFF;
                    }

                    @Override
                    protected boolean setValue(EnumMemc optionValue) {
                        // Stays false when the interface is missing or the call throws; otherwise
                        // it holds the service's own result.
                        boolean success = false;
                        if (getApi() != null) {
                            try {
                                success = getApi().eventScreenMemcSetMode(optionValue);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                        return success;
                    }
                });
    }

    /**
     * Returns null, after printing the stack trace, if the lookup throws RemoteException.
     */
    private ITVApiScreenMemcAidl getApi(){
        ITVApiScreenMemcAidl api = null;
        try {
            api = TvApiManager.getInstance().getApi().getTVApiScreenMemc();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return api;
    }
}
