/*
 * Builds a sub-page row showing a title, an icon and an arrow, at full width with a height and
 * vertical margins taken from dimension resources. A click runs onAction, which by default opens a
 * MenuInfoFragment for the row's children. The Bundle carries the sub-page title resource and this
 * row's class name under "fromMenuId". Subclasses supply the title resource and may override
 * onAction.
 */
package com.evrebex.settings.menu.base;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.evrebex.base.MenuItem;
import com.evrebex.settings.R;
import com.evrebex.settings.fragment.MenuInfoFragment;
import com.evrebex.tv.common.utils.ResourceUtils;
import com.evrebex.tv.function.enums.EnumStatus;

import java.util.List;

/**
 * SubPageMenuItem
 *
 * 功能描述：基础二级菜单项, 显示标题，并且能响应点击时间。
 */

public abstract class SubPageMenuItem extends MenuItem {

    @Override
    public int getLayoutRes() {
        return R.layout.menu_item_title_arrow;
    }

    @Override
    public ViewGroup.LayoutParams getParams() {
        Context context = getContext();
        Resources resources = context.getResources();

        int height = resources.getDimensionPixelSize(R.dimen.sub_menu_item_height);
        // LinearLayout.LayoutParams is used because plain ViewGroup.LayoutParams has no margins.
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        params.topMargin = resources.getDimensionPixelSize(R.dimen.sub_menu_item_margin_top);
        params.bottomMargin = resources.getDimensionPixelSize(R.dimen.sub_menu_item_margin_bottom);

        return params;
    }

    @Override
    public void onViewCreated() {
        setText(R.id.title, ResourceUtils.resToString(getTitleRes()));
        setDrawable(R.id.icon, ResourceUtils.resToDrawable(getIconRes()));
    }

    @Override
    public EnumStatus getStatus() {
        return EnumStatus.ENABLE;
    }

    @Override
    public void onClick(View v) {
        // The result is dropped, so a row without children ignores clicks.
        onAction();
    }

    public boolean onKey(View v, int keyCode, KeyEvent event) {
        return false;
    }

    protected boolean onAction() {
        return showSubMenu();
    }

    protected boolean showSubMenu() {
        List childes = mMenuInfo != null ? mMenuInfo.getChildes() : null;
        // A null menu info or no children returns false and opens nothing.
        if (childes == null || childes.isEmpty()) {
            return false;
        }
        Bundle args = new Bundle();
        args.putInt("title", getSubPageTitleRes());
        // getClass gives the runtime subclass, so each row reports its own class name.
        args.putString("fromMenuId", getClass().getSimpleName());
        return new MenuInfoFragment()
                .setMenuInfo(mMenuInfo)
                .setBundle(args)
                .pushShow();
    }

    protected abstract int getSubPageTitleRes();
}
