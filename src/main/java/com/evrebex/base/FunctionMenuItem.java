/*
 * Menu item whose status and value come from an IFunction that the subclass creates during init.
 * getStatus reports HIDE while no function exists; invalidate binds the item as the function's
 * view unless it is hidden. The function reports back through the onShow callbacks, which call
 * onMenuItemsChanged only while the item is focused. Clicks and left or right D-pad presses become
 * toggle, onPrev and onNext calls on the function.
 */
package com.evrebex.base;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.evrebex.settings.R;
import com.evrebex.tv.function.enums.EnumStatus;
import com.evrebex.tv.function.presenter.IFunction;
import com.evrebex.tv.function.view.IFunctionView;

public abstract class FunctionMenuItem extends MenuItem implements IFunctionView<String> {
    protected IFunction mFunction;

    @Override
    public EnumStatus getStatus() {
        if (mFunction != null) {
            return mFunction.getStatus();
        }
        // HIDE also covers onCreateFunction returning null, which keeps invalidate from binding.
        return EnumStatus.HIDE;
    }

    @Override
    public void init(Context context, MenuInfo menuInfo) {
        super.init(context, menuInfo);
        // Before init runs mFunction is null, so getStatus returns HIDE until then.
        mFunction = onCreateFunction();
    }

    @Override
    public void invalidate() {
        super.invalidate();
        // A status other than HIDE only comes from a non-null mFunction, so bindView is never
        // called on null here.
        if (getStatus() != EnumStatus.HIDE) {
            mFunction.bindView(this);
        }
    }

    @Override
    public void onClick(View v) {
        //在点击事件发出前需要检测是否已经聚焦, 未聚焦则聚焦
        if (!mRoot.hasFocus()) {
            // A click on an unfocused item only moves focus; a second click on the now focused
            // item toggles the function.
            mRoot.requestFocus();
        } else {
            mFunction.toggle();
        }
    }

    @Override
    @CallSuper
    public void onShow(String value, int position, boolean isFocused) {
        // Values that arrive while the item is unfocused do not trigger onMenuItemsChanged.
        if (isFocused) {
            //自定义会影响UI的回调
            onMenuItemsChanged();
        }
    }

    @Override
    @CallSuper
    public void onShow(boolean show, boolean isFocused) {
        if (isFocused) {
            onMenuItemsChanged();
        }
    }

    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (mFunction != null) {
            // Only ACTION_DOWN of left and right reaches the function, and its result decides
            // whether the key is consumed; key-up and all other keys return false.
            switch (event.getAction()) {
                case KeyEvent.ACTION_DOWN:
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            return mFunction.onPrev();
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            return mFunction.onNext();
                    }
                    break;
                case KeyEvent.ACTION_UP:
                    break;
            }
        }
        return false;
    }

    @Override
    public ViewGroup.LayoutParams getParams() {
        Resources res = getContext().getResources();
        // Height and both margins come from dimension resources already converted to pixels; the
        // width fills the parent.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, res.getDimensionPixelSize(R.dimen.sub_menu_item_height));
        params.topMargin = res.getDimensionPixelSize(R.dimen.sub_menu_item_margin_top);
        params.bottomMargin = res.getDimensionPixelSize(R.dimen.sub_menu_item_margin_bottom);
        return params;
    }

    protected abstract IFunction onCreateFunction();
}
