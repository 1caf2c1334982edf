/*
 * Shows the HDR comparison layout and wires its confirm button so that pressing it switches the
 * picture to HDR10 through the TV API and then leaves the screen.
 */
package com.evrebex.settings.hdr;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.evrebex.base.BaseFragment;
import com.evrebex.settings.R;
import com.evrebex.tv.api.aidl.EnumPictureHdrMode;
import com.evrebex.tv.function.api.TvApiManager;

public class HdrCompareFragment extends BaseFragment {
    @Override
    public int getLayoutId() {
        return R.layout.fragment_hdr_compare;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.hdr_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The screen is left only after the mode call returns; if any call in the chain
                // throws, the error is printed and the screen stays open.
                try {
                    TvApiManager.getInstance().getApi().getTVApiPictureHdr().eventSetPictureHdrMode(EnumPictureHdrMode.HDR_MODE_HDR10);
                    onBackPressed();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
