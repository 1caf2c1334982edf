/*
 * A base listener whose default onUpdateReturned only logs the status and update; subclasses
 * override it to act on the result.
 */
package com.evrebex.myou.androidos.update;

import com.evrebex.myou.androidos.update.model.Update;
import com.evrebex.util.LogUtil;

/**
 * 更新回调
 */
public abstract class MengYouOSUpdateListener implements OnUpdateListener {

    @Override
    public void onUpdateReturned(int updateStatus, Update update) {
        LogUtil.d("onUpdateReturned() updateStatus=" + updateStatus + " update=" + (update == null ? "" : update.toString()));
    }

}
