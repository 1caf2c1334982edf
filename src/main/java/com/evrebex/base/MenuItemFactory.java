/*
 * Turns a MenuInfo's id into a menu item by loading the class of that simple name from one fixed
 * package and calling its public no-argument constructor. createMenuItem then calls init on the
 * new item, while createMenuItemWithoutInit leaves init to the caller.
 */
package com.evrebex.base;

import android.content.Context;
import android.text.TextUtils;

import com.evrebex.tv.common.utils.CLog;

/**
 * Title: MenuItemFactory
 * Description: 由 MenuInfo 创建菜单项。菜单 id 是 com.evrebex.settings.menu.item 中类的简单类名；
 * 未知 id 或无法创建的类返回 null。创建的菜单项不缓存到 MenuInfo 中。
 */
public class MenuItemFactory {
    private static final String ITEM_PACKAGE = "com.evrebex.settings.menu.item.";

    public static IMenuItem createMenuItem(Context context, MenuInfo menuInfo) {
        IMenuItem item = createMenuItemWithoutInit(context, menuInfo);
        if (item != null) {
            // init runs only after construction succeeded, so item classes do their setup here
            // rather than in the constructor.
            item.init(context, menuInfo);
        }
        return item;
    }

    public static IMenuItem createMenuItemWithoutInit(Context context, MenuInfo menuInfo) {
        String menuId = menuInfo == null ? null : menuInfo.getMenuId();
        if (TextUtils.isEmpty(menuId)) {
            return null;
        }
        try {
            Class<?> clazz = Class.forName(ITEM_PACKAGE + menuId);
            // A class of that name that is not an IMenuItem gives null without being instantiated.
            if (!IMenuItem.class.isAssignableFrom(clazz)) {
                return null;
            }
            return (IMenuItem) clazz.getConstructor().newInstance();
        } catch (Exception e) {
            CLog.w("cannot create menu item " + menuId + ": " + e);
            return null;
        }
    }
}
