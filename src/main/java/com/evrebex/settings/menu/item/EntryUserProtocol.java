/*
 * Sub-page menu entry that opens the user agreement by pushing a UserProtocolFragment with an
 * empty Bundle, and returns whether pushShow succeeded.
 */
package com.evrebex.settings.menu.item;

import android.os.Bundle;

import com.evrebex.settings.R;
import com.evrebex.settings.fragment.UserProtocolFragment;
import com.evrebex.settings.menu.base.SubPageMenuItem;

public class EntryUserProtocol extends SubPageMenuItem {
    @Override
    protected boolean onAction() {
        Bundle bundle = new Bundle();
        return new UserProtocolFragment().setBundle(bundle).pushShow();
    }

    @Override
    protected int getIconRes() {
        return R.drawable.information_page_icon_protocol;
    }

    @Override
    protected int getTitleRes() {
        return R.string.userprotocol;
    }

    @Override
    protected int getSubPageTitleRes() {
        // Returns 0 as the sub-page title resource, so no title is supplied here.
        return 0;
    }
}
