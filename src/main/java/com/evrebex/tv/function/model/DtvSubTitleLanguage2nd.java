/*
 * Handles the second DTV subtitle language in the same way as the first, through the same subtitle
 * service but its 2nd-language calls. setValue writes an entry's optionId, getValues fetches the
 * active options, and getValue maps the current language ID back to an entry of the inherited list
 * mOptions. getStatus shows the item only when the service and a non-empty option list are both
 * present, and every RemoteException is printed and reported as false or null.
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

/** 字幕语言2设置 */
public class DtvSubTitleLanguage2nd extends IOptionsModel<EntitySubtitleLanguageOption> {
  @Override
  protected boolean setValue(EntitySubtitleLanguageOption value) {
    boolean result = false;
    try {
      result = getApi().eventDtvSubtitle2ndSetCurrentLanguage(value.optionId);
    } catch (RemoteException e) {
      e.printStackTrace();
    }
    return result;
  }

  @Override
  public EnumStatus getStatus() {
    EnumStatus status;
    // Two separate reasons to hide: no service reference, or no options to choose from (null or
    // empty list).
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
      int subID = getApi().eventDtvSubtitle2ndGetCurrentLanguage();
      int position = -1;
      // The first option whose optionId equals the current ID is taken. For example, ID 7 against
      // IDs 2, 7, 7 gives position 1.
      for (int i = 0 ; i < mOptions.size() ; i++) {
        if (subID == mOptions.get(i).optionId) {
          position = i;
          break;
        }
      }

      // An unknown current ID, or a failed remote call, makes the method return null, not a
      // default option.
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
      options = getApi().eventDtvSubtitle2ndGetActiveOptions();
    } catch (RemoteException e) {
      e.printStackTrace();
    }
    return options;
  }

  @Override
  protected String getOptionDisplay(EntitySubtitleLanguageOption option) {
    // Labels come from the string resource named after the language enum constant.
    return ResourceUtils.getString(option.language.name());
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

  private ITVApiDtvSubtitleAidl getApi() throws RemoteException {
    return TvApiManager.getInstance().getApi().getTVApiDtvSubtitle();
  }
}
