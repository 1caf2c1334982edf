/*
 * Contract for menu entries: a one-time init with MenuInfo, a view and layout params for
 * placement, and enabled, selected and status state. Stop and resume hooks come paired with
 * needStop and needResume queries. The parent IMenuLayout lets an item ask for items to be
 * refreshed by id or all at once, and hears of focus changes.
 */
package com.evrebex.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.evrebex.tv.function.enums.EnumStatus;

public interface IMenuItem {
    void init(Context context, MenuInfo menuInfo);

    void setEnabled(boolean enabled);

    void setSelected(boolean selected);

    void invalidate();

    View getView();

    void onItemStopped();

    void onItemResumed();

    ViewGroup.LayoutParams getParams();

    String getMenuId();

    void setParent(IMenuLayout parent);

    IMenuLayout getParent();

    boolean needStop();

    boolean needResume();

    void setGroupTitle(IMenuItem menuItem);

    /**
     * 获取MenuItem的状态
     * @return
     */
    EnumStatus getStatus();

    interface IMenuLayout {
        void invalidateMenuItem(String menuId);

        void invalidateMenuItems();

        void onChildFocusChanged(IMenuItem menuItem);
    }
}
