/*
 * Exposes the DVB-C standby channel scan flag as an on/off switch, backed by the DVB-C service
 * from TvApiManager. getValue reads the flag, setValue writes it and returns the service's result,
 * and hasModel reports whether a service reference came back. A RemoteException is printed and
 * reported as false.
 */
package com.evrebex.tv.function.model;

import android.os.RemoteException;

import com.evrebex.tv.api.aidl.ITVApiTvDvbcAidl;
import com.evrebex.tv.function.api.TvApiManager;
import com.evrebex.tv.function.model.base.ISwitchModel;

/**
 * DVB-C待机搜台
 */
public class DvbcStandbyScanModel extends ISwitchModel {

  private ITVApiTvDvbcAidl getApi() throws RemoteException {
    return TvApiManager.getInstance().getApi().getTVApiTvDvbc();
  }

  @Override
  protected boolean getValue() {
    boolean isValue = false;
    try {
      isValue = getApi().eventTvScanDvbcIsStandbyScanEnable();
    } catch (RemoteException e) {
      e.printStackTrace();
    }
    return isValue;
  }

  @Override
  protected boolean hasModel() {
    boolean hasModel = false;
    ITVApiTvDvbcAidl api = null;
    try {
      api = getApi();
    } catch (RemoteException e) {
      e.printStackTrace();
    }
    // Availability only means that a reference was returned; the flag itself is not queried here.
    if (api != null) {
      hasModel = true;
    }
    return hasModel;
  }

  @Override
  protected boolean setValue(boolean value) {
    boolean result = false;
    try {
      result = getApi().eventTvScanDvbcSetStandbyScanEnable(value);
    } catch (RemoteException e) {
      e.printStackTrace();
    }
    return result;
  }
}
