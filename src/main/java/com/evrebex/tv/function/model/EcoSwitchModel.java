/*
 * Reduces the picture eco mode to an on/off switch over the same eco mode service used for the
 * list choice. Reading counts any mode other than ECO_MODE_OFF as on. Writing on always selects
 * ECO_MODE_MIDDLE, so a current ECO_MODE_LOW reads as on but is replaced by the middle mode if on
 * is written again.
 */
package com.evrebex.tv.function.model;

import android.os.RemoteException;

import com.evrebex.tv.api.aidl.EnumPictureEcoMode;
import com.evrebex.tv.api.aidl.ITVApiPictureEcoModeAidl;
import com.evrebex.tv.function.api.TvApiManager;
import com.evrebex.tv.function.model.base.ISwitchModel;

public class EcoSwitchModel extends ISwitchModel {
  @Override
  protected boolean getValue() {
    boolean isOpen = false;
    try {
      EnumPictureEcoMode ecoValue = getApi().eventGetEcoMode();
      // For example, ECO_MODE_LOW and ECO_MODE_MIDDLE both give true, while ECO_MODE_OFF or a
      // failed read gives false.
      if (ecoValue != EnumPictureEcoMode.ECO_MODE_OFF) {
        isOpen = true;
      }
    } catch (RemoteException e) {
      e.printStackTrace();
    }
    return isOpen;
  }

  @Override
  protected boolean hasModel() {
    boolean hasModel = false;
    ITVApiPictureEcoModeAidl api = null;
    try {
      api = getApi();
    } catch (RemoteException e) {
      e.printStackTrace();
    }
    if (api != null) {
      hasModel = true;
    }
    return hasModel;
  }

  @Override
  protected boolean setValue(boolean value) {
    boolean result = false;
    try {
      if (value) {
        // On maps to one fixed level, so the level the user had before switching off is not
        // restored.
        result = getApi().eventSetEcoMode(EnumPictureEcoMode.ECO_MODE_MIDDLE);
      } else {
        result = getApi().eventSetEcoMode(EnumPictureEcoMode.ECO_MODE_OFF);
      }
    } catch (RemoteException e) {
      e.printStackTrace();
    }
    return result;
  }

  private ITVApiPictureEcoModeAidl getApi() throws RemoteException {
    return TvApiManager.getInstance().getApi().getTVApiPictureEcoMode();
  }
}
