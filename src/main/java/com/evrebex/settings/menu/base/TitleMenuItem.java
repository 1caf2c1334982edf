/*
 * Builds a group heading that sizes to its content and shows only a title. It reports DISABLE,
 * ignores clicks and keys, and returns 0 as its icon resource. Selection only changes the title
 * colour.
 */
package com.evrebex.settings.menu.base;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrebex.base.MenuItem;
import com.evrebex.settings.R;
import com.evrebex.tv.common.utils.ResourceUtils;
import com.evrebex.tv.function.enums.EnumStatus;

public abstract class TitleMenuItem extends MenuItem {

    private TextView mTitleView;

    @Override
    protected int getLayoutRes() {
        return R.layout.menu_item_group_title;
    }

    @Override
    public ViewGroup.LayoutParams getParams() {
        return new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
    }

    @Override
    protected void onViewCreated() {
        mTitleView = findView(R.id.title);
        mTitleView.setText(ResourceUtils.resToString(getTitleRes()));
    }

    @Override
    public EnumStatus getStatus() {
        // Always reports DISABLE for this heading.
        return EnumStatus.DISABLE;
    }

    @Override
    public void onClick(View v) {
    }

    public boolean onKey(View v, int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    protected int getIconRes() {
        return 0;
    }

    @Override
    public void setSelected(boolean selected) {
        // Only the colour changes and super.setSelected is not called; mTitleView must already be
        // set by onViewCreated.
        mTitleView.setTextColor(
                getContext().getResources().getColor(
                        selected ? R.color.text_color_selected : R.color.text_color_disable
                )
        );
    }
}
