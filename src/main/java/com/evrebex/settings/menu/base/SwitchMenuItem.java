/*
 * Shows an on/off value in a NoStateCheckBox that reads its state from mChecked through a
 * callback. onShow updates the field and the box and then passes the value on.
 */
package com.evrebex.settings.menu.base;

import com.evrebex.base.FunctionMenuItem;
import com.evrebex.base.NoStateCheckBox;
import com.evrebex.settings.R;

public abstract class SwitchMenuItem extends FunctionMenuItem {

    protected NoStateCheckBox mCheckBox;
    /**
     * Value returned by the checkbox's isChecked callback.
     */
    private boolean mChecked;

    public int getLayoutRes() {
        return R.layout.menu_item_switch;
    }

    protected abstract int getTitleRes();

    @Override
    public void onShow(boolean flag, boolean adjust) {
        mChecked = flag;
        mCheckBox.setChecked(flag);
        super.onShow(flag, adjust);
    }

    /**
     * A switch has no range, so size changes are ignored.
     */
    @Override
    public void onSizeChanged(int min, int max) {}

    @Override
    public void onViewCreated() {
        super.onViewCreated();
        mCheckBox = findView(R.id.checkbox);
        // Not focusable, so focus stays on the row rather than the box.
        mCheckBox.setFocusable(false);
        mCheckBox.setData(new NoStateCheckBox.ICheckBoxData() {
            @Override
            public boolean isChecked() {
                return mChecked;
            }
        });
    }
}
