/*
 * Menu title row that only supplies its title string resource to TitleMenuItem.
 */
package com.evrebex.settings.menu.item;

import com.evrebex.settings.R;
import com.evrebex.settings.menu.base.TitleMenuItem;

public class TitleNetCheck extends TitleMenuItem {

	@Override
	protected int getTitleRes() {
		return R.string.title_about_network_check;
	}

}
