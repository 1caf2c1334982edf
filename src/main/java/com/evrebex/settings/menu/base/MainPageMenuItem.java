/*
 * Builds a main-screen entrance entry from a fixed-width, full-height layout, with title and icon
 * taken from the subclass's resources. The title text grows while the entry is selected. A click
 * runs onAction, which by default opens a MenuInfoFragment for the entry's child menus. The
 * fragment receives the subclass's sub-page title resource in a Bundle; subclasses supply that
 * resource and may override onAction.
 */
package com.evrebex.settings.menu.base;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrebex.base.MenuItem;
import com.evrebex.settings.R;
import com.evrebex.settings.fragment.MenuInfoFragment;
import com.evrebex.tv.common.utils.ResourceUtils;
import com.evrebex.tv.function.enums.EnumStatus;

import java.util.List;

/**
 * MainPageMenuItem
 *
 * 功能描述：主界面的二级菜单项
 */

public abstract class MainPageMenuItem extends MenuItem {

    /**
     * Kept so setSelected can resize the title; it stays null until onViewCreated finds it.
     */
    TextView mTitleView;

    @Override
    public int getLayoutRes() {
        return R.layout.menu_item_main_entrance;
    }

    @Override
    public ViewGroup.LayoutParams getParams() {
        Context context = getContext();
        // The width comes from a dimension resource, while the height fills the parent.
        int width = context.getResources().getDimensionPixelSize(R.dimen.main_menu_item_width);
        return new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onViewCreated() {
        mTitleView = findView(R.id.title);
        setText(R.id.title, ResourceUtils.resToString(getTitleRes()));
        setDrawable(R.id.icon, ResourceUtils.resToDrawable(getIconRes()));
    }

    @Override
    public EnumStatus getStatus() {
        return EnumStatus.ENABLE;
    }

    @Override
    public void onClick(View v) {
        // The boolean from onAction is dropped, so a click on an entry without children does
        // nothing visible.
        onAction();
    }

    public boolean onKey(View v, int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Skips resizing while the title view has not been found yet.
        if (mTitleView != null) {
            Context context = getContext();
            // Selected rows use text_size_c and others use text_size_d; the size is applied in raw
            // pixels so it is not scaled a second time.
            int textSizeRes = selected ? R.dimen.text_size_c : R.dimen.text_size_d;
            int size = context.getResources().getDimensionPixelSize(textSizeRes);
            mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }

    protected boolean onAction() {
        return showSubMenu();
    }

    protected boolean showSubMenu() {
        // A missing menu info or an empty child list returns false without opening a page.
        List children = mMenuInfo != null ? mMenuInfo.getChildes() : null;
        if (children == null || children.isEmpty()) {
            return false;
        }

        Bundle args = new Bundle();
        // The "title" key carries a resource id, not text.
        args.putInt("title", getSubPageTitleRes());

        // The result of pushShow becomes the result of showSubMenu and onAction.
        return new MenuInfoFragment()
                .setMenuInfo(mMenuInfo)
                .setBundle(args)
                .pushShow();
    }

    protected abstract int getSubPageTitleRes();
}
