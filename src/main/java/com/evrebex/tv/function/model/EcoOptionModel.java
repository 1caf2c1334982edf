/*
 * Presents the picture eco mode as a list choice backed by the picture eco mode service. getValues
 * fetches the modes the service offers, getValue reads the current mode, and setValue writes the
 * chosen mode. Each option is labelled with the string resource named after its enum constant.
 */
package com.evrebex.tv.function.model;

import android.os.RemoteException;

import com.evrebex.tv.api.aidl.EnumPictureEcoMode;
import com.evrebex.tv.api.aidl.ITVApiPictureEcoModeAidl;
import com.evrebex.tv.common.utils.ResourceUtils;
import com.evrebex.tv.function.api.TvApiManager;
import com.evrebex.tv.function.model.base.IOptionsModel;

import java.util.List;

public class EcoOptionModel extends IOptionsModel<EnumPictureEcoMode> {
  @Override
  protected EnumPictureEcoMode getValue() {
    EnumPictureEcoMode pictureEco;
    try {
      pictureEco = getApi().eventGetEcoMode();
    } catch (RemoteException e) {
      // A failed read falls back to ECO_MODE_LOW instead of null, so callers always get a mode
      // even when the service call throws.
      pictureEco = EnumPictureEcoMode.ECO_MODE_LOW;
      e.printStackTrace();
    }
    return pictureEco;
  }

  @Override
  protected List<EnumPictureEcoMode> getValues() {
    // A failed fetch returns null rather than an empty list.
    List<EnumPictureEcoMode> list = null;
    try {
      list = getApi().eventGetEcoOptionsList();
    } catch (RemoteException e) {
      e.printStackTrace();
    }
    return list;
  }

  @Override
  protected String getOptionDisplay(EnumPictureEcoMode enumPictureEco) {
    return ResourceUtils.getString(enumPictureEco.name());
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
  protected boolean setValue(EnumPictureEcoMode enumPictureEco) {
    // The result is false if the call throws; otherwise it is the service's own result.
    boolean result = false;
    try {
      result = getApi().eventSetEcoMode(enumPictureEco);
    } catch (RemoteException e) {
      e.printStackTrace();
    }
    return result;
  }

  private ITVApiPictureEcoModeAidl getApi() throws RemoteException {
    return TvApiManager.getInstance().getApi().getTVApiPictureEcoMode();
  }
}
