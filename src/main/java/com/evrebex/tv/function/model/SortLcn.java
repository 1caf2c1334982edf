/*
 * LCN ordering switch that reads and sets whether LCN ordering is on, through the LCN service
 * taken from the shared TV API manager on every call. Any exception is printed and turned into
 * false. A failed read therefore shows ordering as off, and a failed set reports failure. hasModel
 * is false without an API.
 */
package com.evrebex.tv.function.model;

import com.evrebex.tv.api.aidl.ITVApiTvLcnAidl;
import com.evrebex.tv.api.aidl.ITvApiManager;
import com.evrebex.tv.function.api.TvApiManager;
import com.evrebex.tv.function.model.base.ISwitchModel;

/**
 * 节目：顺序LCN顺序
 */
public class SortLcn extends ISwitchModel {
    private ITVApiTvLcnAidl getApi() throws Exception {
            ITvApiManager api = TvApiManager.getInstance().getApi();
            return api == null ? null : api.getTVApiTvLcn();
        }

        @Override
        protected boolean getValue() {
            try {
                return getApi().eventIsLcnEnabled();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

        @Override
        protected boolean hasModel() {
            try {
                return getApi() != null;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

        @Override
        protected boolean setValue(boolean value) {
            try {
                return getApi().eventSetLcnEnable(value);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

}
