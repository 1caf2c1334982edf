/*
 * Grid entry for product information. A press opens CustomerInfoFragment when the customer
 * property is enabled and customer image info exists; otherwise it falls back to the base
 * MainPageMenuItem action.
 */
package com.evrebex.settings.menu.item;

import com.evrebex.settings.R;
import com.evrebex.settings.menu.base.MainPageMenuItem;
import com.evrebex.settings.system.data.CustomerImageProvider;
import com.evrebex.settings.system.fragment.CustomerInfoFragment;

/**
 * Product information
 *
 */
public class GridProductInfo extends MainPageMenuItem {
    @Override
    protected int getTitleRes() {
        return R.string.setting_system_info;
    }

    @Override
    protected int getIconRes() {
        return R.drawable.advanced_onepage_icon_information_focus;
    }

    @Override
    protected int getSubPageTitleRes() {
        return getTitleRes();
    }

    @Override
    protected boolean onAction() {
        boolean ret = false;

        boolean propEnabled = CustomerImageProvider.isCustomerPropEnabled();
        boolean imageInfoExist = CustomerImageProvider.isCustomerImageInfoExist();
        // Both must hold; for example, an enabled property with no image info gives false and
        // takes the super.onAction path.
        boolean available = propEnabled && imageInfoExist;

        if (available) {
            // only show customer page when the customer prop is enabled and customer image info exists.
            ret = new CustomerInfoFragment().pushShow();
        } else {
            ret = super.onAction();
        }

        return ret;
    }
}
