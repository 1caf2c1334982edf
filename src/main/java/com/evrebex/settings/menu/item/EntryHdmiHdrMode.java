/*
 * HDR entry that opens the HDR comparison fragment either on its normal action or when the right
 * d-pad key is released on the item.
 */
package com.evrebex.settings.menu.item;

import android.view.KeyEvent;
import android.view.View;

import com.evrebex.settings.R;
import com.evrebex.settings.hdr.CustomHdrCompareFragment;
import com.evrebex.settings.menu.base.SubPageMenuItem;

public class EntryHdmiHdrMode extends SubPageMenuItem {


    @Override
    protected int getIconRes() {
        return R.drawable.advance_image_hdr;
    }

    @Override
    protected int getSubPageTitleRes() {
        return 0;
    }

    @Override
    protected int getTitleRes() {
        return R.string.hdr_title;
    }

    @Override
    protected boolean onAction() {
        // The pushShow result is ignored, so the action always reports success.
        new CustomHdrCompareFragment().pushShow();
        return true;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the release of DPAD_RIGHT is consumed; key-down events and every other key return
        // false and are left to default handling.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_RIGHT: {
                    onAction();
                }
                return true;
            }
        }
        return false;
    }
}
