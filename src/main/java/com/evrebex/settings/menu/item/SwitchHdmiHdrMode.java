/*
 * Menu switch for HDMI HDR where turning the setting on goes through a comparison screen instead
 * of writing the value directly. A single HdrSwitchModel instance is kept, so the click handler,
 * the key handler and the resume hook all see the same state. Turning off happens in place.
 * Turning on opens HdrCompareFragment, and when the item resumes the checkbox is resynced from the
 * model.
 */
package com.evrebex.settings.menu.item;

import android.view.KeyEvent;
import android.view.View;

import com.evrebex.settings.R;
import com.evrebex.settings.hdr.HdrCompareFragment;
import com.evrebex.settings.hdr.model.HdrSwitchModel;
import com.evrebex.settings.menu.base.SwitchMenuItem;
import com.evrebex.tv.function.presenter.FunctionBuilder;
import com.evrebex.tv.function.presenter.IFunction;

public class SwitchHdmiHdrMode extends SwitchMenuItem {
    /**
     * Shared by onCreateFunction and the handlers, so the switch and the handlers read and write
     * one state.
     */
    private HdrSwitchModel mModel = new HdrSwitchModel();

    @Override
    protected int getIconRes() {
        return R.drawable.advance_image_hdr;
    }

    @Override
    protected int getTitleRes() {
        return R.string.hdmi_hdr;
    }

    @Override
    public boolean needResume() {
        // Opts in to onItemResumed calls, which is where the checkbox is resynced from the model.
        return true;
    }

    @Override
    public void onClick(View v) {
        // A click on an unfocused item only moves focus to it.
        if (!mRoot.hasFocus()) {
            mRoot.requestFocus();
        } else {
            if (mModel.isChecked()) {
                mModel.setChecked(false);
                invalidate();
            } else {
                // Enabling is not written here; the comparison screen is shown instead.
                new HdrCompareFragment().pushShow();
            }
        }
    }

    @Override
    protected IFunction onCreateFunction() {
        return FunctionBuilder.obtainSwitchFunction().bindModel(mModel);
    }

    @Override
    public void onItemResumed() {
        super.onItemResumed();
        mCheckBox.setChecked(mModel.isChecked());
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean handled = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                // Acts on any action other than ACTION_DOWN, so one press toggles once, while the
                // ACTION_DOWN event is still reported as handled.
                if (event.getAction() != KeyEvent.ACTION_DOWN) {
                    if (mModel.isChecked()) {
                        mModel.setChecked(false);
                        invalidate();
                    } else {
                        new HdrCompareFragment().pushShow();
                    }
                }
                break;
            default:
                // Keys other than left and right are left to default handling.
                handled = false;
                break;
        }
        return handled;
    }
}
