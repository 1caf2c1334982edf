/*
 * Supplies the layout for a custom HDR comparison screen and adds no behaviour of its own.
 */
package com.evrebex.settings.hdr;

import com.evrebex.base.BaseFragment;
import com.evrebex.settings.R;

public class CustomHdrCompareFragment extends BaseFragment {
    @Override
    public int getLayoutId() {
        return R.layout.fragment_custom_hdr_compare;
    }
}
