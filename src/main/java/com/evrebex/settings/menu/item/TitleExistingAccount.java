/*
 * Title row whose status is read from a mutable static field rather than from the base class.
 */
package com.evrebex.settings.menu.item;

import com.evrebex.settings.R;
import com.evrebex.settings.menu.base.TitleMenuItem;
import com.evrebex.tv.function.enums.EnumStatus;

public class TitleExistingAccount extends TitleMenuItem {
    /**
     * Starts as DISABLE, and every instance reports a new value as soon as it is assigned.
     */
    public static EnumStatus sExistingStatus = EnumStatus.DISABLE;
    @Override
    protected int getTitleRes() {
        return R.string.existing_account;
    }

	@Override
	public EnumStatus getStatus() {
		return sExistingStatus;
	}
}
