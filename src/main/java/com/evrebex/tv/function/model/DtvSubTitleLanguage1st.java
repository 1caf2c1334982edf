/*
 * Binds the first DTV subtitle language setting to the subtitle service that TvApiManager returns,
 * as a list of language options. getValues fetches the active options. getValue asks for the
 * current language ID and finds the matching entry in the inherited list mOptions, and setValue
 * sends an entry's optionId back. getStatus hides the item when the service or the options are
 * absent, and each RemoteException is printed and becomes null or false.
 */
package com.evrebex.tv.function.model;

import android.os.RemoteException;

import com.evrebex.tv.api.aidl.EntitySubtitleLanguageOption;
import com.evrebex.tv.api.aidl.ITVApiDtvSubtitleAidl;
import com.evrebex.tv.common.utils.ResourceUtils;
import com.evrebex.tv.function.api.TvApiManager;
import com.evrebex.tv.function.enums.EnumStatus;
import com.evrebex.tv.function.model.base.IOptionsModel;

import java.util.List;

/** 字幕语言1设置 */
public class DtvSubTitleLanguage1st extends IOptionsModel<EntitySubtitleLanguageOption> {
  @Override
  public EnumStatus getStatus() {
    EnumStatus status;
    // The item is hidden when no service reference is returned, or when the option list is null or
    // empty, so an empty list never shows as enabled.
    if (!hasModel()) {
      status = EnumStatus.HIDE;
    } else if (mOptions == null || mOptions.isEmpty()) {
      status = EnumStatus.HIDE;
    } else {
      status = EnumStatus.ENABLE;
    }
    return status;
  }

  @Override
  protected EntitySubtitleLanguageOption getValue() {
    try {
      int subID = getApi().eventDtvSubtitle1stGetCurrentLanguage();

      int position = -1;
      // Linear search by optionId; the first match wins, so duplicate IDs resolve to the earlier
      // entry. For example, current ID 3 against options with IDs 1, 3, 5 gives position 1.
      for (int i = 0 ; i < mOptions.size() ; i++) {
        if (subID == mOptions.get(i).optionId) {
          position = i;
          break;
        }
      }

      // With no match, position stays -1 and the method falls through to return null.
      if (position != -1) {
        return mOptions.get(position);
      }
    } catch (RemoteException e) {
      e.printStackTrace();
    }
    return null;
  }

  @Override
  protected List<EntitySubtitleLanguageOption> getValues() {
    List<EntitySubtitleLanguageOption> options = null;
    try {
      options = getApi().eventDtvSubtitle1stGetActiveOptions();
    } catch (RemoteException e) {
      e.printStackTrace();
    }
    return options;
  }

  @Override
  protected boolean hasModel() {
    boolean hasModel = false;
    ITVApiDtvSubtitleAidl api = null;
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
  protected boolean setValue(EntitySubtitleLanguageOption value) {
    boolean result = false;
    try {
      result = getApi().eventDtvSubtitle1stSetCurrentLanguage(value.optionId);
    } catch (RemoteException e) {
      e.printStackTrace();
    }
    return result;
  }

  @Override
  protected String getOptionDisplay(EntitySubtitleLanguageOption option) {
    // The label is the string resource named after the option's language enum constant.
    return ResourceUtils.getString(option.language.name());
  }

  private ITVApiDtvSubtitleAidl getApi() throws RemoteException {
    return TvApiManager.getInstance().getApi().getTVApiDtvSubtitle();
  }
}
