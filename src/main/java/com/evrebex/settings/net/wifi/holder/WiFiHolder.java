/*
 * Holds a recycler row whose root view is itself the WifiItemTextView, cast once in the
 * constructor so binding needs no view lookup.
 */
package com.evrebex.settings.net.wifi.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evrebex.settings.net.wifi.widget.WifiItemTextView;

public class WiFiHolder extends RecyclerView.ViewHolder {
    private WifiItemTextView mItemTextView;

    public WiFiHolder(View itemView) {
        super(itemView);
        mItemTextView = (WifiItemTextView) itemView;
    }

    public WifiItemTextView getItemView() {
        return mItemTextView;
    }
}
